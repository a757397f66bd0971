/*
 * Lets the user pick a sticker from the app's assets: each subfolder of "sticker" with an icon.png
 * becomes a tab in a horizontal strip, and the grid shows the other files of the selected folder.
 * Tapping a tab switches category and launches VideoAd; tapping a grid cell finishes with that
 * cell's asset path as the result. The chosen category lives in a static field, so it carries over
 * to later instances in the same process.
 */
package com.selvoro.inapp.sticker;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.selvoro.api.GoogleAnalytics;
import com.selvoro.marketing.VideoAd;
import com.selvoro.sticker.zombiephotoboothfree.R;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class RespositoryActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener {
	
	static final int ITEM_ACTIVE = Color.GRAY;
	static final int ITEM_INACTIVE = Color.BLACK;
	static final String PATH_FOLDER = "sticker";
	
	/**
	 * Static so the last chosen category is preselected next time; null until the first folder
	 * with an icon is found.
	 */
	private static String category = null;
	
	private DisplayMetrics displayMetrics;
	private GridView gridView;
	private LinearLayout linearLayout;
	private int columns;
	private BitmapFactory.Options bitmapFactoryOptions;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sticker_respository);
		
		linearLayout = findViewById(R.id.LinearLayoutStickerRespositoryCategory);
		gridView = findViewById(R.id.GridViewStickerRespository);
		
		bitmapFactoryOptions = new BitmapFactory.Options();
		bitmapFactoryOptions.inScaled = false;
		bitmapFactoryOptions.inPreferredConfig = Bitmap.Config.RGB_565;
		
		displayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		gridView.setOnItemClickListener(this);
		gridView.setBackgroundColor(ITEM_ACTIVE);
		// Columns must be computed before setLayoutCategory, since ImageAdapter divides the screen
		// width by them.
		gridView.setNumColumns(getNumColumns());
		setLayoutCategory();
		
	}
	
	@Override
	protected void onStart() {
		
		super.onStart();
		GoogleAnalytics.activityStart(this);
		
	}
	
	@Override
	protected void onStop() {
		
		super.onStop();
		GoogleAnalytics.activityStop(this);
		
	}
	
	@Override
	protected void onDestroy() {
		
		super.onDestroy();
		
	}
	
	private void setLayoutCategory() {
		
		ImageView image;
		LinearLayout.LayoutParams layoutParams;
		String[] folders;
		
		try {
			folders = getAssets().list(PATH_FOLDER);
		} catch (IOException e) {
			return;
		}
		for(String folder : folders) {
			
			// The fonttype folder never gets a tab.
			if(folder.equals("fonttype")) {
				continue;
			}
			
			image = new ImageView(this);
			layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1);
			image.setLayoutParams(layoutParams);
			image.setTag(folder);
			image.setOnClickListener(this);
			try (InputStream icon = getAssets().open(PATH_FOLDER + File.separator + 
	    			folder + File.separator + "icon.png")) {
			    image.setImageBitmap(
			    	BitmapFactory.decodeStream(
		    			icon, 
		    			null, 
		    			bitmapFactoryOptions
		    		)
		    	);
			} catch (IOException e) {
				// A folder without a readable icon.png is skipped entirely and can never become
				// the default category.
				continue;
			}
			linearLayout.addView(image);
			if(category == null) {
				category = folder;
			}
			
		}
		setCategory(category);
		
	}
	
	private void setCategory(String category) {
		
		Intent intent = new Intent(this, VideoAd.class);
		// Every category change, including the first one from onCreate, starts VideoAd with this
		// target marker.
		intent.putExtra("ExtraActivityTarget", "*TERMINATE*");
		startActivity(intent);
		
		RespositoryActivity.category = category;
		View view;
		for(int i = 0; i < linearLayout.getChildCount(); i++) {
			view = linearLayout.getChildAt(i);
			// Tabs are matched by the folder name stored in their tag.
			if(view.getTag().toString().equals(category)) {
				view.setBackgroundColor(ITEM_ACTIVE);
			} else {
				view.setBackgroundColor(ITEM_INACTIVE);
			}
		}
		gridView.setAdapter(new ImageAdapter());
		
	}
	
	private int getNumColumns() {
		
		int width = 80;
		// Fits cells of about 80dp: 1080 px at density 3 gives 4.5, truncated to 4, then clamped
		// to between 2 and 6.
		columns = (int) (displayMetrics.widthPixels / (width * displayMetrics.density));
		columns = Math.max(2, Math.min(columns, 6));
		return columns;
		
	}
	
	@Override
	public void onClick(View view) {
		
		setCategory(view.getTag().toString());
		
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		
		Intent intent = new Intent(this, StickerActivity.class);
		intent.putExtra("ExtraSprite", view.getTag().toString());
		setResult(Activity.RESULT_OK, intent);
		finish();

	}
	
	public class ImageAdapter extends BaseAdapter {
		
		private final int padding;
		
		private final int height;
		
		private ArrayList<String> imagePool;
		
		public ImageAdapter() {
			
			imagePool = new ArrayList<String>();
			// Five dp, rounded to the nearest pixel.
			padding = (int) (5 * displayMetrics.density + 0.5f);
			// Cell height equals column width, so cells are square: 1080 px over 4 columns gives
			// 270.
			height = displayMetrics.widthPixels / columns;
			imagePool.clear();
			// An unreadable folder leaves the pool empty, so the grid shows nothing.
			try {
				for(String file : getAssets().list(PATH_FOLDER + File.separator + category)) {
					// The tab icon is left out; every other file in the folder is shown.
					if(!file.equals("icon.png")) {
						imagePool.add(file);
					}
				}
			} catch (IOException e) { }
			
		}
		
		@Override
		public int getCount() {
			return imagePool.size();
		}
		
		@Override
		public Object getItem(int position) {
			// Items are found through the view tag, so getItem and getItemId return placeholders.
			return null;
		}
		
		@Override
		public long getItemId(int position) {
			return 0;
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			
			ImageView imageView;
			
			// Recycled views keep their size and padding; only the tag and bitmap are set again
			// below.
			if(convertView == null) {
				imageView = new ImageView(RespositoryActivity.this);
				imageView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, height));
				imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
				imageView.setPadding(padding, padding, padding, padding);
			} else {
			    imageView = (ImageView) convertView;
			}
			
			String file = PATH_FOLDER + File.separator + category + File.separator + imagePool.get(position);
			imageView.setTag(file);
			// The bitmap is decoded on each bind, with the same RGB_565 options as the tabs.
			try (InputStream image = getAssets().open(file)) {
				imageView.setImageBitmap(
					BitmapFactory.decodeStream(
						image, 
						null, 
						bitmapFactoryOptions
					)
				);
			} catch (IOException e) { }
			return imageView;
			
		}
		
	}
	
}
