/*
 * Checks device registration with the test backend. Setting up SplashActivity starts
 * RegistrationIntentService, whose run posts the device token with the app id and stores the token
 * in AppConfig. A second run with the same token posts nothing. After the instance id store is
 * cleared, InstanceIdListenerService starts a new registration that posts and keeps a new token.
 * LocalBroadcastManager is reset before each test because each test has an application of its own.
 */
package dotcom.creativephotoposter.gcm_notification;

import static dotcom.creativephotoposter.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.BackendServer;
import dotcom.creativephotoposter.Activities.SplashActivity;
import dotcom.creativephotoposter.AppTestSupport;
import unnamed.AppConfig;

@RunWith(RobolectricTestRunner.class)
public class RegistrationIntentServiceTest {

    private BackendServer backend;

    @Before
    public void setUp() throws Exception {
        backend = BackendServer.start();
        // A preset token that registration must replace; the first test waits for
        // AppConfig.deviceToken to equal the posted one.
        AppConfig.deviceToken = "DEVICE_ID";
        AppTestSupport.resetLocalBroadcasts();
    }

    @After
    public void tearDown() throws Exception {
        AppTestSupport.settle();
    }

    /** Runs the service that was started last, as the system would. */
    private static void runStartedRegistration() {
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(RegistrationIntentService.class.getName(), started.getComponent().getClassName());
        // The started service is not run by itself here, so it is built on the recorded intent and
        // its handler is called directly.
        Robolectric.buildIntentService(RegistrationIntentService.class, started).create().handleIntent();
    }

    @Test
    public void theHomeScreenRegistersTheDeviceAndKeepsItsToken() throws Exception {
        // Setting up the home screen only starts the registration service; it runs in
        // runStartedRegistration.
        SplashActivity home = Robolectric.buildActivity(SplashActivity.class).setup().get();

        runStartedRegistration();

        // The post goes out on another thread, so the test waits for exactly one registration.
        waitUntil(() -> backend.registrations().size() == 1);
        String token = backend.registrations().get(0).get("device_token");
        assertEquals("YOUR_APP_ID", backend.registrations().get(0).get("app_id"));
        waitUntil(() -> token.equals(AppConfig.deviceToken));
    }

    @Test
    public void aTokenRefreshKeepsAndPostsTheNewToken() throws Exception {
        Robolectric.buildIntentService(RegistrationIntentService.class).create().handleIntent();
        waitUntil(() -> backend.registrations().size() == 1);
        String token = backend.registrations().get(0).get("device_token");
        // A second run with the unchanged token; after settle, the backend must still hold only
        // one registration.
        Robolectric.buildIntentService(RegistrationIntentService.class).create().handleIntent();
        AppTestSupport.settle();
        assertEquals(1, backend.registrations().size());

        // The messaging service hands out a new token and says so.
        RuntimeEnvironment.getApplication().getSharedPreferences("instance_id", Context.MODE_PRIVATE).edit().clear().commit();
        // With the stored instance id cleared, the next token differs; this action makes the
        // listener service start a new registration.
        Robolectric.buildService(InstanceIdListenerService.class, new Intent("com.google.android.gms.iid.InstanceID"))
                .create().startCommand(0, 1);
        runStartedRegistration();

        waitUntil(() -> backend.registrations().size() == 2);
        // The new token is read from the default preferences under "device_token"; it must differ
        // from the first and match the second post.
        String refreshed = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .getString("device_token", null);
        assertNotEquals(token, refreshed);
        assertEquals(refreshed, backend.registrations().get(1).get("device_token"));
    }
}
