/*
 * Parses the "data" array of a JSON response into banner items, reading each field through the
 * getInt and getString helpers inherited from DecBaseData. setJsonToData clears first, so each
 * call replaces the list.
 */
package com.sybenix.momapp.data.model;

import com.sybenix.momapp.ui.common.MappLog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BANNER extends DecBaseData {

	public static class BANNER_ITEM {
		public int ID;
		public String Title;
		public String Photo;
		public String UrlType;
		public String InsideClass;

		public int InsideId;
		public String HyperLink;
	}

	public ArrayList<BANNER_ITEM> BannerList = new ArrayList<>();

	public void clear() {
		BannerList.clear();
	}

	/**
	 * json must be non-null; a missing data array leaves the list empty, and a bad entry keeps the
	 * banners read before it.
	 */
	public void setJsonToData(JSONObject json) {
		clear();
		try {
			JSONArray jData;
			JSONObject jItem;
			BANNER_ITEM banner_item;

			jData = json.getJSONArray("data");
			for (int i = 0, size = jData.length(); i < size; i++) {
				jItem = jData.getJSONObject(i);
				banner_item = new BANNER_ITEM();
				banner_item.ID = getInt(jItem, "id");
				banner_item.Title = getString(jItem, "title");
				banner_item.Photo = getString(jItem, "photo");
				banner_item.UrlType = getString(jItem, "urlType");
				banner_item.InsideClass = getString(jItem, "insideClass");
				banner_item.InsideId = getInt(jItem, "insideId");
				banner_item.HyperLink = getString(jItem, "hyperLink");
				BannerList.add(banner_item);
			}

		} catch (JSONException e) {
            MappLog.debug(e);
		}
	}

}
