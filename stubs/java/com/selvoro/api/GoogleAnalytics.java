/*
 * Stand-in for Google Analytics, whose SDK is not served here: it logs each screen's start and
 * stop.
 */
package com.selvoro.api;

import android.app.Activity;
import android.util.Log;

public class GoogleAnalytics {

	public static void activityStart(Activity activity) {
		Log.i("GoogleAnalytics", "start " + activity.getClass().getSimpleName());
	}

	public static void activityStop(Activity activity) {
		Log.i("GoogleAnalytics", "stop " + activity.getClass().getSimpleName());
	}

}
