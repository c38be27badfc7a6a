/*
 * Parses a QR-code event lookup whose "data" object names the event by guid, eventType and title,
 * then fills the member that matches the type. "url" sets EventUrl, "content" builds CONTENT_DATA
 * from fields on data itself, and "coupon" builds COUPON_DATA from data.couponData with stores
 * grouped by city. COUPON_DATA is also reused by QRCODE_EVENT_COUPON. Every parse starts from
 * clear, so members for other types stay empty or null.
 */
package com.sybenix.momapp.data.model;

import com.sybenix.momapp.ui.common.MappLog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QRCODE_EVENT_GUID extends DecBaseData {

	/**
	 * Filled only for the "content" event type, from keys that sit directly in the data object.
	 */
	public static class CONTENT_DATA {

		public String Description;
		public String Label;
		public String Msg;
		public int    Coupon			=  0;
		public String Picture;
		public int    CouponEventId	=  0;
		public int    Points		=  0;
	}
	
	/**
	 * Coupon payload shared with QRCODE_EVENT_COUPON; StoreList holds one STORE_ITEM per city
	 * group.
	 */
	public static class COUPON_DATA {

		public int                CouponEventId	= 0;
		public String             PM3_ID;
		public String             CouponId;
		public String             Title;
		public String             Msg;
		public String             Effective;
		public String             Expire;
		public String             Thumb;
		public String             Detail;
		public String             Terms;
		public int                Points		= 0;
		public String             Type;
		public ArrayList<ME_COUPONS.STORE_ITEM> StoreList		= new ArrayList<ME_COUPONS.STORE_ITEM>();
	}

	public String               Guid;
	public String               EventType;
	public String               Title;
	public String               EventUrl;
	public CONTENT_DATA              Content	= null;
	public COUPON_DATA       Coupon	= null;

	/**
	 * Resets the text fields to empty strings and the payload objects to null, so a type that is
	 * unknown or lacks data leaves them in that state.
	 */
	public void clear() {
		Guid		= "";
		EventType	= "";
		Title		= "";
		EventUrl	= "";
		Content		 = null;
		Coupon		 = null;
	}

	public void setJsonToData(JSONObject jsonObject)
	{
		clear();

		try
		{
			JSONObject jsonDataObject;
			JSONObject jsonCouponDataObject;
			JSONObject jsonStoreObject;

			// optJSONObject yields null for a missing or non-object "data", in which case nothing
			// beyond clear is set and no exception is raised.
			jsonDataObject = jsonObject.optJSONObject("data");

			if(jsonDataObject != null)
			{
				Guid      = getString(jsonDataObject, "guid");
				EventType = getString(jsonDataObject, "eventType");
				Title	  = getString(jsonDataObject, "title");

				// Matching is exact and case-sensitive; an EventType such as "URL" falls to
				// default and sets nothing more.
				switch (EventType)
				{
					case "url":
						EventUrl = getString(jsonDataObject, "eventUrl");
						break;

					// These keys come from the data object itself, not from a nested object,
					// unlike the coupon case.
					case "content":
						Content = new CONTENT_DATA();

						Content.Description  = getString(jsonDataObject, "description");
						Content.Label        = getString(jsonDataObject, "label");
						Content.Msg   		 = getString(jsonDataObject, "msg");
						Content.Coupon		 = getInt(jsonDataObject, "coupon");
						Content.Picture		 = getString(jsonDataObject, "picture");
						Content.CouponEventId= getInt(jsonDataObject, "couponEventId");
						Content.Points		 = getInt(jsonDataObject, "points");
						break;

					case "coupon":
						jsonCouponDataObject = jsonDataObject.optJSONObject("couponData");

						// A coupon event without a couponData object leaves Coupon null rather
						// than an empty COUPON_DATA.
						if(jsonCouponDataObject != null) {
							Coupon = new COUPON_DATA();

							Coupon.CouponEventId = getInt(jsonCouponDataObject, "eventId");
							Coupon.PM3_ID = getString(jsonCouponDataObject, "PM3_ID");
							Coupon.CouponId = getString(jsonCouponDataObject, "couponId");
							Coupon.Title = getString(jsonCouponDataObject, "title");
							Coupon.Msg = getString(jsonCouponDataObject, "msg");
							Coupon.Effective = getString(jsonCouponDataObject, "effective");
							Coupon.Expire = getString(jsonCouponDataObject, "expire");
							Coupon.Thumb = getString(jsonCouponDataObject, "thumb");
							Coupon.Detail = getString(jsonCouponDataObject, "detail");
							Coupon.Terms = getString(jsonCouponDataObject, "terms");
							Coupon.Points = getInt(jsonCouponDataObject, "points");
							Coupon.Type = getString(jsonCouponDataObject, "type");

							Coupon.StoreList.clear();

							if (checkKeyAndValue(jsonCouponDataObject, "store")) {
								JSONArray jsonStoreArray;
								int nStoreSize;

								jsonStoreArray = jsonCouponDataObject.getJSONArray("store");

								nStoreSize = jsonStoreArray.length();

								// Each outer element becomes one STORE_ITEM named by its city; its
								// inner "store" array, when checkKeyAndValue accepts it, adds each
								// store through addCity with arguments in the order id, name,
								// code, city.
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

											storeItem.addCity(id, name, code, city);
										}
									}

									Coupon.StoreList.add(storeItem);
								}
							}
						}
						break;

					default:
						break;
				}
			}
		}
		catch (JSONException e)
		{
			MappLog.debug(e);
		}
	}	
}
