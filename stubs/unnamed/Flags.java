/*
 * Stand-in for the ad SDK's signal internals (the feature flags): plain and compile-level, only what
 * BaseTouchTracker, AdIdSignalCollector, AdSignalCollector and ParcelDataCreator use.
 */
package unnamed;

public class Flags {
    public static final String requestTokenEncoding = "requestTokenEncoding";
    public static final String requireBackgroundThread = "requireBackgroundThread";
    public static final String trackTouchDistance = "trackTouchDistance";
    public static final String trackDownPosition = "trackDownPosition";

    /** Every flag is off. */
    public boolean get(String flag) {
        return false;
    }
}
