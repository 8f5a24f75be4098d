/*
 * Exercises EditActivity end to end in Robolectric: effects, the brightness and contrast sliders,
 * picture and text stickers, and saving. Every test starts from one 240 by 160 four-colour photo
 * placed in PhotoGalleryStore.sharedBitmap and opens the screen with open(), which lets the main
 * looper run 100 ms so views have sizes. Results are read from what the views draw: shown()
 * redraws the photo through the ImageView's colour filter, and render() draws a sticker view.
 * touch() sends single motion events so sticker handles can be hit at computed points.
 */
package dotcom.creativephotoposter.Activities;

import static dotcom.creativephotoposter.AppTestSupport.startedActivity;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;

import java.io.File;
import java.time.Duration;
import java.util.HashSet;
import java.util.Set;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import dotcom.creativephotoposter.AppTestSupport;
import dotcom.creativephotoposter.R;
import unnamed.ColorSettings;
import unnamed.PhotoGalleryStore;
import unnamed.TextStickerView;

@RunWith(RobolectricTestRunner.class)
public class EditActivityTest {

    /**
     * Kept so the neutral-slider test can compare the shown photo with the untouched original.
     */
    private Bitmap photo;

    @Before
    public void setUp() {
        // A 240 by 160 photo: red top left, green top right, blue bottom left, yellow bottom right.
        photo = AppTestSupport.photo(240, 160, 0);
        PhotoGalleryStore.sharedBitmap = photo;
    }

    private static EditActivity open() {
        EditActivity edit = Robolectric.buildActivity(EditActivity.class).setup().get();
        layOut();
        return edit;
    }

    /** Lets the next frames draw, so that views and dialogs have their sizes. */
    private static void layOut() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** The photo as the ImageView shows it: its bitmap through its colour filter. */
    private static Bitmap shown(ImageView image) {
        // The ImageView's bitmap is never recoloured, because the effect lives only in its colour
        // filter. The filter has to be applied in a separate draw to see the result.
        Bitmap bitmap = ((BitmapDrawable) image.getDrawable()).getBitmap();
        Bitmap shown = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        // A null filter, as after Original, draws the bitmap unchanged.
        paint.setColorFilter(image.getColorFilter());
        new Canvas(shown).drawBitmap(bitmap, 0, 0, paint);
        return shown;
    }

