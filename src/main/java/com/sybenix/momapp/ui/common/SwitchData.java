/*
 * Keeps the latest object of each of six model types in static fields, so one part of the code can
 * set it and another can read it later without passing it along directly. Each setter overwrites
 * the previous value, and nothing here clears them. Each getter returns null until its setter has
 * run.
 */
package com.sybenix.momapp.ui.common;

import com.sybenix.momapp.data.model.ITEM_STORE_DATA;
import com.sybenix.momapp.data.model.NOTIFICATION_DATA;
import com.sybenix.momapp.data.model.RECOMMEND_DATA;
import com.sybenix.momapp.data.model.SCANNER_CONTENT;
import com.sybenix.momapp.data.model.SCANNER_COUPON;
import com.sybenix.momapp.data.model.STORE_DATA;

public class SwitchData {

	/**
	 * Shared by the whole process, so a second set replaces the value for every reader.
	 */
	private static RECOMMEND_DATA RecommendData;

	public static void setRecommendData(RECOMMEND_DATA data) {
		RecommendData = data;
	}

	public static RECOMMEND_DATA getRecommendData() {
		return RecommendData;
	}

	private static ITEM_STORE_DATA ItemStoreData;

	public static void setItemStoreData(ITEM_STORE_DATA data) {
		ItemStoreData = data;
	}

	public static ITEM_STORE_DATA getItemStoreData() {
		return ItemStoreData;
	}

	private static STORE_DATA StoreData;

	public static void setStoreData(STORE_DATA data) {
		StoreData = data;
	}

	public static STORE_DATA getStoreData() {
		return StoreData;
	}

	private static NOTIFICATION_DATA NotificationData;

	public static void setNotificationData(NOTIFICATION_DATA data) {
		NotificationData = data;
	}

	public static NOTIFICATION_DATA getNotificationData() {
		return NotificationData;
	}

	private static SCANNER_CONTENT ScannerContent;

	public static void setScannerContent(SCANNER_CONTENT data) {
		ScannerContent = data;
	}

	public static SCANNER_CONTENT getScannerContent() {
		return ScannerContent;
	}

	private static SCANNER_COUPON ScannerCoupon;

	public static void setScannerCoupon(SCANNER_COUPON data) {
		ScannerCoupon = data;
	}

	public static SCANNER_COUPON getScannerCoupon() {
		return ScannerCoupon;
	}
}
