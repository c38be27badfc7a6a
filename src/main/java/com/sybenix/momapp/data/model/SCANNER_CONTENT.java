/*
 * Mutable holder for one scan result; every field is public and preset.
 */
package com.sybenix.momapp.data.model;

public class SCANNER_CONTENT {

    public String Guid="";
    public String Title="";
    public String Desc="";
    public String Label="";
    public String Msg="";
    public String Picture="";
    public int Coupon=0;
    /**
     * Starts at -1 rather than 0, unlike Coupon.
     */
    public int CouponId=-1;

}
