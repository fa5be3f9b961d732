package com.facebook.ads;

/**
 * Stand-in for the Facebook Audience Network SDK's ad error (ad service, not served here).
 */
public class AdError {
}
