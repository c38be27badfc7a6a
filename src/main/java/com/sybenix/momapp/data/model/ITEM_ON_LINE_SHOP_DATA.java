/*
 * Holds one online shop entry: its header fields plus a list of products. The products use the
 * same RECOMMEND_DATA shape and key names that ITEM_INFO_DATA uses for recommendations.
 * setJsonToData reads the header keys and appends each element of "List"; getDataToJson writes the
 * same keys back, so its output can be parsed again.
 */
package com.sybenix.momapp.data.model;

import com.sybenix.momapp.ui.common.MappLog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ITEM_ON_LINE_SHOP_DATA
{
    /**
     * This list starts empty and is never replaced, so setJsonToData appends to whatever it
     * already holds. Parsing twice into one object duplicates the products.
     */
    public List<RECOMMEND_DATA> List            = new ArrayList();
    public int                  ID              = 0;
    /**
     * Strings default to "" and EndFlag to false, so serializing before parsing still writes every
     * key, with blank values.
     */
    public String               LogoURL         = "";
    public String               Desc            = "";
    public String               Title           = "";
    public String               ShopUrl         = "";
    public String               BgColor         = "";
    public boolean              EndFlag         = false;

    /**
     * Every key is required. The first missing or mistyped key throws; the exception is logged and
     * parsing ends. Header fields read earlier, and products already appended, stay in place.
     */
    public void setJsonToData(JSONObject jsonObj)
    {
        try
        {
            ID = jsonObj.getInt("ID");
            LogoURL = jsonObj.getString("LogoURL");
            Desc = jsonObj.getString("Desc");
            Title = jsonObj.getString("Title");
            ShopUrl = jsonObj.getString("ShopUrl");
            BgColor = jsonObj.getString("BgColor");
            EndFlag = jsonObj.getBoolean("EndFlag");

            JSONArray ShopList = jsonObj.getJSONArray("List");
            int ShopListCount = ShopList.length();
            for(int i = 0; i < ShopListCount; i++)
            {
                JSONObject shopJsonObj = ShopList.getJSONObject(i);

                RECOMMEND_DATA ItemData = new RECOMMEND_DATA();
                ItemData.MainID = shopJsonObj.getInt("MainID");
                ItemData.GAKey = shopJsonObj.getString("GAKey");
                ItemData.Key = shopJsonObj.getString("Key");
                ItemData.Title = shopJsonObj.getString("Title");
                ItemData.Price = shopJsonObj.getInt("Price");
                ItemData.ImageUrl = shopJsonObj.getString("ImageUrl");
                ItemData.Desc = shopJsonObj.getString("Desc");
                ItemData.ProductUrl = shopJsonObj.getString("ProductUrl");
                List.add(ItemData);
            }
        }
        catch(JSONException ex)
        {
            MappLog.debug(ex);
        }

    }

    /**
     * Writes every header field, then the products as a JSON array; an empty list becomes an empty
     * array. Returns null if any put throws JSONException.
     */
    public JSONObject getDataToJson()
    {
        JSONObject jsonObj = new JSONObject();
        try
        {
            jsonObj.put("ID",ID);
            jsonObj.put("LogoURL",LogoURL);
            jsonObj.put("Desc",Desc);
            jsonObj.put("Title",Title);
            jsonObj.put("ShopUrl",ShopUrl);
            jsonObj.put("BgColor",BgColor);
            jsonObj.put("EndFlag",EndFlag);

            JSONArray shopList = new JSONArray();
            int listCount = List.size();
            for(int i = 0; i < listCount; i++)
            {
                JSONObject listJsonObj = new JSONObject();
                RECOMMEND_DATA ItemData = List.get(i);
                listJsonObj.put("MainID",ItemData.MainID);
                listJsonObj.put("GAKey",ItemData.GAKey);
                listJsonObj.put("Key",ItemData.Key);
                listJsonObj.put("Title",ItemData.Title);
                listJsonObj.put("Price",ItemData.Price);
                listJsonObj.put("ImageUrl",ItemData.ImageUrl);
                listJsonObj.put("Desc",ItemData.Desc);
                listJsonObj.put("ProductUrl",ItemData.ProductUrl);
                shopList.put(listJsonObj);
            }
            jsonObj.put("List",shopList);
        }
        catch(JSONException ex)
        {
            MappLog.debug(ex);
            jsonObj = null;
        }

        return jsonObj;
    }
}
