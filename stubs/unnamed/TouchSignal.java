/*
 * Stand-in for the ad SDK's signal internals (the values of one move event): plain and compile-level, only what
 * BaseTouchTracker, AdIdSignalCollector, AdSignalCollector and ParcelDataCreator use.
 */
package unnamed;

public class TouchSignal {
    public Long firstDelta;
    public Long secondDelta;
    public Long firstScaledDelta;
    public Long secondScaledDelta;
}
