/*
 * Fills the settings fields from a JSON object, resetting them first so absent keys read as 0 or
 * "".
 */
package com.sybenix.momapp.data.model;

import org.json.JSONObject;

public class DEVICE_SETTINGS_DATA extends  DecBaseData {
	public int ClockFaceId;
	public String TimezoneId;
	public int QuickKey;
	public int ThemeId;
	/**
	 * Stays null when the key is missing, holds JSON null or is an empty array, so readers must
	 * check for null before iterating.
	 */
	public String[] Notifications = null;

	public DEVICE_SETTINGS_DATA() {
	}

	@Override
	public void clear() {
		ClockFaceId = 0;
		TimezoneId = "";
		QuickKey = 0;
		ThemeId = 0;
		Notifications = null;
	}

	@Override
	public void setJsonToData(JSONObject data) {
		clear();
		// clear() has already run, so a null object yields a fully reset instance.
		if(data == null) {
			return;
		}
		ClockFaceId = getInt(data, "clockfaceId");
		TimezoneId = getString(data, "timezoneId");
		QuickKey = getInt(data, "quickKey");
		ThemeId = getInt(data, "themeId");
		Notifications = getArrayString(data, "notifications");
	}
}
