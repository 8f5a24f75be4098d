/*
 * Stand-in for the ad SDK's signal internals (the signal configuration): plain and compile-level, only what
 * BaseTouchTracker, AdIdSignalCollector, AdSignalCollector and ParcelDataCreator use.
 */
package unnamed;

public class SignalContext {
    public boolean adIdOnly;

    /** No loader: no signal task is made. */
    public ClassLoader getLoader() {
        return null;
    }

    public int getChecksum() {
        return 0;
    }
}
