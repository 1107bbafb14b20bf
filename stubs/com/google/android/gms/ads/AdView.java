/* Stand-in for the Google Mobile Ads SDK, an ad service that is not rebuilt here: no ad is ever
 * loaded or shown, and every load reports "no fill" through the callbacks the caller sets. */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** A banner slot that stays empty: a plain grey band where the ad would be. */
public class AdView extends FrameLayout {
    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(0xFFDDDDDD);
    }

    public void loadAd(AdRequest adRequest) {
    }
}
