/*
 * Looks up one store by its store code in a JSON "data" array and keeps that store's name and
 * formatted address. setStorePhysical must be called before setJsonToData, because the parse
 * compares each element's attributes.storecode with the value set there.
 */
package com.sybenix.momapp.data.model;

import com.sybenix.momapp.ui.common.MappLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MEC_STORE_PHYSICAL extends DecBaseData {
    public String StoreName;
    public String Address;

    /**
     * The store code to match. clear() does not reset it, so it stays in force across parses.
     */
    private String StorePhysical = "";

    public void setStorePhysical(String value) {
        StorePhysical = value;
    }

    // Contructor
    public MEC_STORE_PHYSICAL() {
    }

    // 初始化區域變數
    @Override
    public void clear() {
        StoreName = "";
        Address = "";
    }

    // 將 json 物件存入區域變數裡
    @Override
    public void setJsonToData(JSONObject jsonObject) {
        // 初始化暫存區域變數
        clear();

        try {
            if (jsonObject.has("data")) {
                final JSONArray data = jsonObject.getJSONArray("data");
                final int dataCount = data.length();

                for(int i = 0; i < dataCount; i++)
                {
                    final JSONObject element = data.getJSONObject(i);
                    final JSONObject attributes = element.getJSONObject("attributes");
                    final String storecode = getString(attributes, "storecode");

                    // The first matching element wins and the loop stops. If nothing matches,
                    // StoreName and Address stay "" from clear().
                    if (storecode.equals(StorePhysical))
                    {
                        StoreName = getString(attributes, "name");
                        // The postcode is followed by a space, while city, region and street are
                        // joined without separators.
                        Address = getString(attributes, "postcode") + " " + getString(attributes, "city_name") + getString(attributes, "region_name") + getString(attributes, "street");
                        break;
                    }
                }
            }
        } catch (JSONException e) {
            MappLog.debug(e);
        }
    }
}
