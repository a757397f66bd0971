/*
 * Stand-in for AndEngine (GLES2), which no registry serves and which draws with OpenGL: the
 * members that the app calls, with no renderer behind them.
 */
package org.andengine.entity.scene;

import org.andengine.input.touch.TouchEvent;

/**
 * Lacks AndEngine's convertLocalToSceneCoordinates.
 */
public interface ITouchArea {

	boolean contains(float x, float y);

	float[] convertSceneToLocalCoordinates(float x, float y);

	boolean onAreaTouched(TouchEvent sceneTouchEvent, float touchAreaLocalX, float touchAreaLocalY);

}
