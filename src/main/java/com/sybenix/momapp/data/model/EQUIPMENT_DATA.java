/*
 * Copies seven string keys of the same names from a JSON object into fields, each "" when absent.
 */
package com.sybenix.momapp.data.model;

import org.json.JSONObject;

public class EQUIPMENT_DATA extends DecBaseData {
    public String C01;
    public String C02;
    public String C03;
    public String C04;
    public String C05;
    public String C06;
    public String C07;

    public EQUIPMENT_DATA() {
    }
    public void clear() {
        C01 = "";
        C02 = "";
        C03 = "";
        C04 = "";
        C05 = "";
        C06 = "";
        C07 = "";
    }

    @Override
    public void setJsonToData(JSONObject data) {
        clear();
        // A null object leaves every field at "" because clear() has already run.
        if(data == null) {
            return;
        }
        C01 = getString(data, "C01");
        C02 = getString(data, "C02");
        C03 = getString(data, "C03");
        C04 = getString(data, "C04");
        C05 = getString(data, "C05");
        C06 = getString(data, "C06");
        C07 = getString(data, "C07");
    }
}
