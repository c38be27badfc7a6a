/*
 * Parses a response that lists lottery events into PointList and takes Latest from the top level.
 * Values are read through DecBaseData's getInt and getString helpers. The object calls clear()
 * before each parse, so one instance can be reused for successive responses.
 */
package com.sybenix.momapp.data.model;

import com.sybenix.momapp.data.repository.MappAPI;
import com.sybenix.momapp.ui.common.MappLog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LOTTERY_POINT extends DecBaseData
{
    public int Latest;
    public ArrayList<POINT_ITEM> PointList = new ArrayList<POINT_ITEM>();

    @Override
    public void clear()
    {
        Latest = 0;
        PointList.clear();
    }

    @Override
    public void setJsonToData(JSONObject jsonObj)
    {
        // Resetting first means a reused instance never mixes in entries from an earlier response.
        clear();

        try
        {
            Latest = getInt(jsonObj, "latest");
            // A missing "data" array throws JSONException, which is logged; PointList stays empty
            // while Latest keeps its parsed value.
            JSONArray dataJsonArray = jsonObj.getJSONArray("data");
            int dataJsonArrayCount = dataJsonArray.length();

            for(int i=0; i<dataJsonArrayCount; i++)
            {
                // The parameter is reused to point at each array element, since the outer object
                // is not needed once "data" has been taken.
                jsonObj = dataJsonArray.getJSONObject(i);

                POINT_ITEM pointItem = new POINT_ITEM();
                pointItem.LotteryId = getInt(jsonObj, "lotteryId");
                pointItem.Title = getString(jsonObj, "title");
                pointItem.Picture = getString(jsonObj, "picture");
                pointItem.StartDatetime = getString(jsonObj, "startDatetime");
                // Each date string is passed through MappAPI.RegularDateTime right after it is
                // read, and the result replaces the raw value.
                pointItem.StartDatetime = MappAPI.RegularDateTime(pointItem.StartDatetime);
                pointItem.EndDatetime = getString(jsonObj, "endDatetime");
                pointItem.EndDatetime = MappAPI.RegularDateTime(pointItem.EndDatetime);
                PointList.add(pointItem);
            }
        }
        catch(JSONException ex)
        {
            MappLog.debug(ex);
        }
    }

    public static class POINT_ITEM
    {
        public int LotteryId;
        public String Title;
        public String Picture;
        public String StartDatetime;
        public String EndDatetime;
        /**
         * Not read from JSON, so it stays false after parsing.
         */
        public boolean Read;
    }
}
