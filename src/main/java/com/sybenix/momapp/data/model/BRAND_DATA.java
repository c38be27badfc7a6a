/*
 * Plain brand record whose clear restores the same defaults the constructor sets.
 */
package com.sybenix.momapp.data.model;

public class BRAND_DATA {

	public String BrandName;
	public String Picture;
	public int BrandId;
	public boolean Selected;

	public BRAND_DATA() {
		BrandName = "";
		Picture = "";
		BrandId = 0;
		Selected = false;
	}

	public void clear() {
		BrandName = "";
		Picture = "";
		BrandId = 0;
		Selected = false;
	}
}
