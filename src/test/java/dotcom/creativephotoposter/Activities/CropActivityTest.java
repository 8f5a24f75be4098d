/*
 * Drives CropActivity through Robolectric and checks the bitmap it leaves in
 * PhotoGalleryStore.sharedBitmap for the editor. Each test starts from the same 240 by 160
 * four-colour photo, taps ratio or rotate controls and then Done. It then expects an EditActivity
 * start and the crop screen finishing. Cancel must start nothing.
 */
package dotcom.creativephotoposter.Activities;

import static dotcom.creativephotoposter.AppTestSupport.startedActivity;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import dotcom.creativephotoposter.AppTestSupport;
import dotcom.creativephotoposter.R;
import unnamed.PhotoGalleryStore;

@RunWith(RobolectricTestRunner.class)
public class CropActivityTest {

    @Before
    public void setUp() {
        // A 240 by 160 photo: red top left, green top right, blue bottom left, yellow bottom right.
        PhotoGalleryStore.sharedBitmap = AppTestSupport.photo(240, 160, 0);
    }

    /** Opens the crop screen, taps the given controls and Done, and gives what reaches the editor. */
    private static Bitmap crop(int... taps) {
        CropActivity crop = Robolectric.buildActivity(CropActivity.class).setup().get();
        // Taps are applied in order, so a ratio tapped later replaces one tapped earlier.
        for (int tap : taps) {
            crop.findViewById(tap).performClick();
        }
        crop.findViewById(R.id.buttonDone).performClick();
        startedActivity(crop, EditActivity.class);
        assertTrue(crop.isFinishing());
        // Done has replaced the shared static with the cropped bitmap, so it is read back from
        // there.
        return PhotoGalleryStore.sharedBitmap;
    }

    @Test
    public void doneHandsTheSquareCropToTheEditor() {
        CropActivity crop = Robolectric.buildActivity(CropActivity.class).setup().get();
        crop.findViewById(R.id.lll_1_1).performClick();
        // The selected ratio's label takes the custom_main colour, which marks it as chosen.
        assertEquals(crop.getResources().getColor(R.color.custom_main), ((TextView) crop.findViewById(R.id.tv_1_1)).getCurrentTextColor());

        crop.findViewById(R.id.buttonDone).performClick();

        startedActivity(crop, EditActivity.class);
        assertTrue(crop.isFinishing());
        Bitmap cropped = PhotoGalleryStore.sharedBitmap;
        assertEquals(160, cropped.getWidth());
        assertEquals(160, cropped.getHeight());
        // The frame is centred: 40 px are cut from the left and from the right.
        assertEquals(Color.RED, cropped.getPixel(0, 0));
        assertEquals(Color.YELLOW, cropped.getPixel(159, 159));
    }

    @Test
    public void eachRatioCutsTheLargestCentredFrameOfItsShape() {
        // Each ratio gets the largest centred frame of its shape that fits inside 240 by 160. For
        // 4:3 the frame keeps the full height, giving 160 × 4 / 3 = 213.3, cut to 213. For 16:9
        // full height would need 284 px of width, more than 240, so the width stays 240 and the
        // height is 240 × 9 / 16 = 135. Free, Original and 6:4 (the photo's own 3:2 shape) keep
        // the whole photo.
        int[][] expected = {
                {R.id.lll_free, 240, 160}, {R.id.lll_Original, 240, 160}, {R.id.lll_3_4, 120, 160},
                {R.id.lll_4_3, 213, 160}, {R.id.lll_4_6, 106, 160}, {R.id.lll_6_4, 240, 160},
                {R.id.lll_9_16, 90, 160}, {R.id.lll_16_9, 240, 135}};
        for (int[] ratio : expected) {
            // Each round needs a fresh photo, because the last crop replaced the shared bitmap.
            PhotoGalleryStore.sharedBitmap = AppTestSupport.photo(240, 160, 0);
            // Every ratio is tapped after 1:1, so each check covers a switch from another
            // selection.
            Bitmap cropped = crop(R.id.lll_1_1, ratio[0]);
            assertEquals(ratio[1], cropped.getWidth());
            assertEquals(ratio[2], cropped.getHeight());
        }
    }

    @Test
    public void rotatesRightAndLeft() {
        Bitmap right = crop(R.id.buttonRotateRight);
        assertEquals(160, right.getWidth());
        assertEquals(240, right.getHeight());
        // Turned clockwise, the 240 by 160 photo becomes 160 by 240, and its red top left corner
        // moves to the top right, at (159, 0).
        assertEquals(Color.RED, right.getPixel(159, 0));

        PhotoGalleryStore.sharedBitmap = AppTestSupport.photo(240, 160, 0);
        Bitmap left = crop(R.id.buttonRotateLeft);
        // Turned anticlockwise, the red corner lands at the bottom left, at (0, 239).
        assertEquals(Color.RED, left.getPixel(0, 239));
    }

    @Test
    public void cancelClosesWithoutEditing() {
        CropActivity crop = Robolectric.buildActivity(CropActivity.class).setup().get();

        crop.findViewById(R.id.buttonCancel).performClick();

        assertTrue(crop.isFinishing());
        // Null means cancelling started no activity at all, so the editor never sees a bitmap.
        assertEquals(null, org.robolectric.Shadows.shadowOf(crop).getNextStartedActivity());
    }
}
