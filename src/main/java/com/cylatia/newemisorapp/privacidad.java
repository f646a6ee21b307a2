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
import unnamed.bu1;
import unnamed.k8;
import unnamed.oe2;
import unnamed.ss2;
import unnamed.t5;
import unnamed.u5;
import unnamed.x5;
import unnamed.xg;
import unnamed.y5;

public final class privacidad extends k8
{

    public FrameLayout bannerContainer;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacidad);
        bannerContainer = (FrameLayout) findViewById(R.id.adaptiveBannerContainer);

        View mainView = findViewById(R.id.main);
        ss2.I(getWindow(), true);
        oe2.c(mainView, new bu1(6));

        WebView webView = (WebView) findViewById(R.id.webView);

        // Configuración básica
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true); // Activa JavaScript

        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);

        // Acepta cookies de terceros en este WebView
        cookieManager.setAcceptThirdPartyCookies(webView, true);

        webView.setWebViewClient(new AppWebViewClient(this, 2));

        webView.loadUrl("https://pages.example/privacidad.html");

        bannerContainer.setVisibility(View.GONE);

        // 1) Crea una AdView
        xg adView = new y5(this);
        // 2) Añádela al contenedor
        bannerContainer.addView(adView);
        // 3) Listener del banner
        adView.setAdListener(new BannerAdListener(this));
        adView.setAdUnitId("");
        // Calculamos el tamaño del banner según el ancho (dp)
        DisplayMetrics outMetrics = getResources().getDisplayMetrics();
        float density = outMetrics.density;
        int adWidthPx = outMetrics.widthPixels;
        int adWidthDp = (int) (adWidthPx / density);
        adView.setAdSize(x5.a(this, adWidthDp));
        // 4) Carga el banner
        t5 requestBuilder = new t5(0);
        adView.b(new u5(requestBuilder));

    }
    @Override
    public final void onResume() {
        super.onResume();
        if (Settings.Global.getInt(getContentResolver(), Settings.Global.DEVELOPMENT_SETTINGS_ENABLED, 0) == 1 && !isFinishing() && !isDestroyed()) {
            new AlertDialog.Builder(this)
                    .setTitle("Modo desarrollador activado")
                    .setMessage("Desactive el modo desarrollador para usar la aplicación.")
                    .setCancelable(false)
                    .setPositiveButton("Aceptar", (dialog, which) -> finishAffinity()).show();
        }
    }
}
