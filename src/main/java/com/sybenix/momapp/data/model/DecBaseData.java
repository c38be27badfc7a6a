/*
 * Base for classes that read JSON into public fields: subclasses override clear() and
 * setJsonToData and use the typed getters. Each getter returns a default when a key is missing,
 * holds JSON null, or cannot be read as the requested type. Read errors are logged through
 * MappLog.debug instead of thrown, so a JSONException from these helpers does not reach the
 * subclass.
 */
package com.sybenix.momapp.data.model;

import com.sybenix.momapp.ui.common.MappLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DecBaseData {
    /**
     * No-op here; the subclasses shown reset their own fields in it and call it at the start of
     * setJsonToData.
     */
    public void clear() {
    }
    public String getString(JSONObject jsonObj, String key) {
        return getString(jsonObj, key, "");
    }

    public String getString(JSONObject jsonObj, String key, String defaultString) {
        String ret = defaultString;
        try {
            if (jsonObj.has(key) && !jsonObj.isNull(key)) {
                ret = jsonObj.getString(key);
            }
        } catch (JSONException e) {
            MappLog.debug(e);
        }
        return ret;
    }

    /**
     * Returns null, not an empty array, when the key is missing, JSON null or the array has no
     * elements; if reading element i throws, the array already allocated is returned with slots
     * from i onward left null.
     */
    public String[] getArrayString(JSONObject jsonObj, String key) {
        String[] ret = null;
        try {
            if (jsonObj.has(key) && !jsonObj.isNull(key)) {
                JSONArray jsonArray = jsonObj.getJSONArray(key);
                int len = jsonArray.length();
                if(len > 0) {
                    ret = new String[len];
                    for(int i = 0;i < len;i++) {
                        ret[i] = jsonArray.getString(i);
                    }
                }
            }
        } catch (JSONException e) {
            MappLog.debug(e);
        }
        return ret;
    }

    /**
     * Example: a missing key or a non-numeric string such as "abc" gives 0.
     */
    public double getDouble(JSONObject jsonObj, String key) {
        try {
            if (jsonObj.has(key) && !jsonObj.isNull(key)) {
                return jsonObj.getDouble(key);
            }
        } catch (JSONException e) {
            MappLog.debug(e);
        }
        return 0;
    }
    public int getInt(JSONObject jsonObj, String key) {
        return getInt(jsonObj, key, 0);
    }

    /**
     * Pass a defaultValue other than 0 when 0 is a meaningful value and absence must be told apart
     * from it.
     */
    public int getInt(JSONObject jsonObj, String key, int defaultValue) {
        int ret = defaultValue;
        try {
            if (jsonObj.has(key) && !jsonObj.isNull(key)) {
                ret = jsonObj.getInt(key);
            }
        } catch (JSONException e) {
            MappLog.debug(e);
        }
        return ret;
    }

    /**
     * false covers missing, JSON null and unreadable values alike.
     */
    public boolean getBoolean(JSONObject jsonObj, String key) {
        try {
            if (jsonObj.has(key) && !jsonObj.isNull(key)) {
                return jsonObj.getBoolean(key);
            }
        } catch (JSONException e) {
            MappLog.debug(e);
        }
        return false;
    }

    public void setJsonToData(JSONObject data) { }

    /**
     * No-op overload for subclasses that need an extra int while parsing.
     */
    public void setJsonToData(JSONObject data, int param) { }

    /**
     * Same presence test the getters use inline: true only when the key exists and its value is
     * not JSON null.
     */
    public boolean checkKeyAndValue(JSONObject jsonObj, String key) {
        if (jsonObj.has(key)) {
            return !jsonObj.isNull(key);
        }
        return false;
    }
}
