/*
 * Holds an ad list with a dateversion and interval, built from a JSON object and written back in
 * the same key layout. The constructor parses all or nothing: any JSONException resets every field
 * through clear. toJSONObject emits the keys the constructor reads, so the output of one feeds the
 * other; clone copies the fields for separate use.
 */
package com.sybenix.momapp.data.model;

import com.sybenix.momapp.ui.common.MappLog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ADS_DATA {

    /**
     * 0 marks empty or unparsed data; toJSONObject relies on this.
     */
    public int mDateVersion = 0;
    /**
     * Default 30; restored by clear and used when the JSON lacks intervalTime or holds null there.
     */
    public int mintervalTime = 30;
    public ArrayList<RECV_ADS.ADS_ITEM> mAdsList = new ArrayList<>();

    public ADS_DATA(){

    }
    /**
     * A null argument leaves the defaults from the field initialisers.
     */
    public ADS_DATA(JSONObject obj){

        if(obj == null) return;

        try {

            // dateversion, data and each item's id, title, photo, urlType, insideClass and
            // hyperLink are required; if any one is missing, getInt or getString throws and the
            // catch clears the object.
            mDateVersion = obj.getInt("dateversion");
            mintervalTime = !obj.isNull("intervalTime") ? obj.getInt("intervalTime") : 30;
            JSONArray arList = obj.getJSONArray("data");

            for (int i = 0; i < arList.length(); i++){

                JSONObject jobj = arList.getJSONObject(i);

                int nID = jobj.getInt("id");
                String sTitle = jobj.getString("title");
                String sPhoto = jobj.getString("photo");
                String sUrlType = jobj.getString("urlType");
                String sInsideClass = jobj.getString("insideClass");
                // insideId and priority are optional and fall back to 0 when absent or JSON null.
                int nInsideID = jobj.isNull("insideId") ? 0 : jobj.getInt("insideId");
                String sHyperlink = jobj.getString("hyperLink");
                int priority = jobj.isNull("priority") ? 0 : jobj.getInt("priority");

                RECV_ADS.ADS_ITEM item = new RECV_ADS.ADS_ITEM(
                        nID, sTitle, sPhoto, sUrlType, sInsideClass, nInsideID, sHyperlink, priority
                );
                mAdsList.add(item);

            }


        } catch (JSONException e) {

            MappLog.debug(e);
            // Clearing drops items already added, so a failure at item 3 of 5 leaves an empty list
            // rather than two items.
            clear();

        }
    }

    public JSONObject toJSONObject(){
        // After clear() this returns {}, which the constructor reads back as the defaults, since
        // dateversion is then missing and the catch clears.
        if(mDateVersion == 0) return new JSONObject();
        else {
            JSONObject jobj = new JSONObject();
            try {

                jobj.put("dateversion", mDateVersion);
                jobj.put("intervalTime", mintervalTime);
                JSONArray jArr = new JSONArray();

                for(int i = 0; i < mAdsList.size(); i++){

                    RECV_ADS.ADS_ITEM item = mAdsList.get(i);

                    JSONObject jo = new JSONObject();
                    jo.put("id",  item.m_id);
                    jo.put("title",  item.m_title);
                    jo.put("photo",  item.m_photo);
                    jo.put("urlType",  item.m_urlType);
                    jo.put("insideClass",  item.m_insideClass);
                    jo.put("insideId",  item.m_insideId);
                    jo.put("hyperLink",  item.m_hyperLink);
                    jo.put("priority", item.m_priority);
                    jArr.put(jo);

                }

                jobj.put("data", jArr);

            } catch (JSONException e) {

                MappLog.debug(e);
                // This resets this instance too, not only the returned object.
                clear();

                return new JSONObject();
            }
            return jobj;
        }
    }

    public void clear(){
        mDateVersion = 0;
        mintervalTime = 30;
        mAdsList.clear();
    }

    @Override
    public ADS_DATA clone() {
        ADS_DATA obj = new ADS_DATA();

        obj.mDateVersion = mDateVersion;
        obj.mintervalTime= mintervalTime;
        obj.mAdsList = new ArrayList<>(mAdsList);
        return obj;
    }


}
