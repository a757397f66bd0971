/*
 * Checks whether the package manager resolves an intent to at least one activity that accepts
 * default-category intents, before a caller starts it.
 */
package com.selvoro.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

public class QualityAssurance {

	/**
	 * True when some activity can handle the intent, so starting it can't fail for want of one.
	 */
	public static boolean isIntentAvailable(Context context, Intent intent) {
		
		return !context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).isEmpty();
		
	}

}
