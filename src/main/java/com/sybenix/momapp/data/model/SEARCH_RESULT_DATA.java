/*
 * One row of a search result list, tagged by TypeItem with one of the TYPE_ constants 0 to 2.
 */
package com.sybenix.momapp.data.model;

public class SEARCH_RESULT_DATA {


    public static final int TYPE_START = 0;
    public static final int TYPE_PRODUCT = 1;
    public static final int TYPE_END = 2;

    /**
     * -1 matches none of the TYPE_ constants until a caller sets it.
     */
    public int TypeItem=-1;

    public int TotalCount=0;
    public String Name="";
    public String Price="";
    public String ImageUrl="";
    public String LinkUrl="";
}
