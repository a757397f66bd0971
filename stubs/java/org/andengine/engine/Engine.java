/*
 * Stand-in for AndEngine (GLES2), which no registry serves and which draws with OpenGL: the
 * members that the app calls, with no renderer behind them.
 */
package org.andengine.engine;

import java.util.concurrent.locks.ReentrantLock;

import org.andengine.engine.camera.Camera;
import org.andengine.engine.options.EngineOptions;
import org.andengine.entity.scene.Scene;

public class Engine {

	private final EngineLock engineLock = new EngineLock();
	private final Camera camera;
	private Scene scene;

	public Engine(EngineOptions engineOptions) {
		camera = engineOptions.getCamera();
	}

	public EngineLock getEngineLock() {
		return engineLock;
	}

	public Camera getCamera() {
		return camera;
	}

	public Scene getScene() {
		return scene;
	}

	public void setScene(Scene scene) {
		this.scene = scene;
	}

	/**
	 * Held while the scene changes from outside the update thread.
	 */
	public static class EngineLock extends ReentrantLock { }

}
