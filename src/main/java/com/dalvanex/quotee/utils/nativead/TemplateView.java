/*
 * Renders a native ad as a FrameLayout holding one padded TextView. setNativeAd copies the ad's
 * headline into that view, and setStyles sets the whole view's background from a
 * NativeTemplateStyle.
 */
package com.dalvanex.quotee.utils.nativead;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.ads.nativead.NativeAd;

/**
 * Shows a native ad's text. The layouts keep it hidden until an ad arrives.
 */
public class TemplateView extends FrameLayout {
    private final TextView headlineView;

    public TemplateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        headlineView = new TextView(context);
        // Padding is in pixels, not dp.
        headlineView.setPadding(24, 24, 24, 24);
        addView(headlineView);
    }

    public void setStyles(NativeTemplateStyle styles) {
        // A style with no colour set passes null, which removes the background.
        setBackground(styles.getMainBackgroundColor());
    }

    public void setNativeAd(NativeAd nativeAd) {
        headlineView.setText(nativeAd.getHeadline());
    }
}
