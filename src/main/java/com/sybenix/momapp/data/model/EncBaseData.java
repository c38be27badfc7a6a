/*
 * Base for the outgoing direction: getDataToJson returns null unless a subclass overrides it.
 */
package com.sybenix.momapp.data.model;

import org.json.JSONObject;

public class EncBaseData {
    public void clear() {
    }

    public JSONObject getDataToJson() {
        return null;
    }
}
