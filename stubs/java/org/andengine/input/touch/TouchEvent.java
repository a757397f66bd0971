/*
 * Stand-in for AndEngine (GLES2), which no registry serves and which draws with OpenGL: the
 * members that the app calls, with no renderer behind them.
 */
package org.andengine.input.touch;

/**
 * A touch in scene coordinates.
 */
public class TouchEvent {

	private final float x;
	private final float y;

	/**
	 * Carries no action or pointer ID, unlike AndEngine's.
	 */
	public TouchEvent(float x, float y) {
		this.x = x;
		this.y = y;
	}

	public float getX() {
		return x;
	}

	public float getY() {
		return y;
	}

}
