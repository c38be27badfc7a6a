/*
 * Parses a store directory grouped under titles, where each group lists store nick names with
 * their store ids, and keeps the whole input JSON as text in DataStr. setJsonString parses a
 * string and passes it to setJsonToData. setJsonToData clears, records the text and the version,
 * then fills StoreList group by group. A JSONException is logged, and the groups read so far stay.
 */
package com.sybenix.momapp.data.model;

import com.sybenix.momapp.ui.common.MappLog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IG_STORE extends DecBaseData
{
    public int Version;
    public ArrayList<STORE_ITEM> StoreList = new ArrayList<STORE_ITEM>();
    public String DataStr;

    public void clear()
    {
        Version = 0;
        StoreList.clear();
        DataStr = "";
    }

    /**
     * Null or empty input returns without calling clear, so earlier data stays; text that fails to
     * parse also leaves earlier data untouched, since setJsonToData is never reached.
     */
    public void setJsonString(String jsonStr)
    {
        if (jsonStr == null || jsonStr.length() == 0)
        {
            return;
        }

        try
        {
            JSONObject jObj = new JSONObject(jsonStr);
            setJsonToData(jObj);
        }
        catch (JSONException e)
        {
            MappLog.debug(e);
        }
    }

    @Override
    public void setJsonToData(JSONObject jObj)
    {
        int nLen = 0;
        int nLen2 = 0;

        JSONArray dataArr = null;
        JSONObject objData = null;
        JSONArray dataArr2 = null;
        JSONObject objData2 = null;

        clear();
        try
        {
            // DataStr is set before any field is read, so it keeps the full text even when later
            // parsing fails.
            DataStr = jObj.toString();

            Version = getInt(jObj, "version");

            dataArr = jObj.getJSONArray("datas");
            nLen = dataArr.length();
            for (int i = 0; i < nLen; i++)
            {
                objData = dataArr.getJSONObject(i);

                STORE_ITEM item = new STORE_ITEM();
                item.Title = getString(objData, "title");

                // A group without a "data" array throws here, so neither that group nor any later
                // one is added.
                dataArr2 = objData.getJSONArray("data");
                nLen2 = dataArr2.length();
                for (int ii = 0; ii < nLen2; ii++)
                {
                    objData2 = dataArr2.getJSONObject(ii);

                    STORE_DATA subData = new STORE_DATA();
                    subData.NickName = getString(objData2, "nickName");
                    subData.StoreId = getString(objData2, "storeId");

                    item.NickList.add(subData);
                }

                StoreList.add(item);
            }
        }
        catch (JSONException e)
        {
            MappLog.debug(e);
        }
    }

    public static class STORE_ITEM
    {
        public String Title;
        public ArrayList<STORE_DATA> NickList = new ArrayList<STORE_DATA>();
    }

    public static class STORE_DATA
    {
        public String NickName;
        public String StoreId;
    }

}
