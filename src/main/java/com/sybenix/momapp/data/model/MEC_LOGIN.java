/*
 * Extracts the name, access token and customer level from the "data" object of a login response,
 * after clear() has blanked all three.
 */
package com.sybenix.momapp.data.model;

import com.sybenix.momapp.ui.common.MappLog;

import org.json.JSONException;
import org.json.JSONObject;

public class MEC_LOGIN extends DecBaseData
{
    public String Name;
    public String AccessToken;
    public String CusLevel;

    @Override
    public void clear()
    {
        Name = "";
        AccessToken = "";
        CusLevel = "";
    }

    @Override
    public void setJsonToData(JSONObject jsonObj)
    {
        clear();

        try
        {
            // If the response has no "data", all three fields stay "" from clear(), not null.
            if(jsonObj.has("data"))
            {
                JSONObject dataJsonObj = jsonObj.getJSONObject("data");

                Name = getString(dataJsonObj, "name");
                AccessToken = getString(dataJsonObj, "access_token");
                CusLevel = getString(dataJsonObj, "cuslevel");
            }
        }
        catch(JSONException ex)
        {
            MappLog.debug(ex);
        }

    }
}
