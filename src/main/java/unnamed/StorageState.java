/*
 * Single-constant enum whose only state is UNKNOWN.
 */
package unnamed;

public enum StorageState {
    UNKNOWN
}
