/*
 * Stand-in for the Facebook Audience Network SDK (the load error). It never fills: a load reports no ad
 * (an error to the listener where it has onError), isAdLoaded answers false, the views are plain
 * empty views.
 */
package com.facebook.ads;

public class AdError {
    public static final AdError NO_FILL = new AdError();
}
