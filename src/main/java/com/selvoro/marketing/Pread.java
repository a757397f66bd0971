package com.selvoro.marketing;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

/**
 * The pre-ad: the server's page in a full-screen web view; back closes it. Postad and AppList
 * show their own pages the same way.
 */
public class Pread extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		WebView webView = new WebView(this);
		setContentView(webView);
		OtherApps.show(this, webView, getPage() + UserInfos.UserParams(this));
		
	}

	/**
	 * The page's URL up to the user parameters.
	 */
	String getPage() {
		return "https://ads.example/android/ad/pread/pread.pl?";
	}

}
