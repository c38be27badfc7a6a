/*
 * Plain holder for one shelf's display fields and its rss id and url.
 */
package com.sybenix.momapp.data.model;

public class SHELF_DATA {

    public String ShelfType="";
    public int ShelfID=0;
    public String ImageUrl="";
    public String Title="";
    public String Desc="";
    public int RssId = 0;
    public String RssUrl = "";

}
