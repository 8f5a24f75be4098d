/*
 * Stand-in for the ad SDK's signal internals (the service registry): plain and compile-level, only what
 * BaseTouchTracker, AdIdSignalCollector, AdSignalCollector and ParcelDataCreator use.
 */
package unnamed;

public final class ServiceRegistry {
    private static final Flags flags = new Flags();

    public static Flags flags() {
        return flags;
    }
}
