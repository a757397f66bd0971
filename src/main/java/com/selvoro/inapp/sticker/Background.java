/*
 * Holds the full-screen background sprite of the sticker editor's AndEngine scene. Images from a
 * content Uri are sampled down while decoding, scaled to fit a cap that depends on the app's
 * memory class, optionally turned a quarter at a time, then uploaded into a texture atlas of their
 * own. A fit-inside scale, an orientation and the pixel size are kept in static fields, so every
 * reader sees the values of the last background loaded. Scene swaps happen under the engine lock.
 */
package com.selvoro.inapp.sticker;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;

import com.selvoro.sticker.zombiephotoboothfree.R;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import org.andengine.engine.Engine;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.opengl.texture.region.TextureRegionFactory;
import org.andengine.ui.activity.SimpleBaseGameActivity;

public class Background {

	static final int LANDSCAPE = 1;
	static final int PORTRAIT = 0;

	/**
	 * A very low z-index so sortChildren keeps the background behind the other entities.
	 */
	static final int Z_INDEX = -999;

	/**
	 * Quarter turns used one per rotating load; the index wraps after 0, so four loads in a row
	 * give 90, 180, 270, then 0.
	 */
	private static final float[] ROTATION = new float[] {90, 180, 270, 0};

	static int width;
	static int height;

	private int maxWidth = 1600;
	private int maxHeight = 1200;
	private int maxHeapSize;

	private int rotation;
	private BitmapFactory.Options bitmapFactoryOptions;

	private SimpleBaseGameActivity activity;

	private Sprite sprite;

	private static int orientation;

	private static float scale;
	
	Background(SimpleBaseGameActivity activity) {

		this.activity = activity;

		rotation = 0;

		ActivityManager activityManager = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
		maxHeapSize = activityManager.getMemoryClass();

		// getMemoryClass is in megabytes; at 32 or less the cap halves to 800x600.
		if(maxHeapSize <= 32) {
			maxWidth = 800;
			maxHeight = 600;
		}
		bitmapFactoryOptions = new BitmapFactory.Options();
		// inScaled false keeps resources at their pixel size instead of density scaling them;
		// RGB_565 uses two bytes per pixel and drops alpha.
		bitmapFactoryOptions.inScaled = false;
		bitmapFactoryOptions.inPreferredConfig = Bitmap.Config.RGB_565;
		Bitmap bitmap = BitmapFactory.decodeResource(
			activity.getResources(), R.drawable.all_clear, bitmapFactoryOptions
		);
		TextureRegion textureRegion = loadTextureRegion(activity, bitmap);
		// Centred on the camera: a 1600-wide texture on an 800-wide camera starts at x = -400.
		sprite = new Sprite(
			(StickerActivity.cameraWidth - textureRegion.getWidth()) / 2, 
			(StickerActivity.cameraHeight - textureRegion.getHeight()) / 2, 
			textureRegion,
		    activity.getVertexBufferObjectManager()
		);
		sprite.setZIndex(Z_INDEX);
		
	}

	void setBackground(String file) {
		
		// A file path is decoded at full size with no cap or rotation, and replace is false, so
		// the scene is left to the caller.
		bitmapFactoryOptions.inSampleSize = 1;
		setBackground(BitmapFactory.decodeFile(file, bitmapFactoryOptions), false);
		
	}

	boolean setBackground(Uri uri, boolean rotation) {
		
		InputStream inputStream;
		try {
			inputStream = activity.getContentResolver().openInputStream(uri);
		} catch (FileNotFoundException e) {
			return false;
		}
		bitmapFactoryOptions.inSampleSize = getInSampleSize(uri);
		Bitmap bitmap = BitmapFactory.decodeStream(inputStream, null, bitmapFactoryOptions);
		try { inputStream.close(); } catch (IOException e) { }
		
		if(bitmap == null) {
			return false;
		}
		
		Matrix matrix = null;
		
		// Sampling is coarse, so the decoded image can still exceed the cap: 3000x2000 keeps
		// sample 1 and is scaled by min(0.533, 0.6), ending near 1600x1067.
		if(bitmap.getWidth() > maxWidth || bitmap.getHeight() > maxHeight) {
	    	
			float widthScale = (float) maxWidth / bitmap.getWidth();
			float heightScale = (float) maxHeight / bitmap.getHeight();
			float scale = Math.min(widthScale, heightScale);
			matrix = new Matrix();
			matrix.postScale(scale, scale);
	    	
		}
		
		if(rotation) {
			
			if(matrix == null) {
				matrix = new Matrix();
			}
			
			// Each rotated load starts from a fresh decode, so the angle is relative to the source
			// image, not to the previous background.
			matrix.postRotate(ROTATION[this.rotation++]);
			if(this.rotation >= ROTATION.length) {
				this.rotation = 0;
			}
			
		}
		
		if(matrix != null) {
			bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, false);
		}
		// The rotation flag doubles as replace: only rotating loads swap the sprite in the scene
		// here.
		setBackground(bitmap, rotation);
		
