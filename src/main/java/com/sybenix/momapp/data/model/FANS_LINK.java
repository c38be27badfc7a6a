/*
 * Parses a two-level JSON list: each element of the top "ls" array becomes a group with a type,
 * and that element's own "ls" array becomes the group's content entries. LatestId is read before
 * the arrays, so it keeps its value if they fail.
 */
package com.sybenix.momapp.data.model;

import com.sybenix.momapp.ui.common.MappLog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FANS_LINK extends DecBaseData {
	public int LatestId;
	public ArrayList<FANS_ITEM> FansList = new ArrayList<>();

	@Override
	public void clear() {
		LatestId = 0;
		FansList.clear();
	}

	@Override
	public void setJsonToData(JSONObject data) {
		clear();
		try {
			LatestId = getInt(data, "latestId");
			// This array and each inner "ls" are required; a missing one throws and ends parsing.
			JSONArray array = data.getJSONArray("ls");
			int len = array.length();
			for(int i = 0;i < len;i++) {
				JSONObject obj = array.getJSONObject(i);
				FANS_ITEM item = new FANS_ITEM();
				item.Type = getString(obj, "type");
				JSONArray array2 = obj.getJSONArray("ls");
				int len2 = array2.length();
				for(int j = 0;j < len2;j++) {
					JSONObject obj2 = array2.getJSONObject(j);
					CONTENT_ITEM item2 = new CONTENT_ITEM();
					item2.Id = getInt(obj2, "id");
					item2.Name = getString(obj2, "name");
					item2.Logo = getString(obj2, "logo");
					item2.Url = getString(obj2, "url");
					item.ContentList.add(item2);
				}
				// A group is added only after its inner loop finishes, so one whose content fails
				// part-way is dropped while earlier groups stay.
				FansList.add(item);
			}
		} catch (JSONException e) {
			MappLog.debug(e);
		}
	}

	public static class FANS_ITEM {
		public String Type = "";
		public ArrayList<CONTENT_ITEM> ContentList = new ArrayList<>();
	}

	public static class CONTENT_ITEM {
		public int Id = 0;
		public String Name = "";
		public String Logo = "";
		public String Url = "";
	}
}
