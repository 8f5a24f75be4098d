/*
 * Stand-in for the ad service's banner size.
 */
package unnamed;

public class AdDimensions {
    public AdDimensions(int width, int height) {
    }
}
