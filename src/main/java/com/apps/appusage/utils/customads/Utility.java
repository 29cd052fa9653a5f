/*
 * Fills a slider with one slide per entry of TopAdsStorescreen's static banner list and opens the
 * tapped entry's store web page. Each slide stores its list index in its bundle under "extra", and
 * the click handler reads that index back to pick the entry. The order of the slides and the order
 * of the list must therefore match.
 */
package com.apps.appusage.utils.customads;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.apps.appusage.utils.R;
import com.daimajia.slider.library.Indicators.PagerIndicator;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.apps.appusage.utils.customads.Slider.SliderTypes.DefaultSliderView;

import java.util.HashMap;

public class Utility {

    public static void loadSliderAds(final Activity activity, SliderLayout sliderLayout) {


        HashMap<String, Integer> htTabBanner_url_maps = new HashMap<String, Integer>();
        // Runs once per banner entry; with an empty list no slides are added and the slider is
        // neither configured nor started.
        for (int i = 0; i < TopAdsStorescreen.BannerAdsDataList.size(); i++) {
            htTabBanner_url_maps.put(TopAdsStorescreen.BannerAdsDataList.get(i).getAppName(), R.drawable.ic_clockwalt);


            DefaultSliderView textSliderView = new DefaultSliderView(activity,
                    TopAdsStorescreen.BannerAdsDataList.get(i).getAppName(),
                    TopAdsStorescreen.BannerAdsDataList.get(i).GetRateing(),
                    TopAdsStorescreen.BannerAdsDataList.get(i).GetDescription(),
                    TopAdsStorescreen.BannerAdsDataList.get(i).GetThumb(),
                    true);


            // The bundle has to be set before getBundle() is used here and in the click handler.
            textSliderView.bundle(new Bundle());

            textSliderView.getBundle().putInt("extra", i);

            textSliderView.setOnSliderClickListener(new BaseSliderView.OnSliderClickListener() {

                @Override
                public void onSliderClick(BaseSliderView slider) {
                    // Each slide opens the store page of its entry, read from the list as it is at
                    // tap time.
                    switch (slider.getBundle().getInt("extra")) {
                        // Cases 0 to 3 pick the same entry the default branch would, so every
                        // slide at index n opens entry n.
                        case 0:
                            OpenHeaderAds(activity, TopAdsStorescreen.BannerAdsDataList.get(0).GetPackageName());
                            break;
                        case 1:
                            OpenHeaderAds(activity, TopAdsStorescreen.BannerAdsDataList.get(1).GetPackageName());

                            break;
                        case 2:
                            OpenHeaderAds(activity, TopAdsStorescreen.BannerAdsDataList.get(2).GetPackageName());

                            break;

                        case 3:
                            OpenHeaderAds(activity, TopAdsStorescreen.BannerAdsDataList.get(3).GetPackageName());

                            break;

                        default:
                            OpenHeaderAds(activity, TopAdsStorescreen.BannerAdsDataList.get(slider.getBundle().getInt("extra")).GetPackageName());
                    }
                }
            });

            sliderLayout.addSlider(textSliderView);


            PagerIndicator mIndicator = new PagerIndicator(activity);

            sliderLayout.setCustomIndicator(mIndicator);

            sliderLayout.setPresetTransformer(SliderLayout.Transformer.Default);
            sliderLayout.setCurrentPosition(0, true);
            sliderLayout.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
            // Slides start cycling after 3000 ms and then advance every 3000 ms.
            sliderLayout.startAutoCycle(3000, 3000, true);
        }
    }

    /**
     * Builds the store's web details address from the package name, so com.example.clock ends in
     * details?id=com.example.clock, and hands it to whichever activity handles ACTION_VIEW.
     */
    public static void OpenHeaderAds(Activity activity, String packageurl) {
        String url = "https://play.google.com/store/apps/details?id=" + packageurl;
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        activity.startActivity(intent);
    }
}
