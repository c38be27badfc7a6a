/*
 * Fixed-size parallel arrays in which index i across ID, LogoFlag, Logo, Name and Url describes
 * one entry, up to MAX_COUNT entries.
 */
package com.sybenix.momapp.data.model;

import java.util.Arrays;

public class FANS_DATA {
	public static final int MAX_COUNT = 4;
	public boolean TitleFlag = false;
	public String Title = "";
	public int[] ID = new int[MAX_COUNT];
	public boolean[] LogoFlag = new boolean[MAX_COUNT];
	public String[] Logo = new String[MAX_COUNT];
	public String[] Name = new String[MAX_COUNT];
	public String[] Url = new String[MAX_COUNT];

	/**
	 * Only the String fills change anything: Java already zeroes int arrays and sets boolean
	 * arrays to false, but String slots would otherwise be null.
	 */
	public FANS_DATA() {
		Arrays.fill(ID, 0);
		Arrays.fill(LogoFlag, false);
		Arrays.fill(Name, "");
		Arrays.fill(Logo, "");
		Arrays.fill(Url, "");
	}
}
