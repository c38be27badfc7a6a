/*
 * Builds the JSON body for a password change from the old and new passwords, which both start as
 * empty strings. It returns null on JSONException.
 */
package com.sybenix.momapp.data.model;

import com.sybenix.momapp.ui.common.MappLog;

import org.json.JSONException;
import org.json.JSONObject;

public class REQUEST_RESET_PWD extends EncBaseData {
    public String OldPassword;
    public String NewPassword;
    public REQUEST_RESET_PWD() {
        OldPassword = "";
        NewPassword = "";
    }

    @Override
    public JSONObject getDataToJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("oldPassword", OldPassword);
            jsonObject.put("newPassword", NewPassword);
        } catch (JSONException e) {
            MappLog.debug(e);
            jsonObject = null;
        }
        return jsonObject;
    }
}
