package com.google.android.gms.ads;

/**
 * Stand-in for the AdMob SDK's ad listener (ad service, not served here): the stand-in
 * InterstitialAd never calls it.
 */
public abstract class AdListener {
    public void onAdClosed() {
    }
}
