/*
 * Plain holder of store profile fields and media-post fields, with no parsing of its own. Every
 * string defaults to "" and every flag to false, so a new instance can be read without null
 * checks.
 */
package com.sybenix.momapp.data.model;

import java.util.ArrayList;

public class ITEM_STORE_DATA
{
    /**
     * The constructor clears this list right after the field initializer has created it empty, so
     * a new instance starts with no children.
     */
    public ArrayList<String> ChildrenList = new ArrayList();
    public String        UserId      = "";
    public String        UserName    = "";
    public String        FbUrl       = "";
    public String        Phone       = "";
    public String        StoreUrl    = "";
    public String        StorePic    = "";
    public String        NickName    = "";
    public String        MediaId     = "";
    public String        MediaUrl    = "";
    public String        Caption     = "";
    public String        Caption2    = "";
    public String        MediaDate   = "";
    public String        Permalink   = "";
    public boolean       ChildrenFlag= false;
    public boolean       EndFlag     = false;
    public boolean       GapFLag     = false;

    public ITEM_STORE_DATA()
    {
        ChildrenList.clear();
    }
}
