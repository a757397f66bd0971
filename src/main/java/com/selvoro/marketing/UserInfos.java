package com.selvoro.marketing;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;

import java.util.Locale;

public class UserInfos {

	/**
	 * The query string that every server call and redirect carries, e.g.
	 * "package=com.example&version=1.0&language=en&sdk=34&model=Pixel%207".
	 */
	public static String UserParams(Context context) {
		
		String version = "";
		try {
			version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) { }
		return "package=" + Uri.encode(context.getPackageName())
			+ "&version=" + Uri.encode(version)
			+ "&language=" + Uri.encode(Locale.getDefault().getLanguage())
			+ "&sdk=" + Build.VERSION.SDK_INT
			+ "&model=" + Uri.encode(Build.MODEL);
		
	}

}
