/*
 * Stand-in for AndEngine (GLES2), which no registry serves and which draws with OpenGL: the
 * members that the app calls, with no renderer behind them.
 */
package org.andengine.opengl.texture.atlas.bitmap;

import android.graphics.Bitmap;

import java.util.ArrayList;

import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.texture.atlas.bitmap.source.IBitmapTextureAtlasSource;

public class BitmapTextureAtlas {

	private final ArrayList<IBitmapTextureAtlasSource> sources = new ArrayList<IBitmapTextureAtlasSource>();
	private final int width;
	private final int height;

	public BitmapTextureAtlas(TextureManager textureManager, int width, int height) {
		this.width = width;
		this.height = height;
	}

	/**
	 * Ignores the place and checks no bounds, unlike AndEngine, which throws if the source does
	 * not fit the atlas.
	 */
	public void addTextureAtlasSource(IBitmapTextureAtlasSource source, int textureX, int textureY) {
		sources.add(source);
	}

	/**
	 * Takes each source's bitmap as an upload would, with no GPU to keep it.
	 */
	public void load() {
		for(IBitmapTextureAtlasSource source : sources) {
			source.onLoadBitmap(Bitmap.Config.ARGB_8888).recycle();
		}
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

}
