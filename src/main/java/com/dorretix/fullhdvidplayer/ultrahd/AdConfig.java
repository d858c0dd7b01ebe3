/*
 * Two shared constant strings: the placement id for native ads and the placement id for
 * interstitial ads.
 */
package com.dorretix.fullhdvidplayer.ultrahd;

/**
 * Ad placement ids. These are placeholders: the ad SDKs here are the stand-ins in stubs/ads.
 */
public class AdConfig {
    public static final String FB_Native_PUB_ID = "PLACEHOLDER_NATIVE_ID";
    public static final String FB_INTRESTITIAL_AD_PUB_ID = "PLACEHOLDER_INTERSTITIAL_ID";
}
