/*
 * Parses a flat list of stores, one STORE_ITEM per entry of "datas" with its contact details, plus
 * a version number. setJsonToData clears first, then catches a JSONException by logging it, which
 * keeps the entries already added.
 */
package com.sybenix.momapp.data.model;

import com.sybenix.momapp.ui.common.MappLog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IG_STORE_LIST extends DecBaseData
{
    public int Version;
    public ArrayList<STORE_ITEM> StoreList = new ArrayList<>();

    @Override
    public void clear()
    {
        Version = 0;
        StoreList.clear();
    }

    @Override
    public void setJsonToData(JSONObject jObj)
    {
        int nLen = 0;

        JSONArray dataArr = null;
        JSONObject objData = null;

        clear();

        try
        {
            dataArr = jObj.getJSONArray("datas");

            nLen = dataArr.length();

            for (int i = 0 ; i < nLen; i++ )
            {
                objData = dataArr.getJSONObject(i);

                STORE_ITEM item = new STORE_ITEM();

                item.UserId = getString(objData, "userId");
                item.NickName = getString(objData, "nickName");
                item.ID = getInt(objData, "id");
                item.StoreId = getString(objData, "storeId");
                item.Url = getString(objData, "url");
                item.City = getString(objData, "city");
                // The "pic" value is stored under the name ImagePath.
                item.ImagePath = getString(objData, "pic");
                item.Phone = getString(objData, "phone");
                item.FbUrl = getString(objData, "fbUrl");

                StoreList.add(item);
            }

            // Read after the list, so a missing or malformed "datas" array leaves Version at the 0
            // set by clear.
            Version = getInt(jObj, "version");
        }
        catch(JSONException e)
        {
            MappLog.debug(e);
        }
    }

    public static class STORE_ITEM
    {
        public String UserId;
        public String NickName;
        public int ID;
        public String StoreId;
        public String Url;
        public String City;
        public String ImagePath;
        public String Phone;
        public String FbUrl;
    }
}
