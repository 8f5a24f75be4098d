/*
 * Sends each connectivity broadcast back to the screen that registered the receiver, by calling
 * the refresh method that matches that screen's class.
 */
package dotcom.creativephotoposter.global;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import dotcom.creativephotoposter.Activities.EditActivity;
import dotcom.creativephotoposter.Activities.ExitActivity;
import dotcom.creativephotoposter.Activities.ShareActivity;
import dotcom.creativephotoposter.Activities.SplashActivity;

/**
 * Registered by a screen for the connectivity broadcast; on each one it has that screen refresh what
 * depends on the connection.
 */
public class NetworkChangeReceiver extends BroadcastReceiver {

    /**
     * The screen given at construction; onReceive ignores the context the system passes in and
     * acts on this one.
     */
    private final Context owner;

    public NetworkChangeReceiver(Context owner) {
        this.owner = owner;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The checks run in order, and an owner of any other class makes the broadcast do nothing.
        if (owner instanceof SplashActivity) {
            ((SplashActivity) owner).refreshAds();
        } else if (owner instanceof ExitActivity) {
            ((ExitActivity) owner).loadApps();
        } else if (owner instanceof EditActivity) {
            ((EditActivity) owner).updateAdBanner();
        } else if (owner instanceof ShareActivity) {
            ((ShareActivity) owner).updateAdVisibility();
        }
    }
}
