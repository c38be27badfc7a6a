/*
 * Persists one JSON object as a string under the fixed key "JSONString" in a private preferences
 * file named by the key given at construction. LoadJSONObject and SaveJSONObject open that same
 * file on each call, so a save is read back by the next load.
 */
package com.sybenix.momapp.data.helper;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;

public class DataHelper {

    private final Context mctx;
    private final String msKey;

    public DataHelper(Context context, String sKey){
        mctx = context;
        msKey = sKey;
    }

    public JSONObject LoadJSONObject(){
        SharedPreferences prefs = mctx.getSharedPreferences(msKey, Context.MODE_PRIVATE);
        // With nothing saved yet, the "{}" default parses to an empty object; only stored text
        // that fails to parse makes the method return null.
        String strJson = prefs.getString("JSONString", "{}");
        try {
            return new JSONObject(strJson);
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * json must be non-null, since toString is called on it; apply() writes asynchronously.
     */
    public void SaveJSONObject(JSONObject json){
        SharedPreferences prefs = mctx.getSharedPreferences(msKey, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("JSONString", json.toString());
        editor.apply();
    }

}
