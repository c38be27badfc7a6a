/*
 * Parses the "data" array of a JSON response into coupon items, reading each field through the
 * getString and getInt helpers inherited from DecBaseData. setJsonToData clears first, so each
 * call replaces the list, and entries read before a JSONException are kept.
 */
package com.sybenix.momapp.data.model;

import com.sybenix.momapp.data.repository.MappAPI;
import com.sybenix.momapp.ui.common.MappLog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class COUPONS_CARD_TYPE extends DecBaseData {

	public static class COUPONS_ITEM {
		public String Code;
		public int Counts;
		public String Type;
		public String Title;
		public String Msg;
		public String Expire;
		public String Img;
		public String Thumb;
		public String Detail;
		public String Terms;
		public int Points;
		public int Totaluse;
		public String CardType;
		/**
		 * MaxCountsByCard and Usable are Integer rather than int so they can hold the fallback
		 * passed when parsing.
		 */
		public Integer MaxCountsByCard;
		public String MaxCountsRule;
		public Integer Usable;
	}

	public ArrayList<COUPONS_ITEM> CouponsList = new ArrayList<>();

	public void clear() {
		CouponsList.clear();
	}

	/**
	 * json must be non-null; only JSONException is caught.
	 */
	public void setJsonToData(JSONObject json) {
		clear();
		try {

			JSONObject jItem;
			COUPONS_ITEM item;

			JSONArray jData = json.getJSONArray("data");

			for (int i = 0, size = jData.length(); i < size; i++) {
				jItem = jData.getJSONObject(i);
				item = new COUPONS_ITEM();
				item.Code = getString(jItem, "code");
				item.Counts = getInt(jItem, "counts");
				item.Type = getString(jItem, "type");
				item.Title = getString(jItem, "title");
				item.Msg = getString(jItem, "msg");
				item.Expire = getString(jItem, "expire");
				// The raw expire string is passed through MappAPI.RegularDateTime, so Expire holds
				// that method's output rather than the server text.
				item.Expire = MappAPI.RegularDateTime(item.Expire);
				item.Img = getString(jItem, "img");
				item.Thumb = getString(jItem, "thumb");
				item.Detail = getString(jItem, "detail");
				item.Terms = getString(jItem, "terms");
				item.Points = getInt(jItem, "points");
				item.Totaluse = getInt(jItem, "totaluse");
				item.CardType = getString(jItem, "cardType");
				// These three fields use the overloads that take a fallback:
				// MappAPI.INT_NULL_VALUE for the two counts and null for the rule, instead of the
				// defaults the shorter overloads use.
				item.MaxCountsByCard = getInt(jItem, "maxCountsByCard", MappAPI.INT_NULL_VALUE);
				item.MaxCountsRule = getString(jItem, "maxCountsRule", null);
				item.Usable = getInt(jItem, "usable", MappAPI.INT_NULL_VALUE);
				CouponsList.add(item);
			}
		} catch (JSONException e) {
            MappLog.debug(e);
		}
	}
}
