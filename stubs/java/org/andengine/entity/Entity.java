/*
 * Stand-in for AndEngine (GLES2), which no registry serves and which draws with OpenGL: the
 * members that the app calls, with no renderer behind them.
 */
package org.andengine.entity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class Entity {

	private final ArrayList<Entity> children = new ArrayList<Entity>();
	private float x;
	private float y;
	private int zIndex;

	public Entity() { }

	public Entity(float x, float y) {
		setPosition(x, y);
	}

	/**
	 * Sets no parent and allows attaching twice, unlike AndEngine, which throws if the entity
	 * already has one.
	 */
	public void attachChild(Entity entity) {
		children.add(entity);
	}

	public boolean detachChild(Entity entity) {
		return children.remove(entity);
	}

	public int getChildCount() {
		return children.size();
	}

	public Entity getChildByIndex(int index) {
		return children.get(index);
	}

	/**
	 * Orders the children by Z index, keeping the attach order among equals.
	 */
	public void sortChildren() {
		Collections.sort(children, new Comparator<Entity>() {
			@Override
			public int compare(Entity a, Entity b) {
				return Integer.compare(a.zIndex, b.zIndex);
			}
		});
	}

	public void setZIndex(int zIndex) {
		this.zIndex = zIndex;
	}

	/**
	 * Ignored here, unlike AndEngine, whose Entity scales its drawing and bounds.
	 */
	public void setScale(float scale) { }

	public void setPosition(float x, float y) {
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
