/*
 * Stand-in for the Adshandy banner network, whose SDK is absent here: it never has an ad.
 */
package com.selvoro.marketing;

import android.app.Activity;
import android.widget.LinearLayout;

class Adshandy extends AbsentAdNetwork {

	Adshandy(Activity activity, LinearLayout layout) { }

	void setOnAdshandyListener(Ad.OnAdListener onAdListener) {
		setListener(onAdListener);
	}

	void destroy(boolean finish) { }

}
