/*
 * Shows the privacy policy page in a WebView with JavaScript and cookies turned on, third-party
 * cookies included. Below the page it puts an adaptive banner ad sized to the full screen width.
 * onCreate sets up the insets, the page and the banner in one pass; the banner container starts
 * hidden, and the banner's listener is attached before the first load request. onResume shows a
 * blocking developer-mode dialog whose button ends the activity and those below it in the task.
 */
package com.cylatia.newemisorapp;

import android.app.AlertDialog;
import android.os.Bundle;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;

import unnamed.AppWebViewClient;
import unnamed.BannerAdListener;
import unnamed.InsetsListener;
import unnamed.BaseActivity;
import unnamed.ViewInsetsHelper;
import unnamed.WindowHelper;
import unnamed.AdRequestBuilder;
import unnamed.AdRequestLoader;
import unnamed.AdSize;
import unnamed.BannerBase;
import unnamed.AdView;

public final class privacidad extends BaseActivity
{

    public FrameLayout bannerContainer;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacidad);
        bannerContainer = findViewById(R.id.adaptiveBannerContainer);

        View mainView = findViewById(R.id.main);
        WindowHelper.setFitsSystemWindows(getWindow(), true);
        ViewInsetsHelper.setInsetsListener(mainView, new InsetsListener(6));

        WebView webView = findViewById(R.id.webView);

        // Configuración básica
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true); // Activa JavaScript

        CookieManager cookieManager = CookieManager.getInstance();
        // The cookie manager is a process-wide singleton, so this setting also affects the app's
        // other WebViews; the third-party setting below applies only to this WebView.
        cookieManager.setAcceptCookie(true);

        // Acepta cookies de terceros en este WebView
        cookieManager.setAcceptThirdPartyCookies(webView, true);

        webView.setWebViewClient(new AppWebViewClient(this, 2));

        webView.loadUrl("https://pages.example/privacidad.html");

        // The container is hidden here, yet the banner is still added to it and loaded while it is
        // gone.
        bannerContainer.setVisibility(View.GONE);

        // 1) Crea una AdView
        BannerBase adView = new AdView(this);
        // 2) Añádela al contenedor
        bannerContainer.addView(adView);
        // 3) Listener del banner
        adView.setAdListener(new BannerAdListener(this));
        adView.setAdUnitId("");
        // Calculamos el tamaño del banner según el ancho (dp)
        DisplayMetrics outMetrics = getResources().getDisplayMetrics();
        float density = outMetrics.density;
        int adWidthPx = outMetrics.widthPixels;
        // Converts the screen width from pixels to dp, truncating: 1080 px at density 2.75 gives
        // 392 dp, the width the adaptive size is computed for.
        int adWidthDp = (int) (adWidthPx / density);
        adView.setAdSize(AdSize.getAdaptiveSize(this, adWidthDp));
        // 4) Carga el banner
        AdRequestBuilder requestBuilder = new AdRequestBuilder(0);
        // Loading starts only after the unit id, size and listener are set, so the listener
        // receives the load result.
        adView.loadAd(new AdRequestLoader(requestBuilder));

    }
    @Override
    public final void onResume() {
        super.onResume();
        // This is checked on each resume. Accepting the non-cancelable dialog ends the activity
        // and those below it in the task.
        if (Settings.Global.getInt(getContentResolver(), Settings.Global.DEVELOPMENT_SETTINGS_ENABLED, 0) == 1 && !isFinishing() && !isDestroyed()) {
            new AlertDialog.Builder(this)
                    .setTitle("Modo desarrollador activado")
                    .setMessage("Desactive el modo desarrollador para usar la aplicación.")
                    .setCancelable(false)
                    .setPositiveButton("Aceptar", (dialog, which) -> finishAffinity()).show();
        }
    }
}
