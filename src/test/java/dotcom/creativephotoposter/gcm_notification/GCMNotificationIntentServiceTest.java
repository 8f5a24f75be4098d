/*
 * Drives the push path end to end. deliver sends a cloud-messaging broadcast, takes the service
 * intent it starts and runs GCMNotificationIntentService on it against the test backend. Type "0"
 * posts a notification with the downloaded icon whose tap opens play_link. Type "1" with
 * icon_title posts the update notification and starts DailogActivity, and without icon_title posts
 * nothing. Type "2" fetches the ads and starts ChatHeadService. The static notificationId is set
 * to 1 before each test, and late network answers are drained after it.
 */
package dotcom.creativephotoposter.gcm_notification;

import static dotcom.creativephotoposter.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.BackendServer;
import dotcom.creativephotoposter.Activities.DailogActivity;
import dotcom.creativephotoposter.AppTestSupport;
import dotcom.creativephotoposter.R;
import dotcom.creativephotoposter.service.ChatHeadService;
import unnamed.AppConfig;

@RunWith(RobolectricTestRunner.class)
public class GCMNotificationIntentServiceTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final NotificationManager notifications =
            (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);

    @Before
    public void setUp() throws Exception {
        // The backend must be running before any service runs, since the icon and the ads are
        // fetched from it.
        BackendServer.start();
        AppTestSupport.resetAppConfig();
        // notificationId is static and moves on with each post, so it is reset to make the first
        // notification of every test use id 1.
        GCMNotificationIntentService.notificationId = 1;
    }

    @After
    public void tearDown() throws Exception {
        AppTestSupport.settle();
    }

    /** A push message as cloud messaging delivers it: an ordered broadcast, then the service it starts. */
    private void deliver(Intent message) {
        // The action is the one cloud messaging broadcasts, so the app's receiver for it takes the
        // message; the broadcast is ordered, as the platform sends it.
        context.sendOrderedBroadcast(message.setAction("com.google.android.c2dm.intent.RECEIVE"), null);
        // Idling runs the receiver, which starts the service; the next lines check that the
        // started service is this one.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(GCMNotificationIntentService.class.getName(), started.getComponent().getClassName());
        // The started service is not run by itself here, so it is built on that intent and its
        // handler is called on the test thread.
        Robolectric.buildIntentService(GCMNotificationIntentService.class, started).create().handleIntent();
    }

    /**
     * Only "type", and the is_update and icon_title extras added by some tests, change between
     * tests; the other extras are the same in each.
     */
    private static Intent message(String type) {
        return new Intent()
                .putExtra("type", type)
                .putExtra("app_name", "Collage Maker")
                .putExtra("message", "New layouts every week")
                .putExtra("icon", "http://api.example/images/banner/icon2.png")
                .putExtra("play_link", "market://details?id=com.example.collage");
    }

    @Test
    public void anAppMessagePostsANotificationThatOpensItsLink() throws Exception {
        deliver(message("0"));

        // Id 1 is the value set in setUp, so the first post lands there.
        Notification posted = shadowOf(notifications).getNotification(1);
        assertEquals("Collage Maker", posted.tickerText.toString());
        // The app's icon, downloaded from the backend.
        ImageView icon = posted.contentView.apply(context, null).findViewById(R.id.imagenotileft);
        // The bitmap in the left image view comes from the backend's icon, at 96 pixels wide.
        assertEquals(96, ((BitmapDrawable) icon.getDrawable()).getBitmap().getWidth());
        Intent opens = shadowOf(posted.contentIntent).getSavedIntent();
        assertEquals("market://details?id=com.example.collage", opens.getDataString());
        // One post moves the counter from 1 to 2.
        assertEquals(2, GCMNotificationIntentService.notificationId);
    }

    @Test
    public void anUpdateMessagePostsTheUpdateNotificationAndOpensTheDialog() throws Exception {
        deliver(message("1").putExtra("is_update", "update").putExtra("icon_title", "Version 2"));

        Notification posted = shadowOf(notifications).getNotification(1);
        TextView label = posted.bigContentView.apply(context, null).findViewById(R.id.txtUpdate);
        assertEquals("Update This App", label.getText().toString());
        Intent dialog = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(DailogActivity.class.getName(), dialog.getComponent().getClassName());
        assertEquals("Version 2", dialog.getStringExtra("tagLine"));
        assertEquals("update", dialog.getStringExtra("update"));
    }

    @Test
    public void anUpdateMessageWithoutAKeyPostsNothing() throws Exception {
        // Without icon_title the update message posts nothing and opens no dialog.
        deliver(message("1").putExtra("is_update", "update"));

        assertEquals(0, shadowOf(notifications).size());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void theNotificationNumberWrapsFromTwentyToOne() throws Exception {
        // Starting at 20 shows the top of the range: the post uses id 20 and the counter goes back
        // to 1 instead of 21.
        GCMNotificationIntentService.notificationId = 20;

        deliver(message("0"));

        assertTrue(shadowOf(notifications).getNotification(20) != null);
        assertEquals(1, GCMNotificationIntentService.notificationId);
    }

    @Test
    public void anyOtherMessageFetchesTheAdsAndStartsTheChatHead() throws Exception {
        deliver(new Intent().putExtra("type", "2"));

        // The ads answer arrives on another thread, so the test waits for adsStatus "true"; the
        // backend sends three banners.
        waitUntil(() -> "true".equals(AppConfig.adsStatus));
        assertEquals(3, AppConfig.splashAds.size());
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(ChatHeadService.class.getName(), started.getComponent().getClassName());
    }
}
