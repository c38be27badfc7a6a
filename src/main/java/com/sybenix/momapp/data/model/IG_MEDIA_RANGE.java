/*
 * Parses a page of media entries, together with per-version totals, into MediaList and
 * VersionList. setJsonToData clears both lists and reads totalCount and nextPage. It builds
 * IG_MEDIA.IG_MEDIA_ITEM entries from "datas" with the same mapping as IG_MEDIA, but without
 * tracking a current version or deletions. It then reads the "version" array, and only after that
 * calls readChildren to expand each stored children object. Everything runs in one try block, so a
 * JSONException is logged and what was already filled stays.
 */
package com.sybenix.momapp.data.model;

import com.sybenix.momapp.ui.common.MappLog;
import com.sybenix.momapp.ui.common.UtilTools;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IG_MEDIA_RANGE extends DecBaseData
{
    public int TotalCount;
    public int NextPage;
    /**
     * Each entry pairs a version number with its total; IG_MEDIA and IG_MEDIA_CHECK_DELETE reuse
     * this item type.
     */
    public ArrayList<IG_MEDIA_RANGE.VERSION_ITEM> VersionList = new ArrayList<VERSION_ITEM>();
    public ArrayList<IG_MEDIA.IG_MEDIA_ITEM> MediaList = new ArrayList<IG_MEDIA.IG_MEDIA_ITEM>();

    /**
     * NextPage resets to 0 here, but setJsonToData falls back to -1 when the response has no
     * value.
     */
    public void clear()
    {
        TotalCount = -1;
        NextPage = 0;

        MediaList.clear();
        VersionList.clear();
    }

    public void setJsonToData(JSONObject jObj)
    {
        int nLen = 0;
        JSONArray datas = null;
        JSONObject subData = null;
        JSONArray verData = null;

        clear();

        try
        {
            TotalCount = getInt(jObj, "totalCount", -1);
            NextPage = getInt(jObj, "nextPage", -1);

            // Without "datas", parsing stops here with both lists empty and only the two counters
            // set.
            datas = jObj.getJSONArray("datas");
            nLen = datas.length();
            for (int i = 0; i < nLen; i++)
            {
                subData = datas.getJSONObject(i);
                IG_MEDIA.IG_MEDIA_ITEM item = new IG_MEDIA.IG_MEDIA_ITEM();
                item.UserId = getString(subData, "userId");
                item.UserName = getString(subData, "userName");
                item.NickName = getString(subData, "nickName");
                item.Url = getString(subData, "url");
                item.MediaUrl = getString(subData, "mediaUrl");
                item.MediaUrl_m = getString(subData, "mediaUrl_m");
                item.Permalink = getString(subData, "permalink");
                item.Type = getString(subData, "type");
                item.Caption = getString(subData, "caption");
                // The raw mediaDatetime value stays in MediaTimestamp; the three Datetime strings
                // are converted forms from UtilTools.getUnixToDateTime.
                item.MediaTimestamp = getInt(subData, "mediaDatetime");
                item.MediaDatetime = UtilTools.getUnixToDateTime(getInt(subData, "mediaDatetime"));
                item.CreateDatetime = UtilTools.getUnixToDateTime(getInt(subData, "createDatetime"));
                item.UpdateDatetime = UtilTools.getUnixToDateTime(getInt(subData, "updateDatetime"));
                item.Version = getInt(subData, "version");
                item.Pic = getString(subData, "pic");
                item.StoreId = getString(subData, "storeId");
                item.City = getString(subData, "city");
                item.Phone = getString(subData, "phone");
                item.FbUrl = getString(subData, "fbUrl");
                item.Id = getInt(subData, "id");
                item.MediaId = getString(subData, "mediaId");
                item.CellHeight = 0.0f;
                // Same join as in IG_MEDIA: ["x","y"] becomes "x,y", and Hashtag stays null when
                // the key is absent.
                if (subData.has("hashtag"))
                {
                    JSONArray jaTag = subData.getJSONArray("hashtag");
                    int nLen1 = jaTag.length();
                    StringBuilder sb = new StringBuilder();
                    for (int i1 = 0; i1 < nLen1; i1++)
                    {
                        sb.append(jaTag.getString(i1));
                        if (i1 < nLen1 - 1)
                        {
                            sb.append(",");
                        }
                    }
                    item.Hashtag = sb.toString();
                }

                // Stored as text only; ChildrenList stays empty until readChildren runs.
                if (subData.has("children"))
                {
                    JSONObject joChildren = subData.getJSONObject("children");
                    item.ChildrenStr = joChildren.toString();
                }
                MediaList.add(item);
            }

            // A missing or malformed "version" array throws here, so readChildren never runs and
            // every item keeps an empty ChildrenList even though MediaList is filled.
            verData = jObj.getJSONArray("version");
            nLen = verData.length();
            VersionList.clear();
            for (int i = 0; i < nLen; i++)
            {
                // version data list
                JSONObject subVerData = verData.getJSONObject(i);
                VERSION_ITEM verItem = new VERSION_ITEM();
                verItem.Version = getInt(subVerData, "version");
                verItem.Total = getInt(subVerData, "total");

                VersionList.add(verItem);
            }

            // Placed last, so children are expanded only when both arrays parsed.
            readChildren();
        }
        catch (JSONException e)
        {
            MappLog.debug(e);
        }
    }

    /**
     * Turns each item's ChildrenStr into IG_CHILDREN_ITEM entries from its "data" array, skipping
     * items whose text is null. It appends without clearing, so a second call duplicates every
     * child. A JSONException on one item stops processing of the remaining items.
     */
    public void readChildren()
    {
        try
        {
            int nChildDataLen = MediaList.size();
            for (int i = 0; i < nChildDataLen; i++)
            {
                IG_MEDIA.IG_MEDIA_ITEM item = MediaList.get(i);
                if (item.ChildrenStr == null)
                {
                    continue;
                }

                JSONObject jObj = new JSONObject(item.ChildrenStr);
                if (jObj.has("data"))
                {
                    JSONArray jaChildrenData = jObj.getJSONArray("data");
                    int icLen = jaChildrenData.length();
                    for (int ic = 0; ic < icLen; ic++)
                    {
                        IG_MEDIA.IG_CHILDREN_ITEM subItem = new IG_MEDIA.IG_CHILDREN_ITEM();

                        // data list
                        JSONObject subData = jaChildrenData.getJSONObject(ic);
                        subItem.MediaId = getString(subData, "mediaId");
                        subItem.MediaUrl = getString(subData, "mediaUrl");
                        item.ChildrenList.add(subItem);
                    }
                }
            }
        }
        catch (JSONException e)
        {
            MappLog.debug(e);
        }
    }

    /**
     * One version number with its total count, as read from a "version" array.
     */
    public static class VERSION_ITEM
    {
        public int Version;
        public int Total;
    }

}