    private static Bitmap render(View view) {
        // The view must already be laid out, because a width or height of 0 makes createBitmap
        // throw.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    private static void touch(View view, int action, float x, float y) {
        // The down time and event time are the same, and the last argument is the meta state,
        // none.
        MotionEvent event = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, x, y, 0);
        view.dispatchTouchEvent(event);
        // Returns the event to MotionEvent's pool once it has been dispatched.
        event.recycle();
    }

    @Test
    public void aTappedEffectColoursThePhotoAndIsMarked() {
        EditActivity edit = open();
        edit.findViewById(R.id.ll_Effect).performClick();
        AdapterView<?> effects = edit.findViewById(R.id.ll_effect_list);
        assertEquals(View.VISIBLE, effects.getVisibility());
        // 19 items, matching the nineteen methods of EffectFilters with Original first.
        assertEquals(19, effects.getAdapter().getCount());

        // Position 1 is Greyscale in EffectFilters' order, so every pixel should come out with
        // equal red, green and blue.
        effects.performItemClick(null, 1, 1);

        Bitmap grey = shown((ImageView) edit.findViewById(R.id.originalimage));
        int pixel = grey.getPixel(10, 10);
        assertEquals(Color.red(pixel), Color.green(pixel));
        assertEquals(Color.green(pixel), Color.blue(pixel));
        BaseAdapter adapter = (BaseAdapter) effects.getAdapter();
        // Only the tapped item gets a background, which marks it as the chosen effect.
        assertNotNull(adapter.getView(1, null, effects).getBackground());
        assertNull(adapter.getView(0, null, effects).getBackground());
    }

    @Test
    public void theNineteenEffectsDifferAndOriginalClearsThem() {
        EditActivity edit = open();
        AdapterView<?> effects = edit.findViewById(R.id.ll_effect_list);
        ImageView image = edit.findViewById(R.id.originalimage);
        // A mid tone, which no effect can push to the ends of the scale.
        EditActivity.sourceBitmap.eraseColor(Color.rgb(150, 100, 60));
        Set<Integer> looks = new HashSet<>();

        for (int effect = 0; effect < 19; effect++) {
            effects.performItemClick(null, effect, effect);
            looks.add(shown(image).getPixel(10, 10));
        }
        // Position 0 is Original, which clears the filter.
        effects.performItemClick(null, 0, 0);

        // A set of 19 means no two effects produced the same pixel.
        assertEquals(19, looks.size());
        assertNull(image.getColorFilter());
    }

    @Test
    public void theSlidersRedrawThePhoto() {
        EditActivity edit = open();
        edit.findViewById(R.id.ll_Brightness).performClick();
        assertEquals(View.VISIBLE, edit.findViewById(R.id.ll_Brightness_Panel).getVisibility());

        ((DiscreteSeekBar) edit.findViewById(R.id.seekBright)).setProgress(100);

        // At full brightness the red corner at (10, 10) keeps red at 255 while green rises from 0
        // to about 35. The delta of 2 allows for rounding.
        int red = shown((ImageView) edit.findViewById(R.id.originalimage)).getPixel(10, 10);
        assertEquals(255, Color.red(red), 2);
        assertEquals(35, Color.green(red), 2);
        assertEquals(100, ColorSettings.brightness);
    }

    @Test
    public void neutralSlidersLeaveThePhotoAsItWasAndContrastDoubles() {
        EditActivity edit = open();
        DiscreteSeekBar brightness = edit.findViewById(R.id.seekBright);
        DiscreteSeekBar contrast = edit.findViewById(R.id.seekContrast);
        ImageView image = edit.findViewById(R.id.originalimage);

        // Setting 66 first means 65 arrives as a change from another value.
        brightness.setProgress(66);
        brightness.setProgress(65);
        Bitmap neutral = shown(image);
        // All four corners, one of each colour, must come back within 2 of the original at the
        // neutral value 65.
        for (int[] point : new int[][]{{10, 10}, {230, 10}, {10, 150}, {230, 150}}) {
            int was = photo.getPixel(point[0], point[1]);
            int is = neutral.getPixel(point[0], point[1]);
            assertEquals(Color.red(was), Color.red(is), 2);
            assertEquals(Color.green(was), Color.green(is), 2);
            assertEquals(Color.blue(was), Color.blue(is), 2);
        }

        EditActivity.sourceBitmap.eraseColor(Color.rgb(100, 100, 100));
        contrast.setProgress(100);
        // Contrast at 100 doubles the grey: 100 becomes 200.
        assertEquals(200, Color.red(shown(image).getPixel(10, 10)), 2);
    }

    @Test
    public void aPickedStickerIsPlacedMovedAndDeleted() {
        EditActivity edit = open();
        FrameLayout stickers = edit.findViewById(R.id.fl_Sticker);
        edit.findViewById(R.id.ll_Sticker).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.c2).performClick();
        GridView grid = dialog.findViewById(R.id.gridStickerList);
        // The second sticker set (c2) holds 18 stickers.
        assertEquals(18, grid.getAdapter().getCount());

        grid.performItemClick(null, 0, 0);

        assertTrue(!dialog.isShowing());
        // Picking a sticker closes the dialog and adds exactly one child to the sticker frame.
        assertEquals(1, stickers.getChildCount());
        TextStickerView sticker = (TextStickerView) stickers.getChildAt(0);
        layOut();
        // The 120 px sticker starts at 80 %: 96 px, its centre at (80, 95) on this 320 by 470 screen.
        assertNotEquals(0, Color.alpha(render(sticker).getPixel(80, 95)));

        touch(sticker, MotionEvent.ACTION_DOWN, 80, 95);
        touch(sticker, MotionEvent.ACTION_MOVE, 130, 125);
        touch(sticker, MotionEvent.ACTION_UP, 130, 125);
        Bitmap moved = render(sticker);
        // After a drag by (50, 30), the old centre (80, 95) is empty and the new centre (130, 125)
        // is drawn.
        assertEquals(0, Color.alpha(moved.getPixel(80, 95)));
        assertNotEquals(0, Color.alpha(moved.getPixel(130, 125)));

        // The delete handle sits on the sticker's top right corner, now at (178, 77).
        touch(sticker, MotionEvent.ACTION_DOWN, 178, 77);
        // A press on the delete handle removes the sticker at once, without waiting for ACTION_UP.
        assertEquals(0, stickers.getChildCount());
    }

    /** Places the first sticker of the first set, as the sticker dialog does. */
    private static TextStickerView placeSticker(EditActivity edit) {
        // Each call shows a new dialog, so getLatestDialog() returns the one just opened.
        edit.findViewById(R.id.ll_Sticker).performClick();
        ((GridView) ShadowDialog.getLatestDialog().findViewById(R.id.gridStickerList)).performItemClick(null, 0, 0);
        FrameLayout stickers = edit.findViewById(R.id.fl_Sticker);
        // The newest sticker is the last child of the frame.
        TextStickerView sticker = (TextStickerView) stickers.getChildAt(stickers.getChildCount() - 1);
        layOut();
        render(sticker);
        return sticker;
    }

    @Test
    public void stickersAreRaisedResizedAndFlipped() {
        EditActivity edit = open();
        FrameLayout stickers = edit.findViewById(R.id.fl_Sticker);
        TextStickerView first = placeSticker(edit);
        TextStickerView second = placeSticker(edit);
        // Both span (32, 47) to (128, 143): raise on the top left corner, flip on the bottom left,
        // resize on the bottom right, delete on the top right.

        touch(first, MotionEvent.ACTION_DOWN, 32, 47);
        touch(first, MotionEvent.ACTION_UP, 32, 47);
        // A tap on the top left handle moves first to index 1, the last child, which is drawn
        // above second.
        assertEquals(first, stickers.getChildAt(1));

        // (80, 35) lies above the sticker's top edge at y 47, so nothing is drawn there yet.
        assertEquals(0, Color.alpha(render(second).getPixel(80, 35)));
        touch(second, MotionEvent.ACTION_DOWN, 128, 143);
        touch(second, MotionEvent.ACTION_MOVE, 176, 191);
        touch(second, MotionEvent.ACTION_UP, 176, 191);
        // Dragging the corner from (128, 143) to (176, 191) doubles its offset from the centre
        // (80, 95), from 48 to 96. The sticker grows to 192 px and spans y −1 to 191, so (80, 35)
        // is now covered.
        assertNotEquals(0, Color.alpha(render(second).getPixel(80, 35)));

        // Flipped, its top right corner (delete) lies on the left.
        touch(first, MotionEvent.ACTION_DOWN, 32, 143);
        touch(first, MotionEvent.ACTION_UP, 32, 143);
        render(first);
        // After the flip, (32, 47) is first's delete handle rather than its raise handle, so the
        // press removes first.
        touch(first, MotionEvent.ACTION_DOWN, 32, 47);
        assertEquals(1, stickers.getChildCount());
        // second is left alone, now at index 0.
        assertEquals(second, stickers.getChildAt(0));
    }

    @Test
    public void theResizeHandleShrinksASticker() {
        EditActivity edit = open();
        TextStickerView sticker = placeSticker(edit);

        // Halfway to the centre (80, 95) halves the 96 px sticker to 48 px: (56, 71) to (104, 119).
        touch(sticker, MotionEvent.ACTION_DOWN, 128, 143);
        touch(sticker, MotionEvent.ACTION_MOVE, 104, 119);
        touch(sticker, MotionEvent.ACTION_UP, 104, 119);
        render(sticker);

        // (104, 71) is the top right corner of the shrunk 48 px sticker, its delete handle. The
        // press removes the sticker only if the resize took effect.
        touch(sticker, MotionEvent.ACTION_DOWN, 104, 71);
        assertEquals(0, ((FrameLayout) edit.findViewById(R.id.fl_Sticker)).getChildCount());
    }

    @Test
    public void typedTextBecomesASticker() {
        EditActivity edit = open();
        edit.findViewById(R.id.ll_Text).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        layOut();
        ((EditText) dialog.findViewById(R.id.edittext)).setText("Hello");
        GridView fonts = dialog.findViewById(R.id.gvfontlist);
        // The test takes font 3 and colour 0, and the pixel scan below expects colour 0 to draw
        // pure red.
        fonts.performItemClick(null, 3, 3);
        GridView colours = dialog.findViewById(R.id.gvcolorlist);
        colours.performItemClick(null, 0, 0);

        dialog.findViewById(R.id.iv_done).performClick();

        assertTrue(!dialog.isShowing());
        FrameLayout stickers = edit.findViewById(R.id.fl_Sticker);
        assertEquals(1, stickers.getChildCount());
        // The text sticker's bitmap is read back from PhotoGalleryStore.savedBitmap.
        Bitmap text = PhotoGalleryStore.savedBitmap;
        boolean red = false;
        for (int x = 0; x < text.getWidth(); x++) {
            for (int y = 0; y < text.getHeight(); y++) {
                // One pixel of exact Color.RED anywhere is enough to show that the chosen colour
                // reached the text.
                red |= text.getPixel(x, y) == Color.RED;
            }
        }
        assertTrue(red);
    }

    @Test
    public void emptyTextAsksForTextFirst() {
        EditActivity edit = open();
        edit.findViewById(R.id.ll_Text).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();

        dialog.findViewById(R.id.iv_done).performClick();

        // Done with empty text shows a toast, keeps the dialog open and adds no sticker.
        assertEquals("Please enter text First", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        assertEquals(0, ((FrameLayout) edit.findViewById(R.id.fl_Sticker)).getChildCount());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void saveWritesTheNumberedPhotoAndOpensTheShareScreen() {
        // Online: the system keeps the connectivity broadcast sticky, so each screen adds its banner.
        RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        EditActivity edit = open();
        // The qualifiers give a 360 by 640 dp screen, on which the container has a height once
        // laid out.
        assertTrue(edit.findViewById(R.id.fl_container).getHeight() > 0);

        edit.findViewById(R.id.save).performClick();

        startedActivity(edit, ShareActivity.class);
        File folder = new File(Environment.getExternalStorageDirectory(), "Movie FX Photo Effect");
        // The first save in a fresh test numbers the file 1.
        File saved = new File(folder, "Movie_FX_1.jpeg");
        // A length above 0 shows the JPEG was actually written, not just named.
        assertTrue(saved.length() > 0);
        // currentPath holds the path of the file just written.
        assertEquals(saved.getPath(), PhotoGalleryStore.currentPath);
        ShareActivity share = Robolectric.buildActivity(ShareActivity.class).setup().get();
        layOut();
        ImageView picture = share.findViewById(R.id.ivSaveImage);
        // The share screen shows PhotoGalleryStore.previewBitmap, checked with assertEquals
        // against the ImageView's bitmap.
        assertEquals(PhotoGalleryStore.previewBitmap, ((BitmapDrawable) picture.getDrawable()).getBitmap());
        assertTrue(picture.getHeight() > 0);
    }

    @Test
    public void aPhotoThatCannotBeWrittenOpensNoShareScreen() throws Exception {
        // A file where the app's folder should be: the folder can't be made, so the photo isn't written.
        new File(Environment.getExternalStorageDirectory(), "Movie FX Photo Effect").createNewFile();
        EditActivity edit = open();

        edit.findViewById(R.id.save).performClick();

        // When the folder can't be made, no share screen starts and a toast reports the failure
        // instead.
        assertNull(shadowOf(edit).getNextStartedActivity());
        assertEquals("Unable to save the photo", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theFileNumberRisesAcrossLaunches() {
        // Two EditActivity launches in one test: the counter carries over from the first launch to
        // the second, so the second save is number 2.
        open().findViewById(R.id.save).performClick();
        open().findViewById(R.id.save).performClick();

        File folder = new File(Environment.getExternalStorageDirectory(), "Movie FX Photo Effect");
        assertTrue(new File(folder, "Movie_FX_2.jpeg").exists());
    }
}
