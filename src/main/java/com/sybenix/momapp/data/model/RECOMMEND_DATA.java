/*
 * Holds one recommended product's ids, title, integer price, image, description and product link,
 * all defaulting to zero or empty.
 */
package com.sybenix.momapp.data.model;

public class RECOMMEND_DATA {

	public int     MainID			= 0;
	public String  GAKey			= "";
	public String  Key				= "";
	public String  Title			= "";
	public int     Price			= 0;
	public String  ImageUrl			= "";
	public String  Desc			    = "";
	public String  ProductUrl	    = "";
}
