/*
 * Stand-in for the ad SDK's signal internals (the touch tracker interface): plain and compile-level, only what
 * BaseTouchTracker, AdIdSignalCollector, AdSignalCollector and ParcelDataCreator use.
 */
package unnamed;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

public interface TouchTracker {
    String generateToken(Context context);

    String generateTokenForView(Context context, String inputData, View view);

    void resetEvent(int x, int y, int eventTime);

    void recordTouchEvent(MotionEvent event);
}
