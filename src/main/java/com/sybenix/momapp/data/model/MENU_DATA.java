/*
 * Converts one main-menu entry between JSON and fields, in both directions. setJsonToData always
 * reads TypeItem; only for TYPE_FANS does it build a new FANS_DATA from five arrays. getDataToJson
 * writes back the same keys, so its output can be fed to setJsonToData again. Unlike the other
 * models, it uses the org.json getters directly, so a missing key throws and is logged, and the
 * fields read before it are kept.
 */
package com.sybenix.momapp.data.model;

import com.sybenix.momapp.ui.common.MappLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//UI-MODEL: 主選單資料
public class MENU_DATA {
    // 主選單類別
    public final static int TYPE_FIXED = 0;
    /**
     * Entry type whose extra data is a set of tabs carried in FansData.
     */
    public final static int TYPE_FANS = 1;

    // 項目類別
    public int TypeItem;
    /**
     * Stays null for TYPE_FIXED entries. It is not reset when a later parse yields another type,
     * so an earlier object can remain.
     */
    public FANS_DATA FansData; // 多圖選單時Data

    // Contructor
    public MENU_DATA() {
        // 項目類別
        TypeItem = -1;
        // 多圖選單時Data
        FansData = null;
    }

    // JSON => 此區域變數
    public void setJsonToData(JSONObject jsonObject) {
        // The length of each array is taken separately, and nothing checks that the five lists are
        // the same length.
        int nSize;

        try {
            // 項目類別 每個Item都有
            TypeItem = jsonObject.getInt("TypeItem");

            // 多圖選單時Data
            if (TypeItem == TYPE_FANS) {
                // A new object is made on each parse, so the arrays are never merged with those of
                // an earlier entry.
                FansData = new FANS_DATA();

                FansData.TitleFlag = jsonObject.getBoolean("TitleFlag");
                FansData.Title = jsonObject.getString("Title");

                //1. 頁籤內容: 內容ID
                JSONArray jIDArray = jsonObject.getJSONArray("IDList");
                nSize = jIDArray.length();
                FansData.ID = new int[nSize];
                for (int i = 0; i < nSize; i++) {
                    int nID = jIDArray.getInt(i);
                    FansData.ID[i] = nID;
                }

                //2. 頁籤內容: 圖示旗標
                JSONArray jLogoFlagArray = jsonObject.getJSONArray("LogoFlagList");
                nSize = jLogoFlagArray.length();
                FansData.LogoFlag = new boolean[nSize];
                for (int i = 0; i < nSize; i++) {
                    boolean bLogoFlag = jLogoFlagArray.getBoolean(i);
                    FansData.LogoFlag[i] = bLogoFlag;
                }

                //3. 頁籤內容: 名稱
                JSONArray jNameArray = jsonObject.getJSONArray("NameList");
                nSize = jNameArray.length();
                FansData.Name = new String[nSize];
                for (int i = 0; i < nSize; i++) {
                    String strName = jNameArray.getString(i);
                    FansData.Name[i] = strName;
                }

                //4. 頁籤內容: 圖示
                JSONArray jLogoArray = jsonObject.getJSONArray("LogoList");
                nSize = jLogoArray.length();
                FansData.Logo = new String[nSize];
                for (int i = 0; i < nSize; i++) {
                    String strLogo = jLogoArray.getString(i);
                    FansData.Logo[i] = strLogo;
                }

                //5. 頁籤內容: 網址
                JSONArray jUrlArray = jsonObject.getJSONArray("UrlList");
                nSize = jUrlArray.length();
                FansData.Url = new String[nSize];
                for (int i = 0; i < nSize; i++) {
                    String strUrl = jUrlArray.getString(i);
                    FansData.Url[i] = strUrl;
                }
            }
        } catch (JSONException e) {
            MappLog.debug(e);
        }

    }

    // Data => JSON
    public JSONObject getDataToJson() {
        // On success the result always holds TypeItem, with the five lists added only for a
        // TYPE_FANS entry that has FansData.
        JSONObject jsonObject = new JSONObject();

        try {
            // 項目類別 每個Item都有
            jsonObject.put("TypeItem", TypeItem);
            // A TYPE_FANS entry with no FansData is written with only its TypeItem.
            if (TypeItem == TYPE_FANS && FansData != null) {

                // 標題開啟旗標
                jsonObject.put("TitleFlag", FansData.TitleFlag);
                // 標題
                jsonObject.put("Title", FansData.Title);

                // 1. 內容ID
                JSONArray jIDArray = new JSONArray();
                // Each list is written from its own array in index order, which keeps the element
                // order that setJsonToData read.
                final int nIDSize = FansData.ID.length;
                for (int i = 0; i < nIDSize; i++) {
                    jIDArray.put(FansData.ID[i]);
                }
                jsonObject.put("IDList", jIDArray);

                // 2. 圖示旗標
                JSONArray jLogoFlagArray = new JSONArray();
                final int nLogoFlagSize = FansData.LogoFlag.length;
                for (int i = 0; i < nLogoFlagSize; i++) {
                    jLogoFlagArray.put(FansData.LogoFlag[i]);
                }
                jsonObject.put("LogoFlagList", jLogoFlagArray);

                //3. 頁籤內容: 名稱
                JSONArray jNameArray = new JSONArray();
                final int nNameSize = FansData.Name.length;
                for (int i = 0; i < nNameSize; i++) {
                    jNameArray.put(FansData.Name[i]);
                }
                jsonObject.put("NameList", jNameArray);

                //4. 頁籤內容: 圖示
                JSONArray jLogoArray = new JSONArray();
                final int nLogoSize = FansData.Logo.length;
                for (int i = 0; i < nLogoSize; i++) {
                    jLogoArray.put(FansData.Logo[i]);
                }
                jsonObject.put("LogoList", jLogoArray);

                //5. 頁籤內容: 網址
                JSONArray jUrlArray = new JSONArray();
                final int nUrlSize = FansData.Url.length;
                for (int i = 0; i < nUrlSize; i++) {
                    jUrlArray.put(FansData.Url[i]);
                }
                jsonObject.put("UrlList", jUrlArray);
            }
        } catch (JSONException e) {
            MappLog.debug(e);
            // A failure returns null instead of a partly filled object, so callers must check the
            // result.
            jsonObject = null;
        }

        return jsonObject;
    }

}
