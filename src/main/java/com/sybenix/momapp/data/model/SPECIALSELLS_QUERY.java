/*
 * Reads a single special-sell status, with id, amounts, points and isReceived, from a response,
 * resetting all fields first.
 */
package com.sybenix.momapp.data.model;

import com.sybenix.momapp.ui.common.MappLog;

import org.json.JSONException;
import org.json.JSONObject;

public class SPECIALSELLS_QUERY extends DecBaseData {


    public int id = 0;
    public int totalAmount = 0;
    public int points = 0;
    public int currentAmount = 0;
    public boolean isReceived = false;

    @Override
    public void clear() {
        id = 0;
        totalAmount = 0;
        points = 0;
        currentAmount = 0;
        isReceived = false;
    }

    @Override
    public void setJsonToData(JSONObject jdata) {
        clear();
        try {

            // jdata.getInt throws if id is missing or not numeric; the catch then leaves the other
            // four fields at their cleared values.
            id = jdata.getInt("id");
            totalAmount = getInt(jdata, "totalAmount");
            points = getInt(jdata, "points");
            currentAmount = getInt(jdata, "currentAmount");
            isReceived = getBoolean(jdata, "isReceived");

        } catch (JSONException e) {
            MappLog.debug(e);
        }
    }

}
