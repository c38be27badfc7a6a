/*
 * Holds one shopping record row; clear resets date and store name to empty and the amount to zero.
 */
package com.sybenix.momapp.ui.itemmember;

public class SHOPPPING_ITEM_DATA {

    public String Date;
    public String StoreName;
    public double SpendingAmount;

    public SHOPPPING_ITEM_DATA() {
        clear();
    }
    public void clear()
    {
        Date = "";
        StoreName = "";
        SpendingAmount = 0;
    }
}
