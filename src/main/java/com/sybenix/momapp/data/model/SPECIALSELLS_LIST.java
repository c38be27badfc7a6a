/*
 * Parses the datas array of special-sell summaries into SpecialsellList, one SPECIALSELL per
 * element in order. clear runs first; a JSONException is logged and stops parsing with the items
 * added so far kept.
 */
package com.sybenix.momapp.data.model;

import android.util.Log;

import com.sybenix.momapp.ui.common.MappLog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SPECIALSELLS_LIST extends DecBaseData {

    /**
     * Fields carry no initializers, so they hold Java defaults, 0 or null, until parsing sets
     * them.
     */
    public static class SPECIALSELL {
        public int id;
        public String title;
        public int points;
        public int totalAmount;
    }

    public ArrayList<SPECIALSELL> SpecialsellList = new ArrayList<SPECIALSELL>();

    @Override
    public void clear() {
        SpecialsellList.clear();
    }

    @Override
    public void setJsonToData(JSONObject jdata) {
        clear();
        try {

            // Logs the whole incoming object before parsing, so this runs even when the datas key
            // later turns out missing.
            Log.d("Tool_SPECIALSELLS_LIST","[setJsonToData]"+jdata.toString());

            JSONArray SpecialsellListJSON = jdata.getJSONArray("datas");

            for (int i = 0; i < SpecialsellListJSON.length(); i++) {
                JSONObject specialsellObj = SpecialsellListJSON.getJSONObject(i);

                SPECIALSELL specialsell = new SPECIALSELL();

                specialsell.id = getInt(specialsellObj, "id");
                specialsell.title = getString(specialsellObj, "title");
                specialsell.points = getInt(specialsellObj, "points");
                specialsell.totalAmount = getInt(specialsellObj, "totalAmount");

                SpecialsellList.add(specialsell);
            }

        } catch (JSONException e) {
            MappLog.debug(e);
        }
    }

}
