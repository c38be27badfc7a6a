/*
 * Parses an order list response. Each element of "data" supplies an id and a type, plus a nested
 * "attributes" object that is copied into ORDER_ATTRIBUTES. The list is cleared before each parse,
 * and a response without "data" leaves it empty.
 */
package com.sybenix.momapp.data.model;

import com.sybenix.momapp.ui.common.MappLog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MEC_ORDER extends DecBaseData
{
    public ArrayList<MEC_ORDER_ITEM> OrderList = new ArrayList<MEC_ORDER_ITEM>();

    public static class MEC_ORDER_ITEM
    {
        public String Id;
        public String Type;
        public ORDER_ATTRIBUTES OrderAttributes;
    }

    public static class ORDER_ATTRIBUTES
    {
        public String Status;
        public String CvsStatus;
        public String OrderSn;
        public int TotalProducts;
        public String PaymentMethod;
        public String Created;
        /**
         * Kept as the string read from "total_price"; it is not converted to a number.
         */
        public String TotalPrice;
        public boolean IsRefundable;
        public String UsePlatform;
    }

    @Override
    public void clear()
    {
        OrderList.clear();
    }

    @Override
    public void setJsonToData(JSONObject jsonObj)
    {
        clear();

        try
        {
            if(jsonObj.has("data"))
            {
                JSONArray dataJsonArray = jsonObj.getJSONArray("data");
                int dataJsonArrayCount = dataJsonArray.length();

                for(int i=0; i<dataJsonArrayCount; i++)
                {
                    JSONObject dataJsonObj = dataJsonArray.getJSONObject(i);

                    MEC_ORDER_ITEM orderItem = new MEC_ORDER_ITEM();
                    orderItem.Id = getString(dataJsonObj, "id");
                    orderItem.Type = getString(dataJsonObj, "type");

                    // Every order element must have "attributes". An element without it throws;
                    // the exception is logged, parsing stops, and the orders read earlier are
                    // kept.
                    JSONObject attributesJsonObj = dataJsonObj.getJSONObject("attributes");
                    orderItem.OrderAttributes = new ORDER_ATTRIBUTES();
                    orderItem.OrderAttributes.Status = getString(attributesJsonObj, "status");
                    orderItem.OrderAttributes.CvsStatus = getString(attributesJsonObj, "cvs_status");
                    orderItem.OrderAttributes.OrderSn = getString(attributesJsonObj, "order_sn");
                    orderItem.OrderAttributes.TotalProducts = getInt(attributesJsonObj, "total_products");
                    orderItem.OrderAttributes.PaymentMethod = getString(attributesJsonObj, "payment_method");
                    orderItem.OrderAttributes.Created = getString(attributesJsonObj, "created_at");
                    orderItem.OrderAttributes.TotalPrice = getString(attributesJsonObj, "total_price");
                    orderItem.OrderAttributes.IsRefundable = getBoolean(attributesJsonObj, "is_refundable");
                    orderItem.OrderAttributes.UsePlatform = getString(attributesJsonObj, "use_platform");
                    OrderList.add(orderItem);
                }
            }
        }
        catch(JSONException ex)
        {
            MappLog.debug(ex);
        }
    }
}
