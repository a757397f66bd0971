/*
 * Fills a banner slot in a caller-supplied LinearLayout by running a waterfall of ad networks. The
 * constructor and resume build a placeholder image. start asks the ad server for a comma-separated
 * network order, switching from the static list to the dynamic script when told to. getBanner then
 * walks that list one network at a time. Each network reports back through OnAdListener into
 * processAdAvailability, which hides the placeholder on success or moves to the next entry on
 * failure, and a cached house banner is shown once the list runs out. Lifecycle calls are passed
 * to the network objects created so far, each method covering its own set of them.
 */
package com.selvoro.marketing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.selvoro.settings.MyApplication;
import com.selvoro.util.Device;
import com.selvoro.util.QualityAssurance;
import com.selvoro.util.ServerComm;

public class Ad {
	
	/**
	 * Sent as the version parameter on every server poll.
	 */
	private final static int VERSION = 5;
	/**
	 * Static, so it is shared by all instances: once one instance switches to the dynamic script,
	 * later instances poll that script from the start.
	 */
	private static String serverUrl;
	public static final long DELAY_DEFAULT = 0;
	
	private Activity activity;
	private Adshandy adshandy;
	private AdMob adMob;
	private Amazon amazon;
	private AdX adX;
	private Flurry flurry;
	private InMobiAd inmobi;
	private LinearLayout linearLayoutParent;
	/**
	 * Network order from the last server reply; only read after pollServer has filled it.
	 */
	private String[] netList;
	/**
	 * Position in netList of the network now running; reset to -1 before each new list so the
	 * first getBanner moves to 0.
	 */
	private int bannerIndex;
	private ImageView imageViewDefaultBanner;
	/**
	 * Set by destroy; checked by pollServer and getBanner so late server replies or network
	 * failures start no new work.
	 */
	private boolean stopBanners;
	private String STATIC_URL;
	private String DYNAMIC_URL;
	private LinearLayout linearLayout;
	
	public Ad(Activity activity, LinearLayout layout)
	{
		// When MyApplication.Ads is false nothing is set up and every field keeps its default
		// value.
		if(!MyApplication.Ads){
			
		}
		else
		{
			this.activity = activity;
			this.linearLayoutParent = layout;
			stopBanners = false;
			STATIC_URL = "https://ads.example/android/ad/talking/ad_top_v5.txt";
			DYNAMIC_URL = "https://ads.example/android/ad/talking/ad_top.pl";
			
			if(serverUrl == null)
				serverUrl = STATIC_URL;
			
			// With no connection the cached house banner is shown straight away; otherwise an
			// invisible placeholder holds the space while networks are tried.
			linearLayout = setDefaultBanner(layout, !isNetworkAvailable());
		}
	}
	
	public void start(long delay)
	{
		if(!MyApplication.Ads){
			
		}
		else
		{
			// Starts the chain: the server reply fills netList and calls getBanner, which starts
			// the first network.
			pollServer();
		}
	}
	
	public void resume()
	{
		if(!MyApplication.Ads){
			
		}
		else
		{
			if(adMob != null) adMob.resume();
			if(adX != null) adX.resume();
			// Rebuilding clears the parent's children first, then lays out a fresh placeholder
			// chosen from the current connection state.
			linearLayout = setDefaultBanner(linearLayoutParent, !isNetworkAvailable());
		}
	}
	
	public void pause()
	{
		if(adMob != null) adMob.pause();
		if(adX != null) adX.pause();
	}
	
	public void stop()
	{
		if(adshandy != null) adshandy.stop();
		if(adMob != null) adMob.stop();
		if(amazon != null) amazon.stop();
		if(adX != null) adX.stop();
		if(flurry != null) flurry.stop();
	}
	
	public void destroy(boolean finish)
	{
		// Set before the networks are torn down so callbacks arriving afterward stop at the
		// stopBanners checks.
		stopBanners = true;
		if(adshandy != null) adshandy.destroy(true);
		if(adMob != null) adMob.destroy();
		if(adX != null) adX.destroy();
		if(amazon != null) amazon.destroy();
		if(flurry != null) flurry.destroy();
	}

