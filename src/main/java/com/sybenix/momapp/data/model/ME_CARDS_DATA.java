/*
 * A plain holder for one membership card's display values: identity strings, level and point
 * figures, and a consumption figure. Nothing here parses JSON, so callers fill the public fields
 * directly.
 */
package com.sybenix.momapp.data.model;

public class ME_CARDS_DATA
{
    /* Public Variable */
    public String                   CardType;
    public String                   CardTitle;
    public String                   CardNo;
    public String                   UserName;

    // for 趨勢
    public int                      CardLevel;
    public int                      Points;
    public int                      NextPurchase;
    public int                      ExpirePurchase;

    // for 圓餅圖用
    public int                      Consumption;

    /* Public Procedure */
    public ME_CARDS_DATA()
    {
        CardType                    = "";
        CardTitle                   = "";
        CardNo                      = "";
        UserName                    = "";

        CardLevel                   = 0;
        Points                      = 0;
        NextPurchase                = 0;
        ExpirePurchase              = 0;
    };

    public void clear()
    {
        CardType                    = "";
        CardTitle                   = "";
        CardNo                      = "";
        UserName                    = "";

        CardLevel                   = 0;
        Points                      = 0;
        NextPurchase                = 0;
        ExpirePurchase              = 0;
    };
};
