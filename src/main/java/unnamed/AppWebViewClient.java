package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cylatia.newemisorapp.RadioService;

/**
 * Type 1 is MainActivity's station list: a link whose query carries urlKey (with emisora, ciudad,
 * pais and requiereParametros) starts RadioService instead of loading. Type 2 (privacidad) and
 * every other link stay in the WebView.
 */
public final class AppWebViewClient extends WebViewClient {
    public final Activity activity;
    public final int type;

    public AppWebViewClient(Activity activity, int type) {
        this.activity = activity;
        this.type = type;
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        Uri uri = Uri.parse(url);
        if (type != 1 || !uri.isHierarchical() || uri.getQueryParameter("urlKey") == null) {
            return false;
        }
        Intent intent = new Intent(activity, RadioService.class);
        for (String key : new String[]{"urlKey", "emisora", "ciudad", "pais"}) {
            intent.putExtra(key, uri.getQueryParameter(key));
        }
        intent.putExtra("requiereParametros", Boolean.parseBoolean(uri.getQueryParameter("requiereParametros")));
        activity.startService(intent);
        return true;
    }
}
