/*
 * Stand-in for the ad service's banner view: a plain empty view that never fills.
 */
package unnamed;

import android.content.Context;
import android.view.View;

public class AdBannerView extends View {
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
