package dotcom.creativephotoposter.gcm_notification;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;

import dotcom.creativephotoposter.R;

import unnamed.InstanceIdProvider;
import unnamed.TokenHolder;
import unnamed.TokenRegistrationTask;

/**
 * Obtains the GCM device token and registers it once with the server.
 */
public class RegistrationIntentService extends IntentService {

    private static final String[] topics = new String[]{"global"};
    int registrationStep = 0;
    static SharedPreferences prefs;
    static SharedPreferences.Editor prefsEditor;
    String gmFlag ;

    public RegistrationIntentService() {
        super("RegIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        try {
            // Reuse the stored token if there is one, otherwise request a new one. A token refresh
            // always requests a new one.
            String token = intent.getBooleanExtra("tokenRefresh", false) ? null
                    : sharedPreferences.getString("device_token", null);
            TokenHolder.token = token;
            if(token==null){
                token = InstanceIdProvider.getInstance(this)
                        .getToken(getString(R.string.gcm_defaultSenderId),
                                "GCM", null);
                // save token; a new token is not on the server yet
                sharedPreferences.edit().putString("device_token", token).apply();
                getSharedPreferences(getPackageName(), Context.MODE_PRIVATE).edit().putString("gm", "0").commit();
                TokenHolder.token = token;
            }
            sendRegistrationToServer(token);

            // You should store a boolean that indicates whether the generated token has been
            // sent to your server. If the boolean is false, send the token to your server,
            // otherwise your server should have already received the token.
            sharedPreferences.edit().putBoolean("sentTokenToServer", true).apply();
        } catch (Exception e) {
            // Mark token not saved on server
            sharedPreferences.edit().putBoolean("sentTokenToServer", false).apply();
        }
        // Notify that registration is complete.
        Intent registrationComplete = new Intent("registrationComplete");
        LocalBroadcastManager.getInstance(this).sendBroadcast(registrationComplete);
    }

    /**
     * Passes the device token on for registration with the server.
     *
     * @param token The device token of Device
     */
    private void sendRegistrationToServer(String token) {
        registerWithGcm(token);
    }

    private void registerWithGcm(String deviceId) {
        prefs = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);
        gmFlag = prefs.getString("gm", "");
        if (registrationStep == 0 && gmFlag.equals("")) {
            SharedPreferences.Editor ed = prefs.edit();
            ed.putString("gm", "0");
            ed.commit();
            gmFlag = prefs.getString("gm", "");
        }
        if (isNetworkAvailable()) {
            try {
                if (gmFlag
                        .equals("0")) {
                    new TokenRegistrationTask(getApplicationContext()).execute(deviceId);
                    prefsEditor = prefs.edit();
                    prefsEditor.putString("gm", "1").commit();

                }
            } catch (Exception e1) {
            }
        }
    }

    boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnectedOrConnecting();
    }

}
