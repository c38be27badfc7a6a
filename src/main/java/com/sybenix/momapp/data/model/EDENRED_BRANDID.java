/*
 * Builds a list of entries from the "data" array of a JSON object, each carrying brand id and
 * name, an id, title, points, picture and available volume, plus a "latest" number. Results are
 * cleared before each parse.
 */
package com.sybenix.momapp.data.model;

import com.sybenix.momapp.ui.common.MappLog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EDENRED_BRANDID extends DecBaseData {
	public ArrayList<BRANDID_ITEM> BrandList = new ArrayList<>();
	public int Latest;

	@Override
	public void clear() {
		BrandList.clear();
		Latest = 0;
	}

	@Override
	public void setJsonToData(JSONObject data) {
		clear();
		try {
			// A missing "data" key throws, so the list stays empty and Latest keeps its cleared
			// value 0.
			JSONArray array = data.getJSONArray("data");
			int len = array.length();
			for(int i = 0;i < len;i++) {
				JSONObject obj = array.getJSONObject(i);
				BRANDID_ITEM item = new BRANDID_ITEM();
				item.BrandId = getInt(obj, "brandId");
				item.BrandName = getString(obj, "brandName");
				item.EdenredId = getInt(obj, "edenredId");
				item.Title = getString(obj, "title");
				item.Points = getInt(obj, "points");
				item.Picture = getString(obj, "picture");
				item.AvailableVol = getInt(obj, "availableVol");
				BrandList.add(item);
			}
			// Read after the loop, so an element that fails to parse also leaves Latest at 0 even
			// when the key is present.
			Latest = getInt(data, "latest");
		} catch (JSONException e) {
			MappLog.debug(e);
		}
	}

	public static class BRANDID_ITEM {
		public int BrandId;
		public String BrandName;
		public int EdenredId;
		public String Title;
		public int Points;
		public String Picture;
		public int AvailableVol;
	}
}
