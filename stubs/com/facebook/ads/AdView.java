/*
 * Stand-in for the Facebook Audience Network SDK (the banner view). It never fills: a load reports no ad
 * (an error to the listener where it has onError), isAdLoaded answers false. Like the real banner it is
 * a view group; unfilled, it stays empty and takes no room.
 */
package com.facebook.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdView extends FrameLayout implements Ad {
    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
    }

    public void loadAd() {
    }
}
