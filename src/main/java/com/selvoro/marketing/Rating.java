package com.selvoro.marketing;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.selvoro.util.QualityAssurance;

/**
 * Asks to rate the app. "Rate" opens this package's store page; either answer ends the activity.
 */
public class Rating extends Activity implements DialogInterface.OnClickListener, DialogInterface.OnDismissListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		AlertDialog dialog = new AlertDialog.Builder(this)
			.setTitle(R.string.rating_title)
			.setMessage(R.string.rating_message)
			.setPositiveButton(R.string.rating_rate, this)
			.setNegativeButton(R.string.rating_later, null)
			.create();
		dialog.setOnDismissListener(this);
		dialog.show();
		
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName()));
		if(!QualityAssurance.isIntentAvailable(this, intent)) {
			intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName()));
		}
		startActivity(intent);
		
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		finish();
	}

}
