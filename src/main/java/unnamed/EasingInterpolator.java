package unnamed;

import android.view.animation.PathInterpolator;

/** Type 1, the only one built here, eases fast out and slowly in. */
public final class EasingInterpolator extends PathInterpolator {
    public EasingInterpolator(int type) {
        super(0.4f, 0f, 0.2f, 1f);
    }
}
