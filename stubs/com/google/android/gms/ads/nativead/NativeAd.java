/* Stand-in for the Google Mobile Ads SDK, an ad service that is not rebuilt here: no ad is ever
 * loaded or shown, and every load reports "no fill" through the callbacks the caller sets. */
package com.google.android.gms.ads.nativead;

public abstract class NativeAd {
    public abstract String getHeadline();

    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd nativeAd);
    }
}
