/*
 * Opens DailogActivity with the extras a push message carries and checks the dialog it shows. The
 * dialog's texts come from the extras, and its button label depends on the update extra. The
 * download control opens app_link and closes the dialog, and the cancel control ends the activity.
 */
package dotcom.creativephotoposter.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import dotcom.creativephotoposter.R;

@RunWith(RobolectricTestRunner.class)
public class DailogActivityTest {

    /** The activity as the push service opens it. */
    private static DailogActivity open(String update) {
        // app_name, tagLine and message fill the dialog's text views, and app_link is what
        // Download opens.
        Intent intent = new Intent()
                .putExtra("app_name", "Collage Maker")
                .putExtra("update", update)
                .putExtra("tagLine", "Version 2")
                .putExtra("message", "New layouts every week")
                .putExtra("icon_link", "http://api.example/images/banner/icon2.png")
                .putExtra("app_link", "market://details?id=com.example.collage");
        // setup() runs the activity through resume, so its dialog is already showing when the test
        // reads ShadowDialog.getLatestDialog().
        return Robolectric.buildActivity(DailogActivity.class, intent).setup().get();
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheMessageAndDownloadOpensTheLink() {
        DailogActivity activity = open("update");
        Dialog dialog = ShadowDialog.getLatestDialog();

        assertTrue(dialog.isShowing());
        assertEquals("Collage Maker", text(dialog, R.id.title));
        assertEquals("New layouts every week", text(dialog, R.id.txtMessage));
        assertEquals("Version 2", text(dialog, R.id.txtTagLine));
        // An update value of "update" labels the button Update, and "download" labels it Download.
        assertEquals("Update", text(dialog, R.id.txtUpdate));

        dialog.findViewById(R.id.llDownload).performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Uri.parse("market://details?id=com.example.collage"), opened.getData());
        // Besides opening the link, Download dismisses the dialog.
        assertFalse(dialog.isShowing());
    }

    @Test
    public void anAppToGetSaysDownloadAndClosingEndsTheActivity() {
        DailogActivity activity = open("download");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Download", text(dialog, R.id.txtUpdate));

        dialog.findViewById(R.id.ivCancle).performClick();
        // Running the main looper carries out anything the cancel click queued before the checks.
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(dialog.isShowing());
        assertTrue(activity.isFinishing());
    }
}
