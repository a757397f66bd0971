/*
 * Stand-in for AndEngine (GLES2), which no registry serves and which draws with OpenGL: the
 * members that the app calls, with no renderer behind them.
 */
package org.andengine.opengl.texture.atlas.bitmap.source;

import android.graphics.Bitmap;

public interface IBitmapTextureAtlasSource {

	int getTextureWidth();

	int getTextureHeight();

	/**
	 * A bitmap for the texture, which the atlas recycles once it is loaded.
	 */
	Bitmap onLoadBitmap(Bitmap.Config bitmapConfig);

}
