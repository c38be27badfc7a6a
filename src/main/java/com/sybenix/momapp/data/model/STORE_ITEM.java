/*
 * One store row; distance and coordinates are kept as strings, not numbers.
 */
package com.sybenix.momapp.data.model;

public class STORE_ITEM {

    public String ID="";
    public String Distance="";
    public String Latitude="";
    public String Longitude="";
    public String Title="";
    public String Content="";

}
