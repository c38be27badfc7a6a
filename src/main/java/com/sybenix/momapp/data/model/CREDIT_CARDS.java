/*
 * Parses a card list together with password state from a JSON object. The password flag and the
 * two repeat counts are read before the data array, so they keep their values even if the array is
 * missing or malformed. setJsonToData clears first, so each call replaces earlier data.
 */
package com.sybenix.momapp.data.model;

import com.sybenix.momapp.ui.common.MappLog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CREDIT_CARDS extends DecBaseData {
	/**
	 * Also used by CREDIT_MANAGE_CARDS, so field changes here affect both parsers.
	 */
	public static class CARD_ITEM {
		public int BindId;
		public String CardName;
		public String CardNumber;

		public CARD_ITEM() {
			BindId = 0;
			CardName = "";
			CardNumber = "";
		}
	}

	public boolean HavePwd;
	public int PwRepeat;
	public int QaRepeat;
	public ArrayList<CARD_ITEM> CardList = new ArrayList<>();

	public CREDIT_CARDS() {
		HavePwd = false;
		PwRepeat = 0;
		QaRepeat = 0;
	}

	public void clear() {
		HavePwd = false;
		PwRepeat = 0;
		QaRepeat = 0;
		CardList.clear();
	}

	public void setJsonToData(JSONObject json) {
		clear();
		if (json == null)
			return;

		HavePwd = getBoolean(json, "havePassword");
		PwRepeat = getInt(json, "pwRepeat");
		QaRepeat = getInt(json, "qaRepeat");

		try {
			JSONArray jDatas = json.getJSONArray("data");
			// A bad entry stops the loop, but the cards added before it stay in CardList.
			for (int i = 0; i < jDatas.length(); i++) {
				CARD_ITEM item = new CARD_ITEM();
				JSONObject jItem = jDatas.getJSONObject(i);
				item.BindId = getInt(jItem, "bindId");
				item.CardName = getString(jItem, "cardName");
				item.CardNumber = getString(jItem, "cardNumber");
				CardList.add(item);
			}
		} catch (JSONException e) {
            MappLog.debug(e);
		}

	}
}
