/*
 * Stand-in for the ad SDK's signal internals (the parcel field reader): plain and compile-level, only what
 * BaseTouchTracker, AdIdSignalCollector, AdSignalCollector and ParcelDataCreator use.
 */
package unnamed;

import android.os.Parcel;

/** Each object is a size followed by fields; each field is a header int, then its value. */
public final class WebNames {
    /** Reads the object's size and returns the position where it ends. */
    public static int readHeader(Parcel parcel) {
        int size = parcel.readInt();
        return parcel.dataPosition() + size;
    }

    public static String readString(Parcel parcel, int header) {
        return parcel.readString();
    }

    public static byte[] readByteArray(Parcel parcel, int header) {
        return parcel.createByteArray();
    }

    public static byte[][] readByteArrays(Parcel parcel, int header) {
        byte[][] arrays = new byte[parcel.readInt()][];
        for (int i = 0; i < arrays.length; i++) {
            arrays[i] = parcel.createByteArray();
        }
        return arrays;
    }

    public static int[] readIntArray(Parcel parcel, int header) {
        return parcel.createIntArray();
    }

    /** An unknown field carries its size, so it can be stepped over. */
    public static void skip(Parcel parcel, int header) {
        int size = parcel.readInt();
        parcel.setDataPosition(parcel.dataPosition() + size);
    }

    public static void ensureAtEnd(Parcel parcel, int end) {
        if (parcel.dataPosition() != end) {
            throw new IllegalStateException("Overread allowed size end=" + end);
        }
    }
}
