/*
 * Holds a list of CATEGORY_INFO with a selected id; the default CategoryID of 0 equals
 * CATEGORY_ALL.
 */
package com.sybenix.momapp.data.model;

import java.util.ArrayList;

public class CATEGORY_DATA {
	public static final int CATEGORY_ALL = 0;
	public static final int CATEGORY_PRODUCT = 1;
	public static final int CATEGORY_ACTIVITY = 2;
	public static final int CATEGORY_JUKSY = 3;
	public static final int CATEGORY_KENLU = 4;

	public ArrayList<CATEGORY_INFO> CategoryList = new ArrayList<>();
	public int CategoryID;

	public CATEGORY_DATA(){
		CategoryID = 0;
		CategoryList.clear();
	}
}
