/*
 * Exercises AdManager's singleton fields and its three response handlers, then TopAdsStorescreen,
 * which shows those bodies in two grids and a slider. Every test starts from null bodies, no
 * listeners and empty static lists, because the singleton and the statics outlive a single test.
 * body() wraps each description in a photoset JSON entry, and an entry's first field (APP, GAME,
 * WIDGET or ICON) decides whether and where it appears. idle() advances the main looper, and
 * nextStarted() pops the next view intent from the shadow application.
 */
package com.apps.appusage.utils.customads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.apps.appusage.utils.MainActivity;
import com.apps.appusage.utils.R;
import com.bumptech.glide.Glide;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.Tricks.ViewPagerEx;
import com.google.android.gms.ads.AdView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;

/**
 * AdManager on the stand-in, its list handlers and the ad store screen.
 */
@RunWith(RobolectricTestRunner.class)
public class CustomAdsTest {
    private static final String STORE = "https://play.google.com/store/apps/details?id=";
    /**
     * Four full entries and a bare ICON. Only the two APP entries and the GAME entry are shown, so
     * WIDGET and ICON appear in neither grid.
     */
    private static final String OTHER = body("APP*Clock*com.a.clock", "APP*Notes*com.b.notes",
            "GAME*Chess*com.c.chess", "WIDGET*Wall*com.d.wall", "ICON");
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The singleton is shared by every test, which is why setUp resets its fields.
     */
    private final AdManager ads = AdManager.getInstance();

    @Before
    public void setUp() {
        // Null bodies make the screen start with nothing to show, and a listener left from an
        // earlier test would fire on later handler calls.
        ads.reponseAds = ads.responseHomeAds = ads.responsebannerads = null;
        AdManager.setCustomAdsListener(null);
        AdManager.setHomeAdsListener(null);
        // The screen keeps its lists in static fields, so they are replaced here to keep entries
        // from an earlier test out.
        TopAdsStorescreen.AppDataList = new ArrayList<>();
        TopAdsStorescreen.GameDataList = new ArrayList<>();
        TopAdsStorescreen.BannerAdsDataList = new ArrayList<>();
    }

    @After
    public void tearDown() {
        // Glide keeps a singleton, and tearing it down lets the next test's image loads start
        // fresh.
        Glide.tearDown();
    }

    @Test
    public void standInAdsShowNothingAndFailNothing() {
        // getAd must return an object, and loading a full screen ad, a banner or a native ad must
        // neither throw nor add anything. The banner ends GONE and the container stays empty.
        assertNotNull(ads.getAd());
        ads.LoadFullScreenAdd(1);
        AdView banner = new AdView(app);
        ads.LoadBanner(banner);
        FrameLayout container = new FrameLayout(app);
        AdManager.nativeAdCustom(app, container);
        // Runs whatever those calls posted before the views are checked.
        idle();
        assertEquals(View.GONE, banner.getVisibility());
        assertEquals(0, container.getChildCount());
    }

    @Test
    public void handlersStoreTheBodyAndCallTheirListenerAndFailuresLeaveTheFieldEmpty() {
        // Each listener appends its field's value at the moment it fires, so the final string
        // shows both the call order and that the body was stored before the call.
        final StringBuilder calls = new StringBuilder();
        AdManager.setCustomAdsListener(new AdManager.CustomAdsLoadedListener() {
            public void onCustomAdsLoaded() {
                calls.append("other ").append(ads.reponseAds);
            }

            public void onBannerAdsLoaded() {
                calls.append(" banner ").append(ads.responsebannerads);
            }
        });
        AdManager.setHomeAdsListener(() -> calls.append(" home ").append(ads.responseHomeAds));
        IOException offline = new IOException("offline");
        // Failures come first with a null body. No listener may fire and every field stays null; a
        // call here would change the final string.
        ads.new GenerateResponseForAds().onFailure(0, null, null, offline);
        ads.new GenerateResponseForBannerAds().onFailure(0, null, null, offline);
        ads.new GenerateResponseForHomeAds().onFailure(0, null, null, offline);
        assertNull(ads.reponseAds);
        assertNull(ads.responsebannerads);
        assertNull(ads.responseHomeAds);

        // Successes run in other, banner, home order, and the bytes become the field text, so "a"
        // yields "other a".
        ads.new GenerateResponseForAds().onSuccess(200, null, "a".getBytes());
        ads.new GenerateResponseForBannerAds().onSuccess(200, null, "b".getBytes());
        ads.new GenerateResponseForHomeAds().onSuccess(200, null, "h".getBytes());
        assertEquals("other a banner b home h", calls.toString());
    }

