/*
 * Static slider values shared across screens; brightness follows the edit screen's slider.
 */
package unnamed;

public final class ColorSettings {
    public static int brightness, contrast, saturation;
}
