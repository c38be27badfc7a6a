/*
 * Copies one detail JSON object into flat fields after clear() sets strings to "" and numbers to
 * 0. The start and end times are the only post-processed values: each raw string is passed through
 * MappAPI.RegularDateTime and replaced by its result.
 */
package com.sybenix.momapp.data.model;

import com.sybenix.momapp.data.repository.MappAPI;

import org.json.JSONObject;

public class EDENRED_DETAIL extends DecBaseData {
	public String BrandName;
	public int EdenredId;
	public String Title;
	public String Description;
	public String Memo;
	public int Points;
	public String StartDatetime;
	public String EndDatetime;
	public String Status;
	public String Picture;
	public String StoreUrl;
	public int AvailableVol;
	public String ExpireMemo;

	public EDENRED_DETAIL() {
	}

	@Override
	public void clear() {
		this.BrandName = "";
		this.EdenredId = 0;
		this.Title = "";
		this.Description = "";
		this.Memo = "";
		this.Points = 0;
		this.StartDatetime = "";
		this.EndDatetime = "";
		this.Status = "";
		this.Picture = "";
		this.StoreUrl = "";
		this.AvailableVol = 0;
		this.ExpireMemo = "";
	}

	@Override
	public void setJsonToData(JSONObject data) {
		clear();
		this.BrandName = getString(data, "brandName");
		this.EdenredId = getInt(data, "edenredId");
		this.Title = getString(data, "title");
		this.Description = getString(data, "description");
		this.Memo = getString(data, "memo");
		this.Points = getInt(data, "points");
		this.StartDatetime = getString(data, "startDatetime");
		// Runs even when the key was absent, so RegularDateTime receives "" in that case.
		this.StartDatetime = MappAPI.RegularDateTime(this.StartDatetime);
		this.EndDatetime = getString(data, "endDatetime");
		this.EndDatetime = MappAPI.RegularDateTime(this.EndDatetime);
		// Status is kept as a string here, while the order list reads its status as an int.
		this.Status = getString(data, "status");
		this.Picture = getString(data, "picture");
		this.StoreUrl = getString(data, "storeUrl");
		this.AvailableVol = getInt(data, "availableVol");
		this.ExpireMemo = getString(data, "expireMemo");
	}
}
