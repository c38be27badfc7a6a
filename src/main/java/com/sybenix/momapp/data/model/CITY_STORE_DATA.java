package com.sybenix.momapp.data.model;

/**
 * City name with its stores held as one string, both defaulting to "".
 */
public class CITY_STORE_DATA {
	public String City;
	public String StoreList;

	public CITY_STORE_DATA() {
		City = "";
		StoreList = "";
	}

	public void clear() {
		City = "";
		StoreList = "";
	}
}
