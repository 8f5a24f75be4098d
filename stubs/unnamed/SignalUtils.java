/*
 * Stand-in for the ad SDK's signal internals (the signal helpers): plain and compile-level, only what
 * BaseTouchTracker, AdIdSignalCollector, AdSignalCollector and ParcelDataCreator use.
 */
package unnamed;

import android.os.Looper;
import android.util.Base64;

public final class SignalUtils {
    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    public static String encodeId(String id) {
        return Base64.encodeToString(id.getBytes(), Base64.NO_WRAP);
    }
}
