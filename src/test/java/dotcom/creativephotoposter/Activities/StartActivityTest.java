/*
 * Checks the launch screen with Robolectric. On setup the logo layout is visible. Only after about
 * three seconds on the main looper does the screen start SplashActivity and finish, and pressing
 * back and destroying before then starts nothing. A CutIntoLayout with no child still lays out.
 * Timing counts from the uptime clock read before setup, because setup itself moves that clock on.
 */
package dotcom.creativephotoposter.Activities;

import static dotcom.creativephotoposter.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.gif.GifDrawable;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import dotcom.creativephotoposter.R;
import dotcom.creativephotoposter.Views.CutIntoLayout;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

    @Test
    public void showsTheLoaderAndLogoThenOpensTheHomeScreenAfterThreeSeconds() throws Exception {
        // Read before setup so that the 2900 ms window counts from creation, not from when setup
        // returns.
        long created = SystemClock.uptimeMillis();
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        assertEquals(View.VISIBLE, start.findViewById(R.id.cut_into_layoutLogo).getVisibility());

        // Setting up the screen runs its animations, which moves the clock on.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(created + 2900 - SystemClock.uptimeMillis()));
        // At 2900 ms after creation nothing is started and the screen is not finishing. For
        // example, if setup used 300 ms of clock, the looper idled for another 2600 ms.
        assertNull(shadowOf(start).getNextStartedActivity());
        assertFalse(start.isFinishing());

        // Another 200 ms takes the clock to 3100 ms, past the three-second delay, so the start of
        // SplashActivity must now be recorded.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        Intent next = shadowOf(start).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(start.isFinishing());
        // The loader is the animated GIF.
        ImageView loader = start.findViewById(R.id.imgloader);
        // The drawable is set later, so waitUntil keeps idling the main looper until it becomes a
        // GifDrawable, failing after 15 seconds.
        waitUntil(() -> loader.getDrawable() instanceof GifDrawable);
    }

    @Test
    public void backWithinTheThreeSecondsOpensNoHomeScreen() {
        ActivityController<StartActivity> controller = Robolectric.buildActivity(StartActivity.class).setup();
        // Back is pressed, and the activity is then taken through pause, stop and destroy while
        // the delay is still running.
        controller.get().onBackPressed();
        controller.pause().stop().destroy();

        // Four seconds covers the three-second delay with room, so any start still pending after
        // the back press would be recorded by now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));

        assertNull(shadowOf(controller.get()).getNextStartedActivity());
    }

    @Test
    public void aCutIntoLayoutWithoutAChildLaysOut() {
        // The activity is only built, not set up, since it serves here only as the Context.
        CutIntoLayout empty = new CutIntoLayout(Robolectric.buildActivity(StartActivity.class).get());

        empty.layout(0, 0, 100, 50);

        // With no child to measure, layout must not throw, and the view keeps the 50 pixel height
        // it was given.
        assertEquals(50, empty.getHeight());
    }
}
