/*
 * Titled list of selectable stores with a separate Count that this class does not keep in step
 * with StoreList.
 */
package com.sybenix.momapp.data.model;

import java.util.ArrayList;

public class SELECT_STORE_DATA {

    public ArrayList<SELECT_STORE_ITEM> StoreList=new ArrayList<SELECT_STORE_ITEM>();
    public String Title="";
    public int Count=0;

    public SELECT_STORE_DATA()
    {
        StoreList.clear();
    }

}
