/*
 * Turns a flat JSON object into a list of name/URL pairs, one for each top-level key, and keeps
 * the object's serialized text in strJson.
 */
package com.sybenix.momapp.data.model;

import com.sybenix.momapp.ui.common.MappLog;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONObject;

public class MEC_SHIPMENT_URL extends DecBaseData
{
    public static class SHIPMENT_ITEM
    {
        public String Name;
        public String URL;
    }
    public ArrayList<SHIPMENT_ITEM> ShipmentList = new ArrayList<>();

    /**
     * strJson is not reset by clear(), so after a null input it still holds the previous object's
     * text.
     */
    public String strJson;

    public void clear()
    {
        ShipmentList.clear();
    }

    // 將 json 物件存入區域變數裡
    public void setJsonToData(JSONObject jsonObject)
    {
        // 初始化暫存區域變數
        clear();

        if (jsonObject == null) return;

        strJson = jsonObject.toString();

        try
        {
            Iterator<String> keys = jsonObject.keys();

            while (keys.hasNext())
            {
                // Each key becomes the item's name, and its value is read as a string for the URL.
                String key = keys.next();

                SHIPMENT_ITEM item = new SHIPMENT_ITEM();
                item.Name = key;
                item.URL = getString(jsonObject, key);
                ShipmentList.add(item);
            }
        }
        catch (Exception e)
        {
            MappLog.debug(e);
        }
    }
}
