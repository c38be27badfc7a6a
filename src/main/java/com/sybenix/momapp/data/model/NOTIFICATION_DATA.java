/*
 * Holds one notification's fields and orders notifications newest first by comparing Date, then
 * Time, then MilliSec.
 */
package com.sybenix.momapp.data.model;

public class NOTIFICATION_DATA implements java.lang.Comparable<NOTIFICATION_DATA> {
	
	public String  MsgID					= "";
	public int     CheckFlag				= 0;
	public int     ReadFlag					= 0;
	public int     Date						= 0;
	public int     Time						= 0;
	public int     MilliSec					= 0;
	public String  DateTime					= "";
	public String  Title					= "";
	public String  Message					= "";
	public String  QUrl						= "";
	public String  Url						= "";
	public boolean InBoxFlag				= false;

	/**
	 * Returns -1 when this item is later, so a natural-order sort puts the newest first; e.g. Date
	 * 5 against Date 4 gives -1 without looking at Time. Time and MilliSec only break ties, and
	 * equal values in all three give 0.
	 */
	@Override
	public int compareTo(NOTIFICATION_DATA object)
	{
		int nRet = 0;

		if (Date > object.Date)
		{
			nRet = -1;
		}
		else if (Date < object.Date)
		{
			nRet = 1;
		}

		if (nRet == 0 )
		{
			if (Time > object.Time)
			{
				nRet = -1;
			}
			else if (Time < object.Time)
			{
				nRet = 1;
			}
		}

		if (nRet == 0 )
		{
			if (MilliSec > object.MilliSec)
			{
				nRet = -1;
			}
			else if (MilliSec < object.MilliSec)
			{
				nRet = 1;
			}
		}

		return nRet;
	}
}
