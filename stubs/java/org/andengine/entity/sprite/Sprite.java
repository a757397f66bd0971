/*
 * Stand-in for AndEngine (GLES2), which no registry serves and which draws with OpenGL: the
 * members that the app calls, with no renderer behind them.
 */
package org.andengine.entity.sprite;

import org.andengine.entity.Entity;
import org.andengine.entity.scene.ITouchArea;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class Sprite extends Entity implements ITouchArea {

	private final TextureRegion textureRegion;

	public Sprite(float x, float y, TextureRegion textureRegion, VertexBufferObjectManager vertexBufferObjectManager) {
		super(x, y);
		this.textureRegion = textureRegion;
	}

	public float getWidth() {
		return textureRegion.getWidth();
	}

	public float getHeight() {
		return textureRegion.getHeight();
	}

	@Override
	public boolean contains(float x, float y) {
		// Tests only the unscaled, unrotated box, unlike AndEngine, which tests the sprite's
		// transformed shape.
		return x >= getX() && x <= getX() + getWidth() && y >= getY() && y <= getY() + getHeight();
	}

	@Override
	public float[] convertSceneToLocalCoordinates(float x, float y) {
		return new float[] { x - getX(), y - getY() };
	}

	@Override
	public boolean onAreaTouched(TouchEvent sceneTouchEvent, float touchAreaLocalX, float touchAreaLocalY) {
		return false;
	}

}
