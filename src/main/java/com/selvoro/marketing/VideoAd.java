package com.selvoro.marketing;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Plays a video ad, then starts the activity whose class name ExtraActivityTarget holds; with
 * "*TERMINATE*" it only ends.
 */
public class VideoAd extends Activity implements Runnable {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		VideoInit.getInstance(this).show(this);
		
	}

	/**
	 * Called when the video has ended.
	 */
	@Override
	public void run() {
		
		String target = getIntent().getStringExtra("ExtraActivityTarget");
		if(!"*TERMINATE*".equals(target)) {
			startActivity(new Intent().setClassName(this, target));
		}
		finish();
		
	}

}
