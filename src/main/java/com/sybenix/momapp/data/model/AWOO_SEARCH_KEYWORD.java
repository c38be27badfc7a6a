/*
 * Collects suggested keyword strings from result.suggest in a JSON response, replacing the
 * previous list on each call to setJsonToData.
 */
package com.sybenix.momapp.data.model;

import com.sybenix.momapp.ui.common.MappLog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AWOO_SEARCH_KEYWORD extends DecBaseData {

	public ArrayList<String> KeywordList = new ArrayList<>();

	public void clear() {
		KeywordList.clear();
	}

	public void setJsonToData(JSONObject json) {
		clear();
		try {
			JSONObject jResult;
			JSONArray jSuggest;

			jResult = json.getJSONObject("result");
			jSuggest = jResult.getJSONArray("suggest");

			for (int i = 0, size = jSuggest.length(); i < size; i++) {
				KeywordList.add(jSuggest.getString(i));
			}
		} catch (JSONException e) {
            // On failure the list keeps the keywords read before the bad entry.
            MappLog.debug(e);
		}
	}
}
