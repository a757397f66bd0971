/*
 * Stand-in for AndEngine (GLES2), which no registry serves and which draws with OpenGL: the
 * members that the app calls, with no renderer behind them.
 */
package org.andengine.entity.util;

import android.graphics.Bitmap;

import org.andengine.entity.Entity;

public class ScreenGrabber extends Entity {

	/**
	 * With nothing drawn, the grab is a blank bitmap of the asked size.
	 */
	public void grab(int x, int y, int width, int height, IScreenGrabberCallback screenGrabberCallback) {
		// Calls back at once, unlike AndEngine, which grabs during the next draw.
		screenGrabberCallback.onScreenGrabbed(Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888));
	}

	public interface IScreenGrabberCallback {

		void onScreenGrabbed(Bitmap screenGrab);

		void onScreenGrabFailed(Exception exception);

	}

}
