/*
 * Adds a bottom-aligned navigation bar over the activity's content and forwards taps on its share
 * and save buttons to one listener. The listener is set separately, and taps reach it only once
 * setVisibility(true) has wired the buttons.
 */
package com.selvoro.inapp.sticker;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.selvoro.sticker.zombiephotoboothfree.R;

public class Navigation implements View.OnClickListener {

	private Activity activity;

	private OnNavigationListener onNavigationListener;

	Navigation(Activity activity) {

		this.activity = activity;
		activity.addContentView(
			LayoutInflater.from(activity).inflate(R.layout.sticker_navigation, null), 
			new FrameLayout.LayoutParams(
 				FrameLayout.LayoutParams.MATCH_PARENT, 
				FrameLayout.LayoutParams.WRAP_CONTENT, 
				Gravity.BOTTOM
			)
		);

	}

	void setVisibility(boolean visible) {

		if(visible) {
			activity.findViewById(R.id.LinearLayoutStickerNavigation).setVisibility(View.VISIBLE);
			activity.findViewById(R.id.ImageViewStickerNavigationShare).setOnClickListener(this);
			// Listeners are set again on every show; hiding keeps them, and INVISIBLE still
			// reserves the bar's space.
			activity.findViewById(R.id.ImageViewStickerNavigationSave).setOnClickListener(this);
		} else {
			activity.findViewById(R.id.LinearLayoutStickerNavigation).setVisibility(View.INVISIBLE);
		}

	}

	@Override
	public void onClick(View view) {
		
		// Taps before a listener is set are dropped.
		if(onNavigationListener != null) {
			onNavigationListener.onNavigationClick(view);
		}
		
	}

	void setOnNavigationListener(OnNavigationListener onNavigationListener) {
		
		this.onNavigationListener = onNavigationListener;
		
	}

	interface OnNavigationListener {
		
		void onNavigationClick(View view);
		
	}

}
