package com.startapp.android.publish.adsCommon;

import android.content.Context;
import android.os.Bundle;

import com.startapp.android.publish.adsCommon.adListeners.AdDisplayListener;

/**
 * Stand-in for the StartApp SDK's interstitial (ad service, not served here): it never loads an
 * ad, so it is never ready and reports no network, and showAd does nothing.
 */
public class StartAppAd implements Ad {

    public enum AdMode {
        AUTOMATIC
    }

    public StartAppAd(Context context) {
    }

    public void loadAd(AdMode adMode) {
    }

    public boolean isReady() {
        return false;
    }

    public boolean isNetworkAvailable() {
        return false;
    }

    public boolean showAd(AdDisplayListener adDisplayListener) {
        return false;
    }

    public void onSaveInstanceState(Bundle outState) {
    }
}
