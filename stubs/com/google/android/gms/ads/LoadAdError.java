/* Stand-in for the Google Mobile Ads SDK, an ad service that is not rebuilt here: no ad is ever
 * loaded or shown, and every load reports "no fill" through the callbacks the caller sets. */
package com.google.android.gms.ads;

public class LoadAdError {
    @Override
    public String toString() {
        return "LoadAdError{code=3, message=No ad to show.}";
    }
}
