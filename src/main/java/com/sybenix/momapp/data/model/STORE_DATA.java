/*
 * Titled list of CITY_STORE entries, empty at construction.
 */
package com.sybenix.momapp.data.model;

import java.util.ArrayList;

public class STORE_DATA {

    public ArrayList<CITY_STORE> CityList=new ArrayList<CITY_STORE>();
    public String Title="";

    public STORE_DATA()
    {
        CityList.clear();
    }
}
