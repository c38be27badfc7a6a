/*
 * Holds one coupon's detail from a single JSON object. The caller passes the flag that says which
 * kind of coupon it is. setJsonToData resets the fields, stores the flag, and reads scalar values,
 * the two dates in reformatted form, and an optional store list grouped by city. The store list
 * reuses ME_COUPONS.STORE_ITEM, so the nesting matches that class: an outer "store" array of city
 * groups, each with an inner "store" array.
 */
package com.sybenix.momapp.data.model;

import com.sybenix.momapp.data.helper.KernelLog;
import com.sybenix.momapp.data.repository.MappAPI;
import com.sybenix.momapp.ui.common.MappLog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ME_COUPONS_DETAIL extends DecBaseData
{
    /* Public Variable */

    // ------------------------------------------------------------
    // flag must be numeric
    // 1: myCoupon
    // 2: Others
    // ------------------------------------------------------------
    public int                      flag;

    public int                      CouponEventId;
    public int                      Counts;
    public String                   Detail;
    public String                   Terms;
    public int                      TotalUse;               // Total
    public String                   CardType;
    public String                   Title;
    public String                   Msg;
    public String                   Effective;
    public String                   Expire;
    public String                   Thumb;
    public int                      Points;
    public String                   Type;
    public int                      Usable;                 // MappAPI.INT_NULL_VALUE when missing
    public int                      MaxCountsByCard;
    public String                   MaxCountsRule;

    // for 其他Coupons
    public String                   firmName;               // 主辦單位
    public String                   detailURL;              // 活動詳情

    // 店舖清單
    public ArrayList<ME_COUPONS.STORE_ITEM> StoreList;

    /* Public Procedure */
    public ME_COUPONS_DETAIL()
    {
        StoreList                   = new ArrayList<ME_COUPONS.STORE_ITEM>();
    };

    @Override
    public void clear()
    {
        // clear() leaves flag untouched, and the other strings go back to "". MaxCountsRule
        // becomes "" here, but parsing sets it to null when the key is absent.
        CouponEventId = 0;
        Counts = 0;
        Detail = "";
        Terms = "";
        TotalUse = 0;
        CardType = "";
        Title = "";
        Msg = "";
        Effective = "";
        Expire = "";
        Thumb = "";
        Points = 0;
        Type = "";
        Usable = 0;
        MaxCountsByCard = 0;
        MaxCountsRule = "";
        StoreList.clear();
        firmName  = "";
        detailURL = "";
    }

    @Override
    public void setJsonToData(JSONObject clsJO, int flag)
    {
        clear();
        // flag is assigned after clear(), so the caller's value is always what remains, whatever
        // happens in the try block.
        this.flag = flag;

        try
        {
            // Fields are assigned one by one. If a later read throws, the earlier ones keep their
            // parsed values and the rest keep the values from clear().
            CouponEventId                   = getInt(clsJO, "couponEventId");
            Counts                          = getInt(clsJO, "counts");
            Detail                          = getString(clsJO, "detail");
            Terms                           = getString(clsJO, "terms");
            TotalUse                        = getInt(clsJO, "totaluse");
            CardType                        = getString(clsJO, "cardType");
            Title                           = getString(clsJO, "title");
            Msg                             = getString(clsJO, "msg");
            Effective                       = getString(clsJO, "effective");
                // The stored value is the output of MappAPI.RegularDateTime, not the raw JSON
                // string. The same applies to Expire.
                Effective                   = MappAPI.RegularDateTime(Effective);   //换日期格式
            Expire                          = getString(clsJO, "expire");
                Expire                      = MappAPI.RegularDateTime(Expire);      //换日期格式
            Thumb                           = getString(clsJO, "thumb");
            Points                          = getInt(clsJO, "points");
            Type                            = getString(clsJO, "type");
            Usable                          = getInt(clsJO, "maxCountsByCard", MappAPI.INT_NULL_VALUE);
            MaxCountsByCard                 = getInt(clsJO, "maxCountsByCard", MappAPI.INT_NULL_VALUE);
            MaxCountsRule                   = getString(clsJO, "maxCountsRule", null);
            firmName                        = getString(clsJO, "firmName");
            detailURL                       = getString(clsJO, "detailURL");

            // Without a "store" entry that checkKeyAndValue accepts, StoreList stays empty from
            // clear().
            if(checkKeyAndValue(clsJO, "store") == true)
            {
                StoreList.clear();
                JSONArray jaStore   = clsJO.getJSONArray("store");
                int iStoreCount     = jaStore.length();

                for(int iJdx = 0;iJdx < iStoreCount;iJdx++)
                {
                    JSONObject clsStoreJO = jaStore.getJSONObject(iJdx);
                    ME_COUPONS.STORE_ITEM clsStoreData = new ME_COUPONS.STORE_ITEM();
                    {
                        clsStoreData.City = getString(clsStoreJO, "city");

                        // A city group without its own inner "store" array is still added, with an
                        // empty CityList.
                        if(checkKeyAndValue(clsStoreJO, "store") == true)
                        {
                            JSONArray jaCity = clsStoreJO.getJSONArray("store");
                            int iCityCount = jaCity.length();

                            for(int iKdx = 0; iKdx < iCityCount; iKdx++)
                            {
                                JSONObject clsCityJO = jaCity.getJSONObject(iKdx);

                                String strId = getString(clsCityJO, "id");
                                String strCity = getString(clsCityJO, "city");
                                String strCode = getString(clsCityJO, "code");
                                String strName = getString(clsCityJO, "name");

                                // Arguments follow addCity's order: Id, Name, Code, City.
                                clsStoreData.addCity(
                                        strId,      // Id
                                        strName,    // Name
                                        strCode,    // Code
                                        strCity     // City
                                );
                            }
                        }
                    }

                    // The group is added only after its inner array has parsed. An exception
                    // inside it drops this group and all groups after it.
                    StoreList.add(clsStoreData);
                }
            }
        }catch(JSONException ex)
        {
            // The error is sent to both MappLog and KernelLog. The object stays partly filled.
            MappLog.debug(ex);
            KernelLog.e( ex.toString() );
        }
    }
};
