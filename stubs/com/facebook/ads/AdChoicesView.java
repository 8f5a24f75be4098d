/*
 * Stand-in for the Facebook Audience Network SDK (the ad choices view). It never fills: a load reports no ad
 * (an error to the listener where it has onError), isAdLoaded answers false, the views are plain
 * empty views.
 */
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public class AdChoicesView extends View {
    public AdChoicesView(Context context, NativeAd nativeAd, boolean expandable) {
        super(context);
    }
}
