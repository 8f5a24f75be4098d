/*
 * Rebuilds a SignalParcel from a Parcel by reading a header that gives the end position, then
 * looping over tagged fields until that position. Each field id fills one of eight values. Unknown
 * ids are skipped, so any field missing from the parcel stays null. WebNames helpers do the
 * reading and the final end check.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Creates {@link SignalParcel} instances from parcels.
 */
public final class ParcelDataCreator implements Parcelable.Creator {



    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = WebNames.readHeader(parcel);
        byte[][] extraArrays = null;
        int[] intValues = null;
        byte[][]fourthArrays = null;
        byte[][]thirdArrays = null;
        byte[][]secondArrays = null;
        byte[][]firstArrays = null;
        byte[] payload = null;
        String label = null;
        // A repeated field id replaces the earlier value, since each case only assigns.
        while (parcel.dataPosition() < end) {
            int val = parcel.readInt();
            // The low 16 bits of the header hold the field id.
            switch (0xffff & val) {
                case 2:
                    label = WebNames.readString(parcel, val);
                    break;
                case 3:
                    payload = WebNames.readByteArray(parcel, val);
                    break;
                case 4:
                    firstArrays = WebNames.readByteArrays(parcel, val);
                    break;
                case 5:
                    secondArrays = WebNames.readByteArrays(parcel, val);
                    break;
                case 6:
                    thirdArrays = WebNames.readByteArrays(parcel, val);
                    break;
                case 7:
                    fourthArrays = WebNames.readByteArrays(parcel, val);
                    break;
                case 8:
                    intValues = WebNames.readIntArray(parcel, val);
                    break;
                case 9:
                    extraArrays = WebNames.readByteArrays(parcel, val);
                    break;
                default:
                    WebNames.skip(parcel, val);
            }
        }
        WebNames.ensureAtEnd(parcel, end);
        // The constructor arguments follow field ids 2 through 9 in order.
        return new SignalParcel(label, payload, firstArrays, secondArrays, thirdArrays, fourthArrays, intValues, extraArrays);
    }

    @Override
    public final Object[] newArray(int n) {
        // Returns an array of the requested length with every element null.
        return new SignalParcel[n];
    }
}
