/*
 * Parses one special-sell record from the data object: scalar details, a terms array and stores
 * grouped by city. setJsonToData calls clear, reads every scalar field, then walks the store
 * array, where each element's own store array supplies the names for its city. A JSONException is
 * logged and stops parsing, so fields read earlier keep their values while later ones stay at
 * their cleared defaults.
 */
package com.sybenix.momapp.data.model;

import com.sybenix.momapp.ui.common.MappLog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SPECIALSELLS_DETAIL extends DecBaseData {

    /**
     * One city group: the city plus the store names listed under it.
     */
    public static class STORES {
        public String city;
        public ArrayList<String> storeName = new ArrayList<String>();
    }

    public ArrayList<STORES> StoreList = new ArrayList<STORES>();

    public int id = 0;
    public String title;
    public int points = 0;
    public int totalAmount = 0;
    public String detail;
    public String[] terms;
    public String startDatetime;
    public String endDatetime;
    public String expiredDatetime;
    public String name;

    @Override
    public void clear() {
        StoreList.clear();

        id = 0;
        title = "";
        points = 0;
        totalAmount = 0;
        detail = "";
        // An empty array rather than null, so terms is non-null after clear until getArrayString
        // replaces it.
        terms = new String[0];
        startDatetime = "";
        endDatetime = "";
        expiredDatetime = "";
        name = "";
    }

    @Override
    public void setJsonToData(JSONObject jdata) {
        clear();
        try {

            JSONObject detailObject = jdata.getJSONObject("data");

            id = getInt(detailObject, "id");
            title = getString(detailObject, "title");
            points = getInt(detailObject, "points");
            totalAmount = getInt(detailObject, "totalAmount");
            detail = getString(detailObject, "detail");
            terms = getArrayString(detailObject, "terms");
            startDatetime = getString(detailObject, "startDatetime");
            endDatetime = getString(detailObject, "endDatetime");
            expiredDatetime = getString(detailObject, "expiredDatetime");
            name = getString(detailObject, "name");


            // Read after all scalar fields, so a missing store key throws only once those are
            // filled, leaving StoreList empty.
            JSONArray storeListJSON = detailObject.getJSONArray("store");

            for (int i = 0; i < storeListJSON.length(); i++) {
                JSONObject storeObject = storeListJSON.getJSONObject(i);

                STORES new_STORE = new STORES();
                new_STORE.city = getString(storeObject, "city");

                // Each city element reuses the key store for its name array; a city without it
                // throws, dropping that city and every later one.
                JSONArray storeNameArray = storeObject.getJSONArray("store");

                for (int s = 0; s < storeNameArray.length(); s++) {
                    new_STORE.storeName.add(storeNameArray.getString(s));
                }

                StoreList.add(new_STORE);

            }

        } catch (JSONException e) {
            MappLog.debug(e);
        }
    }

}
