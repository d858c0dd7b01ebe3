/* Stand-in for Google Mobile Ads (AdMob): it loads and shows no ad. */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** An empty banner: with no child it takes no room, as a banner with no ad. */
public class AdView extends FrameLayout {
    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Loads nothing and calls no listener.
     */
    public void loadAd(AdRequest request) {
    }
}
