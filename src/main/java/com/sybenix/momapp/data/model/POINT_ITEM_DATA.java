/*
 * Holds one points-history record; clear restores the empty defaults for reuse.
 */
package com.sybenix.momapp.data.model;

public class POINT_ITEM_DATA {

	public String  Date		= "";
	public String  Detail	= "";
	public String  Remark	= "";
	public int     Points	= 0;

	public void clear()
	{
		Date	= "";
		Detail	= "";
		Remark	= "";
		Points	= 0;
	}
}
