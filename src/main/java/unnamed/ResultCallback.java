package unnamed;

/** Receives the result of a launch made through BaseActivity.registerForResult. */
public interface ResultCallback {
    void onActivityResult(Object result);
}
