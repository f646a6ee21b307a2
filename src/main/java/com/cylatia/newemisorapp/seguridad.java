/*
 * Shows a data-security page in a WebView with JavaScript on, requesting it with the device's
 * language code as the lang query parameter. It also loads an adaptive banner ad into its own
 * container.
 */
package com.cylatia.newemisorapp;

import android.os.Bundle;
import android.view.ViewGroup;
import android.webkit.WebView;

import java.util.Locale;

import unnamed.BaseActivity;
import unnamed.AdRequestBuilder;
import unnamed.AdRequestLoader;
import unnamed.AdSize;
import unnamed.BannerBase;
import unnamed.AdView;

public final class seguridad extends BaseActivity
{

    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_seguridad);

        // ——— 1. Inicializar AdView ———
        BannerBase adView = new AdView(this);
        adView.setAdUnitId("");
        // Determina el ancho en DP
        int widthDp = 360;
        adView.setAdSize(AdSize.getAdaptiveSize(this, widthDp));

        // 2. Agrega el AdView a tu contenedor
        ViewGroup adContainer = findViewById(R.id.ad_view_container);
        // Drops any child the layout inflated into the container, so the new banner is its only
        // view.
        adContainer.removeAllViews();  // Limpia cualquier vista previa
        adContainer.addView(adView);

        // 3. Cargar el anuncio
        AdRequestBuilder requestBuilder = new AdRequestBuilder(0);
        adView.loadAd(new AdRequestLoader(requestBuilder));

        // This is the lowercase language code, such as "es" for a Spanish locale, which makes the
        // query end in lang=es.
        String idioma = Locale.getDefault().getLanguage();

        String url = "https://server.example/seguridad-datos.php/?lang=" + idioma;

        // Configuración WebView
        WebView webView = findViewById(R.id.webviewS);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl(url);
    }
}
