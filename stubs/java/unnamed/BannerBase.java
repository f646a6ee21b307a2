/* Stand-in for the ad SDK's banner view: a load fails with no fill unless a test set AdsService.fill; then it shows a blank placeholder of its size. */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;

public class BannerBase extends FrameLayout {
    public interface AdListener {
        void onAdLoaded();

        void onAdFailedToLoad(int errorCode);
    }

    public AdListener listener;
    public AdSize adSize;

    public BannerBase(Context context) {
        super(context);
    }

    public final void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /**
     * The ad unit id is ignored in this stub, unlike the real banner, which keeps it to choose
     * what to request.
     */
    public final void setAdUnitId(String adUnitId) {
    }

    public final void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public final void loadAd(AdRequestLoader request) {
        AdsService.answer(() -> {
            float density = getResources().getDisplayMetrics().density;
            View placeholder = new View(getContext());
            placeholder.setBackgroundColor(Color.LTGRAY);
            removeAllViews();
            addView(placeholder, new LayoutParams(Math.round(adSize.width * density), Math.round(adSize.height * density)));
            if (listener != null) listener.onAdLoaded();
        }, () -> {
            if (listener != null) listener.onAdFailedToLoad(AdsService.ERROR_CODE_NO_FILL);
        });
    }

    /**
     * This stub's pause does nothing, unlike the real banner's, which pauses its extra processing.
     */
    public final void pause() {
    }

    public final void destroy() {
        listener = null;
        removeAllViews();
    }
}
