/*
 * Parses the result of a QR-code coupon event: a top-level points value and, only when that value
 * is 0, a coupon under data.couponData. The coupon reuses QRCODE_EVENT_GUID.COUPON_DATA, and its
 * store list is built as city groups, each filled through ME_COUPONS.STORE_ITEM.addCity. Coupon
 * stays null whenever points are nonzero or either nested object is missing.
 */
package com.sybenix.momapp.data.model;

import com.sybenix.momapp.ui.common.MappLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QRCODE_EVENT_COUPON extends DecBaseData {

	public int                      Points		= 0;
	public QRCODE_EVENT_GUID.COUPON_DATA Coupon		= null;

	public void clear() {
		Points	 = 0;
		Coupon	 = null;
	}

	public void setJsonToData(JSONObject jsonObject) {
		clear();

		try {
			JSONObject jsonDataObject;
			JSONObject jsonCouponDataObject;
			JSONObject jsonStoreObject;

			Points = getInt(jsonObject, "points");			

			// A nonzero Points value, e.g. 50, skips the coupon branch entirely, so callers see
			// Coupon as null.
			if (Points == 0) {

				// optJSONObject returns null instead of throwing when the key is missing or holds
				// a non-object, so these null checks rather than the catch handle absent data.
				jsonDataObject = jsonObject.optJSONObject("data");

				if (jsonDataObject != null) {
					jsonCouponDataObject = jsonDataObject.optJSONObject("couponData");

					if (jsonCouponDataObject != null) {
						Coupon	 = new QRCODE_EVENT_GUID.COUPON_DATA();

						Coupon.CouponEventId = getInt(jsonCouponDataObject, "eventId");
						Coupon.PM3_ID        = getString(jsonCouponDataObject, "PM3_ID");
						Coupon.CouponId      = getString(jsonCouponDataObject, "couponId");
						Coupon.Title		 = getString(jsonCouponDataObject, "title");
						Coupon.Msg			 = getString(jsonCouponDataObject, "msg");
						Coupon.Effective	 = getString(jsonCouponDataObject, "effective");
						Coupon.Expire		 = getString(jsonCouponDataObject, "expire"); 
						Coupon.Thumb		 = getString(jsonCouponDataObject, "thumb");
						Coupon.Detail		 = getString(jsonCouponDataObject, "detail");
						Coupon.Terms		 = getString(jsonCouponDataObject, "terms");
						Coupon.Points		 = getInt(jsonCouponDataObject, "points");
						Coupon.Type			 = getString(jsonCouponDataObject, "type");

						Coupon.StoreList.clear();

						// The outer "store" array groups stores by city, and each group carries
						// its own inner "store" array of individual stores.
						if (checkKeyAndValue(jsonCouponDataObject, "store")) {
							JSONArray jsonStoreArray;
							int nStoreSize;

							jsonStoreArray = jsonCouponDataObject.getJSONArray("store");

							nStoreSize = jsonStoreArray.length();

							for (int i = 0; i < nStoreSize; i++) {
								jsonStoreObject = jsonStoreArray.getJSONObject(i);

								ME_COUPONS.STORE_ITEM storeItem = new ME_COUPONS.STORE_ITEM();

								storeItem.City = getString(jsonStoreObject, "city");
								storeItem.CityList.clear();

								if (checkKeyAndValue(jsonStoreObject, "store")) {
									JSONArray jsonCityStoreArray;
									JSONObject jsonCityStoreObject;
									int nCityStoreSize;

									jsonCityStoreArray = jsonStoreObject.getJSONArray("store");

									nCityStoreSize = jsonCityStoreArray.length();

									for (int j = 0; j < nCityStoreSize; j++) {
										jsonCityStoreObject = jsonCityStoreArray.getJSONObject(j);

										String id = getString(jsonCityStoreObject, "id");
										String city = getString(jsonCityStoreObject, "city");
										String code = getString(jsonCityStoreObject, "code");
										String name = getString(jsonCityStoreObject, "name");

										// Arguments go in the order id, name, code, city, which
										// differs from the order they are read above.
										storeItem.addCity(id, name, code, city);
									}
								}

								Coupon.StoreList.add(storeItem);
							}
						}
					}
				}
			}
		} catch (JSONException e) {
			MappLog.debug(e);
		}
	}
}