	private void pollServer()
	{
		if(!stopBanners)
		{
			ServerComm com = new ServerComm(activity);
	    	com.setServerUrl(serverUrl);
	    	com.setProtocol(ServerComm.Protocol.PROTOCOL_HTTPS);
	    	com.setMethod(ServerComm.Method.METHOD_POST);
	    	com.setServerCommListener(new ServerComm.OnServerCommListener(){

	    		@Override
				public void onServerAsciiResponse(String _serverResponse) {
	    			String serverResponse = _serverResponse == null ? "" : _serverResponse;
					// On the static list, an empty reply or an [UPDATE_DATA] marker (matched
					// case-insensitively) switches the shared URL to the dynamic script and polls
					// again. A reply from the dynamic script never takes this branch, because
					// serverUrl no longer equals STATIC_URL.
					if(serverUrl.equals(STATIC_URL) && (serverResponse.length() == 0 || serverResponse.toUpperCase().contains("[UPDATE_DATA]"))){
						serverUrl = DYNAMIC_URL;
						pollServer();	// Poll the dynamic server
					}else if(serverResponse.length() != 0 || serverResponse.toUpperCase().contains("[UPDATE_DATA]")){
						bannerIndex = -1;
						// A comma-separated list of network names, e.g.
						// "com.selvoro.marketing.AdMob,com.selvoro.marketing.AdX". Only the whole string
						// is trimmed, so an entry with spaces around it matches no network and is
						// skipped.
						netList = serverResponse.trim().split(",");
						getBanner();
					}
				}

				@Override
				public void onServerBitmapResponse(Bitmap serverResponse) {}
	    		
	    	});
	    	
	    	// Request body example: "version=5&" followed by whatever UserInfos.UserParams
	    	// returns.
	    	String params = "version=" + VERSION + "&";
	    	params += UserInfos.UserParams(activity);
	    	com.connect(params);
		}
	}
	
	private void getBanner()
	{
		if(!stopBanners)
		{
			// Each call advances one entry; a network that fails calls back here through
			// processAdAvailability, so the list is walked one network at a time rather than in a
			// loop.
			bannerIndex ++;
			if(bannerIndex < netList.length)
			{
				// Entries are compared case-insensitively with the AdNet constants; an entry
				// matching none falls to the final else, which recurses to skip it. Example: the
				// list "X,com.selvoro.marketing.AdX" skips X and runs AdX.
				if(netList[bannerIndex].equalsIgnoreCase(AdNet.ADMOB))
				{
					logMessage("runAdmob");
					runAdmob();
				}
				else if(netList[bannerIndex].equalsIgnoreCase(AdNet.ADX))
				{
					logMessage("runAdX");
					runAdX();
				}
				else if(netList[bannerIndex].equalsIgnoreCase(AdNet.AMAZON))
				{
					logMessage("runAmazon");
					runAmazon();
				}
				else if(netList[bannerIndex].equalsIgnoreCase(AdNet.ADSHANDY))
				{
					logMessage("runAdsHandy");
					runAdsHandy();
				}
				else if(netList[bannerIndex].equalsIgnoreCase(AdNet.FLURRY))
				{
					logMessage("runFlurry");
					runFlurry();
				}
				else if(netList[bannerIndex].equalsIgnoreCase(AdNet.INMOBI))
				{
					logMessage("runInMobi");
					runInMobi();
				}
				else getBanner();
			}
			else
			{
				// Every entry has been tried or skipped, so the parent's contents are replaced
				// with the cached house banner.
				setDefaultBanner(linearLayoutParent, true);
			}
		}
	}

	/**
	 * True only when an active network exists and reports itself connected.
	 */
	private boolean isNetworkAvailable() {
	    ConnectivityManager connectivityManager 
	          = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
	    NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
	    return activeNetworkInfo != null && activeNetworkInfo.isConnected();
	}
	
