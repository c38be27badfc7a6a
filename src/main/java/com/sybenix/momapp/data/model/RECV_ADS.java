/*
 * Parses an ad-list JSON response into a refresh interval and a list of ad entries ordered by
 * ascending priority. setJsonToData empties the previous list, then reads "intervalTime", falling
 * back to 30 when it is null or missing. It builds one ADS_ITEM per element of the "data" array
 * through the inherited getInt/getString helpers, then sorts the list with ADS_ITEM.compareTo. A
 * JSONException logs the raw JSON and stops parsing. Items added before the failure are kept, and
 * they are still sorted.
 */
package com.sybenix.momapp.data.model;

import com.sybenix.momapp.data.helper.KernelLog;
import com.sybenix.momapp.ui.common.MappLog;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RECV_ADS extends DecBaseData {
    /**
     * Starts at 30 and is set back to 30 for a null or missing intervalTime; clear() leaves it
     * alone, so it keeps its last parsed value until the next parse.
     */
    public int mintervalTime = 30;
    public ArrayList<ADS_ITEM> mAdsList = new ArrayList<>();
    public static class ADS_ITEM implements Comparable<ADS_ITEM> {
        public int m_id;
        public String m_title;
        public String m_photo;
        public String m_urlType;
        public String m_insideClass;
        public int m_insideId;
        public String m_hyperLink;
        public int m_priority;
        public ADS_ITEM(int m_id, String m_title, String m_photo, String m_urlType,
                        String m_insideClass, int m_insideId, String m_hyperLink, int m_priority) {
            this.m_id = m_id;
            this.m_title = m_title;
            this.m_photo = m_photo;
            this.m_urlType = m_urlType;
            this.m_insideClass = m_insideClass;
            this.m_insideId = m_insideId;
            this.m_hyperLink = m_hyperLink;
            this.m_priority = m_priority;
        }

        @Override
        public int compareTo(ADS_ITEM HisData) {
            // Orders ascending by m_priority, so priority 1 sorts before priority 5; equal
            // priorities compare as 0 and, since Collections.sort is stable, keep their order from
            // the "data" array.
            return Integer.compare(this.m_priority, HisData.m_priority);
        }
    }

    @Override
    public void clear() {
        mAdsList.clear();
    }

    @Override
    public void setJsonToData(JSONObject jsonObject) {
        this.clear();
        try {
            //intervalTime
            if(jsonObject.isNull("intervalTime")) {
                mintervalTime = 30;
            }else {
                mintervalTime = jsonObject.getInt("intervalTime");
            }
            //mAdsList
            JSONArray jsonArray = jsonObject.getJSONArray("data");
            for(int i = 0; i < jsonArray.length(); i++) {
                JSONObject itemObject = jsonArray.getJSONObject(i);
                ADS_ITEM item = new ADS_ITEM(getInt(itemObject, "id"), getString(itemObject, "title"),
                                             getString(itemObject, "photo"), getString(itemObject, "urlType"),
                                             getString(itemObject, "insideClass"), getInt(itemObject, "insideId"),
                                             getString(itemObject, "hyperLink"), getInt(itemObject, "priority"));
                mAdsList.add(item);
            }
        } catch (JSONException e) {
            KernelLog.e(jsonObject.toString());
            MappLog.debug(e);
        }
        //sort
        if(mAdsList.size() > 1) {
            Collections.sort(mAdsList);
        }
    }
}
