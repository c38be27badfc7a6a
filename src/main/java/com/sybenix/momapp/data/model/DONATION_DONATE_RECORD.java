/*
 * Turns the "data" array of a JSON object into a list of title, time and points records, emptying
 * the list before each parse so results never pile up.
 */
package com.sybenix.momapp.data.model;

import com.sybenix.momapp.ui.common.MappLog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DONATION_DONATE_RECORD extends DecBaseData {
	public ArrayList<DONATE_RECORD_ITEM> DonateList = new ArrayList<>();

	public DONATION_DONATE_RECORD() {
	}

	@Override
	public void clear() {
		DonateList.clear();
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
					DONATE_RECORD_ITEM item = new DONATE_RECORD_ITEM();
					item.Title = getString(obj, "title");
					// The JSON key is "createDatetime" although the field is called Datetime.
					item.Datetime = getString(obj, "createDatetime");
					item.Points = getInt(obj, "points");
					DonateList.add(item);
				}
			}
		} catch (JSONException e) {
			MappLog.debug(e);
		}
	}

	public static class DONATE_RECORD_ITEM {
		public String Title;
		public String Datetime;
		public int Points;
	}
}
