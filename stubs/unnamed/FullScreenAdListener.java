/*
 * Stand-in for the ad service's full-screen ad listener.
 */
package unnamed;

public interface FullScreenAdListener {
    void onAdOpened();

    void onAdLoaded();

    void onAdClosed();
}
