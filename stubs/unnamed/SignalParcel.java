/*
 * Stand-in for the ad SDK's signal internals (the parcelled signal data): plain and compile-level, only what
 * BaseTouchTracker, AdIdSignalCollector, AdSignalCollector and ParcelDataCreator use.
 */
package unnamed;

public class SignalParcel {
    public final String label;
    public final byte[] payload;
    public final byte[][] firstArrays;
    public final byte[][] secondArrays;
    public final byte[][] thirdArrays;
    public final byte[][] fourthArrays;
    public final int[] intValues;
    public final byte[][] extraArrays;

    public SignalParcel(String label, byte[] payload, byte[][] firstArrays, byte[][] secondArrays,
                        byte[][] thirdArrays, byte[][] fourthArrays, int[] intValues,
                        byte[][] extraArrays) {
        this.label = label;
        this.payload = payload;
        this.firstArrays = firstArrays;
        this.secondArrays = secondArrays;
        this.thirdArrays = thirdArrays;
        this.fourthArrays = fourthArrays;
        this.intValues = intValues;
        this.extraArrays = extraArrays;
    }
}
