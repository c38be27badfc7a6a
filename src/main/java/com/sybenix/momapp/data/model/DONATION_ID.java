/*
 * Copies one JSON object into flat fields, resetting all of them first so any key the object lacks
 * reads as 0 or "".
 */
package com.sybenix.momapp.data.model;

import org.json.JSONObject;

public class DONATION_ID extends DecBaseData {
	public int DonationId;
	public String Title;
	public String Description;
	public String Picture;
	public String DonationUrl;
	public String Notes;
	/**
	 * Both point totals are stored as the strings getString returns, unlike the int point fields
	 * in the other records, so any arithmetic needs parsing first.
	 */
	public String TotalPoints;
	public String SumPoints;
	public String CardType;
	public String StartDatetime;
	public String EndDatetime;

	public DONATION_ID() {
	}

	@Override
	public void clear() {
		DonationId = 0;
		Title = "";
		Description = "";
		Picture = "";
		DonationUrl = "";
		Notes = "";
		TotalPoints = "";
		SumPoints = "";
		CardType = "";
		StartDatetime = "";
		EndDatetime = "";
	}

	@Override
	public void setJsonToData(JSONObject data) {
		clear();
		DonationId = getInt(data, "donationId");
		Title = getString(data, "title");
		Description = getString(data, "description");
		Picture = getString(data, "picture");
		DonationUrl = getString(data, "donationUrl");
		Notes = getString(data, "notes");
		TotalPoints = getString(data, "totalPoints");
		SumPoints = getString(data, "sumPoints");
		CardType = getString(data, "cardType");
		StartDatetime = getString(data, "startDatetime");
		EndDatetime = getString(data, "endDatetime");
	}
}
