/*
 * Stand-in for AndEngine (GLES2), which no registry serves and which draws with OpenGL: the
 * members that the app calls, with no renderer behind them.
 */
package org.andengine.entity.scene;

import java.util.ArrayList;

import org.andengine.entity.Entity;
import org.andengine.input.touch.TouchEvent;

public class Scene extends Entity {

	private final ArrayList<ITouchArea> touchAreas = new ArrayList<ITouchArea>();

	public void registerTouchArea(ITouchArea touchArea) {
		touchAreas.add(touchArea);
	}

	/**
	 * Hands the touch to the last registered area under it that takes it.
	 */
	public boolean onSceneTouchEvent(TouchEvent sceneTouchEvent) {
		// Only touch areas get the touch here; AndEngine's Scene also tries a child scene and a
		// scene touch listener.
		for(int i = touchAreas.size() - 1; i >= 0; i--) {
			ITouchArea touchArea = touchAreas.get(i);
			if(touchArea.contains(sceneTouchEvent.getX(), sceneTouchEvent.getY())) {
				float[] local = touchArea.convertSceneToLocalCoordinates(sceneTouchEvent.getX(), sceneTouchEvent.getY());
				if(touchArea.onAreaTouched(sceneTouchEvent, local[0], local[1])) {
					return true;
				}
			}
		}
		return false;
	}

}
