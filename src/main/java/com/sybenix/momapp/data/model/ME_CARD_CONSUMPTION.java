/*
 * Turns a JSON response whose "data" array lists purchases into a list of date, store name and
 * amount entries. setJsonToData empties the list and then appends one entry per array element, in
 * array order.
 */
package com.sybenix.momapp.data.model;

import com.sybenix.momapp.ui.common.MappLog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ME_CARD_CONSUMPTION extends DecBaseData
{
    /* Public Structure */
    public static class CONSUMPTION_ITEM
    {
        /* Public Variable */
        public String                   Date;
        public String                   StoreName;
        public double                   SpendingAmount;     // 消費交易
    };

    /* Public Variable */
    public ArrayList<CONSUMPTION_ITEM>  ConsumptionList;

    /* Public Procedure */
    public ME_CARD_CONSUMPTION()
    {
        ConsumptionList = new ArrayList<CONSUMPTION_ITEM>();
    };

    @Override
    public void clear()
    {
        ConsumptionList.clear();
    }

    @Override
    public void setJsonToData(JSONObject clsJO)
    {
        // Clearing first means each call replaces the list rather than adding to it.
        clear();

        try
        {
            // If "data" is missing or not an array, org.json throws here and the list stays empty.
            // If a later element fails, the entries added before it are kept.
            JSONArray jaData = clsJO.getJSONArray("data");
            int iItemCount = jaData.length();

            for(int iIdx = 0;iIdx < iItemCount;iIdx++)
            {
                JSONObject clsItemJO = jaData.getJSONObject(iIdx);
                CONSUMPTION_ITEM clsItemData = new CONSUMPTION_ITEM();
                {
                    clsItemData.Date            = getString(clsItemJO, "date");
                    clsItemData.StoreName       = getString(clsItemJO, "storeName");
                    // The amount is kept as a double, so a value such as 120.5 is stored without
                    // rounding.
                    clsItemData.SpendingAmount  = getDouble(clsItemJO,  "spendingAmount");
                }
                ConsumptionList.add(clsItemData);
            }
        }
        catch(JSONException ex)
        {
            MappLog.debug(ex);
        }
    }
};
