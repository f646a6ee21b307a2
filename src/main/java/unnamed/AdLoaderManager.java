/*
 * Loads an ad into a FrameLayout and picks its size from the frame's measured space.
 * loadWhenLaidOut is the entry point: it cancels any queued retry and skips frames that already
 * hold a child. It then either measures the frame now or waits on a global layout listener.
 * loadForSize turns the pixel size into a starting level. loadAdLevel maps that level to an
 * AdSize, builds an AdView whose AdLoadListener carries the level, and starts the request. A level
 * with no size schedules an AdRetryTask on the main-thread handler, kept in the shared
 * pendingRunnable.
 */
package unnamed;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

public abstract class AdLoaderManager {

    public static final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * The retry currently queued on mainHandler; both scheduling paths here remove the previous
     * one before going on.
     */
    public static Runnable pendingRunnable = null;

    // 1. Mide el FrameLayout y elige el nivel de anuncio según el espacio disponible
    public static void loadForSize(Activity activity, FrameLayout ad_frame) {
        float density = activity.getResources().getDisplayMetrics().density;

        // Medimos el contenedor físico
        int frameHeightPx = ad_frame.getHeight();
        int frameWidthPx = ad_frame.getWidth();
        // Sizes are compared in pixels against dp thresholds multiplied by density. For example,
        // density 2.75 and a 990x700 px frame pass the 825 and 687 limits, so level 0 is used with
        // widthDp 360.
        int widthDp = (int) (frameWidthPx / density);

        android.util.Log.i("AdLoaderManager", "Medidas: " + widthDp + "" + (int) (frameHeightPx / density) + "");

        if (frameHeightPx >= (int) (250.0F * density) && frameWidthPx >= (int) (300.0F * density)) {
            loadAdLevel(activity, ad_frame, 0, widthDp);
            return;
        }
        if (frameHeightPx >= (int) (50.0F * density)) {
            loadAdLevel(activity, ad_frame, 1, widthDp);
            return;
        }
        android.util.Log.w("AdLoaderManager", "\u274c Espacio insuficiente (<50dp)");
    }

    // 2. LA INTERFAZ PÚBLICA
    public static void loadWhenLaidOut(Activity activity, FrameLayout ad_frame) {
        if (pendingRunnable != null) {
            mainHandler.removeCallbacks(pendingRunnable);
        }
        pendingRunnable = null;

        // A frame that already has a child is left as it is, so no second ad is added.
        if (ad_frame.getChildCount() != 0) return;

        if (ad_frame.getWidth() > 0 && ad_frame.getHeight() > 0) {
            loadForSize(activity, ad_frame);
        } else {
            // Espera a que el contenedor tenga medidas antes de cargar
            ViewTreeObserver vto = ad_frame.getViewTreeObserver();
            vto.addOnGlobalLayoutListener(new AdLayoutListener(activity, ad_frame));
        }
    }

    // 3. Carga el anuncio del nivel indicado; si no quedan tamaños, reintenta en 20 s
    public static void loadAdLevel(Activity activity, FrameLayout ad_frame, int level, int widthDp) {
        // Stops before creating views for an activity that is closing or already destroyed.
        if (activity.isFinishing() || activity.isDestroyed()) return;

        AdSize dynamicAdSize;
        if (level != 0) {
            if (level != 1) {
                if (level != 2) {
                    dynamicAdSize = null;
                } else {
                    dynamicAdSize = AdSize.BANNER;
                }
            } else {
                AdSize banner = AdSize.BANNER;
                int screenHeightDp = DisplayUtils.getScreenHeightDp(activity);
                if (screenHeightDp == -1) {
                    dynamicAdSize = AdSize.INVALID;
                } else {
                    // Alto según el ancho, limitado al 20% de la pantalla (máx. 150, mín. 50)
                    int maxHeight = Math.min(150, Math.round(screenHeightDp * 0.2F));
                    int height = Math.max(Math.min(Math.max(100, Math.round(widthDp / 320.0F * 100.0F)), maxHeight), 50);
                    dynamicAdSize = new AdSize(widthDp, height);
                }
                dynamicAdSize.adaptive = true;
            }
        } else {
            dynamicAdSize = AdSize.MEDIUM_RECTANGLE;
        }

        // Reached for any level other than 0, 1 and 2; the retry task is built with level 0 and
        // runs after 20 seconds.
        if (dynamicAdSize == null) {
            android.util.Log.d("AdLoaderManager",
                    "\u26a0\ufe0f Se agotaron los tama\u00f1os. Reiniciando bucle completo en 20s...");
            if (pendingRunnable != null) {
                mainHandler.removeCallbacks(pendingRunnable);
            }
            mainHandler.postDelayed(pendingRunnable = new AdRetryTask(0, activity, ad_frame), 20000L);
            return;
        }

        AdView adView = new AdView(activity);
        String AD_UNIT_ID = "";
        adView.setAdUnitId(AD_UNIT_ID);
        adView.setAdSize(dynamicAdSize);

        android.util.Log.d("AdLoaderManager", "\ud83d\udd04 Intentando AdMob nivel " + level + ": " + dynamicAdSize);

        adView.setAdListener(new AdLoadListener(level, ad_frame, adView, activity, widthDp));
        AdRequestBuilder adRequest = new AdRequestBuilder(0);

        adView.loadAd(new AdRequestLoader(adRequest));
    }
}
