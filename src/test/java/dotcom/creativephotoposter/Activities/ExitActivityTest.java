/*
 * Robolectric tests of the exit screen that appears when back is pressed on home. Before each test
 * BackendServer is started, AppConfig is reset and three banners are given, so the screen can load
 * its promoted apps and show a banner dialog. The tests click the screen's views and check three
 * things: what the screen starts, finishes and returns; the static SplashActivity.adPosition,
 * which steps through the banners; and the "exit_json" preference, which holds the last app list
 * for offline use.
 */
package dotcom.creativephotoposter.Activities;

import static dotcom.creativephotoposter.AppTestSupport.startedActivity;
import static dotcom.creativephotoposter.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import backend.BackendServer;
import dotcom.creativephotoposter.AppTestSupport;
import dotcom.creativephotoposter.R;
import unnamed.AppConfig;
import unnamed.PrefsHelper;

@RunWith(RobolectricTestRunner.class)
public class ExitActivityTest {

    @Before
    public void setUp() throws Exception {
        BackendServer.start();
        AppTestSupport.resetAppConfig();
        AppTestSupport.givenThreeBanners();
    }

    @After
    public void tearDown() throws Exception {
        // @After runs even when a test fails, so settle is reached after every test.
        AppTestSupport.settle();
    }

    @Test
    public void showsMoreAppsAndTheBannerAndYesClosesHome() throws Exception {
        SplashActivity home = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Back on home starts the exit screen, and its intent is kept so that exit's result can
        // later be delivered to home against it.
        home.onBackPressed();
        Intent exitIntent = startedActivity(home, ExitActivity.class);
        ExitActivity exit = Robolectric.buildActivity(ExitActivity.class, exitIntent).setup().get();

        RecyclerView list = exit.findViewById(R.id.rvAppList);
        // The adapter is set only once the app list is in, so the count is read only after waiting
        // for it.
        waitUntil(() -> list.getAdapter() != null);
        assertEquals(3, list.getAdapter().getItemCount());
        // The fetched answer is stored under "exit_json", the same key the offline test fills by
        // hand.
        assertTrue(PrefsHelper.getInstance(exit).getString("exit_json").contains("Sticker Studio"));

        Dialog banner = ShadowDialog.getLatestDialog();
        assertTrue(banner.isShowing());
        // A tap on the banner opens promo1's store page and dismisses the dialog. The move to the
        // next banner lands only after the main looper's queued work runs, which takes adPosition
        // to 1.
        banner.findViewById(R.id.set_banner).performClick();
        assertEquals(Uri.parse("market://details?id=com.example.promo1"), shadowOf(exit).getNextStartedActivity().getData());
        assertFalse(banner.isShowing());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, SplashActivity.adPosition);

        exit.findViewById(R.id.yes).performClick();
        assertTrue(exit.isFinishing());
        // Delivering exit's result to home is what finishes home, so yes closes home as well.
        shadowOf(home).receiveResult(exitIntent, shadowOf(exit).getResultCode(), shadowOf(exit).getResultIntent());
        assertTrue(home.isFinishing());
    }

    @Test
    public void noReturnsToHome() {
        ExitActivity exit = Robolectric.buildActivity(ExitActivity.class).setup().get();

        exit.findViewById(R.id.no).performClick();

        assertTrue(exit.isFinishing());
        // RESULT_CANCELED is the result that leaves home open.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(exit).getResultCode());
    }

    @Test
    public void closingTheBannerWrapsToTheFirst() {
        // With three banners, index 2 is the last, so closing it wraps: 2 + 1 = 3 goes back to 0.
        SplashActivity.adPosition = 2;
        Robolectric.buildActivity(ExitActivity.class).setup();

        ShadowDialog.getLatestDialog().findViewById(R.id.ic_close).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(0, SplashActivity.adPosition);
    }

    @Test
    public void offlineShowsTheCachedList() {
        // One app is cached before going offline, so the list can only come from the cache, and no
        // banner dialog is shown.
        PrefsHelper.getInstance(RuntimeEnvironment.getApplication()).putString("exit_json",
                "{\"privacy_link\":\"https://www.example.com/p\",\"ac_link\":\"market://search?q=x\",\"data\":["
                        + "{\"application_name\":\"Cached\",\"application_link\":\"market://details?id=c\",\"icon_link\":\"\"}]}");
        AppTestSupport.goOffline();

        ExitActivity exit = Robolectric.buildActivity(ExitActivity.class).setup().get();

        assertEquals(1, ((RecyclerView) exit.findViewById(R.id.rvAppList)).getAdapter().getItemCount());
        assertEquals("Cached", AppConfig.moreApps.get(0).getName());
        assertEquals(null, ShadowDialog.getLatestDialog());
    }
}
