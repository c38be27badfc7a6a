/*
 * Parses a member response into a user id, the values under "data" and a list of nearby store
 * entries. userId is always read from the top level. The "data" block is read only when
 * content_available is true. The store list is built only if "data" also has a "store" array, with
 * one STORE_ITEM per element.
 */
package com.sybenix.momapp.data.model;

import com.sybenix.momapp.ui.common.MappLog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MEMBER_DATA extends DecBaseData {
    // 個人資訊
    public String Token;

    public int UserId;
    public int MomentumLbs;
    public int Date;

    /**
     * Created once in the constructor and only cleared afterwards, so references held by other
     * code stay valid across parses.
     */
    public ArrayList<STORE_ITEM> StoreList;

    // Contructor
    public MEMBER_DATA() {
        StoreList = new ArrayList<>();

        Token = "";
        UserId = 0;
        MomentumLbs = 0;
        Date = 0;
        StoreList.clear();
    }

    // 初始化區域變數
    @Override
    public void clear() {
        Token = "";
        UserId = 0;
        MomentumLbs = 0;
        Date = 0;
        StoreList.clear();
    }

    // 將 json 物件存入區域變數裡
    @Override
    public void setJsonToData(JSONObject jsonObject) {
        // 初始化暫存區域變數
        clear();

        try {
            //UserId //Token 未直接取到值!!
            UserId = getInt(jsonObject, "userId");

            // When the flag is false, MomentumLbs, Date and StoreList keep their cleared values
            // even if "data" is present.
            boolean bContent = getBoolean(jsonObject, "content_available");

            if (bContent && jsonObject.has("data")) {
                // MomentumLbs
                JSONObject data = jsonObject.getJSONObject("data");
                MomentumLbs = getInt(data, "momentumLbs");
                Date = getInt(data, "date");

                // 專櫃訊息
                if (data.has("store")) {
                    JSONArray store = data.getJSONArray("store");
                    int nCount = store.length();

                    // Each store element is copied field by field as strings. A JSONException part
                    // way through keeps the stores already added.
                    for (int i = 0; i < nCount; i++) {
                        JSONObject jObj = store.getJSONObject(i);

                        STORE_ITEM item = new STORE_ITEM();
                        item.ID = getString(jObj, "id");
                        item.Distance = getString(jObj, "distance");
                        item.Latitude = getString(jObj, "latitude");
                        item.Longitude = getString(jObj, "longitude");
                        item.Title = getString(jObj, "title");
                        item.Content = getString(jObj, "content");

                        StoreList.add(item);
                    }
                }
            }
        } catch (JSONException e) {
            MappLog.debug(e);
        }
    }
}
