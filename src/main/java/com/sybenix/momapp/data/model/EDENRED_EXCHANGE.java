/*
 * Holds an exchange result: a result code, order id, points used and a URL, each 0 or "" when
 * absent.
 */
package com.sybenix.momapp.data.model;

import org.json.JSONObject;

public class EDENRED_EXCHANGE extends DecBaseData {
	public int Result;
	public int OrderId;
	public int UsePoints;
	public String Url;

	public EDENRED_EXCHANGE() {
	}

	@Override
	public void clear() {
		Result = 0;
		OrderId = 0;
		UsePoints = 0;
		Url = "";
	}

	@Override
	public void setJsonToData(JSONObject data) {
		clear();
		Result = getInt(data, "result");
		// A missing orderId reads as 0, indistinguishable from a real 0.
		OrderId = getInt(data, "orderId");
		UsePoints = getInt(data, "usePoints");
		Url = getString(data, "url");
	}
}
