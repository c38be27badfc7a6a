/*
 * Banner entry holding title, image url and link fields, with two string constants OUT_SIDE and
 * IN_SIDE declared beside them.
 */
package com.sybenix.momapp.data.model;

public class USER_BANNER {

    public static final String OUT_SIDE = "outside";
    public static final String IN_SIDE = "inside";

    public int ID=0;
    public String Title="";
    public String ImageURL="";
    public String UrlType="";
    public String InsideClass="";
    public int InsideID=0;
    public String HyperLink="";

}
