package com.selvoro.marketing;

/**
 * The post-ad, shown when the app is left.
 */
public class Postad extends Pread {

	@Override
	String getPage() {
		return "https://ads.example/android/ad/postad/postad.pl?";
	}

}
