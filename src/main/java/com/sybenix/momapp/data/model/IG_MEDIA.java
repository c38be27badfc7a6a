/*
 * Parses a media feed response into MediaList, along with paging counters and optional deletion
 * and version data. setJsonToData first resets everything through clear and reads the top-level
 * counters. It then builds one IG_MEDIA_ITEM per entry of "datas", keeping each item's children
 * object as raw text, calls readChildren to turn that text into ChildrenList, and finally hands an
 * optional "delObj" to deCodeDelObj. One try block covers the whole parse, so a JSONException is
 * logged and stops parsing at that point, and whatever fields and list entries were already filled
 * stay.
 */
package com.sybenix.momapp.data.model;

import com.sybenix.momapp.ui.common.MappLog;
import com.sybenix.momapp.ui.common.UtilTools;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IG_MEDIA extends DecBaseData
{
    public int TotalCount;
    public int NextPage;
    public int Version;
    /**
     * Version of the first parsed item whose version is not -1; stays -1 when "datas" is empty or
     * every item reports -1.
     */
    public int CurrentVersion;
    public int LatestId;
    /**
     * The latestId read from "delObj"; stays -1 when that object is absent.
     */
    public int DelLatestId;
    public ArrayList<IG_MEDIA_ITEM> MediaList = new ArrayList<IG_MEDIA_ITEM>();
    /**
     * Filled only by deCodeDelObj, from the "version" array inside "delObj".
     */
    public ArrayList<IG_MEDIA_RANGE.VERSION_ITEM> VersionList = new ArrayList<IG_MEDIA_RANGE.VERSION_ITEM>();

    public ArrayList<IG_MEDIA_CHECK_DELETE.IG_MEDIA_DELETE_ITEM> DeleteList = new ArrayList<IG_MEDIA_CHECK_DELETE.IG_MEDIA_DELETE_ITEM>();

    /**
     * Sets the counters to -1, except NextPage, which goes to 0, and empties the three lists.
     * setJsonToData calls this first, so each parse replaces earlier data rather than adding to
     * it.
     */
    public void clear()
    {
        TotalCount = -1;
        NextPage = 0;
        Version = -1;
        CurrentVersion = -1;
        LatestId = -1;
        DelLatestId = -1;

        MediaList.clear();
        VersionList.clear();
        DeleteList.clear();
    }

    public void setJsonToData(JSONObject jObj)
    {
        int nLen = 0;
        JSONArray datas = null;
        JSONObject subData = null;

        clear();

        try
        {
            // The -1 passed as the fallback matches clear for every counter except NextPage, which
            // clear sets to 0 but which falls back to -1 here.
            TotalCount = getInt(jObj, "totalCount", -1);
            NextPage = getInt(jObj, "nextPage", -1);
            Version = getInt(jObj, "version", -1);
            LatestId = getInt(jObj, "latestId", -1);

            // A missing "datas" array throws here, which skips both readChildren and the delObj
            // parsing while the four counters above stay set.
            datas = jObj.getJSONArray("datas");
            nLen = datas.length();
            for (int i = 0; i < nLen; i++)
            {
                subData = datas.getJSONObject(i);
                IG_MEDIA_ITEM item = new IG_MEDIA_ITEM();
                item.UserId = getString(subData, "userId");
                item.UserName = getString(subData, "userName");
                item.NickName = getString(subData, "nickName");
                item.Url = getString(subData, "url");
                item.MediaUrl = getString(subData, "mediaUrl");
                item.MediaUrl_m = getString(subData, "mediaUrl_m");
                item.Permalink = getString(subData, "permalink");
                item.Type = getString(subData, "type");
                item.Caption = getString(subData, "caption");
                // The same mediaDatetime value is kept raw in MediaTimestamp and also passed
                // through UtilTools.getUnixToDateTime into MediaDatetime.
                item.MediaTimestamp = getInt(subData, "mediaDatetime");
                item.MediaDatetime = UtilTools.getUnixToDateTime(getInt(subData, "mediaDatetime"));
                item.CreateDatetime = UtilTools.getUnixToDateTime(getInt(subData, "createDatetime"));
                item.UpdateDatetime = UtilTools.getUnixToDateTime(getInt(subData, "updateDatetime"));
                item.Version = getInt(subData, "version");
                // Assigns from each item until a version other than -1 is seen; for example,
                // versions -1, 5, 3 leave CurrentVersion at 5.
                if (CurrentVersion == -1)
                {
                    CurrentVersion = item.Version;
                }
                item.Pic = getString(subData, "pic");
                item.StoreId = getString(subData, "storeId");
                item.City = getString(subData, "city");
                item.Phone = getString(subData, "phone");
                item.FbUrl = getString(subData, "fbUrl");
                item.Id = getInt(subData, "id");
                item.MediaId = getString(subData, "mediaId");
                // CellHeight is a boxed Float, so it is set to 0 here rather than left null.
                item.CellHeight = 0.0f;

                // Tags are joined with commas and no spaces, so ["a","b","c"] becomes "a,b,c" and
                // an empty array gives ""; without the key, Hashtag stays null.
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

                // Only the children object's text is stored here; readChildren parses it later, so
                // ChildrenList is empty until that call.
                if (subData.has("children"))
                {
                    JSONObject joChildren = subData.getJSONObject("children");
                    item.ChildrenStr = joChildren.toString();
                }

                MediaList.add(item);
            }

            // Reached only after every entry in "datas" has parsed, since any earlier
            // JSONException jumps straight to the catch.
            readChildren();

            // delObj is optional; without it, DeleteList and VersionList stay empty and
            // DelLatestId stays -1.
            if ( jObj.has("delObj"))
            {
                JSONObject jObj1 = jObj.getJSONObject("delObj");
                deCodeDelObj(jObj1);
            }
        }
        catch (JSONException e)
        {
            MappLog.debug(e);
        }
    }

    /**
     * Re-parses each item's ChildrenStr and appends one IG_CHILDREN_ITEM per entry of its "data"
     * array. Items without ChildrenStr are skipped. The lists are never cleared here, so calling
     * this again on the same MediaList adds every child a second time. A JSONException on one item
     * stops the loop, and later items get no children.
     */
    public void readChildren()
    {
        try
        {
            int nChildDataLen = MediaList.size();
            for (int i = 0; i < nChildDataLen; i++)
            {
                IG_MEDIA_ITEM item = MediaList.get(i);
                if (item.ChildrenStr == null)
                {
                    continue;
                }

                JSONObject jObj = new JSONObject(item.ChildrenStr);
                // A children object without "data" leaves that item's ChildrenList empty.
                if (jObj.has("data"))
                {
                    JSONArray jaChildrenData = jObj.getJSONArray("data");
                    int icLen = jaChildrenData.length();
                    for (int ic = 0; ic < icLen; ic++)
                    {
                        IG_CHILDREN_ITEM subItem = new IG_CHILDREN_ITEM();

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
     * One entry of "datas"; IG_MEDIA_RANGE fills this same type with its own copy of the field
     * mapping, so both parsers must change together when a field is added.
     */
    public static class IG_MEDIA_ITEM
    {
        public String UserId;
        public String UserName;
        public String NickName;
        public String Url;
        public String MediaUrl;
        public String MediaUrl_m;
        public String Permalink;
        public String Type;
        public String Caption;
        public String MediaDatetime;
        public int MediaTimestamp;
        public String CreateDatetime;
        public String UpdateDatetime;
        public int Version;
        public String Pic;
        public String StoreId;
        public String City;
        public String Phone;
        public String FbUrl;
        public int Id;
        public String MediaId;
        public String Hashtag;
        /**
         * Raw JSON text of the "children" object, or null when the key was absent; readChildren
         * uses null to skip the item.
         */
        public String ChildrenStr;
        public Float CellHeight;

        public ArrayList<IG_CHILDREN_ITEM> ChildrenList = new ArrayList<IG_CHILDREN_ITEM>();
    }

    /**
     * One child of a media entry, read from the "data" array inside "children".
     */
    public static class IG_CHILDREN_ITEM
    {
        public String MediaId;
        public String MediaUrl;
    }

    /**
     * Reads "delObj": its latestId into DelLatestId, each "datas" entry into DeleteList, then each
     * "version" entry into VersionList. It has its own try block that logs a JSONException and
     * stops. Because DeleteList is filled before the version array is read, a missing "version"
     * leaves the deleted items recorded but VersionList empty.
     */
    private void deCodeDelObj(JSONObject jObj)
    {
        try
        {
            JSONArray datas = null;
            JSONObject subData = null;
            int nLen = 0;

            DelLatestId = getInt(jObj, "latestId");

            datas = jObj.getJSONArray("datas");
            nLen = datas.length();
            for (int i = 0; i < nLen; i++)
            {
                subData = datas.getJSONObject(i);
                IG_MEDIA_CHECK_DELETE.IG_MEDIA_DELETE_ITEM item = new IG_MEDIA_CHECK_DELETE.IG_MEDIA_DELETE_ITEM();
                item.Id = getInt(subData, "id");
                item.Version = getInt(subData, "version");

                DeleteList.add(item);
            }

            JSONArray verData = jObj.getJSONArray("version");
            nLen = verData.length();
            // Clearing here keeps VersionList holding only this object's versions.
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

}
