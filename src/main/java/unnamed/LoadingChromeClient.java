/*
 * Ties a loading view's visibility to the WebView's page-load progress reports.
 */
package unnamed;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/** Shows the loading view until the page reaches 100 %. */
public final class LoadingChromeClient extends WebChromeClient {
    public final View loadingView;

    public LoadingChromeClient(View loadingView) {
        this.loadingView = loadingView;
    }

    @Override
    public final void onProgressChanged(WebView view, int newProgress) {
        // GONE rather than INVISIBLE, so the loaded page gets the view's layout space back; a
        // reload below 100 shows it again.
        loadingView.setVisibility(newProgress < 100 ? View.VISIBLE : View.GONE);
    }
}
