/*
 * Stand-in for the StartApp ad service: told whether loadAd got an ad.
 */
package com.startapp.android.publish;

public interface AdEventListener {

	void onReceiveAd(Ad ad);

	void onFailedToReceiveAd(Ad ad);

}