    @Test
    public void storeShowsAppsAndGamesAndTapsOpenTheStore() throws Exception {
        // The body is in place before the activity starts, so the grids fill from it during setup.
        ads.reponseAds = OTHER;
        TopAdsStorescreen screen = Robolectric.buildActivity(TopAdsStorescreen.class).setup().get();
        idle();
        RecyclerView apps = screen.findViewById(R.id.recy_app);
        RecyclerView games = screen.findViewById(R.id.recy_game);
        // titles reads the visible rows, each followed by a space, so two apps give "Clock Notes
        // ".
        assertEquals("Clock Notes ", titles(apps));
        assertEquals("Chess ", titles(games));
        ImageView icon = apps.getChildAt(0).findViewById(R.id.iv_iconss);
        // Polls up to fifty times, 100 ms apart, so Glide's background load can finish before the
        // icon's drawable is asserted.
        for (int i = 0; i < 50 && icon.getDrawable() == null; i++) {
            Thread.sleep(100);
            idle();
        }
        assertNotNull(icon.getDrawable());

        apps.getChildAt(1).findViewById(R.id.iv_iconss).performClick();
        assertEquals("market://details?id=com.b.notes", nextStarted());
        games.getChildAt(0).findViewById(R.id.iv_iconss).performClick();
        assertEquals("market://details?id=com.c.chess", nextStarted());

        // checkActivities(true) makes starting an unresolvable intent fail. Only the web URL for
        // com.a.clock gets a resolver, and the tap then starts that URL.
        shadowOf(app).checkActivities(true);
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new android.content.pm.ActivityInfo();
        browser.activityInfo.packageName = browser.activityInfo.name = "browser";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse(STORE + "com.a.clock")), browser);
        apps.getChildAt(0).findViewById(R.id.iv_iconss).performClick();
        assertEquals(STORE + "com.a.clock", nextStarted());
    }

    @Test
    public void listsArrivingWhileOpenAreShownAndSlidesCycleAndOpenTheirPage() throws Exception {
        // Opened with null bodies, so the top apps section is hidden and the slider has no slides.
        TopAdsStorescreen screen = Robolectric.buildActivity(TopAdsStorescreen.class).setup().get();
        assertEquals(View.GONE, screen.findViewById(R.id.reltopApps).getVisibility());
        SliderLayout slider = screen.findViewById(R.id.sliderLayout);
        ViewPagerEx pager = slider.findViewById(com.daimajia.slider.library.R.id.daimajia_slider_viewpager);
        // After 4.5 s of real time and a looper run the pager must still be on item 0, since there
        // is nothing to cycle.
        Thread.sleep(4500);
        idle();
        assertEquals(0, pager.getCurrentItem());

        // Bodies arriving while the screen is open reach it through the handlers' listeners, with
        // no restart of the activity.
        ads.new GenerateResponseForAds().onSuccess(200, null, OTHER.getBytes());
        // Six banner entries give five slides. The short APP*F*com.f entry, lacking the last two
        // fields, gets no page, while the GAME entry still does.
        ads.new GenerateResponseForBannerAds().onSuccess(200, null, body("APP*A*com.a*Alpha*4.5",
                "APP*B*com.b*Beta*4.0", "GAME*C*com.c*Gamma*3.5", "APP*D*com.d*Delta*3", "APP*E*com.e*Eta*2",
                "APP*F*com.f").getBytes());
        idle();
        RecyclerView apps = screen.findViewById(R.id.recy_app);
        assertEquals("Clock Notes ", titles(apps));
        assertEquals(5, slider.getPagerIndicator().getChildCount());
        // Polls up to five seconds for auto-cycle to move, then stops it so the position can't
        // change under the next asserts. From 4 it must wrap to 0.
        int from = slider.getCurrentPosition();
        for (int i = 0; i < 50 && slider.getCurrentPosition() == from; i++) {
            Thread.sleep(100);
            idle();
        }
        slider.stopAutoCycle();
        assertEquals((from + 1) % 5, slider.getCurrentPosition());
        // Position 1 is the Beta entry: its fourth field is the description, and a tap opens the
        // web store page for com.b.
        slider.setCurrentPosition(1, false);
        assertEquals("Beta", slider.getCurrentSlider().getDescription());
        slider.getCurrentSlider().getView().performClick();
        assertEquals(STORE + "com.b", nextStarted());
        // Position 4 is com.e, which confirms the dropped F entry left no gap in the order.
        slider.setCurrentPosition(4, false);
        slider.getCurrentSlider().getView().performClick();
        assertEquals(STORE + "com.e", nextStarted());

        // A body that isn't JSON leaves the shown lists unchanged (two apps, one game), and their
        // taps still work.
        ads.new GenerateResponseForAds().onSuccess(200, null, "not json".getBytes());
        assertEquals(2, apps.getAdapter().getItemCount());
        assertEquals(1, ((RecyclerView) screen.findViewById(R.id.recy_game)).getAdapter().getItemCount());
        apps.getChildAt(1).findViewById(R.id.iv_iconss).performClick();
        assertEquals("market://details?id=com.b.notes", nextStarted());

        // The home button starts MainActivity and finishes this screen.
        screen.findViewById(R.id.iv_btnhome).performClick();
        assertEquals(MainActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }

    /**
     * Pops the next started activity, checks that it is a view intent and returns its data URI
     * text. It throws if nothing was started.
     */
    private String nextStarted() {
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        return intent.getDataString();
    }

    private static String titles(RecyclerView grid) {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < grid.getChildCount(); i++)
            s.append(((TextView) grid.getChildAt(i).findViewById(R.id.txt_title)).getText()).append(' ');
        return s.toString();
    }

    /**
     * Advances the main looper's clock by one second, running delayed posts that fall due within
     * it.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /**
     * Wraps each description in a photo object with a fixed title and image URL. The opening text
     * is shorter than 24 characters, so only the first entry goes without a leading comma.
     */
    private static String body(String... descriptions) {
        StringBuilder s = new StringBuilder("{\"photoset\":{\"photo\":[");
        for (String d : descriptions)
            s.append(s.length() > 24 ? "," : "").append("{\"title\":\"t\",\"url_m\":\"http://localhost:1/a.jpg\",")
                    .append("\"description\":{\"_content\":\"").append(d).append("\"}}");
        return s.append("]}}").toString();
    }
}
