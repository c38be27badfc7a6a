/*
 * Mutable holder for one coupon's strings, an int Points value and a list of CITY_STORE entries,
 * all public with empty or zero defaults.
 */
package com.sybenix.momapp.data.model;

import java.util.ArrayList;

public class SCANNER_COUPON {

    public String Guid="";
    /**
     * A String here, unlike the int CouponId in SCANNER_CONTENT.
     */
    public String CouponId="";
    public String Type="";
    public String Pic="";
    public int Points=0;
    public String Msg="";
    public String Title="";
    public String Detail="";
    public String Effective="";
    public String Expire="";
    public String Terms="";
    public ArrayList<CITY_STORE> CityStore=new ArrayList<CITY_STORE>();

    public SCANNER_COUPON()
    {
        CityStore.clear();
    }

}
