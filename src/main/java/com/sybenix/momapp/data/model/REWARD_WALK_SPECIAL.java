/*
 * Reads a special walking-reward status from the nested "data" object of a response. It fills in
 * the user id, goal day, extra points, server date, today's reward flag and the continual-day
 * count. If "data" is missing, getJSONObject throws, and every field keeps the value clear() gave
 * it.
 */
package com.sybenix.momapp.data.model;

import com.sybenix.momapp.ui.common.MappLog;

import org.json.JSONException;
import org.json.JSONObject;

public class REWARD_WALK_SPECIAL extends DecBaseData {
    public int UserId;
    public int GoalDay;
    public int ExtraPoint;
    public String ServerDate;
    public boolean MySpecRewardToday;
    public int MyContinualDay;
    @Override
    public void clear() {
        UserId = 0;
        GoalDay = 0;
        ExtraPoint = 0;
        ServerDate = "";
        MySpecRewardToday = false;
        MyContinualDay = 0;
    }

    @Override
    public void setJsonToData(JSONObject jsonObject) {
        this.clear();
        try {
            // The parameter is reassigned, so all later reads come from the nested object, not the
            // outer response.
            jsonObject = jsonObject.getJSONObject("data");
            UserId = getInt(jsonObject, "userId");
            GoalDay = getInt(jsonObject, "goalDay");
            ExtraPoint = getInt(jsonObject, "extraPoint");
            ServerDate = getString(jsonObject, "serverDate");
            MySpecRewardToday = getBoolean(jsonObject, "mySpecRewardToday");
            MyContinualDay = getInt(jsonObject, "myContinualDay");
        } catch (JSONException e) {
            MappLog.debug(e);
        }
    }
}
