/*
 * Stand-in for AndEngine (GLES2), which no registry serves and which draws with OpenGL: the
 * members that the app calls, with no renderer behind them.
 */
package org.andengine.opengl.texture.region;

public class TextureRegion {

	private final float width;
	private final float height;

	/**
	 * Drops textureX and textureY, unlike AndEngine, which keeps them.
	 */
	public TextureRegion(float textureX, float textureY, float width, float height) {
		this.width = width;
		this.height = height;
	}

	public float getWidth() {
		return width;
	}

	public float getHeight() {
		return height;
	}

}
