package unnamed;

import android.content.Context;
import android.content.res.Configuration;
import android.view.View;

/** A decor child that draws nothing; it runs its task again when the configuration (e.g. night mode) changes. */
public final class InsetsObserverView extends View {
    public final Runnable task;

    public InsetsObserverView(Runnable task, Context context) {
        super(context);
        this.task = task;
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        task.run();
    }
}
