/*
 * Parses a shelf listing payload into a LatestId and a list of SHELF_ITEM entries. setJsonToData
 * first calls clear, then reads latestId and walks the data array, building one item per element
 * in array order. A JSONException stops parsing where it occurs and is only logged, so the object
 * may hold a partial list.
 */
package com.sybenix.momapp.data.model;

import com.sybenix.momapp.ui.common.MappLog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SHELF extends DecBaseData {

    /**
     * One element of the data array; fields start at empty or zero before parsing sets them.
     */
    public static class SHELF_ITEM {
        public int ShelfId = 0;
        public String Title = "";
        public String ShelfType = "";
        public String Description = "";
        public String Picture = "";
        public int RssId = 0;
        public String RssUrl = "";
    }

    public int LatestId;
    public ArrayList<SHELF_ITEM> ShelfList = new ArrayList<SHELF_ITEM>();




    @Override
    public void clear() {
        LatestId = 0;
        ShelfList.clear();
    }

    @Override
    public void setJsonToData(JSONObject jdata) {

        clear();

        try {

            LatestId = getInt(jdata, "latestId");

            // getJSONArray throws when data is missing or not an array, which leaves ShelfList
            // empty but LatestId already set.
            JSONArray _shelf_list = jdata.getJSONArray("data");

            for (int i = 0; i < _shelf_list.length(); i++) {
                JSONObject _shelf_data = _shelf_list.getJSONObject(i);

                SHELF_ITEM new_shelf = new SHELF_ITEM();
                new_shelf.ShelfId = getInt(_shelf_data, "shelfId");
                new_shelf.Title = getString(_shelf_data, "title");
                new_shelf.ShelfType = getString(_shelf_data, "shelfType");
                new_shelf.Description = getString(_shelf_data, "description");
                new_shelf.Picture = getString(_shelf_data, "picture");
                new_shelf.RssId = getInt(_shelf_data, "rssId");
                new_shelf.RssUrl = getString(_shelf_data, "rssUrl");

                ShelfList.add(new_shelf);
            }

        } catch (JSONException e) {
            MappLog.debug(e);
        }
    }


}
