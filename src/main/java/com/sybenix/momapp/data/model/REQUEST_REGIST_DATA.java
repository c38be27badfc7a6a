/*
 * Builds the JSON body for a new account registration. Every field is written under a camelCase
 * key: profile data, measurements as doubles, an integer Character, locale data and three boolean
 * flags. Empty strings and zeros are sent as they are rather than left out. The method returns
 * null on JSONException, so callers must check the result before sending.
 */
package com.sybenix.momapp.data.model;

import com.sybenix.momapp.ui.common.MappLog;

import org.json.JSONException;
import org.json.JSONObject;

public class REQUEST_REGIST_DATA extends EncBaseData {
    public String UserName;
    public String Phone;
    public String Account;
    public String Password;
    public String Birthday;
    public String Gender;
    public String City;
    public String Area;
    public String Address;
    public String Unit;
    public double Height;
    public double Weight;
    /**
     * Sent as an integer under "character"; clear() resets it to 0.
     */
    public int Character;
    public String FavoriteSports;
    public String FavoriteBrands;
    public String ClothingSize;
    public double FootwearSize;
    public String FootwearUnit;
    /**
     * Together with Language and TimeZone, this uses the same keys ("countryCode", "language",
     * "timezone") as the login request.
     */
    public String CountryCode;      //Country Code
    public String Language;         //Language
    public int TimeZone;
    public boolean AgreeReceiveMomentumMsg;
    /**
     * GoalUpdate and MsgFlag are sent as plain booleans and default to false after clear().
     */
    public boolean GoalUpdate;
    public boolean MsgFlag;
    public String MobileBarcode;
    @Override
    public void clear() {
        UserName = "";
        Phone = "";
        Account = "";
        Password = "";
        Birthday = "";
        Gender = "";
        City = "";
        Area = "";
        Address = "";
        Unit = "";
        Height = 0.0;
        Weight = 0.0;
        Character = 0;
        FavoriteSports = "";
        FavoriteBrands = "";
        ClothingSize = "";
        FootwearSize = 0.0;
        FootwearUnit = "";
        CountryCode = "";
        Language = "";
        TimeZone = 0;
        AgreeReceiveMomentumMsg = false;
        GoalUpdate = false;
        MsgFlag = false;
        MobileBarcode = "";
    }

    @Override
    public JSONObject getDataToJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            //UserName
            jsonObject.put("userName", UserName);
            //Phone
            jsonObject.put("phone", Phone);
            //Account
            jsonObject.put("account", Account);
            //Password
            jsonObject.put("password", Password);
            //Birthday
            jsonObject.put("birthday", Birthday);
            //Gender
            jsonObject.put("gender", Gender);
            //City
            jsonObject.put("city", City);
            //Area
            jsonObject.put("area", Area);
            //Address
            jsonObject.put("address", Address);
            //Unit
            jsonObject.put("unit", Unit);
            //Height
            jsonObject.put("height", Height);
            //Weight
            jsonObject.put("weight", Weight);
            //Character
            jsonObject.put("character", Character);
            //Sports
            jsonObject.put("favoriteSports", FavoriteSports);
            //Brand
            jsonObject.put("favoriteBrands", FavoriteBrands);
            //Clothes
            jsonObject.put("clothingSize", ClothingSize);
            //Footwear
            jsonObject.put("footwearSize", FootwearSize);
            //FootwearUnit
            jsonObject.put("footwearUnit", FootwearUnit);
            //CountryCode
            jsonObject.put("countryCode", CountryCode);
            //Language
            jsonObject.put("language", Language);
            //TimeZone
            jsonObject.put("timezone", TimeZone);
            //Agree
            jsonObject.put("agreeReceiveMomentumMsg", AgreeReceiveMomentumMsg);
            //goalUpdate
            jsonObject.put("goalUpdate", GoalUpdate);
            //msgFlag
            jsonObject.put("msgFlag", MsgFlag);
            //Carrier
            jsonObject.put("mobileBarcode", MobileBarcode);
        } catch (JSONException e) {
            // Putting a NaN or infinite double, such as Height, Weight or FootwearSize, throws
            // JSONException, and the whole request body becomes null.
            MappLog.debug(e);
            jsonObject = null;
        }
        return jsonObject;
    }
}
