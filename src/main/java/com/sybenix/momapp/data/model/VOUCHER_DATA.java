/*
 * Voucher display fields with a clear method that restores every field to the same empty or zero
 * value it starts with.
 */
package com.sybenix.momapp.data.model;

public class VOUCHER_DATA {

    public String BrandName="";
    public String Picture="";
    public String Title="";
    public int BrandId=0;
    public int EdenredId=0;
    public int Points=0;
    public int AvailableVol=0;

    public void clear()
    {
        BrandName="";
        Picture="";
        Title="";
        BrandId=0;
        EdenredId=0;
        Points=0;
        AvailableVol=0;
    }

}
