/*
 * Reads a login URL and a point count from the top level of a response, not from a "data" object.
 */
package com.sybenix.momapp.data.model;

import com.sybenix.momapp.ui.common.MappLog;

import org.json.JSONException;
import org.json.JSONObject;

public class POINTEXCHANGE_LOGIN extends DecBaseData {

	public String  loginUrl;
	public int     points	= 0;

	public void clear() {
		loginUrl = "";
		points = 0;
	}

	public void setJsonToData(JSONObject jsonObject) {
		clear();

		try {
			// getString throws when "loginUrl" is missing, which also skips reading points and
			// leaves it 0.
			loginUrl = jsonObject.getString("loginUrl");
			points = getInt(jsonObject, "points");
		} catch (JSONException e) {
			MappLog.debug(e);
		}
	}
}
