/*
 * Parses the data array of a JSON response into a list of trade summaries, one TRADE_ITEM per
 * array element in array order. Each call clears the list first, so calling it again replaces the
 * earlier results instead of appending to them.
 */
package com.sybenix.momapp.data.model;

import com.sybenix.momapp.ui.common.MappLog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CREDIT_TRADE_LIST extends DecBaseData {

    public static class TRADE_ITEM {
        public int TradeId = 0;
        public String StoreName = "";
        public String TradeDate = "";
        public String TradeAmount = "";
        public String RetMsg = "";
    }

    public ArrayList<TRADE_ITEM> TradeList = new ArrayList<>();

    public void clear()
    {
        TradeList.clear();
    }

    @Override
    public void setJsonToData(JSONObject in)
    {
        clear();
        if (in == null) return;
        try {
            // getJSONArray throws JSONException if data is missing or not an array; the catch
            // below then leaves the list empty.
            JSONArray jArray = in.getJSONArray("data");
            for (int idx=0; idx<jArray.length(); idx++) {
                TRADE_ITEM item = new TRADE_ITEM();
                JSONObject objItem = jArray.getJSONObject(idx);
                item.TradeId = getInt(objItem, "tradeId");
                item.StoreName = getString(objItem,"storeName");
                // TradeDate comes from the merchantTradeDate key.
                item.TradeDate = getString(objItem,"merchantTradeDate");
                item.TradeAmount = getString(objItem,"tradeAmount");
                item.RetMsg = getString(objItem,"retMsg");
                TradeList.add(item);
            }
        }
        catch (JSONException e) {
            // When an element fails part way through the array, the loop stops, but items added
            // before it stay in the list, so the result can be a partial list.
            MappLog.debug(e);
        }
    }
}
