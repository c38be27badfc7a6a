/*
 * Builds the JSON body for updating a user profile. Every field is always written under its
 * camelCase key, including empty strings, zeros and false. Height, weight and footwear size go out
 * as doubles and the agreement flag as a boolean. The method returns null on JSONException, so
 * callers must check for that.
 */
package com.sybenix.momapp.data.model;

import com.sybenix.momapp.ui.common.MappLog;

import org.json.JSONException;
import org.json.JSONObject;

public class REQUEST_MODIFY_PROFILE_DATA extends EncBaseData {
    public String UserName;
    public String Account;
    public String Password;
    public String Birthday;
    public String Gender;
    public String City;
    public String Area;
    public String Address;
    /**
     * Sent as "unit", separately from FootwearUnit, which travels under its own key.
     */
    public String Unit;
    public double Height;
    public double Weight;
    public String FavoriteSports;
    public String FavoriteBrands;
    public String ClothingSize;
    public double FootwearSize;
    public String FootwearUnit;
    public boolean AgreeReceiveMomentumMsg;
    public String MobileBarcode;
    /**
     * After clear(), every String is "", each double is 0.0 and the flag is false. The request
     * then carries all keys with empty or zero values instead of null String fields.
     */
    @Override
    public void clear() {
        UserName = "";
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
        FavoriteSports = "";
        FavoriteBrands = "";
        ClothingSize = "";
        FootwearSize = 0.0;
        FootwearUnit = "";
        AgreeReceiveMomentumMsg = false;
        MobileBarcode = "";
    }

    @Override
    public JSONObject getDataToJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            //UserName
            jsonObject.put("userName", UserName);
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
            //Agree
            jsonObject.put("agreeReceiveMomentumMsg", AgreeReceiveMomentumMsg);
            //Carrier
            jsonObject.put("mobileBarcode", MobileBarcode);
        } catch (JSONException e) {
            // Putting a NaN or infinite double, for example in Height, throws JSONException, so
            // the whole body is dropped and null is returned.
            MappLog.debug(e);
            jsonObject = null;
        }
        return jsonObject;
    }
}
