/*
 * Holds three selection lists (store groups, themes, brands) in static fields shared across the
 * process, with a version number and a separate count for each list. It turns the entries marked
 * Check into flat string lists of tags and GA values. Callers store a list with a setter, read the
 * checked results later through the tag and GA getters, and reset everything with clear(). The
 * counts are set on their own and are never derived from list sizes. Every getter that builds a
 * result returns a new empty list when its backing list is null.
 */
package com.sybenix.momapp.ui.common;

import com.sybenix.momapp.data.model.CONTENT_BRAND;
import com.sybenix.momapp.data.model.CONTENT_THEME;
import com.sybenix.momapp.data.model.SELECT_STORE_DATA;
import com.sybenix.momapp.data.model.SELECT_STORE_ITEM;

import java.util.ArrayList;
import java.util.List;

public class SelectStoreData {
	private static int mVersion = 0;

	public static void setStoreVersion(int version) {
		mVersion = version;
	}

	public static int getStoreVersion() {
		return mVersion;
	}

	/**
	 * Changed only through setStoreCount and reset by clear(), so it can differ from
	 * mStoreList.size().
	 */
	private static int mStoreCount = 0;
	private static List<SELECT_STORE_DATA> mStoreList = null;

	public static boolean getStoreIsNull() {
		return mStoreList == null;
	}

	public static int getStoreCount() {
		return mStoreCount;
	}

	public static void setStoreCount(int count) {
		mStoreCount = count;
	}

	/**
	 * The old list is emptied before it is replaced, which also empties it for any other code
	 * still holding it. The identity check stops a call that passes the same list from wiping the
	 * list it is about to keep.
	 */
	public static void setStoreList(List<SELECT_STORE_DATA> list) {
		if (mStoreList != null && mStoreList != list)
			mStoreList.clear();
		mStoreList = list;
	}

	public static List<SELECT_STORE_DATA> getStoreList() {
		return mStoreList;
	}

	/**
	 * Walks each store group and each item in it, and collects the StoreID of checked items in
	 * list order. For example, groups [A, B] and [C] with A and C checked give [A, C]. Duplicate
	 * IDs are kept.
	 */
	public static List<String> getStoreTag() {
		List<String> storeTag = new ArrayList<>();
		if (mStoreList == null) {
			return storeTag;
		}
		for (int i=0; i<mStoreList.size(); i++) {
			SELECT_STORE_DATA selectStoreData = mStoreList.get(i);
			for (int j=0; j<selectStoreData.StoreList.size(); j++) {
				SELECT_STORE_ITEM storeItem = selectStoreData.StoreList.get(j);
				if (storeItem.Check) {
					storeTag.add(storeItem.StoreID);
				}
			}
		}
		return storeTag;
	}

	/**
	 * Does the same walk as getStoreTag, but collects the GA of checked items and skips empty GA
	 * strings.
	 */
	public static List<String> getStoreGA() {
		List<String> storeGA = new ArrayList<>();
		if (mStoreList == null) {
			return storeGA;
		}
		for (int i=0; i<mStoreList.size(); i++) {
			SELECT_STORE_DATA selectStoreData = mStoreList.get(i);
			for (int j=0; j<selectStoreData.StoreList.size(); j++) {
				SELECT_STORE_ITEM storeItem = selectStoreData.StoreList.get(j);
				if (storeItem.Check) {
					if (storeItem.GA.length()>0) {
						storeGA.add(storeItem.GA);
					}
				}
			}
		}
		return storeGA;
	}

	private static int mThemeCount = 0;
	private static List<CONTENT_THEME> mThemeList = null;

	public static boolean getThemeIsNull() {
		return mThemeList == null;
	}

	public static int getThemeCount() {
		return mThemeCount;
	}

	public static void setThemeCount(int count) {
		mThemeCount = count;
	}

	/**
	 * There is no identity check here, so the previous list is always cleared before the new one
	 * is stored.
	 */
	public static void setThemeList(List<CONTENT_THEME> list) {
		if (mThemeList != null)
			mThemeList.clear();
		mThemeList = list;
	}

	public static List<CONTENT_THEME> getThemeList() {
		return mThemeList;
	}

	/**
	 * Adds every Tag string of each checked theme, in order; unchecked themes add nothing.
	 */
	public static List<String> getThemeTag() {
		List<String> themeTag = new ArrayList<>();
		if (mThemeList == null) {
			return themeTag;
		}
		for (int i=0; i<mThemeList.size(); i++) {
			CONTENT_THEME contentTheme = mThemeList.get(i);
			if (contentTheme.Check) {
				for (int j=0; j<contentTheme.Tag.size(); j++) {
					themeTag.add(contentTheme.Tag.get(j));
				}
			}
		}
		return themeTag;
	}

	/**
	 * Adds one GA per checked theme with no empty-string filter, so the result has as many entries
	 * as there are checked themes.
	 */
	public static List<String> getThemeGA() {
		List<String> themeGA = new ArrayList<>();
		if (mThemeList == null) {
			return themeGA;
		}
		for (int i=0; i<mThemeList.size(); i++) {
			CONTENT_THEME contentTheme = mThemeList.get(i);
			if (contentTheme.Check) {
				themeGA.add(contentTheme.GA);
			}
		}
		return themeGA;
	}

	private static int mBrandCount = 0;
	private static List<CONTENT_BRAND> mBrandList = null;

	public static boolean getBrandIsNull() {
		return mBrandList == null;
	}

	public static int getBrandCount() {
		return mBrandCount;
	}

	public static void setBrandCount(int count) {
		mBrandCount = count;
	}

	public static void setBrandList(List<CONTENT_BRAND> list) {
		if (mBrandList != null)
			mBrandList.clear();
		mBrandList = list;
	}

	public static List<CONTENT_BRAND> getBrandList() {
		return mBrandList;
	}

	/**
	 * Mirrors getThemeTag for brands: every Tag of each checked brand, in order.
	 */
	public static List<String> getBrandTag() {
		List<String> brandTag = new ArrayList<>();
		if (mBrandList == null) {
			return brandTag;
		}
		for (int i=0; i<mBrandList.size(); i++) {
			CONTENT_BRAND contentBrand = mBrandList.get(i);
			if (contentBrand.Check) {
				for (int j=0; j<contentBrand.Tag.size(); j++) {
					brandTag.add(contentBrand.Tag.get(j));
				}
			}
		}
		return brandTag;
	}

	/**
	 * Adds one GA per checked brand, empty strings included.
	 */
	public static List<String> getBrandGA() {
		List<String> brandGA = new ArrayList<>();
		if (mBrandList == null) {
			return brandGA;
		}
		for (int i=0; i<mBrandList.size(); i++) {
			CONTENT_BRAND contentBrand = mBrandList.get(i);
			if (contentBrand.Check) {
				brandGA.add(contentBrand.GA);
			}
		}
		return brandGA;
	}

	/**
	 * Empties each list before dropping the reference, so other holders of those lists also see
	 * them empty. It then zeroes all three counts and leaves the version unchanged.
	 */
	public static void clear() {
		if (mStoreList != null) {
			mStoreList.clear();
			mStoreList = null;
		}
		if (mThemeList != null) {
			mThemeList.clear();
			mThemeList = null;
		}
		if (mBrandList != null) {
			mBrandList.clear();
			mBrandList = null;
		}
		mStoreCount = mThemeCount = mBrandCount = 0;
	}
}
