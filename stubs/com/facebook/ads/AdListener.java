/*
 * Stand-in for the Facebook Audience Network SDK (the ad listener). It never fills: a load reports no ad
 * (an error to the listener where it has onError), isAdLoaded answers false, the views are plain
 * empty views.
 */
package com.facebook.ads;

public interface AdListener {
    void onError(Ad ad, AdError adError);

    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);

    void onLoggingImpression(Ad ad);
}
