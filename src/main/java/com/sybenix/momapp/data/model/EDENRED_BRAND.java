/*
 * Builds a list of brand id, name and picture entries from the "data" array of a JSON object, plus
 * the "latest" number, after emptying previous results.
 */
package com.sybenix.momapp.data.model;

import com.sybenix.momapp.ui.common.MappLog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EDENRED_BRAND extends DecBaseData {
	public ArrayList<BRAND_ITEM> BrandList = new ArrayList<>();
	public int Latest;

	public EDENRED_BRAND() {
	}

	@Override
	public void clear() {
		BrandList.clear();
		Latest = 0;
	}

	@Override
	public void setJsonToData(JSONObject data) {
		clear();
		try {
			// "data" is required here: if it is missing the exception skips the rest, leaving the
			// list empty and Latest at 0, because Latest is read after the loop.
			JSONArray array = data.getJSONArray("data");
			int len = array.length();
			for(int i = 0;i < len;i++) {
				JSONObject obj = array.getJSONObject(i);
				BRAND_ITEM item = new BRAND_ITEM();
				item.BrandId = getInt(obj, "brandId");
				item.BrandName = getString(obj, "brandName");
				item.Picture = getString(obj, "picture");
				BrandList.add(item);
			}
			Latest = getInt(data, "latest");
		} catch (JSONException e) {
			MappLog.debug(e);
		}
	}

	public static class BRAND_ITEM {
		public int BrandId;
		public String BrandName;
		public String Picture;
	}
}
