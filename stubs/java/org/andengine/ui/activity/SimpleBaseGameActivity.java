/*
 * Stand-in for AndEngine (GLES2), which no registry serves and which draws with OpenGL: the
 * members that the app calls, with no renderer behind them.
 */
package org.andengine.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import org.andengine.engine.Engine;
import org.andengine.engine.camera.Camera;
import org.andengine.engine.options.EngineOptions;
import org.andengine.entity.scene.Scene;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/**
 * onCreate builds the engine from onCreateEngineOptions, shows a plain view as the render surface,
 * whose touches reach the scene in camera coordinates, then creates the resources and the scene.
 */
public abstract class SimpleBaseGameActivity extends Activity {

	private final TextureManager textureManager = new TextureManager();
	private final VertexBufferObjectManager vertexBufferObjectManager = new VertexBufferObjectManager();
	private Engine engine;

	public abstract EngineOptions onCreateEngineOptions();

	protected abstract void onCreateResources();

	protected abstract Scene onCreateScene();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		engine = new Engine(onCreateEngineOptions());
		View surface = new View(this);
		surface.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {
				Camera camera = engine.getCamera();
				// Scales by camera size alone, with no resolution policy, unlike AndEngine.
				return engine.getScene().onSceneTouchEvent(new TouchEvent(
					motionEvent.getX() * camera.getWidth() / view.getWidth(),
					motionEvent.getY() * camera.getHeight() / view.getHeight()
				));
			}
		});
		setContentView(surface);
		// Runs inside onCreate here, unlike AndEngine, which creates resources and scene only once
		// the GL surface exists.
		onCreateResources();
		engine.setScene(onCreateScene());
	}

	public Engine getEngine() {
		return engine;
	}

	public TextureManager getTextureManager() {
		return textureManager;
	}

	public VertexBufferObjectManager getVertexBufferObjectManager() {
		return vertexBufferObjectManager;
	}

}
