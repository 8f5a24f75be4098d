/*
 * Stand-in for the ad SDK's signal internals (the token encoder): plain and compile-level, only what
 * BaseTouchTracker, AdIdSignalCollector, AdSignalCollector and ParcelDataCreator use.
 */
package unnamed;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;

public final class TokenEncoder {
    public static void initialize() {
    }

    public static String encode(SignalPayload payload, String inputData, boolean encodeRequest)
            throws NoSuchAlgorithmException, UnsupportedEncodingException {
        return encodeString(payload.getSize() + ":" + payload.adId, inputData, encodeRequest);
    }

    public static String encodeString(String data, String extra, boolean encodeRequest) {
        String text = extra == null ? data : data + ":" + extra;
        return Base64.encodeToString(text.getBytes(), Base64.NO_WRAP);
    }
}
