/*
 * Checks CustomAdActivity's banner pager. It turns by itself every 5 s, its Next and Previous
 * controls wrap around the three banners, and tapping a page finishes with RESULT_OK and that
 * banner's link. The calling activity is set so the page hands back its link instead of opening
 * it.
 */
package dotcom.creativephotoposter.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import dotcom.creativephotoposter.AppTestSupport;
import dotcom.creativephotoposter.R;
import unnamed.AppConfig;

@RunWith(RobolectricTestRunner.class)
public class CustomAdActivityTest {

    @Before
    public void setUp() {
        // Resetting the static config first means banners left by another test cannot change the
        // count of three.
        AppTestSupport.resetAppConfig();
        AppTestSupport.givenThreeBanners();
    }

    @Test
    public void pagesThroughTheBannersAndHandsBackTheTappedLink() {
        CustomAdActivity ads = Robolectric.buildActivity(CustomAdActivity.class).setup().get();
        // With a calling activity set, a tapped page takes the setResult path instead of opening
        // the link.
        shadowOf(ads).setCallingActivity(new ComponentName(ads, SplashActivity.class));
        ViewPager pager = ads.findViewById(R.id.viewPager);
        assertEquals(3, pager.getAdapter().getCount());
        int shown = pager.getCurrentItem();

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // After 5 s the pager has moved one page, wrapping from 2 to 0, and
        // SplashActivity.adPosition follows the page in front.
        assertEquals((shown + 1) % 3, pager.getCurrentItem());
        assertEquals(pager.getCurrentItem(), SplashActivity.adPosition);
        // The banner now in front is marked as playing.
        assertTrue(AppConfig.splashAds.get(pager.getCurrentItem()).isPlaying());

        ads.findViewById(R.id.llNext).performClick();
        ads.findViewById(R.id.llNext).performClick();
        // The automatic turn left the pager one page past shown, so two more taps on Next wrap it
        // back. For example, with shown at 0 it goes 1 → 2 → 0.
        assertEquals(shown, pager.getCurrentItem());
        pager.setCurrentItem(0, false);
        ads.findViewById(R.id.llPrevious).performClick();
        // Previous on page 0 wraps to the last page, 2.
        assertEquals(2, pager.getCurrentItem());

        // Running the looper lets the pager finish attaching its fragments, so the page has a view
        // to tap.
        shadowOf(Looper.getMainLooper()).idle();
        Fragment page = (Fragment) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem());
        page.getView().performClick();
        assertTrue(ads.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(ads).getResultCode());
        // The tapped page is the third banner, so its link comes back in the "uri" extra.
        assertEquals("market://details?id=com.example.promo3", shadowOf(ads).getResultIntent().getStringExtra("uri"));
    }
}
