/*
 * Parses a list of lottery entries from the "data" array into RecordList. The list is cleared
 * first, so each parse replaces the earlier entries instead of appending to them.
 */
package com.sybenix.momapp.data.model;

import com.sybenix.momapp.ui.common.MappLog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LOTTERY_RECORD extends DecBaseData
{
    public ArrayList<RECORD_ITEM> RecordList = new ArrayList<RECORD_ITEM>();

    @Override
    public void clear()
    {
        RecordList.clear();
    }

    @Override
    public void setJsonToData(JSONObject jsonObj)
    {
        clear();

        try
        {
            // Without a "data" array this call throws; the exception is logged and RecordList
            // stays empty.
            JSONArray dataJsonArray = jsonObj.getJSONArray("data");
            int dataJsonArrayCount = dataJsonArray.length();

            for(int i=0; i<dataJsonArrayCount; i++)
            {
                // The parameter is reassigned to each element in turn.
                jsonObj = dataJsonArray.getJSONObject(i);

                RECORD_ITEM recordItem = new RECORD_ITEM();
                recordItem.LotteryId = getInt(jsonObj, "lotteryId");
                recordItem.AwardId = getInt(jsonObj, "awardId");
                recordItem.UserId = getInt(jsonObj, "userId");
                recordItem.CreateDatetime = getString(jsonObj, "createDatetime");
                // Only Title passes a third argument (null) to getString; the other keys use the
                // two-argument form.
                recordItem.Title = getString(jsonObj, "title", null);

                RecordList.add(recordItem);
            }
        }
        catch(JSONException ex)
        {
            MappLog.debug(ex);
        }
    }

    public static class RECORD_ITEM
    {
        public int LotteryId;
        public int AwardId;
        public int UserId;
        public String CreateDatetime;
        public String Title;
    }
}
