/*
 * Builds the JSON body for a forgotten-password reset from the phone number, the verification code
 * (sent as "authCode") and the new password. All three fields start as empty strings, and the
 * method returns null on JSONException.
 */
package com.sybenix.momapp.data.model;

import com.sybenix.momapp.ui.common.MappLog;

import org.json.JSONException;
import org.json.JSONObject;

public class REQUEST_FORGET_PWD extends EncBaseData {
    public String PhoneNo;
    public String VerifyCode;
    public String Password;
    public REQUEST_FORGET_PWD() {
        PhoneNo = "";
        VerifyCode = "";
        Password = "";
    }

    @Override
    public JSONObject getDataToJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("phone", PhoneNo);
            jsonObject.put("password", Password);
            jsonObject.put("authCode", VerifyCode);
        } catch (JSONException e) {
            MappLog.debug(e);
            jsonObject = null;
        }
        return jsonObject;
    }
}
