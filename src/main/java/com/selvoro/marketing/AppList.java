package com.selvoro.marketing;

import android.net.Uri;

/**
 * The list of the maker's other apps; the server learns from CallBy which screen asked for it.
 */
public class AppList extends Pread {

	@Override
	String getPage() {
		return "https://ads.example/android/ad/applist/applist.pl?CallBy=" + Uri.encode(getIntent().getStringExtra("CallBy")) + "&";
	}

}
