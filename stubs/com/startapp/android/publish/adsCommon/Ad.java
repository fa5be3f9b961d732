package com.startapp.android.publish.adsCommon;

/**
 * Stand-in for the StartApp SDK's ad type (ad service, not served here).
 */
public interface Ad {
}
