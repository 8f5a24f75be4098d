/*
 * Stand-in for the cloud messaging instance id: the token is made on this device
 * once and kept in its preferences.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import java.util.UUID;

public class InstanceIdProvider {
    private final SharedPreferences prefs;

    private InstanceIdProvider(Context context) {
        prefs = context.getSharedPreferences("instance_id", Context.MODE_PRIVATE);
    }

    public static InstanceIdProvider getInstance(Context context) {
        return new InstanceIdProvider(context);
    }

    public String getToken(String senderId, String scope, Bundle extras) {
        String key = senderId + "|" + scope;
        String token = prefs.getString(key, null);
        if (token == null) {
            token = UUID.randomUUID().toString();
            prefs.edit().putString(key, token).commit();
        }
        return token;
    }
}
