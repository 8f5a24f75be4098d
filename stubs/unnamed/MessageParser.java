/*
 * Stand-in for the ad SDK's signal internals (the message parser): plain and compile-level, only what
 * BaseTouchTracker, AdIdSignalCollector, AdSignalCollector and ParcelDataCreator use.
 */
package unnamed;

public final class MessageParser {
    /** Returns the message unchanged; an empty input is refused. */
    public static <T> T mergeFrom(T message, byte[] data) throws InvalidMessageException {
        if (data == null || data.length == 0) {
            throw new InvalidMessageException("empty message");
        }
        return message;
    }
}
