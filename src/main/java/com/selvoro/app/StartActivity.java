/*
 * Runs the launch screen. It wires three image taps, hands two web views to OtherApps, binds the
 * ad container, then opens Pread for a result; when that returns it opens AppList and calls
 * VideoInit.getInstance. The logo and start button both go through VideoAd, which is told to
 * target StickerActivity. Each lifecycle callback is forwarded to the ad field. checkout, which
 * back runs, shows Rating the first time and Postad afterwards.
 */
package com.selvoro.app;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.selvoro.api.GoogleAnalytics;
import com.selvoro.inapp.sticker.StickerActivity;
import com.selvoro.marketing.Ad;
import com.selvoro.marketing.AppList;
import com.selvoro.marketing.OtherApps;
import com.selvoro.marketing.Postad;
import com.selvoro.marketing.Pread;
import com.selvoro.marketing.Rating;
import com.selvoro.marketing.UserInfos;
import com.selvoro.marketing.VideoAd;
import com.selvoro.marketing.VideoInit;
import com.selvoro.sticker.zombiephotoboothfree.R;

public class StartActivity extends Activity implements View.OnClickListener {
	
	private Ad ad;
	
	/**
	 * Key of a flag in the app's default preferences file; it reads as true until checkout writes
	 * false after the first rating prompt.
	 */
	private final String PREFERENCES_RATING_SHOW = "ShowRating";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.start);

		findViewById(R.id.ImageViewFacebook).setOnClickListener(
			new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// The query string carries the parameters UserInfos builds for this activity,
					// and the tap opens it with whatever app handles ACTION_VIEW.
					StartActivity.this.startActivity(
						new Intent(Intent.ACTION_VIEW, Uri.parse("https://android.vendor.example/android/ad/facebook/redirect.pl?"+UserInfos.UserParams(StartActivity.this)))
					);
				}
			}
		);
		findViewById(R.id.ImageViewStartLogo).setOnClickListener(this);
		findViewById(R.id.ImageViewStartButton).setOnClickListener(this);

	    new OtherApps(
    		this, 
			new WebView[] {
				findViewById(R.id.WebViewAdStart1),
				findViewById(R.id.WebViewAdStart2)
			}
		);
		ad = new Ad(this, findViewById(R.id.LinearLayoutStartAd));
		// Request code 1 here is the one onActivityResult checks, so the two must change together.
		startActivityForResult(new Intent(this, Pread.class), 1);

	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		super.onActivityResult(requestCode, resultCode, data);
		// Any result code, including a cancel, leads on to AppList.
		if(requestCode == 1) {
			Intent intent = new Intent(this, AppList.class);
			intent.putExtra("CallBy", "FirstAd");
			startActivity(intent);
			VideoInit.getInstance(this);
		}
		
	}
	
	@Override
	protected void onStart() {
		 
		super.onStart();
		ad.start(60);
		GoogleAnalytics.activityStart(this);
		
	}
	
	@Override
	protected void onResume() {
		
		super.onResume();
		ad.resume();
		
	}
	
	@Override
	protected void onPause() {
		
		super.onPause();
		ad.pause();
		
	}
	
	@Override
	protected void onStop() {
		
		super.onStop();
		ad.stop();
		GoogleAnalytics.activityStop(this);
		
	}
	
	@Override
	protected void onDestroy() {
		
		super.onDestroy();
		ad.destroy(true);
		
	}
	
	public void checkout() {
		
		SharedPreferences.Editor editor;
		SharedPreferences preferences = getSharedPreferences(
			getPackageName() + "_preferences", MODE_PRIVATE
		);
		// The default of true makes the first exit show Rating; commit writes false synchronously,
		// so later exits go to Postad.
		if(preferences.getBoolean(PREFERENCES_RATING_SHOW, true)) {
			Intent intent = new Intent(this, Rating.class);
			// NO_HISTORY drops Rating from the back stack as soon as the user leaves it.
			intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
			startActivity(intent);
			editor = preferences.edit();
			editor.putBoolean(PREFERENCES_RATING_SHOW, false);
			editor.commit();
		} else {
			startActivity(new Intent(this, Postad.class));
		}
		finish();
		
	}
	
	@Override
	public void onBackPressed() {
		
		super.onBackPressed();
		// super.onBackPressed already finishes this activity; checkout still starts the next
		// screen afterwards.
		checkout();
		
	}

	@Override
	public void onClick(View view) {
		
		Intent intent = new Intent(this, VideoAd.class);
		intent.putExtra("ExtraActivityTarget", StickerActivity.class.getName());
		startActivity(intent);
		
	}
	
 }
