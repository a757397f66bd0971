/*
 * Stand-in for Google Mobile Ads, which is not served here: the members that the app calls.
 */
package com.google.android.gms.ads;

public class AdSize {

	public static final AdSize BANNER = new AdSize(320, 50);
	public static final AdSize LEADERBOARD = new AdSize(728, 90);
	public static final AdSize SMART_BANNER = new AdSize(-1, -2);

	/**
	 * Ignores both sizes, unlike Google Mobile Ads, whose AdSize keeps them for getWidth and
	 * getHeight.
	 */
	public AdSize(int width, int height) { }

}
