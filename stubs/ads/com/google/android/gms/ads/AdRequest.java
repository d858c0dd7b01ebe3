/* Stand-in for Google Mobile Ads (AdMob): it loads and shows no ad. */
package com.google.android.gms.ads;

public class AdRequest {
    /** What every load of this stand-in reports: no ad to show. */
    public static final int ERROR_CODE_NO_FILL = 3;

    public static class Builder {
        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
