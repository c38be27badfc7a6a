/*
 * Reads id and points from a response into two ints, reset to 0 first.
 */
package com.sybenix.momapp.data.model;

import com.sybenix.momapp.ui.common.MappLog;

import org.json.JSONException;
import org.json.JSONObject;

public class SPECIALSELLS_ADD extends DecBaseData {


    public int id = 0;
    public int points = 0;

    @Override
    public void clear() {
        id = 0;
        points = 0;
    }

    @Override
    public void setJsonToData(JSONObject jdata) {
        clear();
        try {

            // JSONObject.getInt throws when id is missing or not numeric, so points is then left
            // at 0 as well.
            id = jdata.getInt("id");
            points = getInt(jdata, "points");

        } catch (JSONException e) {
            MappLog.debug(e);
        }
    }

}
