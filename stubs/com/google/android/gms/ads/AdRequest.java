// Stand-in for Google Mobile Ads (not served by any registry): no request ever fills.
package com.google.android.gms.ads;

/**
 * An ad request. It carries nothing, since no request is ever sent.
 */
public class AdRequest {

    /**
     * The code every load reports to onAdFailedToLoad: no ad was available.
     */
    public static final int ERROR_CODE_NO_FILL = 3;

    private AdRequest() {
    }

    public static class Builder {

        /**
         * Test devices only matter to a real ad server, so the id is ignored.
         */
        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
