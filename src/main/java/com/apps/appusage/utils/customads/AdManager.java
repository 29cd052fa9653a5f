/*
 * Runs all advertising through one shared instance. This covers a Google Mobile Ads interstitial
 * that reloads itself after each close, banner and native app-install ads placed into given views,
 * and three Flickr photoset listings fetched as custom ads. loadCustomAds starts each Flickr
 * request only while its cached response is still null or empty. The matching handler stores the
 * raw JSON text in a public field and then calls the registered static listener, which reads that
 * field. createAd must run before LoadFullScreenAdd can show anything, because the interstitial
 * field stays null until then.
 */
package com.apps.appusage.utils.customads;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.apps.appusage.utils.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.util.List;
import java.util.Random;

public class AdManager {

    public static String interstitialAdID;
    public static boolean isAddFree = false;
    /**
     * Static, so every caller shares the one interstitial that createAd created most recently.
     */
    public static InterstitialAd interstitialAd;
    private static AdManager singleton;
    //Flickr album ids
    public static String Ads_albumid = "72157705142829932";
    /**
     * Photoset ids appended to the Flickr URLs: Ads_albumid for the other ads, Ads_albumid1 for
     * the home screen ads.
     */
    public static String Ads_albumid1 = "72157708831348728";
    /**
     * Only one listener of each kind is held; setting another replaces it, and with none set the
     * handlers just cache the response.
     */
    private static AdManager.HomeAdsLoadListener homeAdsLoadListener;
    private static AdManager.CustomAdsLoadedListener customAdsLoadedListener;
    /**
     * Raw response bodies, null until the matching request succeeds; loadCustomAds treats null or
     * empty as not loaded yet.
     */
    public String reponseAds;
    public String responseHomeAds;
    public String responsebannerads;

    /**
     * Creates the instance on the first call and returns that same instance afterwards.
     */
    public static AdManager getInstance() {

        if (singleton == null)
            singleton = new AdManager();

        return singleton;
    }

