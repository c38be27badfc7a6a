/*
 * Generic JSON request body. Callers add string or integer values under keys, and getDataToJson
 * copies each entry into a new JSONObject, returning null on JSONException.
 */
package com.sybenix.momapp.data.model;

import com.sybenix.momapp.ui.common.MappLog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class REQUEST_DATA extends EncBaseData {
    /**
     * Only the two addData overloads write here, so every value is a String or an Integer. Adding
     * a key again replaces its earlier value, and getData returns null for a key never added.
     */
    private final Map<String,Object> textMap = new HashMap<>();
    public void addData(String token, String content) {
        textMap.put(token, content);
    }
    public void addData(String token, Integer content) {
        textMap.put(token, content);
    }
    public Object getData(String token) {
        return textMap.get(token);
    }
    @Override
    public void clear() {
        textMap.clear();
    }
    @Override
    public JSONObject getDataToJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            for (Map.Entry<String, Object> request : textMap.entrySet()) {
                jsonObject.put(request.getKey(), request.getValue());
            }
        } catch (JSONException e) {
            MappLog.debug(e);
            jsonObject = null;
        }
        return jsonObject;
    }
}
