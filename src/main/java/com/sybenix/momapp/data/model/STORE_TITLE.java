/*
 * Holds an image url, a title and a description, all empty at start.
 */
package com.sybenix.momapp.data.model;

public class STORE_TITLE {

    public String ImageUrl="";
    public String Title="";
    public String Desc="";

}
