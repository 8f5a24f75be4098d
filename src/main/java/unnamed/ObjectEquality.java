package unnamed;

/**
 * Null-safe equality helper.
 */
public final class ObjectEquality {

    /** Returns {@code true} if both objects are the same, both {@code null}, or equal. */
    static boolean equal(Object firstModel, Object secondModel) {
        return firstModel == secondModel || (firstModel != null && firstModel.equals(secondModel));
    }



}
