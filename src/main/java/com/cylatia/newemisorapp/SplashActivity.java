/*
 * Shows the launch screen. The version-specific edge-to-edge implementation is chosen once and
 * cached in a static field. A hidden insets observer view is attached to the window's decor view
 * only if none is present, the splash GIF is loaded through Glide, and the move onward is queued
 * on the main-thread handler.
 */
package com.cylatia.newemisorapp;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import unnamed.OpenMainActivityTask;
import unnamed.BaseActivity;
import unnamed.DarkModeDetector;
import unnamed.EdgeToEdge;
import unnamed.EdgeToEdgeApi28;
import unnamed.EdgeToEdgeApi29;
import unnamed.EdgeToEdgeApi30;
import unnamed.EdgeToEdgeApi35;
import unnamed.EdgeToEdgeImpl;
import unnamed.EdgeToEdgeTask;
import unnamed.GifDrawable;
import unnamed.InsetsObserverView;
import unnamed.RequestBuilder;
import unnamed.RequestManager;
import unnamed.SystemBarStyle;

/**
 * Splash screen: draws edge to edge with transparent system bars, shows a GIF, and runs
 * OpenMainActivityTask after 5000 ms. onDestroy removes all posted callbacks, so leaving within 5 s
 * means it never runs.
 */
public final class SplashActivity extends BaseActivity {
    public static final int INITIAL_VALUE = 0;

    public final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The first style is fully transparent for both light and dark; the second uses the
        // default light and dark scrim colors. Both use the same dark-mode detector.
        SystemBarStyle statusBarStyle = new SystemBarStyle(Color.TRANSPARENT, Color.TRANSPARENT, new DarkModeDetector(1));
        SystemBarStyle defaultScrim = new SystemBarStyle(EdgeToEdge.DEFAULT_LIGHT_SCRIM, EdgeToEdge.DEFAULT_DARK_SCRIM, new DarkModeDetector(1));

        // Habilitar modo Edge-to-Edge (dibuja tras los bordes)
        View decorView = getWindow().getDecorView();
        // Chosen once per process by SDK level, newest first (35, 30, 29, 28, else the base
        // class), and kept in the static field for later activities.
        EdgeToEdgeImpl impl = EdgeToEdge.impl;
        if (impl == null) {
            int sdk = Build.VERSION.SDK_INT;
            if (sdk >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
                impl = new EdgeToEdgeApi35();
            } else if (sdk >= Build.VERSION_CODES.R) {
                impl = new EdgeToEdgeApi30();
            } else if (sdk >= Build.VERSION_CODES.Q) {
                impl = new EdgeToEdgeApi29();
            } else if (sdk >= Build.VERSION_CODES.P) {
                impl = new EdgeToEdgeApi28();
            } else {
                impl = new EdgeToEdgeImpl();
            }
            EdgeToEdge.impl = impl;
        }

        // Pasamos los dos estilos
        EdgeToEdgeTask edgeToEdgeTask = new EdgeToEdgeTask(impl, statusBarStyle, defaultScrim, this, decorView, 0);

        // Se agrega una vista observadora de insets si aún no existe
        ViewGroup decorGroup = (ViewGroup) decorView;
        // Scans the decor view's children for one tagged with an implementation. If none is found,
        // it adds a gone, non-drawing observer view tagged with impl and carrying the task, so
        // repeated setups attach only one.
        int index = 0;
        while (true) {
            if (index >= decorGroup.getChildCount()) {
                Context context = decorGroup.getContext();
                View observerView = new InsetsObserverView(edgeToEdgeTask, context);
                observerView.setTag(impl);
                observerView.setVisibility(View.GONE);
                observerView.setWillNotDraw(true);
                decorGroup.addView(observerView);
                break;
            }
            View child = decorGroup.getChildAt(index);
            if (child == null) {
                throw new IndexOutOfBoundsException();
            }
            if (child.getTag() instanceof EdgeToEdgeImpl) {
                break;
            }
            index++;
        }
        // Runs the task once now, then applies the implementation to the window, all before the
        // content view is set.
        edgeToEdgeTask.run();
        Window window = getWindow();
        impl.applyTo(window);

        setContentView(R.layout.activity_splash);

        ImageView gifView = (ImageView) findViewById(R.id.gifSplash);
        // Requests decoding as GifDrawable, so the resource plays as an animation rather than
        // showing a single frame.
        RequestManager requestManager = Glide.get(this).requestManagerRetriever.get(this);
        new RequestBuilder(requestManager.glide, requestManager, GifDrawable.class, requestManager.context)
                .apply(RequestManager.DECODE_TYPE_GIF)
                .load(R.drawable.gif2)
                .into(gifView);

        // The task gets this activity; the 5000 ms delay counts from the end of onCreate.
        Runnable runnable = new OpenMainActivityTask(this, 1);
        handler.postDelayed(runnable, 5000L); // 5 segundos
    }

    @Override
    public final void onDestroy() {
        // Limpiar el Handler para evitar fugas de memoria
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
