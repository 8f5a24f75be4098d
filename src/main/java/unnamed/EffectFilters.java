/*
 * Colours a photo by setting a ColorMatrixColorFilter on an ImageView instead of changing its
 * bitmap, so the effect shows on screen and in anything drawn through that filter. Every named
 * effect except Original calls apply with five numbers: a saturation, gains for red, green and
 * blue, and an offset. Original clears the filter. Each call sets a new filter, so effects replace
 * each other rather than stacking.
 */
package unnamed;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.widget.ImageView;

/**
 * The photo effects in FilterAdapter's order. Each puts a colour filter on the ImageView, so it shows
 * and is drawn with the effect; Original takes the filter off.
 */
public class EffectFilters {

    /**
     * After this, getColorFilter() returns null, which is the state the effect tests expect for
     * Original.
     */
    public static void applyOriginal(ImageView imageView) {
        imageView.clearColorFilter();
    }

    public static void applyGreyscale(ImageView imageView) {
        // Saturation 0 turns each pixel grey, and gains of 1 with no offset keep it grey: red,
        // green and blue come out equal.
        apply(imageView, 0f, 1f, 1f, 1f, 0);
    }

    public static void applySepia(ImageView imageView) {
        apply(imageView, 0f, 1.07f, 0.95f, 0.74f, 0);
    }

    public static void applyBloom(ImageView imageView) {
        // On a grey input the saturation step changes nothing, so grey 100 becomes 100 × 1.15 + 25
        // = 140 in every channel.
        apply(imageView, 1.1f, 1.15f, 1.15f, 1.15f, 25);
    }

    public static void applyKakao(ImageView imageView) {
        apply(imageView, 0.8f, 1.1f, 0.92f, 0.75f, 10);
    }

    public static void applyOld(ImageView imageView) {
        apply(imageView, 0.45f, 0.9f, 0.85f, 0.7f, 35);
    }

    public static void applyMoon(ImageView imageView) {
        apply(imageView, 0f, 0.9f, 0.97f, 1.15f, 5);
    }

    public static void applyNight(ImageView imageView) {
        apply(imageView, 0.7f, 0.6f, 0.7f, 1.0f, -10);
    }

    public static void applyGold(ImageView imageView) {
        apply(imageView, 1.1f, 1.2f, 1.05f, 0.6f, 0);
    }

    public static void applyBlue(ImageView imageView) {
        apply(imageView, 1f, 0.7f, 0.85f, 1.3f, 0);
    }

    public static void applyCharm(ImageView imageView) {
        apply(imageView, 1f, 1.15f, 0.9f, 1.05f, 5);
    }

    public static void applyHappy(ImageView imageView) {
        apply(imageView, 1.6f, 1.05f, 1.05f, 1f, 15);
    }

    public static void applyCandy(ImageView imageView) {
        apply(imageView, 1.4f, 1.1f, 0.95f, 1.1f, 10);
    }

    public static void applySmoky(ImageView imageView) {
        apply(imageView, 0.3f, 0.85f, 0.85f, 0.85f, 10);
    }

    public static void applyGreen(ImageView imageView) {
        apply(imageView, 1f, 0.8f, 1.25f, 0.8f, 0);
    }

    public static void applyToon(ImageView imageView) {
        // The strong gain with a negative offset spreads the tones: grey 100 becomes 1.5 × 100 −
        // 60 = 90, and grey 200 becomes 240.
        apply(imageView, 1.3f, 1.5f, 1.5f, 1.5f, -60);
    }

    public static void applyMoonrise(ImageView imageView) {
        apply(imageView, 0.8f, 1.1f, 0.9f, 1.2f, 0);
    }

    public static void applyMidnight(ImageView imageView) {
        apply(imageView, 0.9f, 0.4f, 0.45f, 0.7f, 0);
    }

    public static void applyPunch(ImageView imageView) {
        apply(imageView, 1.5f, 1.3f, 1.3f, 1.3f, -40);
    }

    /**
     * Sets the saturation first, then scales each of red, green and blue and adds the offset to all
     * three.
     */
    private static void apply(ImageView imageView, float saturation, float red, float green, float blue,
                              float offset) {
        ColorMatrix matrix = new ColorMatrix();
        // Saturation 1 leaves colours as they are, values below 1 move them toward grey, and
        // values above 1 strengthen them.
        matrix.setSaturation(saturation);
        // postConcat runs the gain-and-offset matrix after the saturation matrix. The offset is in
        // 0–255 units and is added after scaling, then each result is clamped to 0–255. The last
        // row passes alpha through unchanged.
        matrix.postConcat(new ColorMatrix(new float[]{
                red, 0, 0, 0, offset,
                0, green, 0, 0, offset,
                0, 0, blue, 0, offset,
                0, 0, 0, 1, 0}));
        imageView.setColorFilter(new ColorMatrixColorFilter(matrix));
    }
}
