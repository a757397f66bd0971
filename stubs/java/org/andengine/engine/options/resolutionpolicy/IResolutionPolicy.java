/*
 * Stand-in for AndEngine (GLES2), which no registry serves and which draws with OpenGL: the
 * members that the app calls, with no renderer behind them.
 */
package org.andengine.engine.options.resolutionpolicy;

/**
 * Empty here; AndEngine's declares onMeasure.
 */
public interface IResolutionPolicy { }
