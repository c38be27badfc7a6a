/*
 * Maps a sign-in result (user id, sign date, points and consecutive day count) from the top level
 * of a JSON object.
 */
package com.sybenix.momapp.data.model;

import org.json.JSONObject;

public class ME_SIGNIN_ADD extends DecBaseData
{
    /* Public Variable */
    public int              UserId;
    public String           SignDate;
    public int             Point;
    public int            ConsectiveDay;

    /* Public Procedure */
    public ME_SIGNIN_ADD()
    {
    }

    @Override
    public void clear()
    {
        UserId              = 0;
        SignDate            = "";
        Point               = 0;
        ConsectiveDay       = 0;
    }

    @Override
    public void setJsonToData(JSONObject clsJO)
    {
        // Clearing first resets every field before it is read, even if a key is missing. No
        // JSONException is caught, so parsing relies on the DecBaseData getters.
        clear();

        UserId              = getInt(clsJO, "userId");
        SignDate            = getString(clsJO, "signDate");
        Point               = getInt(clsJO, "point");
        ConsectiveDay       = getInt(clsJO, "consectiveDay");
    }
};
