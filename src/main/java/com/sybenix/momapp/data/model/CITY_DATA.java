/*
 * Builds a city list with each city's areas from a JSON object, keeping the raw JSON text and
 * version alongside. setJsonString parses text and hands it to setJsonToData, which clears and
 * then pairs the parallel arrays city and area by index.
 */
package com.sybenix.momapp.data.model;

import com.sybenix.momapp.ui.common.MappLog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CITY_DATA extends DecBaseData {
	public static class CITY_ITEM {
		public String City;
		public ArrayList<String> Area;

		public CITY_ITEM() {
			City = "";
			Area = new ArrayList<String>();
		}
	}

	public int Version;
	public String strJson;
	public ArrayList<CITY_ITEM> CityList = new ArrayList<>();

	public CITY_DATA() {
		Version = -1;
		strJson = "";
	}

	public void clear() {
		Version = -1;
		strJson = "";
		CityList.clear();
	}

	public void setJsonString(String json) {
		// Null, empty or unparsable text leaves the current data untouched, because clear only
		// runs inside setJsonToData.
		if (json == null || json.length() == 0)
			return;
		JSONObject jobj;
		try {
			jobj = new JSONObject(json);
			setJsonToData(jobj);
		} catch (JSONException e) {
            MappLog.debug(e);
		}
	}

	public void setJsonToData(JSONObject json) {
		clear();
		if (json == null) return;

		// strJson and Version are set before the array checks, so they survive a length mismatch
		// or parse failure.
		strJson = json.toString();
		Version = getInt(json, "version");
		try {

			JSONArray city = json.getJSONArray("city");
			JSONArray area = json.getJSONArray("area");

			CITY_ITEM cityitem;
			JSONArray areaitem;

			// With mismatched lengths the list stays empty; for example, two cities and three area
			// lists give no entries.
			if (city.length() != area.length())
				return;

			for (int i = 0; i < area.length(); i++) {
				cityitem = new CITY_ITEM();
				// For example, city ["A","B"] with area [["a1"],["b1","b2"]] gives A with one area
				// and B with two.
				cityitem.City = city.getString(i);

				areaitem = area.getJSONArray(i);
				for (int j = 0; j < areaitem.length(); j++) {
					cityitem.Area.add(areaitem.getString(j));
				}

				CityList.add(cityitem);
			}
		} catch (JSONException e) {
            MappLog.debug(e);
		}
	}
}
