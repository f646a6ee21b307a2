/*
 * Base activity that mirrors the platform lifecycle into a LifecycleRegistry and routes back
 * presses and activity results through its own registries. Back goes to the newest registered
 * callback, or to the default finish when there is none. A result uses its request code as an
 * index into launchers, so a launcher's code is its registration position. The compat delegate is
 * created lazily and also supplies the menu inflater.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuInflater;

import androidx.lifecycle.LifecycleRegistry;

import java.util.ArrayList;

/**
 * Base of the app's activities: reports its lifecycle, holds the compat delegate (action bar),
 * the back-press callbacks, the fragment manager and the result launchers.
 */
public class BaseActivity extends Activity {
    public final LifecycleRegistry lifecycleRegistry = new LifecycleRegistry();
    public CompatDelegate compatDelegate;
    public final BackDispatcher backDispatcher = new BackDispatcher();
    /** Launchers by request code. */
    public final ArrayList<ResultLauncher> launchers = new ArrayList<>();

    /** Back-press callbacks; the newest one handles back, else the activity finishes. */
    public static final class BackDispatcher {
        public final ArrayList<BackPressCallback> callbacks = new ArrayList<>();

        /** The owner is the activity that holds this dispatcher, so its callbacks live exactly as long. */
        public void addCallback(BackPressCallback callback, BaseActivity owner) {
            // Appending makes this the newest callback, so it takes over back handling from those
            // added earlier.
            callbacks.add(callback);
        }

        public boolean onBackPressed() {
            if (callbacks.isEmpty()) {
                return false;
            }
            // Only the last callback runs; earlier ones get nothing, whatever the last one does.
            callbacks.get(callbacks.size() - 1).handleOnBackPressed();
            return true;
        }
    }

    public CompatDelegate getCompatDelegate() {
        if (compatDelegate == null) {
            compatDelegate = new CompatDelegate(this);
        }
        return compatDelegate;
    }

    public BackDispatcher getBackDispatcher() {
        return backDispatcher;
    }

    public FragmentMgr getSupportFragmentManager() {
        // Each call builds a new wrapper over the platform fragment manager.
        return new FragmentMgr(getFragmentManager());
    }

    public ResultLauncher registerForResult(ActivityContract contract, ResultCallback callback) {
        // The index in launchers becomes the request code, e.g. the third registration gets 2, and
        // onActivityResult looks the launcher up by that index.
        ResultLauncher launcher = new ResultLauncher(this, launchers.size(), contract, callback);
        launchers.add(launcher);
        return launcher;
    }

    @Override
    public MenuInflater getMenuInflater() {
        return getCompatDelegate().getMenuInflater();
    }

    @Override
    public void onBackPressed() {
        if (!backDispatcher.onBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A code outside 0 to size-1 was not issued by registerForResult, so it goes to the
        // default handler.
        if (requestCode >= 0 && requestCode < launchers.size()) {
            ResultLauncher launcher = launchers.get(requestCode);
            launcher.callback.onActivityResult(launcher.contract.parseResult(resultCode, data));
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        lifecycleRegistry.moveTo(LifecycleRegistry.CREATED);
    }

    @Override
    protected void onStart() {
        super.onStart();
        lifecycleRegistry.moveTo(LifecycleRegistry.STARTED);
    }

    @Override
    protected void onResume() {
        super.onResume();
        lifecycleRegistry.moveTo(LifecycleRegistry.RESUMED);
    }

    @Override
    protected void onPause() {
        // Downward moves happen before super, mirroring the upward moves that happen after super.
        lifecycleRegistry.moveTo(LifecycleRegistry.STARTED);
        super.onPause();
    }

    @Override
    protected void onStop() {
        lifecycleRegistry.moveTo(LifecycleRegistry.CREATED);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        lifecycleRegistry.moveTo(LifecycleRegistry.DESTROYED);
        super.onDestroy();
    }
}
