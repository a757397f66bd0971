/*
 * Stand-in base for the banner networks whose SDKs are absent here (Amazon, Flurry, InMobiAd,
 * Adshandy): a start reports that no ad is available.
 */
package com.selvoro.marketing;

abstract class AbsentAdNetwork {

	private Ad.OnAdListener onAdListener;

	void setListener(Ad.OnAdListener onAdListener) {
		this.onAdListener = onAdListener;
	}

	void start() {
		onAdListener.isAdAvailable(false);
	}

	void stop() { }

	void destroy() { }

}
