/*
 * Stand-in for the ad service's full-screen ad. It never fills: a load reports
 * no ad (its listener has no failure callback, so it hears nothing), isLoaded answers false.
 */
package unnamed;

import android.content.Context;

public class FullScreenAd {
    public FullScreenAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(FullScreenAdListener listener) {
    }

    public void loadAd(AdLoadRequest request) {
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
