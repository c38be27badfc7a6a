/*
 * Named theme entry with a check flag, a GA string and a tag list, all starting empty or false.
 */
package com.sybenix.momapp.data.model;

import java.util.ArrayList;
import java.util.List;

public class CONTENT_THEME {

	public boolean Check;
	public String Name;
	public String GA;
	public List<String> Tag = new ArrayList<>();

	public CONTENT_THEME(String sName) {
		Check = false;
		Name = sName;
		GA = "";
		Tag.clear();
	}
}
