/*
 * Reads "requestTimestamp" as an integer Unix time and stores it as a date-time string via
 * UtilTools. It also reads the "receivePoint" flag. Both fields are reset first.
 */
package com.sybenix.momapp.data.model;

import com.sybenix.momapp.ui.common.UtilTools;

import org.json.JSONObject;

public class REWARD_WALK_POINT extends DecBaseData {
    public String RequestTimes;
    public boolean ReceivePoint;
    @Override
    public void clear() {
        RequestTimes = "";
        ReceivePoint = false;
    }

    @Override
    public void setJsonToData(JSONObject jsonObject) {
        this.clear();
        int unixTime = getInt(jsonObject, "requestTimestamp");
        RequestTimes = UtilTools.getUnixToDateTime(unixTime);
        ReceivePoint = getBoolean(jsonObject, "receivePoint");
    }
}
