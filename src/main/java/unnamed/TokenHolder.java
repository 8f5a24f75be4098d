/*
 * One static string shared across the app; it is null until assigned.
 */
package unnamed;

public final class TokenHolder {
    public static String token;
}
