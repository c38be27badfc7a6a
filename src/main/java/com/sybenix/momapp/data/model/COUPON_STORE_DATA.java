/*
 * List row that is a title, a data row or a spacer, selected by TypeItem.
 */
package com.sybenix.momapp.data.model;

public class COUPON_STORE_DATA {
	public static final int TYPE_TITLE = 0;
	public static final int TYPE_DATA = 1;
	public static final int TYPE_SPACE = 2;

	public int TypeItem;
	public String Title;
	public CITY_STORE CityStore;

	public COUPON_STORE_DATA() {
		TypeItem = TYPE_TITLE;
		Title = "";
		// CityStore starts null, so code reading it must check for null.
		CityStore = null;
	}
}
