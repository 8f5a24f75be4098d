/*
 * Stand-in for the ad service's banner view: a view group, as the real one is, that never fills, so
 * it stays empty and takes no room.
 */
package unnamed;

import android.content.Context;
import android.widget.FrameLayout;

public class AdBannerView extends FrameLayout {
    public AdBannerView(Context context) {
        super(context);
    }

    public void setAdSize(AdDimensions adSize) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void loadAd(AdLoadRequest request) {
    }
}
