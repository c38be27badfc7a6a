/*
 * Parses the detail response for one lottery event from its "data" object. Scalar settings are
 * read first, then three optional arrays fill AlertMsgList, StoreList (cities with their store
 * names) and AwardsList. clear() runs before parsing, so a reused instance starts with empty lists
 * and blank values. A JSONException at any point is logged and stops parsing, keeping whatever was
 * read up to that point.
 */
package com.sybenix.momapp.data.model;

import com.sybenix.momapp.data.repository.MappAPI;
import com.sybenix.momapp.ui.common.MappLog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LOTTERY_POINT_LOTTERYID extends DecBaseData
{
    public int LotteryId;
    public String Title;
    public String MemberLevel;
    public int Amount;
    public int Restrict;
    public int RestrictsByDay;
    public String StartDatetime;
    public String EndDatetime;
    public int DrawTimes;
    public int TotalDrawTimes;
    public int TodayDrawTimes;
    public String CoverPicture;
    public String Description;
    public String AppVerCode;
    public int RepeatIf;
    public String ClassType;
    public int TotalAmount;
    public String buttonName;
    public String detailUrl;

    public ArrayList<ALERT_MSG_ITEM> AlertMsgList = new ArrayList<ALERT_MSG_ITEM>();
    public ArrayList<STORE_ITEM> StoreList = new ArrayList<STORE_ITEM>();
    public ArrayList<AWARDS_ITEM> AwardsList = new ArrayList<AWARDS_ITEM>();

    @Override
    public void clear()
    {
        LotteryId = 0;
        Title = "";
        MemberLevel = "";
        Amount = 0;
        Restrict = 0;
        RestrictsByDay = 0;
        StartDatetime = "";
        EndDatetime = "";
        DrawTimes = 0;
        TotalDrawTimes = 0;
        TodayDrawTimes = 0;
        CoverPicture = "";
        Description = "";
        AppVerCode = "";
        TotalAmount = 0;

        AlertMsgList.clear();
        StoreList.clear();
        AwardsList.clear();
        ClassType = "";
        RepeatIf = 0;
        // Unlike the other strings, these two are reset to null rather than "".
        buttonName = null;
        detailUrl = null;
    }

    @Override
    public void setJsonToData(JSONObject jsonObj)
    {
        clear();

        try
        {
            // A response without a "data" object throws here, so the instance stays in its cleared
            // state.
            JSONObject dataJsonObj = jsonObj.getJSONObject("data");

            LotteryId = getInt(dataJsonObj, "lotteryId");
            Title = getString(dataJsonObj, "title");
            MemberLevel = getString(dataJsonObj, "memberLevel");
            // These counters pass -1 as a third argument to getInt, while LotteryId and
            // TotalAmount use the two-argument form.
            Amount = getInt(dataJsonObj, "amount", -1);
            Restrict = getInt(dataJsonObj, "restricts", -1);
            RestrictsByDay = getInt(dataJsonObj, "restrictsByDay", -1);
            StartDatetime = getString(dataJsonObj, "startDatetime");
            // Both dates are passed through MappAPI.RegularDateTime right after they are read,
            // replacing the raw value.
            StartDatetime = MappAPI.RegularDateTime(StartDatetime);
            EndDatetime = getString(dataJsonObj, "endDatetime");
            EndDatetime = MappAPI.RegularDateTime(EndDatetime);
            DrawTimes = getInt(dataJsonObj, "drawTimes", -1);
            TotalDrawTimes = getInt(dataJsonObj, "totalDrawTimes", -1);
            TodayDrawTimes = getInt(dataJsonObj, "todayDrawTimes", -1);
            CoverPicture = getString(dataJsonObj, "coverPicture");
            Description = getString(dataJsonObj, "description");
            AppVerCode = getString(dataJsonObj, "appVersionCode");
            RepeatIf = getInt(dataJsonObj, "repeatIf", -1);
            ClassType = getString(dataJsonObj, "classType");
            TotalAmount = getInt(dataJsonObj, "totalAmount");
            buttonName = getString(dataJsonObj, "buttonName");
            detailUrl = getString(dataJsonObj, "detailUrl");

            // parse msg alert
            if (dataJsonObj.has("alertMsg")) {
                // Reached only when "alertMsg" is present; if the section is absent, AlertMsgList
                // stays empty and parsing continues.
                JSONArray alertMsgArray = dataJsonObj.getJSONArray("alertMsg");
                for (int i=0; i<alertMsgArray.length(); i++) {
                    JSONObject itemJsonObj = alertMsgArray.getJSONObject(i);
                    ALERT_MSG_ITEM alertMsgItem = new ALERT_MSG_ITEM();
                    // The entry's "labels" value is stored in Title.
                    alertMsgItem.Title = getString(itemJsonObj, "labels");
                    alertMsgItem.Msg = getString(itemJsonObj, "msg");
                    AlertMsgList.add(alertMsgItem);
                }
            }

            // parse stores
            if (dataJsonObj.has("stores")) {
                JSONArray storesArray = dataJsonObj.getJSONArray("stores");
                for (int i=0; i<storesArray.length(); i++) {
                    JSONObject itemJsonObj = storesArray.getJSONObject(i);
                    STORE_ITEM storeItem = new STORE_ITEM();
                    storeItem.City = getString(itemJsonObj, "city");
                    // Within a present "stores" array, each city must carry a "store" array. A
                    // city without one throws, which ends parsing and keeps the cities added so
                    // far.
                    JSONArray subStoresArray = itemJsonObj.getJSONArray("store");
                    // A freshly built STORE_ITEM has a null Store, so this always takes the else
                    // branch and creates a new list.
                    if (storeItem.Store != null) {
                        storeItem.Store.clear();
                    }else {
                        storeItem.Store = new ArrayList<String>();
                    }
                    for (int j=0; j<subStoresArray.length(); j++) {
                        String storeName = subStoresArray.getString(j);
                        storeItem.Store.add(storeName);
                    }
                    StoreList.add(storeItem);
                }
            }

            // parse awards
            if (dataJsonObj.has("awards")) {
                // Like the other optional sections, awards are read only when the key is present;
                // each entry keeps title, category and thumb.
                JSONArray awardsArray = dataJsonObj.getJSONArray("awards");
                for (int i=0; i<awardsArray.length(); i++) {
                    JSONObject itemJsonObj = awardsArray.getJSONObject(i);
                    AWARDS_ITEM awardsItem = new AWARDS_ITEM();
                    awardsItem.Title = getString(itemJsonObj, "title");
                    awardsItem.Category = getString(itemJsonObj, "category");
                    awardsItem.Thumb = getString(itemJsonObj, "thumb");
                    AwardsList.add(awardsItem);
                }
            }
        }
        catch(JSONException ex)
        {
            MappLog.debug(ex);
        }
    }

    public static class ALERT_MSG_ITEM
    {
        public String Title;
        public String Msg;
    }

    /**
     * One city and the store names listed under it, in array order.
     */
    public static class STORE_ITEM
    {
        public String City;
        public ArrayList<String> Store;
    }

    public static class AWARDS_ITEM
    {
        public String Title;
        public String Category;
        public String Thumb;
    }
}
