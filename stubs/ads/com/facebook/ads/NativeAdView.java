/* Stand-in for the Facebook Audience Network SDK: it loads and shows no ad. */
package com.facebook.ads;

public class NativeAdView {
    public enum Type {
        HEIGHT_300
    }
}
