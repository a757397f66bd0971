/*
 * Stand-in for the video ad network's SDK, which is absent here: it has no video to play, so a
 * show ends at once.
 */
package com.selvoro.marketing;

import android.app.Activity;

public class VideoInit {

	private static VideoInit instance;

	public static VideoInit getInstance(Activity activity) {
		if(instance == null) {
			instance = new VideoInit();
		}
		return instance;
	}

	/**
	 * Plays a video ad, then runs onEnd.
	 */
	void show(Runnable onEnd) {
		onEnd.run();
	}

}
