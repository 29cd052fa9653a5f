// Stand-in for Google Mobile Ads (not served by any registry): no request ever fills.
package com.google.android.gms.ads;

import android.content.Context;

/**
 * A full-screen ad that never loads, so isLoaded() is always false and show() does nothing.
 */
public class InterstitialAd {

    private AdListener adListener;

    public InterstitialAd(Context context) {
    }

    /**
     * The ad unit id only matters to a real ad server, so it is ignored.
     */
    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * Fails at once with ERROR_CODE_NO_FILL if a listener is set; otherwise nothing happens.
     */
    public void loadAd(AdRequest adRequest) {
        // The listener runs before loadAd returns here, while the real ad reports load results
        // asynchronously.
        if (adListener != null)
            adListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
