package unnamed;

import android.content.res.Configuration;
import android.content.res.Resources;

/** Tells a system bar style whether to use its dark scrim; type 1 reads the configuration's night mode. */
public final class DarkModeDetector {
    public DarkModeDetector(int type) {
    }

    public boolean isDark(Resources resources) {
        return (resources.getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
    }
}
