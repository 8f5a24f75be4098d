package dotcom.creativephotoposter.gcm_notification;

import android.content.Intent;

import unnamed.TokenListenerService;

public class InstanceIdListenerService extends TokenListenerService {

    /**
     * Called when the token is refreshed; runs the registration again.
     */
    @Override
    public void onTokenRefresh() {
        Intent intent = new Intent(this, RegistrationIntentService.class).putExtra("tokenRefresh", true);
        startService(intent);
    }
}
