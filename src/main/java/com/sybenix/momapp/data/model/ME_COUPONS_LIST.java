/*
 * Parses a summary coupon list: a cumulative point total, plus short entries from the optional
 * "data" array (flag 1) and the optional "crossData" array (flag 2). Both arrays go into one list,
 * with "data" entries first. Because each array is checked separately, a response holding only
 * "crossData" still yields its entries.
 */
package com.sybenix.momapp.data.model;

import com.sybenix.momapp.data.helper.KernelLog;
import com.sybenix.momapp.ui.common.MappLog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ME_COUPONS_LIST extends DecBaseData
{
    /* Public Structure */
    public static class COUPONS_ITEM
    {
        /* Public Variable */
        // ------------------------------------------------------------
        // flag must be numeric
        // 1: myCoupon ("data")
        // 2: Others ("crossData")
        // ------------------------------------------------------------
        public int                      flag;
        /**
         * Read from the key "couponEventId", unlike ME_COUPONS, which reads "eventId".
         */
        public int                      CouponEventId;
        public String                   Type;
        public String                   Title;
        public String                   Msg;
        public String                   Thumb;
        public String                   Detail;
        public int                      Points;                 // for 活動贈點
        /**
         * Set only for flag 2 items. The constructor does not initialize it, so it is null on flag
         * 1 items.
         */
        public String                   firmName;               // for 合作廠商

        /**
         * Presetting the strings to "" means a field that is never parsed is empty rather than
         * null.
         */
        public COUPONS_ITEM()
        {
            Type                = "";
            Title               = "";
            Msg                 = "";
            Thumb               = "";
            Detail              = "";
        }
    };

    /* Public Variable */
    public int                          CumulativePoints;
    public ArrayList<COUPONS_ITEM>      CouponsList;

    /* Public Procedure */
    public ME_COUPONS_LIST()
    {
        CouponsList = new ArrayList<COUPONS_ITEM>();
    }

    @Override
    public void clear()
    {
        // Resetting CumulativePoints together with the list keeps the total from an earlier
        // response from mixing with new entries.
        CumulativePoints = 0;
        CouponsList.clear();
    }

    @Override
    public void setJsonToData(JSONObject clsJO)
    {
        clear();

        try
        {
            // Read before either array, so the total is kept even if array parsing later throws.
            CumulativePoints = getInt(clsJO, "cumulativePoints");

            // ------------------------------------------------------------
            // For myOfferCoupon
            // ------------------------------------------------------------
            if(clsJO.isNull("data") == false)
            {
                // Unlike ME_COUPONS, each array is optional. isNull() also skips a JSON null
                // value, which would make getJSONArray throw.
                JSONArray jaData = clsJO.getJSONArray("data");
                int iItemCount = jaData.length();

                for(int iIdx = 0;iIdx < iItemCount;iIdx++)
                {
                    JSONObject clsItemJO = jaData.getJSONObject(iIdx);
                    COUPONS_ITEM clsItemData = new COUPONS_ITEM();
                    {
                        // Flag 1 marks entries from "data". These entries never read firmName.
                        clsItemData.flag                = 1;
                        clsItemData.CouponEventId       = getInt(clsItemJO, "couponEventId");
                        clsItemData.Type                = getString(clsItemJO, "type");
                        clsItemData.Title               = getString(clsItemJO, "title");
                        clsItemData.Msg                 = getString(clsItemJO, "msg");
                        clsItemData.Thumb               = getString(clsItemJO, "thumb");
                        clsItemData.Points              = getInt(clsItemJO, "points");
                    }

                    // Each entry is appended after its fields are read. An exception inside the
                    // loop ends parsing with the earlier entries kept.
                    CouponsList.add(clsItemData);
                }
            }

            // ------------------------------------------------------------
            // For 其他Coupons
            // ------------------------------------------------------------
            if(clsJO.isNull("crossData") == false)
            {
                JSONArray jaData = clsJO.getJSONArray("crossData");
                int iItemCount = jaData.length();

                for(int iIdx = 0;iIdx < iItemCount;iIdx++)
                {
                    JSONObject clsItemJO = jaData.getJSONObject(iIdx);
                    COUPONS_ITEM clsItemData = new COUPONS_ITEM();
                    {
                        // Flag 2 marks entries from "crossData". They are appended after all flag
                        // 1 entries.
                        clsItemData.flag                = 2;
                        clsItemData.CouponEventId       = getInt(clsItemJO, "couponEventId");
                        clsItemData.Type                = getString(clsItemJO, "type");
                        clsItemData.firmName            = getString(clsItemJO, "firmName");
                        clsItemData.Title               = getString(clsItemJO, "title");
                        clsItemData.Msg                 = getString(clsItemJO, "msg");
                        clsItemData.Thumb               = getString(clsItemJO, "thumb");
                        clsItemData.Points              = getInt(clsItemJO, "points");
                    }

                    CouponsList.add(clsItemData);
                }
            }
        }
        catch(JSONException ex)
        {
            // Errors are logged to both MappLog and KernelLog. The list then holds whatever was
            // parsed before the failure.
            MappLog.debug(ex);
            KernelLog.e( ex.toString() );
        }
    }
};
