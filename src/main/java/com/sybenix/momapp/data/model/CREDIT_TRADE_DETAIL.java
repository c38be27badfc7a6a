/*
 * Maps one trade's JSON object onto public fields. setJsonToData first resets every field through
 * clear and then copies each key through the getInt and getString helpers. Because the reset comes
 * first, a null input leaves the defaults of zero and empty strings rather than values from an
 * earlier parse.
 */
package com.sybenix.momapp.data.model;

import org.json.JSONObject;

public class CREDIT_TRADE_DETAIL extends DecBaseData {
    public int TradeId = 0;
    public String TradeNo = "";
    public String StoreName = "";
    public String TradeDateTime = "";
    public String TradeAmount = "";
    public String PayAmount = "";
    public String RetMsg = "";
    public String Cardnumber = "";
    public String CardName = "";
    public String CuthIdResp = "";

    public void clear()
    {
        TradeId = 0;
        TradeNo = "";
        StoreName = "";
        TradeDateTime = "";
        TradeAmount = "";
        PayAmount = "";
        RetMsg = "";
        Cardnumber ="";
        CardName = "";
        CuthIdResp = "";
    }

    @Override
    public void setJsonToData(JSONObject in)
    {
        clear();
        if (in == null) return;
        TradeId = getInt(in,"tradeId");
        // TradeNo is read from the merchantTradeNo key, not a tradeNo key.
        TradeNo = getString(in,"merchantTradeNo");
        StoreName = getString(in,"storeName");
        TradeDateTime = getString(in,"tradeDateTime");
        TradeAmount = getString(in,"tradeAmount");
        PayAmount = getString(in,"payAmount");
        RetMsg = getString(in,"retMsg");
        CardName = getString(in,"cardName");
        Cardnumber = getString(in,"cardNumber");
        CuthIdResp = getString(in,"cuthIdResp");
    }
}
