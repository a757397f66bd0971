/*
 * Stand-in for the Amazon banner network, whose SDK is absent here: it never has an ad.
 */
package com.selvoro.marketing;

import android.app.Activity;
import android.widget.LinearLayout;

class Amazon extends AbsentAdNetwork {

	Amazon(Activity activity, LinearLayout layout) { }

	void setOnAmazonListener(Ad.OnAdListener onAdListener) {
		setListener(onAdListener);
	}

}
