package com.selvoro.settings;

/**
 * Ad unit ids of the banner networks. These are the networks' public test units; the live ids
 * replace them for a release.
 */
public class AdCode {

	public static final String ADMOB_ID = "ca-app-pub-3940256099942544/6300978111";
	public static final String ADX_ID = "ca-app-pub-3940256099942544/6300978111";

}
