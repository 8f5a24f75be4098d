/*
 * Stand-in for the ad SDK's signal internals (the collected signals): plain and compile-level, only what
 * BaseTouchTracker, AdIdSignalCollector, AdSignalCollector and ParcelDataCreator use.
 */
package unnamed;

public class SignalPayload {
    public String adId;
    public Integer adIdType;
    public Boolean adTrackingLimited;

    /** The number of signals set. */
    public int getSize() {
        return (adId != null ? 1 : 0) + (adIdType != null ? 1 : 0) + (adTrackingLimited != null ? 1 : 0);
    }
}
