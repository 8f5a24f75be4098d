/*
 * Declares a package-private interface that has no members to implement.
 */
package unnamed;

interface EmptyCallbackContract {}
