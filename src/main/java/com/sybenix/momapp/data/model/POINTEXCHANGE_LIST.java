/*
 * Parses a list of point-exchange offers from a response whose "data" key holds an array, turning
 * each element into a POINTEXCHANGE with id, title, partner and picture. setJsonToData empties the
 * list first, so repeated calls replace rather than append.
 */
package com.sybenix.momapp.data.model;

import android.util.Log;

import com.sybenix.momapp.ui.common.MappLog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class POINTEXCHANGE_LIST extends DecBaseData {

	public static class POINTEXCHANGE {

		public int     id			= 0;
		public String  title;
		public String  partner;
		public String  picture;
	}

	public ArrayList<POINTEXCHANGE> PointExchangeList = new ArrayList<POINTEXCHANGE>();

	public void clear()
	{
		PointExchangeList.clear();
	}

	public void setJsonToData(JSONObject jsonObject)
	{
		clear();

		try
		{
			Log.d("Tool_POINTEXCHANGE_LIST", "[setJsonToData]" + jsonObject.toString());

			JSONArray jsonArray = jsonObject.getJSONArray("data");

			JSONObject jsonOneObject;
			int        i;
			int        nSize = jsonArray.length();

			// Elements are appended in array order; if one element is not an object, getJSONObject
			// throws and the list keeps only the elements before it.
			for(i = 0; i < nSize; i++)
			{
				jsonOneObject = jsonArray.getJSONObject(i);

				POINTEXCHANGE pointExChange = new POINTEXCHANGE();

				pointExChange.id	  = getInt(jsonOneObject, "id");
				pointExChange.title	  = getString(jsonOneObject, "title");
				pointExChange.partner = getString(jsonOneObject, "partner");
				pointExChange.picture = getString(jsonOneObject, "picture");

				PointExchangeList.add(pointExChange);
			}
		}
		catch (JSONException e)
		{
			MappLog.debug(e);
		}
	}
}
