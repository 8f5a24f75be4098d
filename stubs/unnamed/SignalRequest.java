/*
 * Stand-in for the ad SDK's signal internals (the signal request message): plain and compile-level, only what
 * BaseTouchTracker, AdIdSignalCollector, AdSignalCollector and ParcelDataCreator use.
 */
package unnamed;

public class SignalRequest {
}
