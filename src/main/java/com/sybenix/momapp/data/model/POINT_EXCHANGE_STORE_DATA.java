/*
 * Holds one point-exchange store entry, with ID defaulting to -1.
 */
package com.sybenix.momapp.data.model;

public class POINT_EXCHANGE_STORE_DATA {

	public int ID			= -1;
	public String Partner	= "";
	public String Title		= "";
	public String ImageUrl	= "";
}
