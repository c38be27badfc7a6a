/*
 * Parses the detail of one point-exchange offer from a response whose fields sit under a "data"
 * object. setJsonToData calls clear first and then copies each field through the DecBaseData
 * helpers. If a JSONException is raised partway, fields read before it keep their values and the
 * rest keep the defaults from clear.
 */
package com.sybenix.momapp.data.model;

import com.sybenix.momapp.ui.common.MappLog;

import org.json.JSONException;
import org.json.JSONObject;

public class POINTEXCHANGE_DETAIL extends DecBaseData {

	public int     id			= 0;
	public String  title;
	public String  partner;
	public String  picture;
	public String  description;
	public int     points		= 0;
	public int     outerPoints	= 0;
	public String  loginUrl;
	public String  errorUrl;
	public String  partnerName;
	public String  terms[];

	/**
	 * Gives every reference field a non-null default, including an empty terms array, since the
	 * declarations leave them null.
	 */
	public void clear()
	{
		id				= 0;
		title			= "";
		partner			= "";
		picture			= "";
		terms			= new String[0];
		description		= "";
		points			= 0;
		outerPoints		= 0;
		loginUrl		= "";
		errorUrl		= "";
		partnerName		= "";
	}

	public void setJsonToData(JSONObject jsonObject)
	{
		clear();

		try
		{
			// getJSONObject throws when "data" is absent or not an object, which skips every field
			// read below.
			JSONObject jsonOneObject = jsonObject.getJSONObject("data");

			id			   = getInt(jsonOneObject, "id");
			title		   = getString(jsonOneObject, "title");
			partner	   	   = getString(jsonOneObject, "partner");
			picture		   = getString(jsonOneObject, "picture");
			terms		   = getArrayString(jsonOneObject, "terms");
			description	   = getString(jsonOneObject, "description");
			points		   = getInt(jsonOneObject, "points");
			outerPoints    = getInt(jsonOneObject, "outerPoints");
			loginUrl	   = getString(jsonOneObject, "loginUrl");
			errorUrl	   = getString(jsonOneObject, "errorUrl");
			partnerName	   = getString(jsonOneObject, "partnerName");
		}
		catch (JSONException e)
		{
			MappLog.debug(e);
		}
	}	
}