		return true;
		
	}

	private void setBackground(Bitmap bitmap, boolean replace) {

		float widthScale;
		float heightScale;
		
		width = bitmap.getWidth();
		height = bitmap.getHeight();
		
		TextureRegion textureRegion = loadTextureRegion(activity, bitmap);
		Sprite sprite = new Sprite(
			(StickerActivity.cameraWidth - textureRegion.getWidth()) / 2, 
			(StickerActivity.cameraHeight - textureRegion.getHeight()) / 2, 
			textureRegion,
		    activity.getVertexBufferObjectManager()
		);
		// Fit-inside scale. For example, with an 800x480 camera and a 1600x1200 bitmap, 0.5
		// against 0.4 gives PORTRAIT and scale 0.4. Orientation is LANDSCAPE when width limits
		// the fit.
		widthScale = (float) StickerActivity.cameraWidth / textureRegion.getWidth();
		heightScale = (float) StickerActivity.cameraHeight / textureRegion.getHeight();
		if(widthScale > heightScale) {
			orientation = PORTRAIT;
			scale = heightScale;
		} else {
			orientation = LANDSCAPE;
			scale = widthScale;
		}
		// The bitmap is recycled here, so no caller may use it after passing it in.
		bitmap.recycle();
		System.gc();
		if(replace) {
			
			// Detach, attach and sort run under the engine lock so the update thread never sees
			// the scene half changed.
			Engine.EngineLock engineLock = activity.getEngine().getEngineLock();
			engineLock.lock();
			activity.getEngine().getScene().detachChild(this.sprite);
			activity.getEngine().getScene().attachChild(sprite);
			activity.getEngine().getScene().sortChildren();
			engineLock.unlock();
			
		}
		sprite.setZIndex(Z_INDEX);
		sprite.setScale(scale);
		this.sprite = sprite;
		
	}
	
	/**
	 * The bitmap as a texture region, loaded into an atlas of its own size. The stickers take
	 * theirs here too.
	 */
	static TextureRegion loadTextureRegion(SimpleBaseGameActivity activity, Bitmap bitmap) {
		
		BitmapTextureAtlasSource source = new BitmapTextureAtlasSource(bitmap);
		// The atlas is exactly the bitmap's size with the source at 0,0, so the region covers the
		// whole atlas.
		BitmapTextureAtlas bitmapTextureAtlas = new BitmapTextureAtlas(
			activity.getTextureManager(), bitmap.getWidth(), bitmap.getHeight()
		);
		bitmapTextureAtlas.addTextureAtlasSource(source, 0, 0);
		bitmapTextureAtlas.load();
		return TextureRegionFactory.createFromSource(bitmapTextureAtlas, source, 0, 0);
		
	}
	
	Sprite getSprite() {
		return sprite;
	}
	
	static int getOrientation() {
		return orientation;
	}
	
	static float getScale() {
		return scale;
	}
	
	private int getInSampleSize(Uri uri) {

		int inSampleSize = 1;
		BitmapFactory.Options options = new BitmapFactory.Options();
		InputStream inputStream;

		options.inJustDecodeBounds = true;
		try {
			inputStream = activity.getContentResolver().openInputStream(uri);
		} catch (FileNotFoundException e) {
			return inSampleSize;
		}
		BitmapFactory.decodeStream(inputStream, null, options);
		try { inputStream.close(); } catch (IOException e) { }
		// Integer division: 4000x3000 gives 2 and 2, so sample 2; 3000x2000 gives 1 and 1, and
		// since only values above 1 count, sample stays 1.
		int widthDeviation = options.outWidth / maxWidth;
		int heightDeviation = options.outHeight / maxHeight;
		if(widthDeviation > 1 || heightDeviation > 1) {
			inSampleSize = (widthDeviation > heightDeviation) ? widthDeviation : heightDeviation;
		}
		return inSampleSize;
	
	}
	
	public void refresh() {
		
		// LETS RESORT
		Engine.EngineLock engineLock = activity.getEngine().getEngineLock();
		engineLock.lock();
		// Detaching and re-attaching moves the sprite to the end of the child list before sorting
		// by z-index; with no sprite or scene nothing changes.
		if(sprite != null) {
			Scene scene = activity.getEngine().getScene();
			if(scene != null) {
				scene.detachChild(sprite);
				scene.attachChild(sprite);
				scene.sortChildren();
			}
		}
		engineLock.unlock();
		
	}

}
