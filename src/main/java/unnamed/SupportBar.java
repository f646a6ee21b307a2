package unnamed;

/** The activity's action bar as the compat delegate holds it. */
public abstract class SupportBar {
    /** Drops what the bar hooked into its views when another bar replaces it. */
    public void release() {
    }
}
