/*
 * Parses the result of a lottery draw from the "award" object into flat fields, after clear()
 * resets them to 0 and "".
 */
package com.sybenix.momapp.data.model;

import com.sybenix.momapp.ui.common.MappLog;

import org.json.JSONException;
import org.json.JSONObject;

public class LOTTERY_POINT_RUN extends DecBaseData
{
    public int LotteryId;
    public String Title;
    public String Category;
    public int Points;
    public String Message;

    @Override
    public void clear()
    {
        LotteryId = 0;
        Title = "";
        Category = "";
        Points = 0;
        Message = "";
    }

    @Override
    public void setJsonToData(JSONObject jsonObj)
    {
        clear();

        try
        {
            // A missing "award" object throws; the exception is logged and every field keeps its
            // cleared value.
            JSONObject dataJsonObj = jsonObj.getJSONObject("award");
            LotteryId = getInt(dataJsonObj, "lotteryId");
            Title = getString(dataJsonObj, "title");
            Category = getString(dataJsonObj, "category");
            Points = getInt(dataJsonObj, "points");
            Message = getString(dataJsonObj, "message");
        }
        catch(JSONException ex)
        {
            MappLog.debug(ex);
        }
    }
}
