package unnamed;

import android.view.Window;
import android.view.WindowManager;

/** API 28: content may draw into a cutout on the short edges. */
public class EdgeToEdgeApi28 extends EdgeToEdgeImpl {
    @Override
    public void applyTo(Window window) {
        window.getAttributes().layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
    }
}
