/*
 * Parses only the "data" card array into the CARD_ITEM type from CREDIT_CARDS, using the same
 * three keys but no password fields. Each call clears the list first; a null object leaves it
 * empty.
 */
package com.sybenix.momapp.data.model;

import com.sybenix.momapp.ui.common.MappLog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CREDIT_MANAGE_CARDS extends DecBaseData {
	public ArrayList<CREDIT_CARDS.CARD_ITEM> CardList = new ArrayList<>();

	public CREDIT_MANAGE_CARDS() {
	}

	public void clear() {
		CardList.clear();
	}

	public void setJsonToData(JSONObject json) {
		clear();
		if (json == null)
			return;

		try {
			JSONArray jDatas = json.getJSONArray("data");
			for (int i = 0; i < jDatas.length(); i++) {
				CREDIT_CARDS.CARD_ITEM item = new CREDIT_CARDS.CARD_ITEM();
				JSONObject jItem = jDatas.getJSONObject(i);
				item.BindId = getInt(jItem, "bindId");
				item.CardName = getString(jItem, "cardName");
				item.CardNumber = getString(jItem, "cardNumber");
				CardList.add(item);
			}
		} catch (JSONException e) {
            // Cards parsed before the failing entry are kept.
            MappLog.debug(e);
		}

	}
}
