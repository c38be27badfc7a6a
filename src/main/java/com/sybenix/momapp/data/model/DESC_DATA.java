/*
 * Plain holder of image URLs, a title and a description, with every field starting non-null.
 */
package com.sybenix.momapp.data.model;

import java.util.ArrayList;

public class DESC_DATA {
	public ArrayList<String> ImageUrl = new ArrayList<>();
	public String Title = "";
	public String Desc = "";
	public boolean DetailFlag = false;

	public DESC_DATA() {
	}
}
