/*
 * Reads the step and water goals from a JSON object, each 0 when the key or the object itself is
 * missing.
 */
package com.sybenix.momapp.data.model;

import org.json.JSONObject;

public class GOAL_DATA extends DecBaseData {
    public int Steps = 0;
    public int Water = 0;

    public GOAL_DATA() {
    }

    @Override
    public void clear() {
        Steps = 0;
        Water = 0;
    }

    @Override
    public void setJsonToData(JSONObject data) {
        clear();
        if(data == null) {
            return;
        }
        Steps = getInt(data, "steps");
        Water = getInt(data, "water");
    }
}
