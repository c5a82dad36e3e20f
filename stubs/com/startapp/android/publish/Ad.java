/*
 * Stand-in for the StartApp ad service: the ad that loadAd reports on. It never holds an ad.
 */
package com.startapp.android.publish;

public class Ad {

	private final String errorMessage;

	public Ad(String errorMessage) {
		this.errorMessage = errorMessage;
	}

	public String getErrorMessage() {
		return errorMessage;
	}

}
