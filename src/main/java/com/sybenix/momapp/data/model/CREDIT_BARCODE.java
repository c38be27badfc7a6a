/*
 * Holds a card name, number, barcode string and duration read from a JSON object.
 */
package com.sybenix.momapp.data.model;

import org.json.JSONObject;

public class CREDIT_BARCODE extends DecBaseData {
	public String CardName;
	public String CardNumber;
	public String BarCode;
	public int Duration;

	public void clear() {
		CardName = "";
		CardNumber = "";
		BarCode = "";
		Duration = 0;
	}

	public void setJsonToData(JSONObject json) {
		// A null object leaves the cleared values: empty strings and a duration of 0.
		clear();
		if (json == null)
			return;

		CardName = getString(json, "cardName");
		CardNumber = getString(json, "cardNumber");
		BarCode = getString(json, "barCode");
		Duration = getInt(json, "duration");
	}
}
