/*
 * Reads current and forced-update version names and codes from the "data" object of a response
 * into four strings.
 */
package com.sybenix.momapp.data.model;

import com.sybenix.momapp.ui.common.MappLog;

import org.json.JSONException;
import org.json.JSONObject;

public class ME_VERSION extends DecBaseData
{
    /* Public Variable */
    public String               CurrentVersionName;
    /**
     * Codes are kept as strings exactly as the response gives them, so comparing them numerically
     * means converting them first.
     */
    public String            CurrentVersionCode;
    public String               ForceUpdateVersionName;
    public String            ForceUpdateVersionCode;

    /* Public Procedure */
    public ME_VERSION()
    {
    }

    @Override
    public void clear()
    {
        CurrentVersionName          = "";
        CurrentVersionCode          = "";
        ForceUpdateVersionName      = "";
        ForceUpdateVersionCode      = "";
    }

    @Override
    public void setJsonToData(JSONObject clsJO)
    {
        // Clearing first means a failed parse leaves all four fields as "" rather than values from
        // a previous call.
        clear();

        try
        {
            // A missing "data" object throws here. The catch logs it and the fields stay empty.
            JSONObject jsonData = clsJO.getJSONObject("data");
            CurrentVersionName         = getString(jsonData, "currentVersionName");
            CurrentVersionCode         = getString(jsonData, "currentVersionCode");
            ForceUpdateVersionName     = getString(jsonData, "forceUpdateVersionName");
            ForceUpdateVersionCode     = getString(jsonData, "forceUpdateVersionCode");
        }
        catch(JSONException ex)
        {
            MappLog.debug(ex);
        }
    }
};
