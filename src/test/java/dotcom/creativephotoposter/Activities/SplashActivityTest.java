/*
 * Tests of the home screen. Home loads promoted apps and ad banners from BackendServer into static
 * AppConfig fields, caches the app list under "splash1_json", and starts photo picking for the
 * crop. setUp starts the backend and resets AppConfig; a test may replace a backend answer with
 * setAnswer before home asks for it. openHome builds home and then sends it a connectivity
 * broadcast, while tests that need no data build home without one. skipStartUpRequests drains the
 * intents home starts on its own, so a test reads only the intent its own click causes. The pick
 * tests trace a picked photo through the gallery result to the bitmap handed to the crop.
 */
package dotcom.creativephotoposter.Activities;

import static dotcom.creativephotoposter.AppTestSupport.startedActivity;
import static dotcom.creativephotoposter.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.os.Parcel;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;
import dotcom.creativephotoposter.AppTestSupport;
import dotcom.creativephotoposter.R;
import unnamed.AdBanner;
import unnamed.AppConfig;
import unnamed.PhotoGalleryStore;
import unnamed.PrefsHelper;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    /**
     * Kept so a test can replace an answer before home asks for it.
     */
    private BackendServer backend;

    @Before
    public void setUp() throws Exception {
        backend = BackendServer.start();
        AppTestSupport.resetAppConfig();
    }

    /** The home screen as the system brings it up: created, then told of the connection. */
    private SplashActivity openHome() {
        // The connectivity broadcast is sent after setup, so a receiver that home registers while
        // starting is there to get it.
        SplashActivity home = Robolectric.buildActivity(SplashActivity.class).setup().get();
        home.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        return home;
    }

    /** Passes over what the home screen asks for as it starts: the overlay settings and the like. */
    private static void skipStartUpRequests(SplashActivity home) {
        // getNextStartedActivity removes each intent it returns, so the condition alone empties
        // the queue, and an empty queue ends the loop at once.
        while (shadowOf(home).getNextStartedActivity() != null) {
            // nothing to check in these
        }
    }

    /**
     * A banner with no bitmap has not been downloaded yet. The size check keeps an empty list from
     * counting as loaded.
     */
    private static boolean bannersLoaded() {
        for (AdBanner banner : AppConfig.splashAds) {
            if (banner.getBitmap() == null) {
                return false;
            }
        }
        return AppConfig.splashAds.size() > 0;
    }

    /** The ads_name that a banner carries; AdBanner keeps it for its parcel alone. */
    private static String nameOf(AdBanner banner) {
        // Reads the third string of the parcel, which relies on writeToParcel putting two strings
        // before the name. recycle returns the parcel to its pool.
        Parcel parcel = Parcel.obtain();
        banner.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        parcel.readString();
        parcel.readString();
        String name = parcel.readString();
        parcel.recycle();
        return name;
    }

    @After
    public void tearDown() throws Exception {
        AppTestSupport.settle();
    }

    @Test
    public void showsThePromotedAppsFromTheBackend() throws Exception {
        SplashActivity home = openHome();
        RecyclerView list = home.findViewById(R.id.rvApplist);

        waitUntil(() -> list.getAdapter() != null && AppConfig.moreApps.size() == 3);

        // The list shows one row more than moreApps holds: four rows for three apps.
        assertEquals(4, list.getAdapter().getItemCount());
        assertEquals("Sticker Studio", AppConfig.moreApps.get(0).getName());
        // The answer is kept under "splash1_json", the key the offline test seeds by hand.
        assertTrue(PrefsHelper.getInstance(home).getString("splash1_json").contains("Photo Frames"));
    }

    @Test
    public void offlineShowsTheCachedList() throws Exception {
        PrefsHelper.getInstance(RuntimeEnvironment.getApplication()).putString("splash1_json",
                "{\"privacy_link\":\"https://www.example.com/p\",\"ac_link\":\"market://search?q=x\",\"data\":["
                        + "{\"application_name\":\"Cached\",\"application_link\":\"market://details?id=c\",\"icon_link\":\"\"}]}");
        // With the network off, home falls back to the one cached app and takes storeUrl from the
        // cache's ac_link, and the ad icon and see more stay hidden.
        AppTestSupport.goOffline();

        SplashActivity home = openHome();
        // Runs the work home queued on the main looper before any view is read.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, ((RecyclerView) home.findViewById(R.id.rvApplist)).getAdapter().getItemCount());
        assertEquals("market://search?q=x", AppConfig.storeUrl);
        assertEquals(View.GONE, home.findViewById(R.id.customads).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.seemore).getVisibility());
    }

    @Test
    public void showsTheCustomAdIconWithTheBannersDownloaded() throws Exception {
        SplashActivity home = openHome();

        waitUntil(SplashActivityTest::bannersLoaded);

        View icon = home.findViewById(R.id.customads);
        // Once every banner has its bitmap, the icon shows with an animation, and its URL comes
        // from the ads answer.
        assertEquals(View.VISIBLE, icon.getVisibility());
        assertNotNull(icon.getAnimation());
        assertEquals("http://api.example/images/banner/adicon.png", AppConfig.adIconUrl);
    }

    @Test
    public void theAdsAnswerSkipsEmptyPairsAndThisAppAndNamesOnlyTheFirst() throws Exception {
        openHome();

        waitUntil(() -> AppConfig.splashAds.size() > 0);

        // Three banners remain from the ads answer: promo1's link first, then banner2 and banner4,
        // so the entries between them were left out. Only the first banner carries a name, and the
        // second's parcel gives null.
        assertEquals(3, AppConfig.splashAds.size());
        assertEquals("market://details?id=com.example.promo1", AppConfig.splashAds.get(0).getLink());
        assertEquals("http://api.example/images/banner/banner2.png", AppConfig.splashAds.get(1).getBannerUrl());
        assertEquals("http://api.example/images/banner/banner4.png", AppConfig.splashAds.get(2).getBannerUrl());
        assertEquals("Promo One", nameOf(AppConfig.splashAds.get(0)));
        assertNull(nameOf(AppConfig.splashAds.get(1)));
    }

    @Test
    public void aStatusOtherThanTrueHidesTheAdIconAndSeeMore() throws Exception {
        backend.setAnswer("ads", "{\"status\":\"false\",\"data\":[]}");
        SplashActivity home = openHome();

        // adsStatus changes only once the replaced answer has been read, so the views are checked
        // after waiting on it.
        waitUntil(() -> "false".equals(AppConfig.adsStatus));

        assertEquals(View.GONE, home.findViewById(R.id.customads).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.seemore).getVisibility());
        assertTrue(AppConfig.splashAds.isEmpty());
    }

    @Test
    public void aTappedAdPageIsOpened() throws Exception {
        SplashActivity home = openHome();
        waitUntil(SplashActivityTest::bannersLoaded);

        home.findViewById(R.id.customads).performClick();
        // The icon opens CustomAdActivity, and home opens the "uri" extra of its result with
        // ACTION_VIEW.
        Intent pager = startedActivity(home, CustomAdActivity.class);

        Intent chosen = new Intent().putExtra("uri", "market://details?id=com.example.promo2");
        shadowOf(home).receiveResult(pager, android.app.Activity.RESULT_OK, chosen);
        Intent opened = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(Uri.parse("market://details?id=com.example.promo2"), opened.getData());
    }

    @Test
    public void aPromotedAppOpensItsLink() throws Exception {
        SplashActivity home = openHome();
        RecyclerView list = home.findViewById(R.id.rvApplist);
        waitUntil(() -> list.getAdapter() != null);
        // The extra 100 ms lets the list's posted work finish. Skipping the start-up intents then
        // leaves only the row's intent to read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        skipStartUpRequests(home);

        list.getChildAt(1).performClick();

        Intent opened = shadowOf(home).getNextStartedActivity();
        // Row 1 opens the collage app's store link.
        assertEquals(Uri.parse("market://details?id=com.example.collage"), opened.getData());
    }

    @Test
    public void theMenuOpensThePrivacyPageTheStoreAndMoreApps() throws Exception {
        SplashActivity home = openHome();
        // storeUrl is waited for so that more and see more have a link to open.
        waitUntil(() -> AppConfig.storeUrl != null);
        skipStartUpRequests(home);

        home.findViewById(R.id.menu).performClick();
        // The menu button opens a popup window, and its items are then chosen directly through
        // onOptionsItemSelected.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
        home.onOptionsItemSelected(new RoboMenuItem(R.id.privacy_policy));
        // Privacy starts WebActivity, rate opens this app's store page, and both more and see more
        // open the publisher search.
        assertEquals(WebActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        home.onOptionsItemSelected(new RoboMenuItem(R.id.rate));
        assertEquals(Uri.parse("market://details?id=dotcom.creativephotoposter"), shadowOf(home).getNextStartedActivity().getData());
        home.onOptionsItemSelected(new RoboMenuItem(R.id.more));
        assertEquals(Uri.parse("market://search?q=pub:Example+Apps"), shadowOf(home).getNextStartedActivity().getData());
        home.findViewById(R.id.seemore).performClick();
        assertEquals(Uri.parse("market://search?q=pub:Example+Apps"), shadowOf(home).getNextStartedActivity().getData());

        WebActivity privacy = Robolectric.buildActivity(WebActivity.class).setup().get();
        WebView page = privacy.findViewById(R.id.wvPrivacyPolicy);
        // Even when built without an intent, WebActivity loads the privacy address.
        assertEquals("https://www.example.com/privacy-policy", shadowOf(page).getLastLoadedUrl());
        // A link that no app on the device opens leaves the page as it is.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // Under checkActivities(true) no app opens the mailto link, so the client returns true,
        // shows a toast and keeps the page's activity open.
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "mailto:privacy@example.com"));
        assertEquals("No app can open this link", ShadowToast.getTextOfLatestToast());
        assertFalse(privacy.isFinishing());
    }

    @Test
    public void aDeniedStoragePermissionIsAskedForAgainOnlyWhileTheSystemStillAsks() {
        SplashActivity home = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ShadowActivity.PermissionsRequest asked = shadowOf(home).getLastRequestedPermission();
        // Setup alone requests storage with code 1.
        assertEquals(1, asked.requestCode);
        String[] storage = {Manifest.permission.READ_EXTERNAL_STORAGE};

        // Denied for good, or interrupted: not asked again.
        home.onRequestPermissionsResult(1, storage, new int[]{PackageManager.PERMISSION_DENIED});
        // A denial without a rationale and an empty result both leave the last request unchanged.
        home.onRequestPermissionsResult(1, storage, new int[0]);
        assertSame(asked, shadowOf(home).getLastRequestedPermission());

        // Once the system would show a rationale, the same denial leads to a fresh request.
        shadowOf(home.getPackageManager()).setShouldShowRequestPermissionRationale(storage[0], true);
        home.onRequestPermissionsResult(1, storage, new int[]{PackageManager.PERMISSION_DENIED});
        assertNotSame(asked, shadowOf(home).getLastRequestedPermission());
    }

    @Test
    public void sharesTheAppBannerWithItsStoreLink() throws Exception {
        // Storage access is granted so home can share the banner file. The check is that the
        // shared file is non-empty and the text ends with this app's store id.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE);
        SplashActivity home = openHome();
        skipStartUpRequests(home);

        home.onOptionsItemSelected(new RoboMenuItem(R.id.share));

        Intent chooser = shadowOf(home).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("id=dotcom.creativephotoposter"));
        assertTrue(new java.io.File(((Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)).getPath()).length() > 0);
    }

    @Test
    public void privacyAndMoreAppsWithoutALinkOrAConnectionSayNoInternet() throws Exception {
        // Built without the broadcast, home has no privacy link, so its privacy button shows the
        // no-internet toast.
        SplashActivity home = Robolectric.buildActivity(SplashActivity.class).setup().get();

        home.findViewById(R.id.privacy_policy).performClick();
        assertEquals("No Internet Connection..", ShadowToast.getTextOfLatestToast());

        AppConfig.privacyLink = "https://www.example.com/privacy-policy";
        AppConfig.storeUrl = "market://search?q=x";
        // Even with both links set, the network being off makes see more and the privacy item show
        // the no-internet toast. Resetting toasts between taps keeps an earlier toast from passing
        // a later check.
        AppTestSupport.goOffline();
        ShadowToast.reset();
        home.findViewById(R.id.seemore).performClick();
        assertEquals("No Internet Connection..", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        home.onOptionsItemSelected(new RoboMenuItem(R.id.privacy_policy));
        assertEquals("No Internet Connection..", ShadowToast.getTextOfLatestToast());
    }

    @Test
    @Config(shadows = AppTestSupport.DecodingMediaStore.class)
    public void startPicksAPhotoAndOpensTheCropWithTheBlackBorderTrimmed() throws Exception {
        // photo(200, 200, 20) puts a 20 px border around the picture, so 200 - 2 × 20 leaves 160
        // px inside it.
        Bitmap picked = pick(AppTestSupport.photo(200, 200, 20));
        // The 160 px inside the border, fitted to the 320 px wide screen: 1.6 times, 256 px.
        assertEquals(256, picked.getWidth(), 2);
        assertEquals(256, picked.getHeight(), 2);
        AppTestSupport.assertNoBlackEdge(picked);
        assertEquals(Color.RED, picked.getPixel(64, 64));
        assertEquals(Color.YELLOW, picked.getPixel(picked.getWidth() - 64, picked.getHeight() - 64));
    }

    @Test
    @Config(shadows = AppTestSupport.DecodingMediaStore.class)
    public void aPhotoIsFittedWholeToTheScreenAndKeepsEveryRowAndColumn() throws Exception {
        // 11:8 grows in steps of 2.2 by 1.6 px up to the last that fits the 320 px screen width:
        // 319 by 232. Only the screen's black above and below goes.
        Bitmap picked = pick(AppTestSupport.photo(1100, 800, 0));

        // At 145 steps the size is 145 × 2.2 = 319 by 145 × 1.6 = 232, while 146 steps would give
        // 321.2, past 320.
        assertEquals(319, picked.getWidth());
        assertEquals(232, picked.getHeight());
    }

    /** Taps Start, hands the photo back as the gallery would, and gives what reaches the crop. */
    private static Bitmap pick(Bitmap photo) throws Exception {
        // The gallery result is delivered straight to home, which must then start the crop; the
        // returned bitmap is the one home put in PhotoGalleryStore for it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE);
        SplashActivity home = Robolectric.buildActivity(SplashActivity.class).setup().get();
        skipStartUpRequests(home);

        home.findViewById(R.id.ll_Start).performClick();
        Intent pick = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(home).receiveResult(pick, android.app.Activity.RESULT_OK, new Intent().setData(AppTestSupport.galleryPhoto(photo)));

        // startedActivity checks that the crop was started, and the bitmap is then read from the
        // static store it was put in.
        startedActivity(home, CropActivity.class);
        return PhotoGalleryStore.sharedBitmap;
    }
}
