/*
 * Declares one no-argument action, execute, for callers to run.
 */
package unnamed;

public interface EditCallback {
    void execute();

}
