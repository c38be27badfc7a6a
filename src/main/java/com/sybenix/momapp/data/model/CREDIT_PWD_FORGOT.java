/*
 * Holds the security question from a JSON response; every parse first resets it to empty, so a
 * null input leaves it empty.
 */
package com.sybenix.momapp.data.model;

import org.json.JSONObject;

public class CREDIT_PWD_FORGOT extends DecBaseData{
    public String Question;

    public void clear()
    {
        Question = "";
    }

    @Override
    public void setJsonToData(JSONObject in)
    {
        clear();
        if (in == null) return;

        Question = getString(in,"question");
    }
}
