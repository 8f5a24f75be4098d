/*
 * Tests of the share screen, which shares the photo at the static PhotoGalleryStore.currentPath
 * and asks for a rating when back is pressed. setUp starts BackendServer and writes a 240 by 160
 * JPEG into the app cache for currentPath to point at. The share buttons are checked against
 * Robolectric's package manager, where an intent can start only if a registered activity takes it
 * once checkActivities is on. rateDialog brings up the rating dialog. Depending on the stars, it
 * leads to a feedback form posted to the backend or to the store page, and the "SetRateUs"
 * preference records whether the dialog will show again.
 */
package dotcom.creativephotoposter.Activities;

import static dotcom.creativephotoposter.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;
import dotcom.creativephotoposter.AppTestSupport;
import dotcom.creativephotoposter.R;
import unnamed.PhotoGalleryStore;
import unnamed.PreferenceUtils;

@RunWith(RobolectricTestRunner.class)
public class ShareActivityTest {

    /**
     * Kept so a test can read the feedback the backend received.
     */
    private BackendServer backend;

    @Before
    public void setUp() throws Exception {
        backend = BackendServer.start();
        File saved = new File(RuntimeEnvironment.getApplication().getCacheDir(), "Movie_FX_1.jpeg");
        try (FileOutputStream out = new FileOutputStream(saved)) {
            AppTestSupport.photo(240, 160, 0).compress(android.graphics.Bitmap.CompressFormat.JPEG, 100, out);
        }
        // currentPath is static, so setting it here decides what every ShareActivity built in the
        // test shares.
        PhotoGalleryStore.currentPath = saved.getPath();
    }

    @After
    public void tearDown() throws Exception {
        AppTestSupport.settle();
    }

    /** The rate dialog, which shows a second after back is pressed. */
    private static Dialog rateDialog(ShareActivity share) {
        // The dialog is posted with a one-second delay, so the main looper's clock is moved on by
        // that second before the latest dialog is read.
        share.onBackPressed();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void sharesTheSavedPhotoWithAnInstalledAppAndSaysWhichIsMissing() throws Exception {
        ComponentName whatsApp = new ComponentName("com.whatsapp", "com.whatsapp.ContactPicker");
        // A WhatsApp activity that takes image sends is registered. With checkActivities(true), an
        // intent no activity resolves cannot start, so WhatsApp resolves while Facebook does not.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(whatsApp);
        IntentFilter send = new IntentFilter(Intent.ACTION_SEND);
        send.addCategory(Intent.CATEGORY_DEFAULT);
        send.addDataType("image/*");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(whatsApp, send);
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        ShareActivity share = Robolectric.buildActivity(ShareActivity.class).setup().get();

        share.findViewById(R.id.ivWhatsApp).performClick();
        Intent sent = shadowOf(share).getNextStartedActivity();
        assertEquals("com.whatsapp", sent.getPackage());
        assertEquals(Uri.fromFile(new File(PhotoGalleryStore.currentPath)), sent.getParcelableExtra(Intent.EXTRA_STREAM));

        share.findViewById(R.id.ivFacebook).performClick();
        // Facebook has no registered activity, so the screen shows this toast instead of starting
        // anything.
        assertEquals("Facebook doesn't installed", ShadowToast.getTextOfLatestToast());

        // Checks are turned off again so the chooser can start without a resolving activity.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);
        share.findViewById(R.id.ivMore).performClick();
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(share).getNextStartedActivity().getAction());
    }

    @Test
    public void lowStarsLeadToFeedbackThatReachesTheBackend() throws Exception {
        ShareActivity share = Robolectric.buildActivity(ShareActivity.class).setup().get();
        Dialog dialog = rateDialog(share);

        ((RatingBar) dialog.findViewById(R.id.ratingBar)).setRating(2);
        // Two stars label the rating as disliked. Confirm then leads to the dislike choice, which
        // turns the confirm button into Finish for the feedback form.
        assertEquals("Dislike it.", ((TextView) dialog.findViewById(R.id.txtRate)).getText().toString());
        dialog.findViewById(R.id.confirm).performClick();
        dialog.findViewById(R.id.ivDisLike).performClick();
        assertEquals("Finish", ((TextView) dialog.findViewById(R.id.confirm)).getText().toString());
        ((EditText) dialog.findViewById(R.id.etFeedback)).setText("Too few frames");
        // This confirm sends the feedback, thanks the user, finishes with RESULT_OK and sets
        // SetRateUs.
        dialog.findViewById(R.id.confirm).performClick();

        assertEquals("Thanks for Review Us.", ShadowToast.getTextOfLatestToast());
        assertTrue(share.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(share).getResultCode());
        assertTrue(PreferenceUtils.getBooleanPreference(share, "SetRateUs", false));
        // The feedback reaches the backend after the click, so the test waits for the one entry.
        // The two-star rating arrives as the float text "2.0".
        waitUntil(() -> backend.feedback().size() == 1);
        Map<String, String> feedback = backend.feedback().get(0);
        assertEquals("2.0", feedback.get("feedback_rates"));
        assertEquals("Too few frames", feedback.get("feedback_desc"));
        assertEquals("YOUR_APP_ID", feedback.get("app_id"));
    }

    @Test
    public void highStarsOpenTheStoreAndTheOtherChoicesAreRemembered() {
        ShareActivity share = Robolectric.buildActivity(ShareActivity.class).setup().get();
        Dialog dialog = rateDialog(share);
        ((RatingBar) dialog.findViewById(R.id.ratingBar)).setRating(5);
        // Five stars skip the form: confirm opens this app's store page and sets SetRateUs.
        dialog.findViewById(R.id.confirm).performClick();
        assertEquals(Uri.parse("market://details?id=dotcom.creativephotoposter"), shadowOf(share).getNextStartedActivity().getData());
        assertTrue(PreferenceUtils.getBooleanPreference(share, "SetRateUs", false));

        // Once rated, back leaves at once.
        ShareActivity again = Robolectric.buildActivity(ShareActivity.class).setup().get();
        // With SetRateUs already true, back finishes at once without the dialog.
        again.onBackPressed();
        assertTrue(again.isFinishing());

        // The flag is cleared so the dialog shows again for the two remaining choices.
        PreferenceUtils.setBooleanPreference(share, "SetRateUs", false);
        ShareActivity later = Robolectric.buildActivity(ShareActivity.class).setup().get();
        rateDialog(later).findViewById(R.id.askmelater).performClick();
        assertTrue(later.isFinishing());
        // Ask me later finishes but leaves the flag false, so the dialog shows next time. No sorry
        // also finishes, but sets the flag and starts nothing.
        assertFalse(PreferenceUtils.getBooleanPreference(later, "SetRateUs", false));

        ShareActivity never = Robolectric.buildActivity(ShareActivity.class).setup().get();
        rateDialog(never).findViewById(R.id.nosorry).performClick();
        assertTrue(never.isFinishing());
        assertTrue(PreferenceUtils.getBooleanPreference(never, "SetRateUs", false));
        assertNull(shadowOf(never).getNextStartedActivity());
    }
}
