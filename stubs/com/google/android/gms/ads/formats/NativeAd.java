// Stand-in for Google Mobile Ads (not served by any registry): no request ever fills.
package com.google.android.gms.ads.formats;

import android.graphics.drawable.Drawable;

/**
 * A loaded native ad. None is ever created by the stand-in loader.
 */
public abstract class NativeAd {

    public abstract static class Image {

        public abstract Drawable getDrawable();
    }
}
