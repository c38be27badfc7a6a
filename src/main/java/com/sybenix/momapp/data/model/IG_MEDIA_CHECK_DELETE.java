/*
 * Parses a deletion-check response: the latest id, the list of deleted media ids with their
 * versions, and per-version totals. setJsonToData clears first and reads the parts in that order
 * inside one try block, so a JSONException is logged and the lists keep whatever was filled up to
 * that point. IG_MEDIA.deCodeDelObj reads the same layout from a nested "delObj" into the same
 * item types.
 */
package com.sybenix.momapp.data.model;

import com.sybenix.momapp.ui.common.MappLog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IG_MEDIA_CHECK_DELETE extends DecBaseData
{
    public int LatestId;
    public ArrayList<IG_MEDIA_RANGE.VERSION_ITEM> VersionList = new ArrayList<IG_MEDIA_RANGE.VERSION_ITEM>();
    public ArrayList<IG_MEDIA_CHECK_DELETE.IG_MEDIA_DELETE_ITEM> DeleteList = new ArrayList<IG_MEDIA_CHECK_DELETE.IG_MEDIA_DELETE_ITEM>();


    @Override
    public void clear()
    {
        LatestId = -1;

        DeleteList.clear();
        VersionList.clear();
    }

    @Override
    public void setJsonToData(JSONObject jObj)
    {
        int nLen = 0;
        JSONArray datas = null;
        JSONObject subData = null;
        JSONArray verData = null;

        clear();

        try
        {
            LatestId = getInt(jObj, "latestId");

            datas = jObj.getJSONArray("datas");
            nLen = datas.length();
            for (int i = 0; i < nLen; i++)
            {
                subData = datas.getJSONObject(i);
                IG_MEDIA_DELETE_ITEM item = new IG_MEDIA_DELETE_ITEM();
                item.Id = getInt(subData, "id");
                item.Version = getInt(subData, "version");

                DeleteList.add(item);
            }

            // A missing "version" array throws here after DeleteList is already filled, leaving
            // VersionList empty.
            verData = jObj.getJSONArray("version");
            nLen = verData.length();
            VersionList.clear();
            for (int i = 0; i < nLen; i++)
            {
                // version data list
                JSONObject subVerData = verData.getJSONObject(i);
                IG_MEDIA_RANGE.VERSION_ITEM verItem = new IG_MEDIA_RANGE.VERSION_ITEM();
                verItem.Version = getInt(subVerData, "version");
                verItem.Total = getInt(subVerData, "total");

                VersionList.add(verItem);
            }
        }
        catch (JSONException e)
        {
            MappLog.debug(e);
        }
    }

    /**
     * Id and version of one deleted media entry; IG_MEDIA.DeleteList uses this type as well.
     */
    public static class IG_MEDIA_DELETE_ITEM
    {
        public int Id;
        public int Version;
    }
}
