/*
 * Holds one order's summary attributes; every value except the product count and refund flag is
 * kept as a string.
 */
package com.sybenix.momapp.data.model;

public class ORDER_ATTRIBUTES {

	public String Status			= "";
	public String CvsStatus			= "";
	public String OrderSn			= "";
	public String PaymentMethod		= "";
	public String Created			= "";
	public String TotalPrice		= "";
	public String UsePlatform		= "";
	public String id				= "";
	public int    TotalProducts		= 0;
	public boolean IsRefundable		= false;

	/**
	 * Restores the field defaults so the object can be refilled for another order.
	 */
	public void clear()
	{
		Status			= "";
		CvsStatus		= "";
		OrderSn			= "";
		PaymentMethod	= "";
		Created			= "";
		TotalPrice		= "";
		UsePlatform		= "";
		id				= "";
		TotalProducts	= 0;
		IsRefundable	= false;
	}
}
