/*
 * Describes one brand entry built from a type, an int image value and a name, with its check state
 * starting false, GA empty and no tags. Type is expected to be one of BRAND_TYPE_0 to
 * BRAND_TYPE_3, though the constructor accepts any int.
 */
package com.sybenix.momapp.data.model;

import java.util.ArrayList;
import java.util.List;

public class CONTENT_BRAND {

	public static final int BRAND_TYPE_0 = 0;
	public static final int BRAND_TYPE_1 = 1;
	public static final int BRAND_TYPE_2 = 2;
	public static final int BRAND_TYPE_3 = 3;

	public int Type;
	public boolean Check;
	public int ImageRid;
	public String Name;
	public String GA;
	public List<String> Tag = new ArrayList<>();

	public CONTENT_BRAND(int type, int iImageRid, String sName) {
		Type = type;
		Check = false;
		ImageRid = iImageRid;
		Name = sName;
		GA = "";
		Tag.clear();

	}
}
