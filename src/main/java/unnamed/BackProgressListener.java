/*
 * Callbacks for back gesture start, progress, commit and cancellation.
 */
package unnamed;

public interface BackProgressListener {
    // 当返回动画开始时，该方法被回调
    void onBackStarted(BackEventCompat event);

    void onBackProgressed(BackEventCompat event);

    void onBackInvoked();

    void onCancelled();
}
