/*
 * Parses a purchase list for adding points: a top-level "latest" number plus a "data" array whose
 * elements become PURCHASE_ITEM entries. setJsonToData clears both first, so each call replaces
 * the previous contents.
 */
package com.sybenix.momapp.data.model;

import com.sybenix.momapp.ui.common.MappLog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class POINTS_ADD_PURCHASE extends DecBaseData {

	public static class PURCHASE_ITEM
	{
		public String  Title;
		public String  Picture;
		public String  Url;
		public int     Prices	= 0;
		public int     Points	= 0;
	}

	public int                         Latest       = 0;
	public ArrayList<PURCHASE_ITEM> PurchaseList = new ArrayList<PURCHASE_ITEM>();

	public void clear()
	{
		Latest = 0;
		PurchaseList.clear();
	}

	public void setJsonToData(JSONObject jsonObject)
	{
		clear();

		try
		{
			// Read before the array, so Latest keeps its value even when "data" is missing and
			// getJSONArray throws.
			Latest = getInt(jsonObject, "latest");

			JSONArray jsonArray = jsonObject.getJSONArray("data");

			JSONObject jsonOneObject;
			int        i;
			int        nSize = jsonArray.length();

			// Each array element is copied in order; a non-object element stops the loop with the
			// earlier items kept.
			for(i = 0; i < nSize; i++)
			{
				jsonOneObject = jsonArray.getJSONObject(i);

				PURCHASE_ITEM purchaseItem = new PURCHASE_ITEM();

				purchaseItem.Title		 = getString(jsonOneObject, "title");
				purchaseItem.Prices		 = getInt(jsonOneObject, "prices");
				purchaseItem.Points		 = getInt(jsonOneObject, "points");
				purchaseItem.Picture	 = getString(jsonOneObject, "picture");
				purchaseItem.Url		 = getString(jsonOneObject, "url");

				PurchaseList.add(purchaseItem);
			}
		}
		catch (JSONException e)
		{
			MappLog.debug(e);
		}
	}
}
