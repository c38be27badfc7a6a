/*
 * Builds the JSON login body from the phone number, password, language, country code and integer
 * time zone (sent as "timezone"). It returns null on JSONException. The fields have no
 * initializers, so they hold null or 0 until clear() or the caller sets them.
 */
package com.sybenix.momapp.data.model;

import com.sybenix.momapp.ui.common.MappLog;

import org.json.JSONException;
import org.json.JSONObject;

public class REQUEST_LOGIN_DATA extends EncBaseData {
    public String PhoneNo;
    public String Password;
    public String Language;
    public int TimeZone;
    public String CountryCode;
    @Override
    public void clear() {
        PhoneNo = "";
        Password = "";
        CountryCode = "";
        Language = "";
        TimeZone = 0;
    }


    @Override
    public JSONObject getDataToJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("phone", PhoneNo);
            jsonObject.put("password", Password);
            jsonObject.put("language", Language);
            jsonObject.put("countryCode", CountryCode);
            jsonObject.put("timezone", TimeZone);
        } catch (JSONException e) {
            MappLog.debug(e);
            jsonObject = null;
        }
        return jsonObject;
    }
}
