/*
 * Bundles a banner list with per-user counters and two flags, all zero, false or empty at start.
 */
package com.sybenix.momapp.data.model;

import java.util.ArrayList;

public class USER_BANNER_DATA {

    public ArrayList<USER_BANNER> BannerList = new ArrayList<USER_BANNER>();
    public int Level = 0;
    public int UserPoints = 0;
    public int Coupon = 0;
    public boolean ScratchDot = false;
    public boolean RenewFlag = false;

}