	/**
	 * Clears the parent, then nests a FrameLayout holding the placeholder ImageView with a centred
	 * vertical LinearLayout above it, and returns that inner LinearLayout. showAd true loads the
	 * cached house banner and makes it clickable; false uses the background drawable and hides it.
	 */
	private LinearLayout setDefaultBanner(LinearLayout linearLayoutParent, boolean showAd)
	{
		// ImageView
		FrameLayout frameLayout = new FrameLayout(activity);
		frameLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		
		if(linearLayoutParent != null) linearLayoutParent.removeAllViews();
		imageViewDefaultBanner = new ImageView(activity);
		imageViewDefaultBanner.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		imageViewDefaultBanner.setScaleType(ScaleType.FIT_CENTER);
		if(showAd)
		{
			final AdSelect ads = new AdSelect(activity);
			Bitmap adImage = ads.getCachedAd("bn");
			if(adImage != null){
				DisplayMetrics metrics = new DisplayMetrics();
				activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
				// The integer product is divided before density is applied, so the fraction is
				// dropped first. Example: width 600 gives 600*32/60 = 320, times density 2.0 = 640
				// px; on a tablet the same image becomes 600*2.0 = 1200 px.
				int w = (int) Math.ceil(adImage.getWidth() * 32/60 * metrics.density);
				int h = (int) Math.ceil(adImage.getHeight() * 32/60 * metrics.density);
				if(Device.isTablet(activity)){
					w = (int) Math.ceil(adImage.getWidth() * metrics.density);
					h = (int) Math.ceil(adImage.getHeight() * metrics.density);
				}
				adImage = Bitmap.createScaledBitmap(adImage, w, h, false);
			}
			
			imageViewDefaultBanner.setImageBitmap(adImage);
			imageViewDefaultBanner.setOnClickListener(new View.OnClickListener(){

				@Override
				public void onClick(View view) {
					
					// The redirect link carries the user params and, as redirect_id, the name of
					// the ad that AdSelect chose.
					StringBuffer url = new StringBuffer("https://ads.example/android/ad/banner/house_redirect_banner.pl");
					url.append("?" + UserInfos.UserParams(activity).toString());
					url.append("&redirect_id=" + ads.getAdName());
					
					Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url.toString()));
					i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					// The intent is launched only when QualityAssurance.isIntentAvailable accepts
					// it; otherwise the click does nothing.
					if(QualityAssurance.isIntentAvailable(activity, i)) activity.startActivity(i);
				}
				
			});
			
		}
		else{
			imageViewDefaultBanner.setImageResource(R.drawable.ad_banner_default_background);
			// INVISIBLE rather than GONE keeps the space reserved; processAdAvailability toggles
			// it later.
			imageViewDefaultBanner.setVisibility(View.INVISIBLE);
		}
		frameLayout.addView(imageViewDefaultBanner);
		
		// LinearLayout
		LinearLayout linearLayout = new LinearLayout(activity);
		linearLayout.setOrientation(LinearLayout.VERTICAL);
		linearLayout.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		frameLayout.addView(linearLayout);
		
		// Add layout
		if(linearLayoutParent.getLayoutParams() instanceof LinearLayout.LayoutParams){
			LinearLayout.LayoutParams linearLayoutLayoutParams = (LinearLayout.LayoutParams) linearLayoutParent.getLayoutParams();
			linearLayoutParent.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, linearLayoutLayoutParams.weight));
		}else if(linearLayoutParent.getLayoutParams() instanceof FrameLayout.LayoutParams){
			FrameLayout.LayoutParams frameLayoutLayoutParams = (FrameLayout.LayoutParams) linearLayoutParent.getLayoutParams();
			linearLayoutParent.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, frameLayoutLayoutParams.gravity));
		}else if(linearLayoutParent.getLayoutParams() instanceof RelativeLayout.LayoutParams){
			linearLayoutParent.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		}else{
			linearLayoutParent.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		}
		
		linearLayoutParent.setBackgroundResource(R.drawable.ad_banner_default_background);
		// 2 dp rounded to pixels: density 1.5 gives (int)(3.0 + 0.5) = 3 px.
		int padding = (int) (2 * activity.getResources().getDisplayMetrics().density + 0.5f);
		linearLayoutParent.setPadding(0, padding, 0, padding);
		linearLayoutParent.addView(frameLayout);
		
		// The constructor and resume store this inner layout in the linearLayout field.
		return linearLayout;
	}
	
	private void runAdmob()
	{
		// Each run method replaces the field for its network; the listener routes that network's
		// result back into the waterfall.
		adMob = new AdMob(activity, linearLayoutParent);
		adMob.setOnAdMobListener(new Ad.OnAdListener(){

			@Override
			public void isAdAvailable(boolean isAvailable) {
				processAdAvailability(isAvailable, AdNet.ADMOB);
			}
        	
        });
        adMob.start();
	}
	
	private void runAdX()
	{
		adX = new AdX(activity, linearLayoutParent);
		adX.setOnAdXListener(new Ad.OnAdListener(){

			@Override
			public void isAdAvailable(boolean isAvailable) {
				processAdAvailability(isAvailable, AdNet.ADX);
			}
        	
        });
        adX.start();
	}
	
	private void runAmazon()
	{
		amazon = new Amazon(activity, linearLayoutParent);
		amazon.setOnAmazonListener(new Ad.OnAdListener(){

			@Override
			public void isAdAvailable(boolean isAvailable) {
				processAdAvailability(isAvailable, AdNet.AMAZON);
			}
        	
        });
        amazon.start();
	}
	
	private void runFlurry()
	{
		flurry = new Flurry(activity, linearLayoutParent);
		flurry.setOnFlurryListener(new Ad.OnAdListener(){

			@Override
			public void isAdAvailable(boolean isAvailable) {
				processAdAvailability(isAvailable, AdNet.FLURRY);
			}
        	
        });
        flurry.start();
	}
	
	private void runInMobi()
	{
		inmobi = new InMobiAd(activity, linearLayoutParent);
		inmobi.setOnInMobiListener(new Ad.OnAdListener(){

			@Override
			public void isAdAvailable(boolean isAvailable) {
				processAdAvailability(isAvailable, AdNet.INMOBI);
			}
        	
        });
        inmobi.start();
	}
	
	private void runAdsHandy()
	{
		adshandy = new Adshandy(activity, linearLayoutParent);
		adshandy.setOnAdshandyListener(new Ad.OnAdListener(){

			@Override
			public void isAdAvailable(boolean isAvailable) {
				processAdAvailability(isAvailable, AdNet.ADSHANDY);
			}
        	
        });
        adshandy.start();
	}
	
	/**
	 * Success hides the placeholder so the network's view shows through; failure shows the
	 * placeholder again and moves on to the next list entry.
	 */
	private void processAdAvailability(boolean isAvailable, String fromNetwork)
	{
		if(isAvailable)
		{
			imageViewDefaultBanner.setVisibility(View.INVISIBLE);
			logMessage("Success - " + fromNetwork);
		}
		else
		{
			imageViewDefaultBanner.setVisibility(View.VISIBLE);
			logMessage("Failure - " + fromNetwork);
			getBanner();
		}
	}
	
	/**
	 * Multi-line messages are split so that every printed line carries the [AdBanner] prefix.
	 */
	private static void logMessage(String message)
	{
		if(message.indexOf("\n") > -1)
		{
			String[] messages = message.split("\n");
			for(int i=0; i<messages.length; i++)
			{
				System.out.println("[AdBanner] " + messages[i]);
			}
		}
		else
		{
			System.out.println("[AdBanner] " + message);
		}
	}
	
	/**
	 * Full class names that the server list is matched against.
	 */
	private static class AdNet
	{
		public static final String ADMOB  				= "com.selvoro.marketing.AdMob";
		public static final String ADX					= "com.selvoro.marketing.AdX";
		public static final String AMAZON 				= "com.selvoro.marketing.Amazon";
		public static final String ADSHANDY				= "com.selvoro.marketing.Adshandy";
		public static final String FLURRY 				= "com.selvoro.marketing.Flurry";
		public static final String INMOBI 				= "com.selvoro.marketing.InMobi";
		public static final String SMAATO  				= "com.selvoro.marketing.Smaato";
	}
	
	/**
	 * Callback each network object uses to report whether its load succeeded.
	 */
	interface OnAdListener
	{
		public void isAdAvailable(boolean isAvailable);
	}
	
}
