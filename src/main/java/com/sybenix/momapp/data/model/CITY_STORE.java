/*
 * Associates a city name with a list of store names; clear empties the list in place.
 */
package com.sybenix.momapp.data.model;

import java.util.ArrayList;

public class CITY_STORE {
	public String City;
	public ArrayList<String> StoreList;

	public CITY_STORE() {
		City = "";
		StoreList = new ArrayList<String>();
		StoreList.clear();
	}

	public void clear() {
		City = "";
		StoreList.clear();
	}
}
