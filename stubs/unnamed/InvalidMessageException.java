/*
 * Stand-in for the ad SDK's signal internals (the message parse failure): plain and compile-level, only what
 * BaseTouchTracker, AdIdSignalCollector, AdSignalCollector and ParcelDataCreator use.
 */
package unnamed;

public class InvalidMessageException extends Exception {
    public InvalidMessageException(String message) {
        super(message);
    }
}
