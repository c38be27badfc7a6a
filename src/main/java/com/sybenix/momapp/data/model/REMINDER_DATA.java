/*
 * Converts a JSON array of reminder objects into a list of REMINDER_ITEM records. setJsonToData
 * empties the list first, so a null array leaves it empty. Each element's id, type, enabled, label
 * and time entries are read through the base-class helpers. A JSONException stops the loop and
 * keeps the items already added.
 */
package com.sybenix.momapp.data.model;

import com.sybenix.momapp.ui.common.MappLog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class REMINDER_DATA extends DecBaseData {
    public static class REMINDER_ITEM {
        public int ID = 0;
        public String Type = "";
        public boolean Enabled = false;
        public String Label = "";
        /**
         * Stays null until getArrayString fills it from the element's "time" entry.
         */
        public String[] Time = null;
    }
    public ArrayList<REMINDER_ITEM> ReminderList = new ArrayList<>();

    @Override
    public void clear() {
        ReminderList.clear();
    }

    public void setJsonToData(JSONArray jsonArray) {
        this.clear();
        if (jsonArray == null) {
            return;
        }
        try {
            // The length is read once into j, since the array is not changed while the loop runs.
            for (int i = 0, j = jsonArray.length(); i < j; i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                REMINDER_ITEM item = new REMINDER_ITEM();
                item.ID = getInt(jsonObject, "id");
                item.Type = getString(jsonObject, "type");
                item.Enabled = getBoolean(jsonObject, "enabled");
                item.Label = getString(jsonObject, "label");
                item.Time = getArrayString(jsonObject, "time");
                ReminderList.add(item);
            }
        } catch (JSONException e) {
            MappLog.debug(e);
        }
    }
}
