/*
 * Reads the member's cards from the "data" array into CardList, one CARD_ITEM per element, after
 * clearing the list. A missing "data" array, or an element that is not an object, stops the loop;
 * only the cards added before it are kept.
 */
package com.sybenix.momapp.data.model;

import com.sybenix.momapp.ui.common.MappLog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ME_CARDS extends DecBaseData {
    /**
     * One card's text and numeric values, copied from the matching camel-case JSON keys.
     */
    public static class CARD_ITEM {
        public String CardType;
        public String CardTitle;
        public String CardNo;
        public String UserName;
        public int CardLevel;
        public int Points;
        public int Consumption;
        public String ExpireDate;
        public int ExpirePurchase;
        public int NextPurchase;
    }
    public ArrayList<CARD_ITEM> CardList = new ArrayList<>();

    // 初始化區域變數
    @Override
    public void clear() {
        CardList.clear();
    }

    // 將 json 物件存入區域變數裡
    @Override
    public void setJsonToData(JSONObject jsonObject) {
        // 初始化暫存區域變數
        clear();

        try {
            // A missing "data" key throws here, so CardList stays empty.
            JSONArray data = jsonObject.getJSONArray("data");
            final int ndataLen = data.length();

            for (int i = 0; i < ndataLen; i++) {
                JSONObject jObjData = data.getJSONObject(i);

                CARD_ITEM item = new CARD_ITEM();
                item.CardType = getString(jObjData, "cardType");

                item.CardTitle = getString(jObjData, "cardTitle");

                item.CardNo = getString(jObjData, "cardNo");
                item.UserName = getString(jObjData, "userName");
                // Level, points, consumption and the two purchase values are read as integers,
                // while the card number and expiry date stay strings.
                item.CardLevel = getInt(jObjData, "cardLevel");

                item.Points = getInt(jObjData, "points");

                item.Consumption = getInt(jObjData, "consumption");
                item.ExpireDate = getString(jObjData, "expireDate");
                item.ExpirePurchase = getInt(jObjData, "expirePurchase");
                item.NextPurchase = getInt(jObjData, "nextPurchase");

                CardList.add(item);
            }
        } catch (JSONException e) {
            MappLog.debug(e);
        }
    }
}
