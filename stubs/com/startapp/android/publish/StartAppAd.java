/*
 * Stand-in for the StartApp ad service (not served by Maven Central, and an ad service is not
 * rebuilt here). It serves no ad: loadAd always answers onFailedToReceiveAd.
 */
package com.startapp.android.publish;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public class StartAppAd {

	private static final String TAG = "StartAppAd";

	public StartAppAd(Context context) {
	}

	public static void init(Context context, String developerId, String appId) {
		Log.d(TAG, "init: the stand-in serves no ads");
	}

	public static void showSlider(Activity activity) {
		Log.d(TAG, "showSlider: no slider in the stand-in");
	}

	public void loadAd(AdEventListener listener) {
		listener.onFailedToReceiveAd(new Ad("no ad: the ad service is a stand-in"));
	}

	public void showAd(AdDisplayListener listener) {
	}

}
