/*
 * Parses a points-card summary: cumulative points and the ScortE date and points at the top level,
 * plus an optional "data" array of per-entry point records. Parsing starts from clear, so an
 * absent array yields an empty PointList while the summary values are still filled.
 */
package com.sybenix.momapp.data.model;

import com.sybenix.momapp.ui.common.MappLog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class POINTS_CARD_TYPE extends DecBaseData {

	public static class POIONT_ITEM
	{
		public String  Date;
		public String  Detail;
		public String  Remark;
		public int     Points	= 0;
	}

	public int                CumulativePoints	= 0;
	public String             ScortEDate		= "";
	public int                ScortEPoints		= 0;
	public ArrayList<POIONT_ITEM> PointList			= new ArrayList<POIONT_ITEM>();

	public void clear()
	{
		CumulativePoints	= 0;
		ScortEDate			= "";
		ScortEPoints		= 0;
		PointList.clear();
	}

	public void setJsonToData(JSONObject jsonObject)
	{
		clear();

		try
		{
			JSONArray jsonArray;

			CumulativePoints   = getInt(jsonObject, "cumulativePoints");
			ScortEDate		   = getString(jsonObject, "scortEDate");
			ScortEPoints	   = getInt(jsonObject, "scortEPoints");

			// The has check makes the array optional; without it getJSONArray would throw into the
			// catch, though the three summary fields above would already be set.
			if(jsonObject.has("data"))
			{
				jsonArray = jsonObject.getJSONArray("data");

				JSONObject jsonOneObject;
				int        i;
				int        nSize = jsonArray.length();

				for(i = 0; i < nSize; i++)
				{
					jsonOneObject = jsonArray.getJSONObject(i);

					POIONT_ITEM pointItem = new POIONT_ITEM();

					pointItem.Date		= getString(jsonOneObject, "date");
					pointItem.Detail	= getString(jsonOneObject, "detail");
					pointItem.Points	= getInt(jsonOneObject, "points");
					pointItem.Remark	= getString(jsonOneObject, "remark");

					PointList.add(pointItem);
				}
			}
		}
		catch (JSONException e)
		{
			MappLog.debug(e);
		}
	}
}
