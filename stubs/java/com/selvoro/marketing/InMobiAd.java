/*
 * Stand-in for the InMobiAd banner network, whose SDK is absent here: it never has an ad.
 */
package com.selvoro.marketing;

import android.app.Activity;
import android.widget.LinearLayout;

class InMobiAd extends AbsentAdNetwork {

	InMobiAd(Activity activity, LinearLayout layout) { }

	void setOnInMobiListener(Ad.OnAdListener onAdListener) {
		setListener(onAdListener);
	}

}
