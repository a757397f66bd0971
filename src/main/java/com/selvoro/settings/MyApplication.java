package com.selvoro.settings;

import android.app.Application;

public class MyApplication extends Application {

	/**
	 * With false, the banner (class Ad) shows nothing and asks no server.
	 */
	public static boolean Ads = true;

}
