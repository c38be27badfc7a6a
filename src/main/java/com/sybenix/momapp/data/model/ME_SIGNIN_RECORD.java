/*
 * Maps a sign-in status (user id, date, whether the user signed in today, and a consecutive count)
 * from the top level of a JSON object.
 */
package com.sybenix.momapp.data.model;

import org.json.JSONObject;

public class ME_SIGNIN_RECORD extends DecBaseData
{
    /* Public Variable */
    public int              UserId;
    public String           SignDate;
    public boolean          SignInToday;
    public int              ConsectiveCount;

    /* Public Procedure */
    public ME_SIGNIN_RECORD()
    {
    }

    @Override
    public void clear()
    {
        UserId                      = 0;
        SignDate                    = "";
        SignInToday                 = false;
        ConsectiveCount             = 0;
    }

    @Override
    public void setJsonToData(JSONObject clsJO)
    {
        clear();

        UserId                      = getInt(clsJO, "userId");
        // SignDate is filled from the key "serverDate", not "signDate", so it holds the date that
        // response reports under that key.
        SignDate                    = getString(clsJO, "serverDate");
        SignInToday                 = getBoolean(clsJO, "signInToday");
        ConsectiveCount             = getInt(clsJO, "consectiveCount");
    }
};
