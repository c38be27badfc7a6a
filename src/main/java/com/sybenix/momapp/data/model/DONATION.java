/*
 * Parses a JSON object into a "latest" number plus one item per element of its "data" array.
 * clear() empties the list first, so repeated calls on one instance do not accumulate items.
 */
package com.sybenix.momapp.data.model;

import com.sybenix.momapp.ui.common.MappLog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DONATION extends DecBaseData {
	public int Latest;
	public ArrayList<DONATION_ITEM> DonationList = new ArrayList<>();

	public DONATION() {
	}

	@Override
	public void clear() {
		Latest = 0;
		DonationList.clear();
	}

	@Override
	public void setJsonToData(JSONObject data) {
		clear();
		try {
			Latest = getInt(data, "latest");
			// A missing "data" key leaves the list empty; Latest is read before this check, so it
			// is set either way.
			if(data.has("data")) {
				JSONArray array = data.getJSONArray("data");
				int len = array.length();
				for(int i = 0;i < len;i++) {
					JSONObject obj = array.getJSONObject(i);
					DONATION_ITEM item = new DONATION_ITEM();
					item.DonationId = getInt(obj, "donationId");
					item.Title = getString(obj, "title");
					item.StartDatetime = getString(obj, "startDatetime");
					item.EndDatetime = getString(obj, "endDatetime");
					item.Description = getString(obj, "description");
					item.Picture = getString(obj, "picture");
					DonationList.add(item);
				}
			}
		} catch (JSONException e) {
			MappLog.debug(e);
		}
	}

	public static class DONATION_ITEM {
		public int DonationId;
		public String Title;
		public String StartDatetime;
		public String EndDatetime;
		public String Description;
		public String Picture;
	}
}
