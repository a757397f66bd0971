package com.selvoro.marketing;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.selvoro.util.ServerComm;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The house ad of a type: the one cached in the app's files is shown, while the server's current
 * one (its name, then its image) is fetched into the cache for the next time.
 */
public class AdSelect implements ServerComm.OnServerCommListener {

	private static final String URL = "https://ads.example/android/ad/house/";

	private Activity activity;
	private String type;
	private String adName;
	private String serverAdName;

	public AdSelect(Activity activity) {
		this.activity = activity;
	}

	/**
	 * The cached ad of this type, or null when none is cached yet.
	 */
	public Bitmap getCachedAd(String type) {
		
		this.type = type;
		adName = getPreferences().getString(type, null);
		Bitmap bitmap = adName == null ? null : BitmapFactory.decodeFile(getImageFile().getPath());
		connect(URL + type + ".txt");
		return bitmap;
		
	}

	public String getAdName() {
		return adName;
	}

	@Override
	public void onServerAsciiResponse(String serverResponse) {
		
		// Only the first answer is a name; the image request must answer with an image.
		if(serverAdName == null && serverResponse != null && serverResponse.trim().length() > 0) {
			serverAdName = serverResponse.trim();
			connect(URL + serverAdName + ".png");
		}
		
	}

	@Override
	public void onServerBitmapResponse(Bitmap serverResponse) {
		
		try {
			FileOutputStream out = new FileOutputStream(getImageFile());
			serverResponse.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
		} catch (IOException e) {
			return;
		}
		// The name is written last, so a stored name always has its image.
		getPreferences().edit().putString(type, serverAdName).commit();
		
	}

	private void connect(String url) {
		
		ServerComm com = new ServerComm(activity);
		com.setServerUrl(url);
		com.setServerCommListener(this);
		com.connect(UserInfos.UserParams(activity));
		
	}

	private File getImageFile() {
		return new File(activity.getFilesDir(), "house_ad_" + type + ".png");
	}

	private SharedPreferences getPreferences() {
		return activity.getSharedPreferences("HouseAd", Context.MODE_PRIVATE);
	}

}
