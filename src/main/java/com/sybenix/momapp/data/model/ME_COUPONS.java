/*
 * Parses a coupon list response into one flat list that holds two kinds of coupon, told apart by
 * the numeric flag on each item. Entries from the "data" array get flag 1 and the full field set,
 * including a nested store list grouped by city. Entries from the "crossData" array get flag 2 and
 * a smaller set that adds an organizer name and a detail link. setJsonToData reads "data" first
 * and "crossData" second, so a failure on "data" means "crossData" is never read. isLegalCoupon
 * then filters items by flag and card type.
 */
package com.sybenix.momapp.data.model;

import com.sybenix.momapp.data.repository.MappAPI;
import com.sybenix.momapp.ui.common.MappLog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ME_COUPONS extends DecBaseData
{
    /* Public Structure */
    public static class CITY_ITEM
    {
        /* Public Variable */
        public String               Id;
        public String               Name;
        public String               Code;
        public String               City;
    };

    /**
     * Groups store entries under one city label. Its CityList holds the entries from the inner
     * "store" array of one element of the outer "store" array.
     */
    public static class STORE_ITEM
    {
        /* Public Variable */
        public String               City;
        public ArrayList<CITY_ITEM> CityList;

        /* Public Procedure */
        public STORE_ITEM()
        {
            CityList = new ArrayList<CITY_ITEM>();
        };

        /**
         * The order is Id, Name, Code, City. Callers read the JSON keys in a different order, so
         * the arguments must be passed in this order and not the order they were read.
         */
        public void addCity(String strId, String strName, String strCode, String strCity)
        {
            CITY_ITEM clsCityData = new CITY_ITEM();
            {
                clsCityData.Id      = strId;
                clsCityData.Name    = strName;
                clsCityData.Code    = strCode;
                clsCityData.City    = strCity;
            }
            CityList.add(clsCityData);
        }
    };

    /**
     * One coupon. Which fields are filled depends on flag, because each source array is read with
     * a different set of keys.
     */
    public static class COUPONS_ITEM
    {
        /* Public Variable */
        public int                      EventId;
        public String                   PM3_ID;
        public String                   CouponId;
        public String                   Title;
        public String                   Msg;
        public String                   Effective;
        public String                   Expire;
        public String                   Thumb;
        public String                   Detail;
        public String                   Terms;
        public int                      Points;
        public String                   Type;
        public boolean                  Used;
        public boolean                  Expired;
        public String                   StartDate;              // 優惠券起始時間
        public String                   CardType;
        public String                   CardNo;
        public String                   NoticeUrl;
        public int                      MaxCountsByCard;        // MappAPI.INT_NULL_VALUE when missing
        public String                   MaxCountsRule;          // null when missing

        public String                   UpdateDatetime;
        /**
         * Created empty in the constructor. Only flag 1 items ever have entries added.
         */
        public ArrayList<STORE_ITEM>    StoreList;

        // ------------------------------------------------------------
        // flag must be numeric
        // 1: myCoupon ("data")
        // 2: Others ("crossData")
        // ------------------------------------------------------------
        public int                      flag;

        // for 其他Coupons
        public String                   firmName;               // 主辦單位
        public String                   detailURL;              // 活動詳情

        /* Public Procedure */
        public COUPONS_ITEM()
        {
            StoreList       = new ArrayList<STORE_ITEM>();
        };
    };

    /* Public Variable */
    public ArrayList<COUPONS_ITEM>      CouponsList;

    /* Public Procedure */
    public ME_COUPONS()
    {
        CouponsList     = new ArrayList<COUPONS_ITEM>();
    };

    @Override
    public void clear()
    {
        CouponsList.clear();
    }

    /**
     * Accepts flag 1 items only when CardType is exactly "MMEM", and accepts every flag 2 item.
     * For example, flag 1 with CardType "MMEM" returns true, flag 1 with any other card type
     * returns false, and flag 0, which is the default on an item built outside setJsonToData,
     * returns false. The flag test comes first, so CardType, which flag 2 parsing never sets, is
     * not read for flag 2 items.
     */
    public static boolean isLegalCoupon(COUPONS_ITEM clsItemData)
    {
        if((clsItemData.flag == 1) && clsItemData.CardType.equals("MMEM"))
            return true;

        if(clsItemData.flag == 2)
            return true;

        return false;
    }

    @Override
    public void setJsonToData(JSONObject clsJO)
    {
        // Clearing first means a second call replaces CouponsList instead of appending duplicates.
        clear();

        try
        {
            // ------------------------------------------------------------
            // For myCoupon
            // ------------------------------------------------------------
            JSONArray jaData = clsJO.getJSONArray("data");
            // getJSONArray("data") above throws if the key is missing. The catch below then ends
            // parsing with the list empty.
            int iItemCount = jaData.length();

            for(int iIdx = 0;iIdx < iItemCount;iIdx++)
            {
                JSONObject clsItemJO = jaData.getJSONObject(iIdx);
                COUPONS_ITEM clsItemData = new COUPONS_ITEM();
                {
                    // Flag 1 marks entries from "data". isLegalCoupon and the screens that use the
                    // list rely on this value.
                    clsItemData.flag                = 1;
                    clsItemData.EventId             = getInt(clsItemJO, "eventId");
                    clsItemData.PM3_ID              = getString(clsItemJO, "PM3_ID");
                    clsItemData.CouponId            = getString(clsItemJO, "couponId");
                    clsItemData.Title               = getString(clsItemJO, "title");
                    clsItemData.Msg                 = getString(clsItemJO, "msg");
                    clsItemData.Effective           = getString(clsItemJO, "effective");
                    clsItemData.Expire              = getString(clsItemJO, "expire");
                    clsItemData.Thumb               = getString(clsItemJO, "thumb");
                    clsItemData.Detail              = getString(clsItemJO, "detail");
                    clsItemData.Terms               = getString(clsItemJO, "terms");
                    clsItemData.Points              = getInt(clsItemJO, "points");
                    clsItemData.Type                = getString(clsItemJO, "type");
                    clsItemData.Used                = getBoolean(clsItemJO, "used");
                    clsItemData.Expired             = getBoolean(clsItemJO, "expired");
                    clsItemData.StartDate           = getString(clsItemJO, "startDate");
                    clsItemData.CardType            = getString(clsItemJO, "cardType");
                    clsItemData.CardNo              = getString(clsItemJO, "cardNo");
                    clsItemData.NoticeUrl           = getString(clsItemJO, "noticeUrl");
                    // The explicit fallbacks mark an absent key: MappAPI.INT_NULL_VALUE for the
                    // count and null for the rule. Other getters use whatever defaults DecBaseData
                    // provides.
                    clsItemData.MaxCountsByCard     = getInt(clsItemJO, "maxCountsByCard", MappAPI.INT_NULL_VALUE);
                    clsItemData.MaxCountsRule       = getString(clsItemJO,"maxCountsRule", null);
                    clsItemData.UpdateDatetime      = getString(clsItemJO, "updateDatetime");

                    // The store section is optional. Without it, StoreList stays empty.
                    if(checkKeyAndValue(clsItemJO, "store") == true)
                    {
                        clsItemData.StoreList.clear();
                        JSONArray jaStore = clsItemJO.getJSONArray("store");
                        int iStoreCount = jaStore.length();

                        for(int iJdx = 0;iJdx < iStoreCount;iJdx++)
                        {
                            JSONObject clsStoreJO = jaStore.getJSONObject(iJdx);
                            STORE_ITEM clsStoreData = new STORE_ITEM();
                            {
                                // Each outer element carries a city label and its own array, which
                                // uses the same key "store" as the outer array.
                                clsStoreData.City = getString(clsStoreJO, "city");

                                // If the inner array is absent, the city group is still added, but
                                // with an empty CityList.
                                if(checkKeyAndValue(clsStoreJO, "store") == true) {
                                    JSONArray jaCity = clsStoreJO.getJSONArray("store");
                                    int iCityCount = jaCity.length();

                                    for(int iKdx = 0;iKdx < iCityCount;iKdx++) {
                                        JSONObject clsCityJO = jaCity.getJSONObject(iKdx);

                                        String strId    = getString(clsCityJO, "id");
                                        String strCity  = getString(clsCityJO, "city");
                                        String strCode  = getString(clsCityJO, "code");
                                        String strName  = getString(clsCityJO, "name");

                                        clsStoreData.addCity(
                                                    strId,  // Id
                                                    strName,    // Name
                                                    strCode,    // Code
                                                    strCity //City
                                        );
                                    }
                                }
                            }

                            clsItemData.StoreList.add(clsStoreData);
                        }
                    }
                }
                // The item is added only after all its fields and stores have parsed. An exception
                // partway through drops that item and stops the loop, while earlier items stay in
                // the list.
                CouponsList.add(clsItemData);
            }

            // ------------------------------------------------------------
            // For otherCoupon
            // ------------------------------------------------------------
            jaData = clsJO.getJSONArray("crossData");
            // Reached only if all of "data" parsed. If "crossData" is missing, getJSONArray throws
            // and the list keeps just the flag 1 items.
            iItemCount = jaData.length();

            for(int iIdx = 0;iIdx < iItemCount;iIdx++)
            {
                JSONObject clsItemJO = jaData.getJSONObject(iIdx);
                COUPONS_ITEM clsItemData = new COUPONS_ITEM();
                {
                    // Flag 2 items never read PM3_ID, CardType, CardNo, NoticeUrl, UpdateDatetime
                    // or any store list, so those fields keep their Java defaults: null strings
                    // and an empty StoreList.
                    clsItemData.flag                = 2;
                    clsItemData.EventId             = getInt(clsItemJO, "eventId");
                    clsItemData.CouponId            = getString(clsItemJO, "couponId");
                    clsItemData.Title               = getString(clsItemJO, "title");
                    clsItemData.Msg                 = getString(clsItemJO, "msg");
                    clsItemData.Effective           = getString(clsItemJO, "effective");
                    clsItemData.Expire              = getString(clsItemJO, "expire");
                    clsItemData.Thumb               = getString(clsItemJO, "thumb");
                    clsItemData.Detail              = getString(clsItemJO, "detail");
                    clsItemData.Terms               = getString(clsItemJO, "terms");
                    clsItemData.Points              = getInt(clsItemJO, "points");
                    clsItemData.Type                = getString(clsItemJO, "type");
                    clsItemData.firmName            = getString(clsItemJO, "firmName");
                    clsItemData.Used                = getBoolean(clsItemJO, "used");
                    clsItemData.Expired             = getBoolean(clsItemJO, "expired");
                    clsItemData.StartDate           = getString(clsItemJO, "startDate");
                    clsItemData.MaxCountsByCard     = getInt(clsItemJO, "maxCountsByCard", MappAPI.INT_NULL_VALUE);
                    clsItemData.MaxCountsRule       = getString(clsItemJO, "maxCountsRule", null);
                    // firmName and detailURL are read only for flag 2 items.
                    clsItemData.detailURL           = getString(clsItemJO, "detailURL");
                }
                CouponsList.add(clsItemData);
            }
        }
        catch(JSONException ex)
        {
            // All JSON errors end up here, so a caller cannot tell a partial list from a complete
            // one.
            MappLog.debug(ex);
        }
    }
};
