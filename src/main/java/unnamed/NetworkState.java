/*
 * An enum with one constant, UNKNOWN, for the network state.
 */
package unnamed;

public enum NetworkState {
    UNKNOWN
}
