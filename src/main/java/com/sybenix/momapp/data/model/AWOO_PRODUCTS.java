/*
 * Fills a product list from a JSON response nested as result.items, taking name, url, image url
 * and price from each entry through the getString helper inherited from DecBaseData. Each call to
 * setJsonToData replaces the previous list.
 */
package com.sybenix.momapp.data.model;

import com.sybenix.momapp.ui.common.MappLog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AWOO_PRODUCTS extends DecBaseData {

	public static class PRODUCT_ITEM {
		public String ProductName;
		public String ProductImageUrl;
		public String Url;
		public String ProductPrice;
	}

	public ArrayList<PRODUCT_ITEM> ProductList = new ArrayList<>();

	public void clear() {
		ProductList.clear();
	}

	public void setJsonToData(JSONObject json) {
		// json must be non-null; only JSONException is caught.
		clear();
		try {
			JSONObject jResult;
			JSONArray jItems;

			jResult = json.getJSONObject("result");
			jItems = jResult.getJSONArray("items");

			for (int i = 0, size = jItems.length(); i < size; i++) {
				PRODUCT_ITEM item = new PRODUCT_ITEM();
				JSONObject jItem = jItems.getJSONObject(i);
				item.ProductName = getString(jItem, "productName");
				item.Url = getString(jItem, "url");
				item.ProductImageUrl = getString(jItem, "productImageUrl");
				item.ProductPrice = getString(jItem, "productPrice");
				ProductList.add(item);
			}

		} catch (JSONException e) {
            // Items parsed before the failing entry stay in ProductList, so a bad entry at index 2
            // leaves items 0 and 1.
            MappLog.debug(e);
		}
	}
}
