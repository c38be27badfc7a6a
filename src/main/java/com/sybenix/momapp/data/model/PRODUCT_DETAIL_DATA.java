/*
 * Pairs a row type (TYPE_DESC, TYPE_PRODUCT or TYPE_SPACE) with optional DescData or DetailData;
 * TypeItem starts at -1.
 */
package com.sybenix.momapp.data.model;

public class PRODUCT_DETAIL_DATA {

	public static final int TYPE_DESC    = 0;
	public static final int TYPE_PRODUCT = 1;
	public static final int TYPE_SPACE   = 2;
	
	public int TypeItem = -1;
	public DESC_DATA DescData = null;
	public DETAIL_DATA DetailData = null;
}
