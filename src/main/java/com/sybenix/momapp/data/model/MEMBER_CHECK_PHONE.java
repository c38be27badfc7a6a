/*
 * Reads a user profile (id, name, picture flag and picture URL) from the "profile" object of a
 * phone-check response, and resets everything to 0 or "" first.
 */
package com.sybenix.momapp.data.model;

import com.sybenix.momapp.ui.common.MappLog;

import org.json.JSONException;
import org.json.JSONObject;

public class MEMBER_CHECK_PHONE extends DecBaseData {
    // 個人資訊
    public int UserId;
    public String Name;
    public int Pic;
    public String PictureUrl;

    // Contructor
    public MEMBER_CHECK_PHONE() {
        UserId = 0;
        Name = "";
        Pic = 0;
        PictureUrl = "";
    }

    // 初始化區域變數
    @Override
    public void clear() {
        UserId = 0;
        Name = "";
        Pic = 0;
        PictureUrl = "";
    }

    // 將 json 物件存入區域變數裡
    @Override
    public void setJsonToData(JSONObject jsonObject) {
        // 初始化暫存區域變數
        clear();

        try {
            // 個人資訊
            if (jsonObject.has("profile")) {
                JSONObject profile = jsonObject.getJSONObject("profile");
                UserId = getInt(profile, "userId");
                Name = getString(profile, "name");
                Pic = getInt(profile, "pic");
                // A JSONException part way through keeps the fields already read and leaves the
                // rest at their cleared values.
                PictureUrl = getString(profile, "pictureUrl");
            }

        } catch (JSONException e) {
            MappLog.debug(e);
        }
    }
}
