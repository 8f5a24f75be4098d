/*
 * Stand-in for the Facebook Audience Network SDK (the banner size). It never fills: a load reports no ad
 * (an error to the listener where it has onError), isAdLoaded answers false, the views are plain
 * empty views.
 */
package com.facebook.ads;

public class AdSize {
    public static final AdSize BANNER_HEIGHT_50 = new AdSize();
}
