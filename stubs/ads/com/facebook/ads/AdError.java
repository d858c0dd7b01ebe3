/* Stand-in for the Facebook Audience Network SDK: it loads and shows no ad. */
package com.facebook.ads;

/**
 * Carries no code or message, unlike the SDK's AdError with getErrorCode and getErrorMessage.
 */
public class AdError {
    /** What every load of this stand-in reports: no ad to show. */
    public static final AdError NO_FILL = new AdError();
}
