/*
 * Stand-in for Google's interstitial ad (not served by Maven Central; an ad service is not
 * rebuilt here). The app only declares a field of this type and calls nothing on it.
 */
package com.google.android.gms.ads;

public class InterstitialAd {
}
