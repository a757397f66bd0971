/*
 * Stand-in for Google Mobile Ads, which is not served here: the members that the app calls.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A load fills the banner with a plain test ad when the device reports a connected network, and
 * fails with a network error when it does not.
 */
public class AdView extends FrameLayout {

	private AdListener adListener;

	public AdView(Context context) {
		super(context);
	}

	public void setAdUnitId(String adUnitId) { }

	public void setAdSize(AdSize adSize) { }

	public void setAdListener(AdListener adListener) {
		this.adListener = adListener;
	}

	/**
	 * Calls back at once and needs a listener, unlike Google Mobile Ads, which loads
	 * asynchronously and needs the size and unit ID set first.
	 */
	public void loadAd(AdRequest adRequest) {
		NetworkInfo networkInfo = ((ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		if(networkInfo == null || !networkInfo.isConnected()) {
			adListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NETWORK_ERROR);
			return;
		}
		removeAllViews();
		TextView ad = new TextView(getContext());
		ad.setText("Test ad");
		ad.setTextColor(Color.WHITE);
		addView(ad);
		adListener.onAdLoaded();
	}

	public void resume() { }

	public void pause() { }

	public void destroy() { }

}
