/*
 * Stand-in for AndEngine (GLES2), which no registry serves and which draws with OpenGL: the
 * members that the app calls, with no renderer behind them.
 */
package org.andengine.opengl.texture.region;

import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.source.IBitmapTextureAtlasSource;

public class TextureRegionFactory {

	/**
	 * The region of the atlas that the source fills at the given place.
	 */
	public static TextureRegion createFromSource(BitmapTextureAtlas bitmapTextureAtlas, IBitmapTextureAtlasSource source, int textureX, int textureY) {
		// Does not add the source to the atlas, unlike AndEngine, whose factory does.
		return new TextureRegion(textureX, textureY, source.getTextureWidth(), source.getTextureHeight());
	}

}
