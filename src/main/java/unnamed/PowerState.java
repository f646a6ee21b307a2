/*
 * A power state type whose only constant is UNKNOWN.
 */
package unnamed;

public enum PowerState {
    UNKNOWN
}
