/*
 * One selectable store entry whose Check flag starts false.
 */
package com.sybenix.momapp.data.model;

public class SELECT_STORE_ITEM {

    public String NickName="";
    public String StoreID="";
    public String GA="";
    public boolean Check=false;

}
