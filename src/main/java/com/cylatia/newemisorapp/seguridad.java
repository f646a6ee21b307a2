package com.cylatia.newemisorapp;

import android.os.Bundle;
import android.view.ViewGroup;
import android.webkit.WebView;

import java.util.Locale;

import unnamed.k8;
import unnamed.t5;
import unnamed.u5;
import unnamed.x5;
import unnamed.xg;
import unnamed.y5;

public final class seguridad extends k8
{

    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_seguridad);

        // ——— 1. Inicializar AdView ———
        xg adView = new y5(this);
        adView.setAdUnitId("");
        // Determina el ancho en DP
        int widthDp = 360;
        adView.setAdSize(x5.a(this, widthDp));

        // 2. Agrega el AdView a tu contenedor
        ViewGroup adContainer = (ViewGroup) findViewById(R.id.ad_view_container);
        adContainer.removeAllViews();  // Limpia cualquier vista previa
        adContainer.addView(adView);

        // 3. Cargar el anuncio
        t5 requestBuilder = new t5(0);
        adView.b(new u5(requestBuilder));

        String idioma = Locale.getDefault().getLanguage();

        String url = "https://server.example/seguridad-datos.php/?lang=" + idioma;

        // Configuración WebView
        WebView webView = (WebView) findViewById(R.id.webviewS);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl(url);
    }
}
