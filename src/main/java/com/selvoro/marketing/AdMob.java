/*
 * Wraps a Google Mobile Ads AdView as one step of the banner waterfall. The constructor creates
 * the view, sizes it from the screen size bucket and puts it, hidden, into the layout in place of
 * that layout's children. start requests an ad. The first onAdLoaded or onAdFailedToLoad after
 * that call sets the visibility and reports once to the Ad.OnAdListener, and the runLoad flag
 * drops later results until start runs again.
 */
package com.selvoro.marketing;

import android.app.Activity;
import android.content.res.Configuration;
import android.view.View;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.selvoro.settings.AdCode;

public class AdMob extends AdListener {
	
	// Ad Config
	private final static boolean TEST = false;
	private final static long ADX_REFRESH = 30;
	
	private Ad.OnAdListener 	onAdListener;
	private AdView 		adView;
	private boolean 	adAvailable 		= false;
	private boolean 	runLoad 			= false;
	
	AdMob(Activity activity, LinearLayout layout) {
		if(adView != null){
			adView.destroy();
			adView = null;
		}
		
		adView = new AdView(activity);
		
		String adCode = AdCode.ADMOB_ID;
		logMessage("AdX", "adCode (AdMob): " + adCode);
		adView.setAdUnitId(adCode);
		
		// Choose banner size based on screen size
		AdSize adSize;
		Configuration configuration = activity.getResources().getConfiguration();
		// Xlarge screens get LEADERBOARD, normal and small get BANNER, and large or any other
		// value gets SMART_BANNER.
		if(isScreenSize(configuration, Configuration.SCREENLAYOUT_SIZE_XLARGE))
			adSize = AdSize.LEADERBOARD;	// 728x90
		else if(isScreenSize(configuration, Configuration.SCREENLAYOUT_SIZE_LARGE))
			adSize = AdSize.SMART_BANNER;
		else if(isScreenSize(configuration, Configuration.SCREENLAYOUT_SIZE_NORMAL))
			adSize = AdSize.BANNER;  		// 320x50
		else if(isScreenSize(configuration, Configuration.SCREENLAYOUT_SIZE_SMALL))
			adSize = AdSize.BANNER;  		// 320x50
		else
			adSize = AdSize.SMART_BANNER;
		adView.setAdSize(adSize);
		adView.setAdListener(this);
		adView.setVisibility(View.GONE);
		layout.removeAllViews();
		layout.addView(adView);
	}
	
	void start()
	{
		// stop clears runLoad and hides the view, so the flags are reset before the new request is
		// sent.
		stop();
		adAvailable = false;
		runLoad = true;
		callAdvert();
	}
	
	private void callAdvert()
	{
		AdRequest.Builder builder = new AdRequest.Builder();
		adView.loadAd(builder.build());
	}
	
	void resume()
	{
		adView.resume();
	}
	
	void pause()
	{
		adView.pause();
	}
	
	void stop()
	{
		runLoad = false;
		adView.setVisibility(View.GONE);
	}
	
	void destroy()
	{
		if (adView != null) {
			adView.removeAllViews();
			adView.destroy();
		}
	}

	private void setLayout(boolean isAvailable)
	{
		// runLoad makes this report at most once per start; results arriving after the first one,
		// or after stop, are ignored.
		if(runLoad){
			runLoad = false;
			adAvailable = isAvailable;
			logMessage("AdMob", "Flag 1 - " + String.valueOf(isAvailable));
			if(isAvailable)
				adView.setVisibility(View.VISIBLE);
			else
				adView.setVisibility(View.GONE);
			if(onAdListener != null) onAdListener.isAdAvailable(adAvailable);
		}
	}
	
	void setVisibility(int visibility)
	{
		adView.setVisibility(visibility);
		logMessage("AdMob", "Flag 2");
	}
	
	boolean isAdAvailable()
	{
		return adAvailable;
	}
	
	void setOnAdMobListener(Ad.OnAdListener listener)
	{
		onAdListener = listener;
	}
	
	@Override
	public void onAdLoaded() {
		setLayout(true);
		
		super.onAdLoaded();
	}
	
	@Override
	public void onAdFailedToLoad(int error) {
		super.onAdFailedToLoad(error);
		logMessage("AdMob", "Error: " + error);
		setLayout(false);
	}
	
	private boolean isScreenSize(Configuration configuration, int size)
	{
		// Masks out the size bits of screenLayout so that other layout flags do not affect the
		// comparison.
		return (configuration.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)==size;
	}
	
	/**
	 * Each line of a multi-line message gets the tag followed by a plus sign.
	 */
	private static void logMessage(String tag, String message)
	{
		if(message.indexOf("\n") > -1)
		{
			String[] messages = message.split("\n");
			for(int i=0; i<messages.length; i++) System.out.println("[" + tag + "+] " + messages[i]);

		}
		else System.out.println("[" + tag + "] " + message);
	}

}
