/*
 * Runs an AdX banner through a Google Mobile Ads AdView and keeps it refreshing. Setup and the
 * single report per start work as in the AdMob wrapper, but the banner size comes from the
 * physical screen diagonal. After a successful load, a Timer reloads the ad 30 seconds later on
 * the UI thread. callAdvert sets refreshAdX again, so each success schedules the next reload,
 * while a failed load schedules none and the cycle stops.
 */
package com.selvoro.marketing;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.selvoro.settings.AdCode;

import java.util.Timer;
import java.util.TimerTask;

public class AdX extends AdListener
{
	private final static boolean 		TEST 				= false;
	private final long 			ADX_REFRESH 	= 30; 
	
	private Activity activity;
	private Ad.OnAdListener 	onAdListener;
	private AdView 		adView;
	private Timer 		refreshAdXTimer;
	private boolean 	adAvailable 		= false;
	private boolean 	runLoad 			= false;
	/**
	 * True while a request awaits its first onAdLoaded; it keeps a second timer from being
	 * scheduled for the same request.
	 */
	private boolean 	refreshAdX 			= true;
	
	AdX(Activity activity, LinearLayout layout)
	{
		if(adView != null){
			adView.destroy();
			adView = null;
		}
		
		this.activity = activity;
		adView = new AdView(activity);
		
		String adCode = AdCode.ADX_ID;
		logMessage("AdX", "adCode (AdX): " + adCode);
		adView.setAdUnitId(adCode);
		
		// Choose banner size based on the screen diagonal
		AdSize adSize;
		if(isTablet()) adSize = AdSize.LEADERBOARD;		// 728x90
		else adSize = AdSize.BANNER;					// 320x50
		adView.setAdSize(adSize);
		adView.setAdListener(this);
		adView.setVisibility(View.GONE);
		layout.removeAllViews();
		layout.addView(adView);
	}
	
	void start()
	{
		stop();
		adAvailable = false;
		runLoad = true;
		callAdvert();
	}
	
	private void callAdvert()
	{
		// Cancels any pending reload so that at most one timer is alive per request.
		if(refreshAdXTimer != null){
			refreshAdXTimer.cancel();
			refreshAdXTimer = null;
		}
		AdRequest.Builder builder = new AdRequest.Builder();
		refreshAdX = true;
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
		// Cancels the pending reload so it is no longer scheduled to run against the view being
		// destroyed.
		if(refreshAdXTimer != null) refreshAdXTimer.cancel();
		if (adView != null) {
			adView.removeAllViews();
			adView.destroy();
		}
	}

	private void setLayout(boolean isAvailable)
	{
		// Only the first result after start reaches the listener; later refresh loads do nothing
		// here, because runLoad is already false.
		if(runLoad){
			runLoad = false;
			adAvailable = isAvailable;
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
	}
	
	boolean isAdAvailable()
	{
		return adAvailable;
	}
	
	void setOnAdXListener(Ad.OnAdListener listener)
	{
		onAdListener = listener;
	}
	
	@Override
	public void onAdLoaded() {
		setLayout(true);
		logMessage("AdX", "Refreshing");
        if(refreshAdX){
        	refreshAdX = false;
        	// Refresh after 30 seconds
        	refreshAdXTimer = new Timer();
        	// Timer tasks run on a background thread, so the reload is posted to the activity's UI
        	// thread, where the AdView is used.
        	refreshAdXTimer.schedule(new TimerTask(){

				@Override
				public void run() {
					// Set code to run on main UI thread
					activity.runOnUiThread(new Runnable(){

						@Override
						public void run() {
							callAdvert();
						}
						
					});
				}
        		
        	}, ADX_REFRESH * 1000L);
        }
		super.onAdLoaded();
	}
	
	@Override
	public void onAdFailedToLoad(int error) {
		super.onAdFailedToLoad(error);
		logMessage("AdX", "Error (AdX): " + error);
		setLayout(false);
	}
	
	public boolean isTablet()
	{
		try {
	        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
	        // Diagonal in inches from pixel counts and dpi. Example: 1080x1920 at 420 dpi gives
	        // 2.57 by 4.57 inches, about 5.25 inches diagonally, so BANNER.
	        float screenWidth  = dm.widthPixels / dm.xdpi;
	        float screenHeight = dm.heightPixels / dm.ydpi;
	        double size = Math.sqrt(Math.pow(screenWidth, 2) + Math.pow(screenHeight, 2));
	        logMessage("AdX", "Size: " + size);
	        
	        // A screen diagonal of at least 6.5 inches counts as a tablet
	        return size >= 6.5;
	    } catch(Throwable t) {
	        // Any failure while reading the metrics falls back to phone sizing.
	        return false;
	    }
	}
	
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
