/* Stand-in for the ad SDK's initialisation task (types 0 and 1: the executor it runs on). */
package unnamed;

public final class InitRunnable implements Runnable {
    public final AdsInitializer initializer;

    public InitRunnable(AdsInitializer initializer, int type) {
        this.initializer = initializer;
    }

    @Override
    public void run() {
        initializer.initializeNow();
    }
}
