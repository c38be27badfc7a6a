/*
 * Reads the single integer "walkMinValue" from a response into WalkMinValue after resetting it to
 * 0.
 */
package com.sybenix.momapp.data.model;

import org.json.JSONObject;

public class REWARD_WALK extends DecBaseData {
    public int WalkMinValue;
    @Override
    public void clear() {
        WalkMinValue = 0;
    }

    @Override
    public void setJsonToData(JSONObject jsonObject) {
        this.clear();
        WalkMinValue = getInt(jsonObject, "walkMinValue");
    }
}
