/*
 * Stand-in for the crash reporting SDK's initializer: it does nothing.
 */
package unnamed;

import android.content.Context;

public final class SdkInitializer {
    public static void with(Context context, CrashKit kit) {
    }
}
