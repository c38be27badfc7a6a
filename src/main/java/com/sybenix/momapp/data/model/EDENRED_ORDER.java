/*
 * Turns the optional "data" array of a JSON object into a list of order entries, emptying the list
 * first so a reused instance shows only the latest response.
 */
package com.sybenix.momapp.data.model;

import com.sybenix.momapp.ui.common.MappLog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EDENRED_ORDER extends DecBaseData {
	public ArrayList<ORDER_ITEM> OrderList = new ArrayList<>();

	@Override
	public void clear() {
		OrderList.clear();
	}

	@Override
	public void setJsonToData(JSONObject data) {
		clear();
		try {
			if(data.has("data")) {
				JSONArray array = data.getJSONArray("data");
				int len = array.length();
				for(int i = 0;i < len;i++) {
					JSONObject obj = array.getJSONObject(i);
					ORDER_ITEM item = new ORDER_ITEM();
					item.OrderId = getInt(obj, "orderId");
					item.Title = getString(obj, "title");
					item.Picture = getString(obj, "picture");
					// Status is parsed as an int, so a non-numeric value comes back as 0.
					item.Status = getInt(obj, "status");
					item.ExpireDate = getString(obj, "expireDate");
					item.Url = getString(obj, "url");
					OrderList.add(item);
				}
			}
		} catch (JSONException e) {
			MappLog.debug(e);
		}
	}

	public static class ORDER_ITEM {
		public int OrderId;
		public String Title;
		public String Picture;
		public int Status;
		public String ExpireDate;
		public String Url;
	}
}
