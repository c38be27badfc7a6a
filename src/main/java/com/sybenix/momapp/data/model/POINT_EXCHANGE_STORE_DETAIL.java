/*
 * Pairs a row type with either a StoreTitle or a StoreNotice; TypeItem starts at -1, which matches
 * neither TYPE_TITLE nor TYPE_NOTICE.
 */
package com.sybenix.momapp.data.model;

public class POINT_EXCHANGE_STORE_DETAIL {

	public static final int TYPE_TITLE  = 0;
	public static final int TYPE_NOTICE = 1;
	
	public int TypeItem = -1;
	public STORE_TITLE StoreTitle = null;
	public STORE_NOTICE StoreNotice = null;
}
