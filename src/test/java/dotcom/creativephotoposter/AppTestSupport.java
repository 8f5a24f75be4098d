package dotcom.creativephotoposter;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import dotcom.creativephotoposter.Activities.SplashActivity;
import unnamed.AdBanner;
import unnamed.AppConfig;

/** What the tests share: a clean AppConfig, and waiting for the answers of the backend stand-in. */
public final class AppTestSupport {

    /** AppConfig's fields are static, so they outlive a test; each test starts from the app's start. */
    public static void resetAppConfig() {
        AppConfig.packageName = null;
        AppConfig.storeUrl = null;
        AppConfig.appTitle = null;
        AppConfig.adUnitId = null;
        AppConfig.moreApps = new ArrayList<>();
        AppConfig.exitApps = new ArrayList<>();
        AppConfig.splashAds = new ArrayList<>();
    }

    /** Runs the main looper until the condition holds: network answers arrive on other threads. */
    public static void waitUntil(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /**
     * Lets the answers still on their way arrive while this test runs, so that none lands in the
     * next test's main looper.
     */
    public static void settle() throws InterruptedException {
        for (int i = 0; i < 25; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** The next activity that the screen started of the given class, skipping any others. */
    public static Intent startedActivity(Activity screen, Class<? extends Activity> activity) {
        for (Intent intent; (intent = shadowOf(screen).getNextStartedActivity()) != null; ) {
            if (intent.getComponent() != null && intent.getComponent().getClassName().equals(activity.getName())) {
                return intent;
            }
        }
        throw new AssertionError(activity.getSimpleName() + " was not started");
    }

    /** The ads as the home screen leaves them after a "true" answer with three banners, the first shown. */
    public static void givenThreeBanners() {
        AppConfig.adUnitId = "true";
        for (int i = 1; i <= 3; i++) {
            AdBanner banner = new AdBanner();
            banner.setSubtitle("market://details?id=com.example.promo" + i);
            banner.setTitle("http://api.example/images/banner/banner" + i + ".png");
            AppConfig.splashAds.add(banner);
        }
        SplashActivity.adPosition = 0;
    }
}
