/*
 * Holds one purchase entry's title, picture, link, price and points; clear resets them to empty
 * defaults.
 */
package com.sybenix.momapp.data.model;

public class PURCHASE_ITEM_DATA {

	public String  Title	= "";
	public String  Picture	= "";
	public String  Url		= "";
	public int     Prices	= 0;
	public int     Points	= 0;

	public void clear()
	{
		Title	= "";
		Picture	= "";
		Url     = "";
		Prices	= 0;
		Points	= 0;
	}
}
