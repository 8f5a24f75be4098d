/*
 * Tests of the creations screen, which lists the JPEGs saved in a "Movie FX Photo Effect" folder
 * on external storage and keeps their paths in the static PhotoGalleryStore.imagePaths. Each test
 * starts with read-storage access and an empty path list. It saves photos with save, then opens
 * the screen with open, which runs the main looper for 100 ms so the grid fills before any view is
 * read. The tests cover the grid's order and per-photo buttons, delete only after confirmation,
 * the empty message, the storage permission request with code 5, and the gallery button that hands
 * a picked photo to the crop.
 */
package dotcom.creativephotoposter.Activities;

import static dotcom.creativephotoposter.AppTestSupport.startedActivity;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import dotcom.creativephotoposter.AppTestSupport;
import dotcom.creativephotoposter.R;
import unnamed.PhotoGalleryStore;

@RunWith(RobolectricTestRunner.class)
public class MyCreationActivityTest {

    /**
     * The folder the screen reads; save writes here so the listing finds the files.
     */
    private final File folder = new File(Environment.getExternalStorageDirectory(), "Movie FX Photo Effect");

    @Before
    public void setUp() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // The path list is static, so without clearing it the counts and the index 0 checks below
        // could see paths left by an earlier test.
        PhotoGalleryStore.imagePaths.clear();
    }

    /** A photo saved as the editor saves it. */
    private File save(String name) throws Exception {
        // mkdirs does nothing when the folder already exists, so save can be called more than once
        // in a test.
        folder.mkdirs();
        File file = new File(folder, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            AppTestSupport.photo(240, 160, 0).compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        return file;
    }

    private static MyCreationActivity open() {
        MyCreationActivity creations = Robolectric.buildActivity(MyCreationActivity.class).setup().get();
        // Grid cells exist only after the screen's posted loading work runs, and 100 ms of looper
        // time is what the tests allow for it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return creations;
    }

    @Test
    public void showsTheSavedPhotosNewestFirstAndOpensSharesAndRatesThem() throws Exception {
        save("Movie_FX_1.jpeg");
        // Because it is saved second, this file is expected at index 0 of both the grid and
        // imagePaths.
        File newest = save("Movie_FX_2.jpeg");

        MyCreationActivity creations = open();

        GridView grid = creations.findViewById(R.id.gridview);
        assertEquals(View.GONE, creations.findViewById(R.id.txtNoImageFound).getVisibility());
        assertEquals(2, grid.getAdapter().getCount());
        assertEquals(newest.getPath(), PhotoGalleryStore.imagePaths.get(0));
        // The first cell holds the newest photo, and its buttons are tapped in turn below.
        View first = grid.getChildAt(0);
        first.findViewById(R.id.imgIcon).performClick();
        Dialog fullScreen = ShadowDialog.getLatestDialog();
        assertNotNull(((ImageView) fullScreen.findViewById(R.id.imgDisplay)).getDrawable());
        fullScreen.dismiss();
        first.findViewById(R.id.imgShare).performClick();
        // Share starts a chooser, and the send intent inside it carries the photo as a file Uri in
        // EXTRA_STREAM.
        Intent share = shadowOf(creations).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Uri.fromFile(newest), share.getParcelableExtra(Intent.EXTRA_STREAM));
        // A cell's imgSetAs button leads to this app's store page.
        first.findViewById(R.id.imgSetAs).performClick();
        assertEquals(Uri.parse("market://details?id=dotcom.creativephotoposter"), shadowOf(creations).getNextStartedActivity().getData());
    }

    @Test
    public void deletesAPhotoOnlyOnceConfirmed() throws Exception {
        File photo = save("Movie_FX_1.jpeg");
        MyCreationActivity creations = open();
        GridView grid = creations.findViewById(R.id.gridview);

        grid.getChildAt(0).findViewById(R.id.imgDelete).performClick();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        // The negative button cancels, so the file stays and the cell is still there for a second
        // delete tap.
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(photo.exists());
        grid.getChildAt(0).findViewById(R.id.imgDelete).performClick();
        // Only the positive button deletes; after that the grid is empty and a toast reports that
        // no image is left.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(photo.exists());
        assertEquals(0, grid.getAdapter().getCount());
        assertEquals("No Image Found..", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withoutPhotosSaysNoImageFound() {
        MyCreationActivity creations = open();

        assertEquals(View.VISIBLE, creations.findViewById(R.id.txtNoImageFound).getVisibility());
        assertEquals(View.GONE, creations.findViewById(R.id.gridview).getVisibility());
    }

    @Test
    public void withoutStorageAccessItAsksOnceAndNotAgainAfterADenial() {
        // With storage denied, setup alone makes the screen request the permission with code 5.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        ActivityController<MyCreationActivity> controller = Robolectric.buildActivity(MyCreationActivity.class).setup();
        MyCreationActivity creations = controller.get();
        ShadowActivity.PermissionsRequest asked = shadowOf(creations).getLastRequestedPermission();
        assertEquals(5, asked.requestCode);
        String[] storage = {Manifest.permission.READ_EXTERNAL_STORAGE};

        // The screen gets a denial, then an empty result as when a request is interrupted, then a
        // pause and resume. The last request is still the first one, so it asked only once, and
        // the empty message shows.
        creations.onRequestPermissionsResult(5, storage, new int[]{PackageManager.PERMISSION_DENIED});
        creations.onRequestPermissionsResult(5, storage, new int[0]);
        controller.pause().resume();

        assertSame(asked, shadowOf(creations).getLastRequestedPermission());
        assertEquals(View.VISIBLE, creations.findViewById(R.id.txtNoImageFound).getVisibility());
    }

    @Test
    @Config(shadows = AppTestSupport.DecodingMediaStore.class)
    public void theGalleryButtonPicksAPhotoIntoTheCrop() throws Exception {
        // The picked photo is 200 px square with a 20 px border. The screen must finish as the
        // crop starts, and the bitmap handed to the crop must have no black edge.
        MyCreationActivity creations = open();

        creations.findViewById(R.id.ivgal).performClick();
        Intent pick = shadowOf(creations).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(creations).receiveResult(pick, android.app.Activity.RESULT_OK,
                new Intent().setData(AppTestSupport.galleryPhoto(AppTestSupport.photo(200, 200, 20))));

        startedActivity(creations, CropActivity.class);
        assertTrue(creations.isFinishing());
        AppTestSupport.assertNoBlackEdge(PhotoGalleryStore.sharedBitmap);
    }
}
