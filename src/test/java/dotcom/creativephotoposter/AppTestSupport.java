package dotcom.creativephotoposter;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.content.LocalBroadcastManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.concurrent.Callable;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import dotcom.creativephotoposter.Activities.SplashActivity;
import unnamed.AdBanner;
import unnamed.AppConfig;

/** What the tests share: a clean AppConfig, and waiting for the answers of the backend stand-in. */
public final class AppTestSupport {

    private static int photos;

    /** AppConfig's fields are static, so they outlive a test; each test starts from the app's start. */
    public static void resetAppConfig() {
        AppConfig.privacyLink = null;
        AppConfig.storeUrl = null;
        AppConfig.adIconUrl = null;
        AppConfig.adsStatus = null;
        AppConfig.moreApps = new ArrayList<>();
        AppConfig.exitApps = new ArrayList<>();
        AppConfig.splashAds = new ArrayList<>();
    }

    /**
     * LocalBroadcastManager is one per process and keeps the application it first saw; each test has
     * an application of its own, so the next use makes it anew.
     */
    public static void resetLocalBroadcasts() throws ReflectiveOperationException {
        Field instance = LocalBroadcastManager.class.getDeclaredField("mInstance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /** The device loses its connection. */
    public static void goOffline() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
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
        AppConfig.adsStatus = "true";
        for (int i = 1; i <= 3; i++) {
            AdBanner banner = new AdBanner();
            banner.setLink("market://details?id=com.example.promo" + i);
            banner.setBannerUrl("http://api.example/images/banner/banner" + i + ".png");
            AppConfig.splashAds.add(banner);
        }
        SplashActivity.adPosition = 0;
    }

    /** A photo of width by height: a red, green, blue and yellow quarter each, in a black border. */
    public static Bitmap photo(int width, int height, int border) {
        Bitmap photo = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(photo);
        canvas.drawColor(Color.BLACK);
        int midX = width / 2;
        int midY = height / 2;
        fill(canvas, border, border, midX, midY, Color.RED);
        fill(canvas, midX, border, width - border, midY, Color.GREEN);
        fill(canvas, border, midY, midX, height - border, Color.BLUE);
        fill(canvas, midX, midY, width - border, height - border, Color.YELLOW);
        return photo;
    }

    private static void fill(Canvas canvas, int left, int top, int right, int bottom, int color) {
        canvas.save();
        canvas.clipRect(left, top, right, bottom);
        canvas.drawColor(color);
        canvas.restore();
    }

    /** The photo as a file that the gallery hands over, and its URI. */
    public static Uri galleryPhoto(Bitmap photo) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo" + (++photos) + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file);
    }

    /** Each outer row and column of the bitmap holds a pixel that is not black. */
    public static void assertNoBlackEdge(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        boolean top = false, bottom = false, left = false, right = false;
        for (int x = 0; x < width; x++) {
            top |= bitmap.getPixel(x, 0) != Color.BLACK;
            bottom |= bitmap.getPixel(x, height - 1) != Color.BLACK;
        }
        for (int y = 0; y < height; y++) {
            left |= bitmap.getPixel(0, y) != Color.BLACK;
            right |= bitmap.getPixel(width - 1, y) != Color.BLACK;
        }
        if (!(top && bottom && left && right)) {
            throw new AssertionError("a black edge is left");
        }
    }

    /**
     * MediaStore as Android has it: the picked photo decoded from its URI. Robolectric's own answers
     * a blank 100 by 100 bitmap whatever the photo.
     */
    @Implements(MediaStore.Images.Media.class)
    public static class DecodingMediaStore {
        @Implementation
        protected static Bitmap getBitmap(ContentResolver resolver, Uri uri) throws IOException {
            try (InputStream in = resolver.openInputStream(uri)) {
                return BitmapFactory.decodeStream(in);
            }
        }
    }
}
