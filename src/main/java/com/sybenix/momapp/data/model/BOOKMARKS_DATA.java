/*
 * Turns a JSON array of bookmark entries into BOOKMARKS_ITEM objects via the inherited getString
 * and getInt helpers. setJsonToData clears the list first, so each call replaces the list rather
 * than appending to it.
 */
package com.sybenix.momapp.data.model;

import com.sybenix.momapp.ui.common.MappLog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BOOKMARKS_DATA extends DecBaseData {


    /**
     * The constructor sets empty strings and zeros, so fields start non-null before parsing.
     */
    public static class BOOKMARKS_ITEM {
        public String  ID;
        public int Type;
        public String Title;
        public String  Image;
        /**
         * PubDate and CreateDate are read as plain ints, with no conversion here.
         */
        public int PubDate;
        public int CreateDate;
        public String  Link;
        public String  Category;

        public BOOKMARKS_ITEM(){
            ID = "";
            Type = 0;
            Title = "";
            Image = "";
            PubDate = 0;
            CreateDate = 0;
            Link = "";
            Category = "";
        }
    }

    public ArrayList<BOOKMARKS_ITEM> BookMarksList = new ArrayList<>();

    public void clear(){
        BookMarksList.clear();
    }

    /**
     * A null array leaves the list empty, with no exception.
     */
    public void setJsonToData(JSONArray jArray){
        clear();
        if(jArray != null) try {

            JSONObject jItem;
            BOOKMARKS_ITEM item;

            for(int i = 0, size= jArray.length(); i < size; i++){

                jItem = jArray.getJSONObject(i);
                item = new BOOKMARKS_ITEM();

                item.ID = getString(jItem, "id");
                item.Type = getInt(jItem, "type");
                item.Title = getString(jItem, "title");
                item.Image = getString(jItem, "image");
                item.PubDate = getInt(jItem, "pubDate");
                item.CreateDate = getInt(jItem, "createDate");
                item.Link = getString(jItem, "link");
                item.Category= getString(jItem, "category");

                BookMarksList.add(item);

            }
        } catch (JSONException e) {
            // Bookmarks parsed before a non-object entry remain; for example, a failure at index 4
            // keeps entries 0 to 3.
            MappLog.debug(e);
        }
    }

}
