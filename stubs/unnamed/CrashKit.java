/*
 * Stand-in for the crash reporting kit: it does nothing.
 */
package unnamed;

public class CrashKit {
}
