package unnamed;

import android.animation.TimeInterpolator;
import android.view.View;
import android.view.animation.PathInterpolator;

/** Base of the predictive-back helpers: the animated view, the gesture in progress and the timings. */
public class BackProgressHelper {
    public final View view;
    public BackEventCompat backEvent;
    public final TimeInterpolator backAnimationInterpolator = new PathInterpolator(0.1f, 0.1f, 0f, 1f);
    public final int hideDurationMax = 300;
    public final int hideDurationMin = 150;
    public final int cancelDuration = 100;

    public BackProgressHelper(View view) {
        this.view = view;
    }
}
