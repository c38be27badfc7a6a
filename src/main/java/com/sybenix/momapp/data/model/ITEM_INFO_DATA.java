/*
 * Holds one entry of a mixed list whose kind is chosen by TypeItem, and converts it to and from
 * JSON. setJsonToData reads TypeItem first and fills only the one payload field that matches it
 * (UserBanner, Recommend, Category or Shelf). getDataToJson switches on the same TypeItem and
 * writes back only that payload, under the same key names, so its output can be parsed again by
 * setJsonToData. The other payload fields stay null, so callers should check TypeItem before
 * reading a payload. TYPE_SPACE has no payload: parsing sets only TypeItem, and serializing writes
 * only TypeItem.
 */
package com.sybenix.momapp.data.model;

import com.sybenix.momapp.ui.common.MappLog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ITEM_INFO_DATA
{
    /**
     * Values of the "TypeItem" key. Each one selects which payload field is filled and which keys
     * are read or written.
     */
    public static final int TYPE_USER_BANNER = 0;
    public static final int TYPE_RECOMMEND = 1;
    public static final int TYPE_CATEGORY_BTN = 2;
    public static final int TYPE_SHELF = 3;
    public static final int TYPE_SPACE = 4;

    /**
     * -1 matches none of the type constants, so an object that was never parsed serializes to an
     * empty JSONObject.
     */
    public int TypeItem = -1;

    /**
     * setJsonToData sets only the field that matches TypeItem; the others keep whatever they held
     * before, which is null on a new object.
     */
    public USER_BANNER_DATA     UserBanner = null;
    public List<RECOMMEND_DATA> Recommend  = null;
    public CATEGORY_DATA        Category   = null;
    public SHELF_DATA           Shelf      = null;

    /**
     * Reads TypeItem, then the keys for that type. Every key is required: a missing or mistyped
     * key throws JSONException, which is logged and swallowed. Fields and list entries read before
     * the failure keep their values, so the object can be left partly filled. An unknown TypeItem,
     * or TYPE_SPACE, reads nothing more. Calling it again with a different type builds a fresh
     * payload for the new type but does not clear the payload left by the earlier call.
     */
    public void setJsonToData(JSONObject jsonObj)
    {
        try
        {
            TypeItem = jsonObj.getInt("TypeItem");

            switch(TypeItem)
            {
                case TYPE_USER_BANNER:
                    UserBanner = new USER_BANNER_DATA();
                    UserBanner.Level = jsonObj.getInt("Level");
                    UserBanner.UserPoints = jsonObj.getInt("UserPoints");
                    UserBanner.Coupon = jsonObj.getInt("Coupon");
                    UserBanner.ScratchDot = jsonObj.getBoolean("ScratchDot");

                    // Banner entries under "List" are appended, in array order, to the BannerList
                    // of the UserBanner created just above.
                    JSONArray BannerList = jsonObj.getJSONArray("List");
                    int BannerListCount = BannerList.length();
                    for(int i = 0; i < BannerListCount; i++)
                    {
                        JSONObject bannerJsonObj = BannerList.getJSONObject(i);
                        USER_BANNER data = new USER_BANNER();
                        data.ID = bannerJsonObj.getInt("ID");
                        data.Title = bannerJsonObj.getString("Title");
                        data.ImageURL = bannerJsonObj.getString("ImageURL");
                        data.UrlType = bannerJsonObj.getString("UrlType");
                        data.InsideClass = bannerJsonObj.getString("InsideClass");
                        data.InsideID = bannerJsonObj.getInt("InsideID");
                        data.HyperLink = bannerJsonObj.getString("HyperLink");

                        UserBanner.BannerList.add(data);
                    }

                    break;

                case TYPE_RECOMMEND:
                    // A new list is made on each call, so parsing again does not append to earlier
                    // recommendations. An empty "List" gives an empty list, not null.
                    Recommend = new ArrayList();

                    JSONArray list = jsonObj.getJSONArray("List");
                    int listCount = list.length();
                    for(int i = 0; i < listCount; i++)
                    {
                        JSONObject listJsonObj = list.getJSONObject(i);
                        RECOMMEND_DATA ItemData = new RECOMMEND_DATA();
                        ItemData.MainID = listJsonObj.getInt("MainID");
                        ItemData.GAKey = listJsonObj.getString("GAKey");
                        ItemData.Key = listJsonObj.getString("Key");
                        ItemData.Title = listJsonObj.getString("Title");
                        ItemData.Price = listJsonObj.getInt("Price");
                        ItemData.ImageUrl = listJsonObj.getString("ImageUrl");
                        ItemData.Desc = listJsonObj.getString("Desc");
                        ItemData.ProductUrl = listJsonObj.getString("ProductUrl");
                        Recommend.add(ItemData);
                    }

                    break;

                case TYPE_CATEGORY_BTN:
                    Category = new CATEGORY_DATA();
                    // CategoryID comes from the top-level object; each button in "List"
                    // contributes only Name and ID.
                    Category.CategoryID = jsonObj.getInt("CategoryID");
                    JSONArray categoryList = jsonObj.getJSONArray("List");
                    int categoryCount = categoryList.length();
                    for(int i = 0; i < categoryCount; i++)
                    {
                        JSONObject listJsonObj = categoryList.getJSONObject(i);
                        CATEGORY_INFO ItemData = new CATEGORY_INFO();
                        ItemData.Name = listJsonObj.getString("Name");
                        ItemData.ID = listJsonObj.getInt("ID");
                        Category.CategoryList.add(ItemData);
                    }

                    break;

                case TYPE_SHELF :
                    // Shelf has no list; all seven keys are read straight from the top-level
                    // object.
                    Shelf = new SHELF_DATA();
                    Shelf.ShelfType = jsonObj.getString("ShelfType");
                    Shelf.ShelfID = jsonObj.getInt("ShelfID");
                    Shelf.ImageUrl = jsonObj.getString("ImageUrl");
                    Shelf.Title = jsonObj.getString("Title");
                    Shelf.Desc = jsonObj.getString("Desc");
                    Shelf.RssId = jsonObj.getInt("RssId");
                    Shelf.RssUrl = jsonObj.getString("RssUrl");
                    break;
            }
        }
        catch(JSONException ex)
        {
            MappLog.debug(ex);
        }

    }

    /**
     * Builds a JSONObject that mirrors setJsonToData's keys for the current TypeItem. If the
     * matching payload is null, or TypeItem is not one of the five constants (for example the
     * initial -1), the result is an empty JSONObject with no TypeItem key. If a put throws
     * JSONException, the result is null. Callers must therefore handle both an empty result and
     * null.
     */
    public JSONObject getDataToJson()
    {
        JSONObject jsonObj = new JSONObject();
        try
        {
            switch(TypeItem)
            {
                case TYPE_USER_BANNER:
                    {
                        if(UserBanner != null)
                        {
                            // TypeItem is written inside the null check, so it appears only when
                            // there is a payload to go with it.
                            jsonObj.put("TypeItem",TypeItem) ;
                            jsonObj.put("Level", UserBanner.Level);
                            jsonObj.put("UserPoints", UserBanner.UserPoints);
                            jsonObj.put("Coupon", UserBanner.Coupon);
                            jsonObj.put("ScratchDot", UserBanner.ScratchDot);

                            JSONArray BannerList = new JSONArray();
                            int listCount = UserBanner.BannerList.size();
                            for(int i = 0; i < listCount; i++)
                            {
                                JSONObject listObj = new JSONObject();
                                USER_BANNER data = UserBanner.BannerList.get(i);
                                listObj.put("ID", data.ID);
                                listObj.put("Title", data.Title);
                                listObj.put("ImageURL", data.ImageURL);
                                listObj.put("UrlType", data.UrlType);
                                listObj.put("InsideClass", data.InsideClass);
                                listObj.put("InsideID", data.InsideID);
                                listObj.put("HyperLink", data.HyperLink);
                                BannerList.put(listObj);
                            }
                            jsonObj.put("List", BannerList);
                        }
                    }
                    break;

                case TYPE_RECOMMEND:
                    {
                        if(Recommend != null)
                        {
                            jsonObj.put("TypeItem",TypeItem);
                            JSONArray list = new JSONArray();
                            int listCount = Recommend.size();
                            for(int i = 0; i < listCount; i++)
                            {
                                JSONObject listJsonObj = new JSONObject();
                                RECOMMEND_DATA ItemData = Recommend.get(i);
                                listJsonObj.put("MainID",ItemData.MainID);
                                listJsonObj.put("GAKey",ItemData.GAKey);
                                listJsonObj.put("Key",ItemData.Key);
                                listJsonObj.put("Title",ItemData.Title);
                                listJsonObj.put("Price",ItemData.Price);
                                listJsonObj.put("ImageUrl",ItemData.ImageUrl);
                                listJsonObj.put("Desc",ItemData.Desc);
                                listJsonObj.put("ProductUrl",ItemData.ProductUrl);
                                list.put(listJsonObj);
                            }

                            jsonObj.put("List",list);
                        }
                    }

                    break;

                case TYPE_CATEGORY_BTN:
                    {
                        if(Category != null)
                        {
                            jsonObj.put("TypeItem",TypeItem);
                            jsonObj.put("CategoryID",Category.CategoryID);
                            JSONArray list = new JSONArray();
                            int listCount = Category.CategoryList.size();
                            for(int i = 0; i < listCount; i++)
                            {
                                JSONObject listJsonObj = new JSONObject();
                                CATEGORY_INFO ItemData = Category.CategoryList.get(i);
                                listJsonObj.put("Name",ItemData.Name);
                                listJsonObj.put("ID",ItemData.ID);
                                list.put(listJsonObj);
                            }

                            jsonObj.put("List",list);
                        }
                    }
                    break;

                case TYPE_SHELF:
                    {
                        if(Shelf != null)
                        {
                            jsonObj.put("TypeItem",TypeItem);
                            jsonObj.put("ShelfType",Shelf.ShelfType);
                            jsonObj.put("ShelfID",Shelf.ShelfID);
                            jsonObj.put("ImageUrl",Shelf.ImageUrl);
                            jsonObj.put("Title",Shelf.Title);
                            jsonObj.put("Desc",Shelf.Desc);
                            jsonObj.put("RssId",Shelf.RssId);
                            jsonObj.put("RssUrl",Shelf.RssUrl);
                        }
                    }
                    break;

                case TYPE_SPACE:
                {
                    // TYPE_SPACE needs no payload, so only the type is written. This is the one
                    // case that writes TypeItem without a null check.
                    jsonObj.put("TypeItem",TypeItem);
                }
                break;
            }
        }
        catch(JSONException ex)
        {
            MappLog.debug(ex);
            jsonObj = null;
        }

        return jsonObj;
    }
}
