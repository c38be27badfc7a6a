package com.sybenix.momapp.ui.common;

public class UIConfig {
	/**
	 * Constant separate from the per-instance Version field.
	 */
	public static final int DATA_VERSION = 1;

	public int Version;
	public int UserId;

	public boolean WalkPoint;
	public boolean NotifyStatus;

	public boolean SignInToday;	// check user is sign in today or not
	public String SignDate;
	public int SignInDate;
	public int ConsectiveCount;
}
