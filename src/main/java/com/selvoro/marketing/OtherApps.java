package com.selvoro.marketing;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.selvoro.util.QualityAssurance;

/**
 * Fills each web view with the server's other-apps page of its slot, numbered from 1.
 */
public class OtherApps {

	public OtherApps(Activity activity, WebView[] webViews) {
		
		for(int i = 0; i < webViews.length; i++) {
			show(activity, webViews[i], "https://ads.example/android/ad/otherapps/otherapps.pl?slot=" + (i + 1) + "&" + UserInfos.UserParams(activity));
		}
		
	}

	/**
	 * Loads the page; a link tapped in it opens outside the view, when some app handles it.
	 */
	static void show(final Activity activity, WebView webView, String url) {
		
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				if(QualityAssurance.isIntentAvailable(activity, intent)) activity.startActivity(intent);
				return true;
			}
		});
		webView.loadUrl(url);
		
	}

}
