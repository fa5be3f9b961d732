package com.facebook.ads;

/**
 * Stand-in for the Facebook Audience Network SDK's ad type (ad service, not served here).
 */
public interface Ad {
}
