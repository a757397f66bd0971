/*
 * Stand-in for AndEngine (GLES2), which no registry serves and which draws with OpenGL: the
 * members that the app calls, with no renderer behind them.
 */
package org.andengine.engine.camera;

public class Camera {

	private final float width;
	private final float height;

	/**
	 * Drops x and y, unlike AndEngine's Camera, which keeps them.
	 */
	public Camera(float x, float y, float width, float height) {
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
