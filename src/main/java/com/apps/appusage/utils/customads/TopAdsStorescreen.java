/*
 * Lists promoted apps and games in two three-column grids plus a banner slider, filled from JSON
 * responses held in the shared AdManager. On create it binds views and parses whatever banner and
 * list responses are already present. Only then does it register as AdManager's listener, so later
 * loads run the parse methods again. Parsed entries live in three static lists, which outlive this
 * screen and are read by the adapters, the tap handlers and Utility's slider builder. A tap opens
 * the store page of the entry at the tapped index in the matching list.
 */
package com.apps.appusage.utils.customads;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.apps.appusage.utils.MainActivity;
import com.apps.appusage.utils.R;
import com.daimajia.slider.library.SliderLayout;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TopAdsStorescreen extends AppCompatActivity implements View.OnClickListener, Adeptor_AppData.OnItemClickListener, Adeptor_GameData.OnItemClickListener, AdManager.CustomAdsLoadedListener {

    AdView adView;
    ImageView iv_btnhome;
    GridLayoutManager mLayoutManager;
    GridLayoutManager mLayoutManager1;
    RecyclerView recy_app, recy_game;
    RelativeLayout reltopApps, reltopgame;
    /**
     * Shared singleton holding the raw JSON responses this screen parses.
     */
    private AdManager adManager;
    private SliderLayout sliderLayout;
    private Adeptor_AppData mAdapter;
    private AdAppData adAppData;
    private AdBannerSlideData adBannerSlideData;
    private AdGameData adGameData;
    private Adeptor_GameData gameAdapter;

    /**
     * Static so parsed entries survive a new instance of the screen and can be read by Utility;
     * the parse methods replace a whole list rather than editing it.
     */
    public static ArrayList<AdBannerSlideData> BannerAdsDataList = new ArrayList<>();
    public static ArrayList<AdAppData> AppDataList = new ArrayList<>();
    public static ArrayList<AdGameData> GameDataList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.topadstorescreen);

        adManager = AdManager.getInstance();

        // Initview must run first: both parse methods write to the sections, grids and slider it
        // looks up.
        Initview();
        SetDataBannerAds();
        SetDataAds();

        // Registered after the initial parse; a response that arrives later reaches
        // onCustomAdsLoaded or onBannerAdsLoaded, which parse again.
        adManager.setCustomAdsListener(this);


    }

    public void Initview() {

        reltopApps = (RelativeLayout) findViewById(R.id.reltopApps);
        reltopgame = (RelativeLayout) findViewById(R.id.reltopgame);

        adView = (AdView) findViewById(R.id.adView);
        adManager.LoadBanner(adView);

        iv_btnhome = (ImageView) findViewById(R.id.iv_btnhome);
        iv_btnhome.setOnClickListener(this);


        recy_app = (RecyclerView) findViewById(R.id.recy_app);
        recy_game = (RecyclerView) findViewById(R.id.recy_game);
        // Two managers are needed because a layout manager can be attached to only one
        // RecyclerView.
        this.mLayoutManager = new GridLayoutManager(getApplicationContext(), 3);
        this.mLayoutManager1 = new GridLayoutManager(getApplicationContext(), 3);
        recy_game.setLayoutManager(this.mLayoutManager1);
        recy_app.setLayoutManager(this.mLayoutManager);

        ViewCompat.setNestedScrollingEnabled(recy_app, false);
        ViewCompat.setNestedScrollingEnabled(recy_game, false);

        // The static lists keep the results of an earlier parse, so a reopened screen shows them
        // at once; an empty list hides its whole section.
        if (AppDataList != null) {
            if (AppDataList.size() > 0) {
                reltopApps.setVisibility(View.VISIBLE);
                mAdapter = new Adeptor_AppData(getApplicationContext(),
                        AppDataList, recy_app);
                mAdapter.setClickListner(this);
                recy_app.setAdapter(mAdapter);
            } else {
                reltopApps.setVisibility(View.GONE);
            }
        } else {
            reltopApps.setVisibility(View.GONE);
        }

        if (GameDataList != null) {
            if (GameDataList.size() > 0) {
                reltopgame.setVisibility(View.VISIBLE);
                gameAdapter = new Adeptor_GameData(getApplicationContext(),
                        GameDataList, recy_game);
                gameAdapter.setClickListner(this);
                recy_game.setAdapter(gameAdapter);
            } else {
                reltopgame.setVisibility(View.GONE);
            }
        } else {
            reltopgame.setVisibility(View.GONE);
        }


        sliderLayout = findViewById(R.id.sliderLayout);

    }

    /**
     * The position is an index into AppDataList as bound to the grid. The market: URI opens a
     * store app; when no activity handles it, ActivityNotFoundException leads to the store's web
     * page for the same package.
     */
    public void OpenApp(int position) {
        try {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=" + AppDataList.get(position).GetPackageName())));
        } catch (ActivityNotFoundException anfe) {
            startActivity(
                    new Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/details?id=" + AppDataList.get(position).GetPackageName())));
        }


    }

    /**
     * Same as OpenApp, but indexes GameDataList.
     */
    public void OpenGAMEAPP(int position) {
        try {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=" + GameDataList.get(position).GetPackageName())));
        } catch (ActivityNotFoundException anfe) {
            startActivity(
                    new Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/details?id=" + GameDataList.get(position).GetPackageName())));
        }

    }

    /**
     * Expects photoset.photo as an array where each item has description._content of the form
     * type*name*package and a url_m thumbnail. For "GAME*Chess*com.example.chess" the fields are
     * GAME, Chess and com.example.chess, so the entry goes to the game list. Fields beyond the
     * third are ignored, and a first field other than GAME or APP (any case) drops the entry.
     */
    public void SetDataAds() {

        // A null or empty response leaves the lists, sections and adapters untouched.
        if (adManager.reponseAds != null && !adManager.reponseAds.equalsIgnoreCase("")) {
            try {

                // New lists are filled and replace both lists only after a complete parse. On a
                // JSONException the lists and adapters stay as they were.
                ArrayList<AdAppData> appList = new ArrayList<>();
                ArrayList<AdGameData> gameList = new ArrayList<>();

                JSONObject jobj = new JSONObject(adManager.reponseAds);
                JSONObject jobjItem = jobj.getJSONObject("photoset");
                JSONArray jsonArray = jobjItem.getJSONArray("photo");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jobj1 = jsonArray.getJSONObject(i);

                    String Title = jobj1.getString("title");
                    JSONObject jsonObject = jobj1.getJSONObject("description");
                    String strdata = jsonObject.getString("_content");

                    // split takes a regex, so '*' has to be escaped. A description with fewer
                    // than three fields is dropped.
                    String[] fields = strdata.split("\\*");
                    // split drops trailing empty strings, so "APP*Clock*" yields two fields and is
                    // skipped as well.
                    if (fields.length < 3) continue;
                    System.out.println("===strdata>>>>>" + strdata);

                    System.out.println("===strdata>>>>>" + fields[0]);
                    System.out.println("===strdata>>>>>" + fields[1]);
                    System.out.println("===strdata>>>>>" + fields[2]);

                    adAppData = new AdAppData();
                    adGameData = new AdGameData();

                    if (fields[0].equalsIgnoreCase("GAME")) {

                        // url_m is read only for kept entries; if it is absent, getString throws
                        // and the whole parse ends in the catch.
                        String Thumb = jobj1.getString("url_m");

                        adGameData.SetType(fields[0]);
                        adGameData.SetAppName(fields[1]);
                        adGameData.SetPackageName(fields[2]);
                        adGameData.SetThumb(Thumb);

                        gameList.add(adGameData);

                    } else if (fields[0].equalsIgnoreCase("APP")) {

                        String Thumb = jobj1.getString("url_m");

                        adAppData.SetType(fields[0]);
                        adAppData.SetAppName(fields[1]);
                        adAppData.SetPackageName(fields[2]);
                        adAppData.SetThumb(Thumb);

                        appList.add(adAppData);


                    }


                }
                // Swapped in only here, so the tap handlers and the adapters built below index the
                // same new lists.
                AppDataList = appList;
                GameDataList = gameList;

                System.out.println("=====>>DATA====>>>SS==>>" + AppDataList.size() + "========>>>" + GameDataList.size());


                // Adapters are rebuilt around the new lists because each adapter holds the list
                // object it was given, not the static field.
                if (AppDataList != null) {
                    if (AppDataList.size() > 0) {
                        reltopApps.setVisibility(View.VISIBLE);
                        mAdapter = new Adeptor_AppData(getApplicationContext(), AppDataList, recy_app);
                        mAdapter.setClickListner(this);
                        recy_app.setAdapter(mAdapter);
                    } else {
                        reltopApps.setVisibility(View.GONE);
                    }
                } else {
                    reltopApps.setVisibility(View.GONE);
                }


                if (GameDataList != null) {
                    if (GameDataList.size() > 0) {
                        reltopgame.setVisibility(View.VISIBLE);
                        gameAdapter = new Adeptor_GameData(getApplicationContext(), GameDataList, recy_game);
                        gameAdapter.setClickListner(this);
                        recy_game.setAdapter(gameAdapter);
                    } else {
                        reltopgame.setVisibility(View.GONE);
                    }
                } else {
                    reltopgame.setVisibility(View.GONE);
                }

            } catch (JSONException e) {
                System.out.println("=====strdata====>>>" + e.getMessage());

                e.printStackTrace();
            }
        }
    }


    @Override
    public void onClick(View v) {
        // The home button starts MainActivity and finishes this screen, so it is not left on the
        // back stack.
        if (v.getId() == R.id.iv_btnhome) {
            startActivity(new Intent(getApplicationContext(), MainActivity.class));
            finish();
        }
    }

    @Override
    public void onItemClick(int position, String type) {

        // The game adapter tags its taps "GAME"; any other tag counts as an app tap and indexes
        // AppDataList.
        if (type.equalsIgnoreCase("GAME")) {
            OpenGAMEAPP(position);
        } else {
            OpenApp(position);
        }

    }

    /**
     * Banner descriptions need five '*' fields: type*name*package*description*rating, e.g.
     * "APP*Clock*com.example.clock*Wall clock*4.5". An entry with fewer is dropped.
     */
    public void SetDataBannerAds() {

        if (adManager.responsebannerads != null && !adManager.responsebannerads.equalsIgnoreCase("")) {
            JSONObject jobj = null;
            try {

                ArrayList<AdBannerSlideData> bannerList = new ArrayList<>();


                jobj = new JSONObject(adManager.responsebannerads);
                JSONObject jobjItem = jobj.getJSONObject("photoset");
                JSONArray jsonArray = jobjItem.getJSONArray("photo");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jobj1 = jsonArray.getJSONObject(i);

                    String Title = jobj1.getString("title");
                    JSONObject jsonObject = jobj1.getJSONObject("description");
                    String strdata = jsonObject.getString("_content");

                    String[] fields = strdata.split("\\*");
                    if (fields.length < 5) continue;

                    adBannerSlideData = new AdBannerSlideData();

                    String Thumb = jobj1.getString("url_m");
                    adBannerSlideData.SetType(fields[0]);
                    adBannerSlideData.SetAppName(fields[1]);
                    adBannerSlideData.SetPackageName(fields[2]);
                    adBannerSlideData.SetDescription(fields[3]);
                    adBannerSlideData.SetRateing(fields[4]);

                    adBannerSlideData.SetThumb(Thumb);

                    bannerList.add(adBannerSlideData);

                }
                // The static list must be replaced before loadSliderAds runs, since that method
                // reads BannerAdsDataList rather than a parameter.
                BannerAdsDataList = bannerList;


                // Reached only after a full parse; a JSONException skips building slides.
                Utility.loadSliderAds(this, sliderLayout);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // AdManager keeps its listener statically: drop this screen so that later loads don't
        // reach it.
        AdManager.setCustomAdsListener(null);
        super.onDestroy();
    }

    @Override
    public void onBannerAdsLoaded() {
        // The slider is made visible on a banner load even if the parse then fails or yields no
        // entries.
        sliderLayout.setVisibility(View.VISIBLE);
        SetDataBannerAds();

    }


    @Override
    public void onCustomAdsLoaded() {
        // Reparses the list response and rebuilds both grids from it.
        SetDataAds();

    }
}
