/*
 * Stand-in for the ad SDK's signal internals (the signal failure): plain and compile-level, only what
 * BaseTouchTracker, AdIdSignalCollector, AdSignalCollector and ParcelDataCreator use.
 */
package unnamed;

public class SignalException extends Exception {
    public SignalException(String message) {
        super(message);
    }
}
