/*
 * Reads two upload settings, UploadPeriod and UploadDistance, from a response's "data" object; if
 * "data" is absent or not an object, getJSONObject throws and both stay 0 from clear.
 */
package com.sybenix.momapp.data.model;

import com.sybenix.momapp.ui.common.MappLog;

import org.json.JSONException;
import org.json.JSONObject;

public class POSITION_RULE extends DecBaseData {

	public int     UploadPeriod	 = 0;
	public int     UploadDistance	 = 0;

	public void clear()
	{
		UploadPeriod	 = 0;
		UploadDistance	 = 0;
	}

	public void setJsonToData(JSONObject jsonObject)
	{
		clear();

		try
		{
			JSONObject jsonOneObject = jsonObject.getJSONObject("data");

			UploadPeriod	= getInt(jsonOneObject, "uploadPeriod");
			UploadDistance	= getInt(jsonOneObject, "uploadDistance");
		}
		catch (JSONException e)
		{
			MappLog.debug(e);
		}
	}	
}
