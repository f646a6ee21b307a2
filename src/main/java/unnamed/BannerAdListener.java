package unnamed;

import android.view.View;

import com.cylatia.newemisorapp.privacidad;

/** Shows privacidad's banner container once an ad loads; keeps it hidden otherwise. */
public final class BannerAdListener implements BannerBase.AdListener {
    public final privacidad activity;

    public BannerAdListener(privacidad activity) {
        this.activity = activity;
    }

    @Override
    public final void onAdLoaded() {
        activity.bannerContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onAdFailedToLoad(int errorCode) {
        activity.bannerContainer.setVisibility(View.GONE);
    }
}
