/*
 * Stand-in for the Facebook Audience Network SDK (an ad). It never fills: a load reports no ad
 * (an error to the listener where it has onError), isAdLoaded answers false, the views are plain
 * empty views.
 */
package com.facebook.ads;

public interface Ad {
}
