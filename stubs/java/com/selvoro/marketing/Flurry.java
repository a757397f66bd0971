/*
 * Stand-in for the Flurry banner network, whose SDK is absent here: it never has an ad.
 */
package com.selvoro.marketing;

import android.app.Activity;
import android.widget.LinearLayout;

class Flurry extends AbsentAdNetwork {

	Flurry(Activity activity, LinearLayout layout) { }

	void setOnFlurryListener(Ad.OnAdListener onAdListener) {
		setListener(onAdListener);
	}

}
