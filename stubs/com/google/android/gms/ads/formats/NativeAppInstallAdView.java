// Stand-in for Google Mobile Ads (not served by any registry): no request ever fills.
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Holds the layout of a native app-install ad and remembers which child shows each asset.
 */
public class NativeAppInstallAdView extends FrameLayout {

    private View imageView;
    private View iconView;
    private View headlineView;
    private View bodyView;
    private View callToActionView;

    public NativeAppInstallAdView(Context context) {
        super(context);
    }

    public NativeAppInstallAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImageView(View imageView) {
        this.imageView = imageView;
    }

    public View getImageView() {
        return imageView;
    }

    public void setIconView(View iconView) {
        this.iconView = iconView;
    }

    public View getIconView() {
        return iconView;
    }

    public void setHeadlineView(View headlineView) {
        this.headlineView = headlineView;
    }

    public View getHeadlineView() {
        return headlineView;
    }

    public void setBodyView(View bodyView) {
        this.bodyView = bodyView;
    }

    public View getBodyView() {
        return bodyView;
    }

    public void setCallToActionView(View callToActionView) {
        this.callToActionView = callToActionView;
    }

    public View getCallToActionView() {
        return callToActionView;
    }

    /**
     * A real view would start tracking impressions and clicks here; the stand-in tracks nothing.
     */
    public void setNativeAd(NativeAd nativeAd) {
    }
}
