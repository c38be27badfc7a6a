/*
 * Name and numeric id pair, defaulting to "" and 0.
 */
package com.sybenix.momapp.data.model;

public class CATEGORY_INFO {
	public String Name;
	public int ID;

	public CATEGORY_INFO(){
		Name= "";
		ID = 0;
	}
}
