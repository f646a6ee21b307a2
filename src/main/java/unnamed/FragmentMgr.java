package unnamed;

import android.app.FragmentManager;

/** An activity's fragment manager, over the platform's own fragments. */
public final class FragmentMgr {
    public final FragmentManager manager;

    public FragmentMgr(FragmentManager manager) {
        this.manager = manager;
    }
}
