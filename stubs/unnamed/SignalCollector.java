/*
 * Stand-in for the ad SDK's signal internals (the signal collector base): plain and compile-level, only what
 * BaseTouchTracker, AdIdSignalCollector, AdSignalCollector and ParcelDataCreator use.
 */
package unnamed;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class SignalCollector extends BaseTouchTracker {
    protected boolean signalsAllowed;

    protected SignalCollector(Context context, String applicationCookie) {
        this(context, applicationCookie, true);
    }

    protected SignalCollector(Context context, String applicationCookie, boolean signalsAllowed) {
        super(context);
        this.signalsAllowed = signalsAllowed;
    }

    protected static void setUp(Context context, boolean signalsAllowed) {
    }

    @Override
    protected long measureStack(StackTraceElement[] stack) throws SignalException {
        return stack.length;
    }

    @Override
    protected TouchSignal computeTouchSignal(MotionEvent event) throws SignalException {
        return null;
    }

    @Override
    protected SignalPayload collectFromRequest(Context context, SignalRequest request) {
        SignalPayload payload = new SignalPayload();
        collectSignals(new SignalContext(), payload, request);
        return payload;
    }

    @Override
    protected SignalPayload collectFromView(Context context, View view) {
        return null;
    }

    protected void collectSignals(SignalContext config, SignalPayload payload, SignalRequest request) {
        runTasks(createTasks(config, payload, request));
    }

    protected List<Callable<Void>> createTasks(SignalContext config, SignalPayload payload,
                                               SignalRequest request) {
        return new ArrayList<>();
    }

    protected void runTasks(List<Callable<Void>> tasks) {
        for (Callable<Void> task : tasks) {
            try {
                task.call();
            } catch (Exception e) {
                // A failed task leaves its signal unset.
            }
        }
    }
}
