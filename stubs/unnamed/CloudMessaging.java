/*
 * Stand-in for the cloud messaging client: it tells a message's type.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

public class CloudMessaging {
    private static final CloudMessaging instance = new CloudMessaging();

    public static CloudMessaging getInstance(Context context) {
        return instance;
    }

    /** The intent's message type, "gcm" when it names none. */
    public String getMessageType(Intent intent) {
        String type = intent.getStringExtra("message_type");
        return type != null ? type : "gcm";
    }
}
