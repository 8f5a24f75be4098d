/*
 * Checks the floating ad icon. With three banners and overlay permission, ChatHeadService adds
 * exactly one view to the window manager, and tapping that view starts CustomAdActivity in a new
 * task. Tapping the pager's current page opens that banner's link and finishes the activity.
 * Without overlay permission the service stops itself on create.
 */
package dotcom.creativephotoposter.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import dotcom.creativephotoposter.Activities.CustomAdActivity;
import dotcom.creativephotoposter.AppTestSupport;
import dotcom.creativephotoposter.R;
import unnamed.AppConfig;

@RunWith(RobolectricTestRunner.class)
public class ChatHeadServiceTest {

    @Test
    public void floatsTheAdIconThatOpensTheAdPagerWhosePageOpensItsLink() {
        AppTestSupport.resetAppConfig();
        AppTestSupport.givenThreeBanners();
        // Set before create, since the service checks the permission when it is created.
        ShadowSettings.setCanDrawOverlays(true);
        ChatHeadService service = Robolectric.buildService(ChatHeadService.class).create().get();

        ShadowWindowManagerImpl windows = Shadow.extract(service.getSystemService(Context.WINDOW_SERVICE));
        List<View> shown = windows.getViews();
        assertEquals(1, shown.size());
        shown.get(0).performClick();

        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(CustomAdActivity.class.getName(), opened.getComponent().getClassName());
        // The activity is started from a service, not from an activity, so it must carry
        // FLAG_ACTIVITY_NEW_TASK.
        assertTrue((opened.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        // Nothing waits for the pager's result: the tapped page opens its link itself.
        CustomAdActivity ads = Robolectric.buildActivity(CustomAdActivity.class, opened).setup().get();
        ViewPager pager = ads.findViewById(R.id.viewPager);
        // instantiateItem hands back the fragment already made for the current item, so its view
        // is the page on screen.
        Fragment page = (Fragment) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem());
        page.getView().performClick();
        Intent link = shadowOf(ads).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        // The expected link is that of the banner at the current index; at index 0 that is the
        // link ending in promo1.
        assertEquals(AppConfig.splashAds.get(pager.getCurrentItem()).getLink(), link.getDataString());
        assertTrue(ads.isFinishing());
    }

    @Test
    public void stopsWithoutTheOverlayPermission() {
        ShadowSettings.setCanDrawOverlays(false);

        ChatHeadService service = Robolectric.buildService(ChatHeadService.class).create().get();

        // Without the permission the service stops itself instead of adding a view.
        assertTrue(shadowOf(service).isStoppedBySelf());
    }
}
