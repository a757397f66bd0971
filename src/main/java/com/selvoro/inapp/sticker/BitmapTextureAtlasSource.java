package com.selvoro.inapp.sticker;

import android.graphics.Bitmap;

import org.andengine.opengl.texture.atlas.bitmap.source.IBitmapTextureAtlasSource;

/**
 * A texture source over a bitmap. It keeps its own copy, as the caller may recycle the bitmap
 * before the texture is loaded.
 */
public class BitmapTextureAtlasSource implements IBitmapTextureAtlasSource {

	private final Bitmap bitmap;

	public BitmapTextureAtlasSource(Bitmap bitmap) {
		this.bitmap = bitmap.copy(bitmap.getConfig(), false);
	}

	@Override
	public int getTextureWidth() {
		return bitmap.getWidth();
	}

	@Override
	public int getTextureHeight() {
		return bitmap.getHeight();
	}

	@Override
	public Bitmap onLoadBitmap(Bitmap.Config bitmapConfig) {
		return bitmap.copy(bitmapConfig, false);
	}

}
