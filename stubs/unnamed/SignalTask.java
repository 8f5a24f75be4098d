/*
 * Stand-in for the ad SDK's signal internals (one signal task): plain and compile-level, only what
 * BaseTouchTracker, AdIdSignalCollector, AdSignalCollector and ParcelDataCreator use.
 */
package unnamed;

import java.util.concurrent.Callable;

public class SignalTask implements Callable<Void> {
    public SignalTask(SignalContext context, String name, String key, SignalPayload payload,
                      int checksum, int index) {
    }

    @Override
    public Void call() {
        return null;
    }
}
