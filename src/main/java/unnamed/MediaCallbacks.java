package unnamed;

/** Told when a menu changes mode. */
public interface MediaCallbacks {
    void onAudioCallback(MenuContainer menu);
}
