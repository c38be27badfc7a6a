/*
 * Holds one row's type, bind id, name and card id; TypeItem starts at -1, matching neither
 * TYPE_CARD (0) nor TYPE_EXPLAN (1).
 */
package com.sybenix.momapp.data.model;

public class CARD_DATA {
	public static final int TYPE_CARD = 0;
	public static final int TYPE_EXPLAN = 1;

	public int TypeItem;
	public int BindID;
	public String Name;
	public String CardID;

	public CARD_DATA() {
		TypeItem = -1;
		BindID = 0;
		Name = "";
		CardID = "";
	}

	public void clear() {
		TypeItem = -1;
		BindID = 0;
		Name = "";
		CardID = "";
	}
}
