package com.sybenix.momapp.ui.itemmember;

/**
 * The type Coupon from.
 */
public class couponFROM {

    /**
     * The From.
     */
    static String From;

    /**
     * Clear.
     */
    static public void clear()
    {
        // Readers of From must handle null after this reset.
        From = null;
    }


}
