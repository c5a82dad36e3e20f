/*
 * Stand-in for the StartApp ad service: told when a shown ad appears and is hidden.
 */
package com.startapp.android.publish;

public interface AdDisplayListener {

	void adHidden(Ad ad);

	void adDisplayed(Ad ad);

}
