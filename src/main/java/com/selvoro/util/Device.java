/*
 * Reports whether the device counts as a tablet by masking the screen-size bucket out of the
 * current configuration's screenLayout bits.
 */
package com.selvoro.util;

import android.content.Context;
import android.content.res.Configuration;

public class Device {

	/**
	 * A tablet is a device whose screen size bucket is large or more.
	 */
	public static boolean isTablet(Context context) {
		
		int size = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
		return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
		
	}

}