    public void createAd(final Context context) {

        interstitialAdID = context.getResources().getString(R.string.interstitial_ad_id);
        interstitialAd = new InterstitialAd(context);
        interstitialAd.setAdUnitId(interstitialAdID);

        interstitialAd.loadAd(new AdRequest.Builder().build());

        // After each close, the same interstitial loads a fresh ad, so the next show call finds
        // one ready.
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                interstitialAd.loadAd(new AdRequest.Builder().build());
            }
        });
    }

    /**
     * times == 1 shows any loaded ad; otherwise the ad shows when nextInt(times) hits 1, a
     * 1-in-times chance (1 in 4 for times = 4). The first branch is needed because nextInt(1)
     * always returns 0 and would never show; times below 1 makes nextInt throw.
     */
    public void LoadFullScreenAdd(int times) {
        InterstitialAd mAd = getAd();
        Random r = new Random();
        if (times == 1) {
            if (mAd != null)
                if (mAd.isLoaded())
                    mAd.show();
        } else {
            if (r.nextInt(times) == 1) {
                if (mAd != null)
                    if (mAd.isLoaded())
                        mAd.show();
            }
        }

    }

    public InterstitialAd getAd() {
        return interstitialAd;
    }

    public void LoadBanner(final AdView adView) {

        // Hidden until onAdLoaded below, so a banner that never loads takes no layout space.
        adView.setVisibility(View.GONE);
        // Requests from the listed test device receive test ads.
        AdRequest adRequest = new AdRequest.Builder().addTestDevice("209D4CA6B1C1DDBF88F1017B0456C4D2").build();
        adView.loadAd(adRequest);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                adView.setVisibility(View.VISIBLE);
            }

        });
    }

    //==========================================================================
    //                          Custom Image Ads
    //==========================================================================

    public void loadCustomAds() {
        // Each fetch runs only while its response is still missing, so a repeat call after all
        // three succeed sends nothing. A failed fetch leaves its field null and is retried on the
        // next call.
        if (responsebannerads == null || responsebannerads.equalsIgnoreCase("")) {
            System.out.println(">>>> banner ads loading....");
            CallDataForBannerAds();
        }

        if (reponseAds == null || reponseAds.equalsIgnoreCase("")) {
            System.out.println(">>>> other ads loading....");
            CallDataForAds();
        }

        if (responseHomeAds == null || responseHomeAds.equalsIgnoreCase("")) {
            Log.e("TAG", "loadCustomAds: ");
            System.out.println(">>>> home ads loading");
            callDataForHomeScreenAds();
        }
    }


    //==========================================================================
    //                          Custom APIs
    //==========================================================================
    public void callDataForHomeScreenAds() {
        // Asks Flickr's photosets.getPhotos for up to 500 photos of the home album as JSON, adding
        // each photo's description and url_o and url_m.
        String url = "https://api.flickr.com/services/rest/?method=flickr.photosets.getPhotos&api_key=YOUR_FLICKR_API_KEY&nojsoncallback=1&extras=description%2C+url_o%2C+url_m&per_page=500&page=1&format=json&photoset_id=" + Ads_albumid1;
        AsyncHttpClient client = new AsyncHttpClient();
        // The timeout is in milliseconds, so a request slower than one second goes to onFailure.
        client.setTimeout(1000);
        Log.e("TAG", "callDataForHomeScreenAds: " + url);
        client.get(url, new GenerateResponseForHomeAds());
    }

    public void CallDataForAds() {
        // Same query as the home ads, run against Ads_albumid.
        String url = "https://api.flickr.com/services/rest/?method=flickr.photosets.getPhotos&api_key=YOUR_FLICKR_API_KEY&nojsoncallback=1&extras=description%2C+url_o%2C+url_m&per_page=500&page=1&format=json&photoset_id=" + Ads_albumid;
        AsyncHttpClient client = new AsyncHttpClient();
        client.setTimeout(1000);
        client.get(url, new GenerateResponseForAds());
    }

    public void CallDataForBannerAds() {

        // Banner ads use a fixed photoset id written into the URL rather than a field.
        String url = "https://api.flickr.com/services/rest/?method=flickr.photosets.getPhotos&api_key=YOUR_FLICKR_API_KEY&nojsoncallback=1&extras=description%2C+url_o%2C+url_m&per_page=500&page=1&format=json&photoset_id="
                + "72157705210175792";
        AsyncHttpClient client = new AsyncHttpClient();
        client.setTimeout(1000);

        client.get(url, new GenerateResponseForBannerAds());
    }

    /**
     * Kept in a static field, so it stays registered until replaced and is called by whichever
     * home-ads response arrives next.
     */
    public static void setHomeAdsListener(AdManager.HomeAdsLoadListener homeAdsListener) {
        AdManager.homeAdsLoadListener = homeAdsListener;
    }


    public static void setCustomAdsListener(AdManager.CustomAdsLoadedListener customAdsLoadListener) {
        AdManager.customAdsLoadedListener = customAdsLoadListener;
    }

    /**
     * Inflates the native_ad card and requests one app-install ad for native_adid. Only on success
     * is the filled card moved into customBannerAd, replacing whatever that container held; on
     * failure the container is left as it was and only the error code is logged.
     */
    public static void nativeAdCustom(Context mContext, final ViewGroup customBannerAd) {
        LayoutInflater layoutInflater = LayoutInflater.from(mContext);
        View view = layoutInflater.inflate(R.layout.native_ad, null);

        final RelativeLayout mAdParentView = view.findViewById(R.id.adCardView);
        final NativeAppInstallAdView mNativeAppInstallAdView = (NativeAppInstallAdView) view.findViewById(R.id.nativeAppInstallAdView);

        final ImageView mAdImage = view.findViewById(R.id.appinstall_image);
        final ImageView mAdIcon = view.findViewById(R.id.appinstall_app_icon);
        final TextView mAdHeadline = view.findViewById(R.id.appinstall_headline);
        final TextView mAdBody = view.findViewById(R.id.appinstall_body);
        final Button mAdButton = view.findViewById(R.id.appinstall_call_to_action);

        AdLoader.Builder builder = new AdLoader.Builder(mContext, mContext.getString(R.string.native_adid));
        builder.forAppInstallAd(new NativeAppInstallAd.OnAppInstallAdLoadedListener() {
            @Override
            public void onAppInstallAdLoaded(NativeAppInstallAd appInstallAd) {

                // The asset views are registered on the NativeAppInstallAdView before setNativeAd,
                // which binds the ad to them.
                mNativeAppInstallAdView.setImageView(mAdImage);
                mNativeAppInstallAdView.setIconView(mAdIcon);
                mNativeAppInstallAdView.setHeadlineView(mAdHeadline);
                mNativeAppInstallAdView.setBodyView(mAdBody);
                mNativeAppInstallAdView.setCallToActionView(mAdButton);

                ((TextView) mNativeAppInstallAdView.getHeadlineView()).setText(appInstallAd.getHeadline());
                ((TextView) mNativeAppInstallAdView.getBodyView()).setText(appInstallAd.getBody());
                ((Button) mNativeAppInstallAdView.getCallToActionView()).setText(appInstallAd.getCallToAction());
                ((ImageView) mNativeAppInstallAdView.getIconView()).setImageDrawable(appInstallAd.getIcon().getDrawable());
                List<NativeAd.Image> images = appInstallAd.getImages();

                // The main image is optional; with no images, the image view keeps whatever its
                // layout gives it.
                if (images.size() > 0) {
                    ((ImageView) mNativeAppInstallAdView.getImageView()).setImageDrawable(((images.get(0)).getDrawable()));
                }

                mNativeAppInstallAdView.setNativeAd(appInstallAd);

                // Clears both the card and the container first, so repeated loads do not stack ad
                // views.
                mAdParentView.removeAllViews();
                mAdParentView.addView(mNativeAppInstallAdView);

                customBannerAd.removeAllViews();
                customBannerAd.addView(mAdParentView);

            }
        });
        AdListener adListener = new AdListener() {
            @Override
            public void onAdLoaded() {
                // Shows the card and container once an ad has loaded; until then they keep their
                // layout visibility.
                mAdParentView.setVisibility(View.VISIBLE);
                customBannerAd.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                Log.e("", "onAdFailedToLoad: " + errorCode);
            }
        };
        // Builds the loader with the listener above and sends one request, marked with a test
        // device id.
        builder.withAdListener(adListener).build().loadAd(new AdRequest.Builder().addTestDevice("E58955ECA4BEE8E11B90A4492194C3E8").build());
    }


    //==========================================================================
    //                          Interfaces
    //==========================================================================
    public interface HomeAdsLoadListener {
        /**
         * Called each time the home album response arrives and has been stored in responseHomeAds.
         */
        void onHomeAdsLoaded();
    }

    /**
     * One listener serves both lists: onCustomAdsLoaded follows reponseAds, and onBannerAdsLoaded
     * follows responsebannerads.
     */
    public interface CustomAdsLoadedListener {
        void onCustomAdsLoaded();
        void onBannerAdsLoaded();
    }

    //==========================================================================
    //                          Generate Response Classes
    //==========================================================================

    public class GenerateResponseForHomeAds extends AsyncHttpResponseHandler {
        @Override
        public void onFinish() {
            super.onFinish();
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] responseBytes) {

            // Decodes the bytes with the platform default charset and stores the text before
            // notifying, so the listener can read responseHomeAds at once.
            responseHomeAds = new String(responseBytes);
            Log.e("TAG", "onSuccess:responseHomeAds " + responseHomeAds);
            if (homeAdsLoadListener != null) {
                homeAdsLoadListener.onHomeAdsLoaded();
            } else {
                System.out.println(">>>> interface null");
            }
            System.out.println(">>>> home ads loaded...." + responseHomeAds);

        }

        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] responseBytes, Throwable error) {
            // Only logs the failure; responseHomeAds stays unset, so loadCustomAds fetches it
            // again.
            Log.e("TAG", "onFailure: " + (error.getMessage() + " >> " + statusCode));
        }
    }

    /**
     * Inner, non-static handlers write into the AdManager instance that created them, which is the
     * singleton when reached through getInstance.
     */
    public class GenerateResponseForAds extends AsyncHttpResponseHandler {

        @Override
        public void onFinish() {
            super.onFinish();
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] responseBytes) {

            reponseAds = new String(responseBytes);

            // Without a listener, the result is just cached for later reads.
            if (customAdsLoadedListener != null) {
                customAdsLoadedListener.onCustomAdsLoaded();
            }
            System.out.println(">>>> other ads loaded....");
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] responseBytes, Throwable error) {
        }
    }

    /**
     * Stores the banner album's JSON in responsebannerads and reports it through
     * onBannerAdsLoaded; failures are ignored and leave the field unset.
     */
    public class GenerateResponseForBannerAds extends AsyncHttpResponseHandler {

        @Override
        public void onStart() {
            super.onStart();
        }


        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] responseBytes) {

            responsebannerads = new String(responseBytes);

            if (customAdsLoadedListener != null) {
                customAdsLoadedListener.onBannerAdsLoaded();
            }
            System.out.println(">>>> banner ads loaded....");

        }

        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] responseBytes, Throwable error) {
        }
    }

}
