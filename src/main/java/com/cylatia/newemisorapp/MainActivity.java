/*
 * Sets up and runs the main player screen of a radio app. On creation it checks that the terms
 * were accepted, starts the ads SDK once per process, puts a toolbar and navigation drawer in
 * place, loads a language-specific page into a WebView and wires the player controls. It also
 * registers broadcast receivers, starts an asynchronous update check and deletes cached APK files
 * left from an older version. Registrations come in lifecycle pairs: the position receiver lives
 * from onResume to onPause, and the other receivers, the network callback and the UI update task
 * live from onCreate to onDestroy. isNewerVersion, installApk and showInterstitialAd handle
 * updates and ads.
 */
package com.cylatia.newemisorapp;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.graphics.Paint;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;
import android.provider.Settings;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.lifecycle.LifecycleCoroutineScopeImpl;
import androidx.lifecycle.LifecycleRegistry;

import com.google.android.gms.internal.ads.zzbie;
import com.google.android.gms.internal.ads.zzbkc;
import com.google.android.gms.internal.ads.zzbum;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.auth.FirebaseAuth;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.internal.connection.RealCall;

import unnamed.ActivityContract;
import unnamed.ActivityReceiver;
import unnamed.ActivityRunnable;
import unnamed.AdFailedHandler;
import unnamed.AdFormatType;
import unnamed.AdLoadedHandler;
import unnamed.AdPreloader;
import unnamed.AdRequestBuilder;
import unnamed.AdRequestLoader;
import unnamed.AdsExecutors;
import unnamed.AdsFlags;
import unnamed.AdsInitListener;
import unnamed.AdsInitializer;
import unnamed.AdsLogger;
import unnamed.AdsService;
import unnamed.AppWebViewClient;
import unnamed.ArrowDrawable;
import unnamed.BackPressCallback;
import unnamed.BackgroundWorkBlock;
import unnamed.BannerBase;
import unnamed.BaseActivity;
import unnamed.BaseDialogFragment;
import unnamed.ButtonClickListener;
import unnamed.CollectionHelper;
import unnamed.CompatDelegate;
import unnamed.ContextCombiner;
import unnamed.CoroutineLauncher;
import unnamed.DecorActionBar;
import unnamed.DialogClickListener;
import unnamed.DrawerToggle;
import unnamed.ErrorHelper;
import unnamed.FileHelper;
import unnamed.FragmentMgr;
import unnamed.FullScreenCallback;
import unnamed.ImageDownsampler;
import unnamed.InitRunnable;
import unnamed.InitStatusCallback;
import unnamed.InsetsListener;
import unnamed.InstallPermissionTask;
import unnamed.InterstitialAdHandle;
import unnamed.InterstitialLoadCallback;
import unnamed.JobContext;
import unnamed.LoadingChromeClient;
import unnamed.LoadingDialog;
import unnamed.MainActivityCallbacks;
import unnamed.MainDispatcherHolder;
import unnamed.NetworkMonitor;
import unnamed.PendingTransaction;
import unnamed.PrefsCache;
import unnamed.ResultLauncher;
import unnamed.LoadingTimeoutTask;
import unnamed.ScopeRegisterTask;
import unnamed.SeekBarListener;
import unnamed.StringHelper;
import unnamed.SupervisingJob;
import unnamed.SupportBar;
import unnamed.ToolbarBar;
import unnamed.UpdateCheckCallback;
import unnamed.ViewInsetsHelper;
import unnamed.WindowHelper;
import unnamed.AdView;

public final class MainActivity extends BaseActivity {

    public static final int DEFAULT_VALUE = 0;

    public final String tag = "MainActivity";

    /**
     * Bound to the main looper; onCreate posts uiUpdateTask here and onDestroy removes it, so the
     * task never outlives the activity.
     */
    public final Handler mainHandler;

    public DrawerLayout drawerLayout;
    public WebView webView;
    public SeekBar seekBar;
    public TextView tvCurrentTime;
    public TextView tvMetadata;
    public TextView tvStationName;

    public PrefsCache prefsCache;

    public boolean adShown = false;
    public NetworkMonitor networkCallback;
    /**
     * Listens for the close action; registered in onCreate and unregistered in onDestroy.
     */
    public final ActivityReceiver closeReceiver = new ActivityReceiver(this, 1);
    private static final String ACTION_CLOSE_MAIN = "CLOSE_MAIN_ACTIVITY";

    /**
     * Posted once in onCreate and removed in onDestroy.
     */
    public final ActivityRunnable uiUpdateTask = new ActivityRunnable(this, 13);

    /**
     * Registered in onResume and unregistered in onPause, so it only receives position updates
     * while the screen is in the foreground.
     */
    public final ActivityReceiver positionReceiver = new ActivityReceiver(this, 0);
    /**
     * Created and registered in onCreate and unregistered in onDestroy, so it is non-null between
     * those two calls.
     */
    public ActivityReceiver metadataReceiver;
    private static final String ACTION_METADATA = "RadioService.METADATA";

    public final FirebaseAuth firebaseAuth;
    /**
     * Also bound to the main looper; onDestroy clears every pending callback and message on it.
     */
    public final Handler backgroundHandler;

    /**
     * Wall-clock time of the last onPause; stays 0 until the first pause, and onResume treats 0 as
     * "no time-based reload".
     */
    public long lastPauseTime;

    /**
     * Registered in onCreate with ActivityContract(1); the results go to a MainActivityCallbacks
     * instance.
     */
    public ResultLauncher installLauncher;
    /**
     * Set by installApk when the app cannot yet request package installs.
     */
    public Uri pendingApkUri;

    public View updateProgressContainer;
    public ProgressBar updateProgressBar;
    public TextView updateProgressText;

    public InterstitialAdHandle interstitialAd;

    public Intent serviceIntent;

    /**
     * Both handlers use the main looper, so everything posted to them runs on the UI thread; the
     * FirebaseAuth instance is fetched when the activity is constructed.
     */
    public MainActivity() {
        this.mainHandler = new Handler(Looper.getMainLooper());
        this.backgroundHandler = new Handler(Looper.getMainLooper());
        this.firebaseAuth = FirebaseAuth.getInstance();
    }

    /**
     * Builds the whole screen in a fixed order: terms check, layout and insets, ads SDK start,
     * toolbar and drawer, WebView and network monitoring, player controls, broadcast receivers,
     * update check, APK cleanup, and background work when no user is signed in. Views must be
     * found after setContentView, so the layout is set before any findViewById call.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        SharedPreferences prefs = getSharedPreferences("appPreferences", Context.MODE_PRIVATE);
        // A missing key reads as false, so on a fresh install the terms screen opens and this
        // activity finishes.
        boolean accepted = prefs.getBoolean("termsAccepted", false);
        if (!accepted) {
            Intent intent = new Intent(this, TermsActivity.class);
            startActivity(intent);
            finish();
        }

        setContentView(R.layout.activity_main);
        FirebaseAnalytics.getInstance(this);
        this.updateProgressContainer = findViewById(R.id.update_progress_container);

        this.updateProgressBar = findViewById(R.id.update_progress_bar);

        this.updateProgressText = findViewById(R.id.update_progress_text);

        View rootLayout = findViewById(R.id.rootLayout);
        WindowHelper.setFitsSystemWindows(getWindow(), true);
        InsetsListener insetsListener = new InsetsListener(6);
        ViewInsetsHelper.setInsetsListener(rootLayout, insetsListener);

        // The launcher is registered during onCreate, before the activity is started.
        this.installLauncher = registerForResult(new ActivityContract(1), new MainActivityCallbacks(this));

        // Starts the repeating UI update task on the main handler; onDestroy removes it.
        mainHandler.post(uiUpdateTask);

        // Inicializa el SDK de anuncios una sola vez
        AdsInitListener initListener = new AdsInitListener(this);
        AdsInitializer adsInitializer = AdsInitializer.getInstance();

        boolean startInitialization = false;
        // The three-way state check runs under stateLock. If initialization is already running,
        // the listener is queued. If it is done, the listener is called at once with the current
        // status. Otherwise this call marks initialization as running, queues the listener and
        // becomes the only caller that starts it.
        synchronized (adsInitializer.stateLock) {
            if (adsInitializer.initializing) {
                adsInitializer.listeners.add(initListener);
            } else if (adsInitializer.initialized) {
                initListener.onInitializationComplete(adsInitializer.getStatus());
            } else {
                adsInitializer.initializing = true;
                adsInitializer.listeners.add(initListener);
                startInitialization = true;
            }
        }

        if (startInitialization) {
            // Runs only for the caller that claimed initialization. Under settingsLock it makes
            // sure the service exists, registers an InitStatusCallback and then starts
            // initialization. A RemoteException is logged, and the thread choice below still runs.
            synchronized (adsInitializer.settingsLock) {
                try {
                    adsInitializer.ensureService(this);
                    AdsService adsService = adsInitializer.service;
                    if (adsService != null) {
                        adsService.zzp(new InitStatusCallback(adsInitializer));
                        AdsService adsService2 = adsInitializer.service;
                        adsService2.zzo(new zzbum());
                    }
                } catch (RemoteException e) {
                    AdsLogger.error("MobileAdsSettingManager initialization failed", e);
                }
                zzbie.zza(this);
                // Two flag checks decide the thread: the background executor when the first flag
                // and the store flag are both on, the secondary executor when the second flag and
                // the store flag are on, and otherwise the calling thread.
                if (((Boolean) zzbkc.zza.zze()).booleanValue() && ((Boolean) AdsFlags.instance.store.zzd(zzbie.zzmA)).booleanValue()) {
                    AdsLogger.info("Initializing on bg thread");
                    AdsExecutors.backgroundExecutor.execute(new InitRunnable(adsInitializer, 1));
                } else {
                    if (((Boolean) zzbkc.zzb.zze()).booleanValue() && ((Boolean) AdsFlags.instance.store.zzd(zzbie.zzmA)).booleanValue()) {
                        AdsExecutors.secondaryExecutor.execute(new InitRunnable(adsInitializer, 0));
                    } else {
                        AdsLogger.info("Initializing on calling thread");
                        adsInitializer.initializeNow();
                    }
                }
                // One preloader each is created for the interstitial, rewarded and app-open
                // formats; they run on every initializing pass, whichever thread was chosen.
                AdFormatType interstitial = AdFormatType.INTERSTITIAL;
                adsInitializer.interstitialPreloader = new AdPreloader(this, interstitial);
                AdFormatType rewarded = AdFormatType.REWARDED;
                adsInitializer.rewardedPreloader = new AdPreloader(this, rewarded);
                AdFormatType appOpen = AdFormatType.APP_OPEN_AD;
                adsInitializer.appOpenPreloader = new AdPreloader(this, appOpen);
            }
        }

// Obtén las referencias UI
        drawerLayout = findViewById(R.id.drawerLayout);

        NavigationView navigationView = findViewById(R.id.navigationView);

        Toolbar toolbar = findViewById(R.id.toolbar);

        CompatDelegate delegate = getCompatDelegate();
        Object host = delegate.host;
        // Installs the toolbar as the support action bar. It only does this when the host is an
        // Activity whose window decor does not already supply a DecorActionBar. In that case it
        // raises an error and returns, and the drawer, WebView and receivers below are never set
        // up.
        if (host instanceof Activity) {
            delegate.ensureSubDecor();
            SupportBar actionBar = delegate.actionBar;
            if (!(actionBar instanceof DecorActionBar)) {
                // The old bar and menu inflater are dropped before the replacement, so the next
                // menu inflation uses the new bar.
                delegate.menuInflater = null;
                if (actionBar != null) {
                    actionBar.release();
                }
                delegate.actionBar = null;
                if (toolbar != null) {
                    Object host2 = delegate.host;
                    ToolbarBar toolbarBar = new ToolbarBar(
                            toolbar,
                            host2 instanceof Activity ? ((Activity) host2).getTitle() : delegate.title,
                            delegate.windowCallback);
                    delegate.actionBar = toolbarBar;
                    delegate.windowCallback.actionBarCallback = toolbarBar.menuCallback;
                    toolbar.setBackInvokedCallbackEnabled(true);
                } else {
                    // With no toolbar, the window callback loses its action bar callback and no
                    // bar is installed.
                    delegate.windowCallback.actionBarCallback = null;
                }
                // Rebuilds the options menu so it attaches to whichever bar is now installed.
                delegate.invalidateMenu();
            } else {
                ErrorHelper.raise("This Activity already has an action bar supplied by the window decor. Do not request Window.FEATURE_SUPPORT_ACTION_BAR and set windowActionBar to false in your theme to use a Toolbar instead.");
                return;
            }
        }

        DrawerToggle drawerToggle = new DrawerToggle(this, drawerLayout, toolbar);
        drawerLayout.addDrawerListener(drawerToggle);

        DrawerLayout toggleLayout = drawerToggle.drawerLayout;
        View drawer = toggleLayout.findDrawerWithGravity(Gravity.START);
        // Reads the start-gravity drawer's state, so the toggle icon matches the drawer if it is
        // already open.
        boolean isDrawerOpen = drawer != null && DrawerLayout.isDrawerOpen(drawer);

        if (isDrawerOpen) {
            // 1.0 draws the arrow (open) and 0.0 draws the hamburger (closed).
            drawerToggle.setPosition(1.0f);
        } else {
            drawerToggle.setPosition(0.0f);
        }

        ArrowDrawable arrowDrawable = drawerToggle.arrowDrawable;
        // The description says what a tap will do: the close text when open, the open text when
        // closed.
        int newContentDesc = isDrawerOpen ? drawerToggle.closeDescRes : drawerToggle.openDescRes;

        ImageDownsampler toolbarDelegate = drawerToggle.toolbarDelegate;
        toolbarDelegate.toolbar.setNavigationIcon(arrowDrawable);
        toolbarDelegate.setNavigationDescription(newContentDesc);

        int hamburgerColor = getColor(R.color.white);
        Paint paint = arrowDrawable.paint;
        // The paint is changed and redrawn only when its color differs from white, which avoids a
        // needless invalidate.
        if (hamburgerColor != paint.getColor()) {
            paint.setColor(hamburgerColor);
            arrowDrawable.invalidateSelf();
        }

        // Registered with this activity as lifecycle owner, so the back callback is only active
        // while the activity is started.
        getBackDispatcher().addCallback(new BackPressCallback(this), this);

        navigationView.setNavigationItemSelectedListener(new MainActivityCallbacks(this));

// Obtén las referencias UI
        webView = findViewById(R.id.webview);
        // Always-allow mixed content lets HTTPS pages load HTTP subresources.
        webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);

        webView.getSettings().setJavaScriptEnabled(true);

        webView.setWebViewClient(new AppWebViewClient(this, 1));

        View loadingLayout = findViewById(R.id.loadingContainer);

        // The chrome client is given the loading container so that it can drive the container from
        // page progress.
        webView.setWebChromeClient(new LoadingChromeClient(loadingLayout));

        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        // Only networks with the internet capability trigger NetworkMonitor; it is unregistered in
        // onDestroy.
        NetworkRequest request = new NetworkRequest.Builder()
                .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                .build();

        networkCallback = new NetworkMonitor(this, 0);

        cm.registerNetworkCallback(request, networkCallback);

        Locale locale = Locale.getDefault();
        String language = locale.getLanguage();
        // The language is the bare code of the device default locale, for example "es" for
        // Spanish, appended to the page URL.
        loadUrlForLanguage(language);

        Button button = findViewById(R.id.BtnDetener);
        button.setOnClickListener(new ButtonClickListener(this, 0));

        seekBar = findViewById(R.id.seekBar);

        tvCurrentTime = findViewById(R.id.tvCurrentTime);

        seekBar.setOnSeekBarChangeListener(new SeekBarListener(this));

        tvMetadata = findViewById(R.id.tv_metadata);

        Animation animation = AnimationUtils.loadAnimation(this, R.anim.move_text);

        tvMetadata.startAnimation(animation);

        tvStationName = findViewById(R.id.TextEmisora);

        Button btn2 = findViewById(R.id.btn_toggle_service);
        // Both buttons share ButtonClickListener; the second argument (0 or 1) selects the
        // behaviour.
        btn2.setOnClickListener(new ButtonClickListener(this, 1));

        int sdkInt = Build.VERSION.SDK_INT;

        IntentFilter filterClose = new IntentFilter(ACTION_CLOSE_MAIN);

        // On API 33 (TIRAMISU) and later, registerReceiver requires an explicit export flag; these
        // two receivers are registered as exported so broadcasts from outside the app can reach
        // them.
        if (sdkInt >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(closeReceiver, filterClose, Context.RECEIVER_EXPORTED);
        } else {
            registerReceiver(closeReceiver, filterClose);
        }

        this.metadataReceiver = new ActivityReceiver(this, 2);

        IntentFilter filterMeta = new IntentFilter(ACTION_METADATA);

        if (sdkInt >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(metadataReceiver, filterMeta, Context.RECEIVER_EXPORTED);
        } else {
            registerReceiver(metadataReceiver, filterMeta);
        }

        // Consulta el archivo de versión publicado para buscar actualizaciones
        OkHttpClient httpClient = new OkHttpClient();

        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url("https://updates.example/app/version.json");
        Request request2 = requestBuilder.build();

        okhttp3.Call call = httpClient.newCall(request2);

        UpdateCheckCallback callback = new UpdateCheckCallback(this, 15);

        call.enqueue(callback);

        // Borra los APK descargados cuando ya se instaló otra versión
        SharedPreferences prefs2 = getSharedPreferences("app_version_prefs", Context.MODE_PRIVATE);
        String str = "last_installed_version";
        // Holds the version recorded on the previous launch, or null on the first one.
        String versionToClean = prefs2.getString(str, null);

        String currentVersionName = null;
        boolean versionAvailable = true;
        try {
            PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            currentVersionName = packageInfo.versionName;
        } catch (Exception ex) {
            // If the current version cannot be read, versionAvailable is false and both the
            // cleanup and the update of the stored version are skipped.
            Log.e("UpdateCleanup", "Error al obtener la versión actual.", ex);
            versionAvailable = false;
        }

        if (versionAvailable) {
            // Cleanup only runs when a stored version exists and differs from the current one. For
            // example, stored "1.0" and current "1.1" delete cached APKs once; on the next launch
            // both are "1.1" and nothing is deleted. On the first launch the stored value is null,
            // so only the version is recorded.
            if (versionToClean != null && !versionToClean.equals(currentVersionName)) {
                File cacheDir = getExternalCacheDir();

                // getExternalCacheDir can return null when external storage is unavailable, and
                // listFiles can return null on an I/O error; both cases skip deletion.
                if (cacheDir != null && cacheDir.isDirectory()) {
                    File[] filesToDelete = cacheDir.listFiles();
                    if (filesToDelete != null) {
                        for (File file2 : filesToDelete) {
                            if (file2.isFile()) {
                                String fileExtension = FileHelper.getExtension(file2);
                                // Only regular files with an "apk" extension, in any letter case,
                                // are deleted; directories and other files stay.
                                if (fileExtension.equalsIgnoreCase("apk")) {
                                    if (file2.delete()) {
                                        Log.d("UpdateCleanup", "Archivo APK eliminado de la caché: " + file2.getName());
                                    } else {
                                        Log.w("UpdateCleanup", "No se pudo eliminar el archivo: " + file2.getName());
                                    }
                                }
                            }
                        }
                    }
                }
            }

            // Runs whenever the current version was read, even if no cleanup happened, so the next
            // launch compares against this version.
            SharedPreferences.Editor editor = prefs2.edit();
            editor.putString(str, currentVersionName);
            editor.apply();
        }

        prefsCache = new PrefsCache(16);

        // Background work starts only when no Firebase user is signed in.
        if (firebaseAuth.currentUser == null) {
            startBackgroundWork();
        }
    }

    /**
     * Gets the lifecycle-bound coroutine scope, creating it if needed, and then launches
     * BackgroundWorkBlock in it.
     */
    public final void startBackgroundWork() {
        // Obtiene o crea el ámbito de corrutinas ligado al ciclo de vida
        LifecycleRegistry lifecycle = this.lifecycleRegistry;

        AtomicReference scopeRef = lifecycle.internalScopeRef;

        LifecycleCoroutineScopeImpl scope;
        outer:
        while (true) {
            // A scope already stored on the lifecycle is reused as is.
            scope = (LifecycleCoroutineScopeImpl) scopeRef.get();
            if (scope != null) {
                break;
            }

            SupervisingJob job = new SupervisingJob();

            // The scope's context combines a supervising job with the main dispatcher's immediate
            // variant.
            JobContext context = ContextCombiner.plus(job, MainDispatcherHolder.dispatcher.immediate);

            scope = new LifecycleCoroutineScopeImpl(lifecycle, context);

            do {
                // compareAndSet lets exactly one thread store its new scope; only that thread
                // launches ScopeRegisterTask. A thread whose compareAndSet fails sees a non-null
                // reference, drops its own scope and rereads the stored one on the next outer
                // pass.
                if (scopeRef.compareAndSet(null, scope)) {
                    CoroutineLauncher.launch(scope, MainDispatcherHolder.dispatcher.immediate, new ScopeRegisterTask(scope, null, 2), 2);

                    break outer;
                }
            } while (scopeRef.get() == null);
        }

        // The block is launched with a null dispatcher argument and mode 3 in whichever scope
        // ended up stored.
        CoroutineLauncher.launch(scope, null, new BackgroundWorkBlock(this, null, 1), 3);
    }

    /**
     * Returns true only when str is numerically greater than newVersion, comparing parsed integer
     * components left to right. Blank input, a null newVersion or equal strings return false at
     * once, and the mainActivity argument is not used.
     */
    public static final boolean isNewerVersion(MainActivity mainActivity, String str, String newVersion) {
        if (StringHelper.isBlank(str) || newVersion == null || StringHelper.isBlank(newVersion) || str.equals(newVersion)) {
            return false;
        }

        // Compara las versiones componente a componente
        try {
            Iterable components1 = StringHelper.split(str, new char[]{});
            ArrayList components2 = new ArrayList(CollectionHelper.sizeOrDefault(components1));

            Iterator iterator = components1.iterator();

            while (iterator.hasNext()) {
                Object item = iterator.next();

                int num1 = Integer.parseInt((String) item);

                components2.add(num1);
            }

            Iterable components3 = StringHelper.split(newVersion, new char[]{});
            ArrayList components4 = new ArrayList(CollectionHelper.sizeOrDefault(components3));

            Iterator iterator2 = components3.iterator();

            while (iterator2.hasNext()) {
                Object item = iterator2.next();

                int num2 = Integer.parseInt((String) item);

                components4.add(num2);
            }

            // A side with fewer components is padded with 0. For example, [1,2] against [1,2,1]
            // compares 0 with 1 at index 2 and returns false, while [1,3] against [1,2,9] returns
            // true at index 1.
            int maxLength = Math.max(components2.size(), components4.size());

            for (int idx = 0; idx < maxLength; ++idx) {
                int versionPart1 = (idx >= 0 && idx < components2.size()) ? ((Number) components2.get(idx)).intValue() : 0;
                int versionPart2 = (idx >= 0 && idx < components4.size()) ? ((Number) components4.get(idx)).intValue() : 0;

                if (versionPart1 > versionPart2) {
                    return true;
                }

                if (versionPart1 < versionPart2) {
                    return false;
                }
            }

            // All components equal after padding, such as [1,2] against [1,2,0], means neither is
            // greater.
            return false;
        } catch (NumberFormatException e) {
            Log.e("UpdateCheck", "Error al analizar las versiones.", e);
            return false;
        }
    }

    /**
     * Starts the system installer for uri, or starts the install-permission flow first when the
     * app cannot yet request package installs.
     */
    public final void installApk(Uri uri) {
        if (!getPackageManager().canRequestPackageInstalls()) {
            // The uri is stored before InstallPermissionTask runs on the UI thread.
            pendingApkUri = uri;
            runOnUiThread(new InstallPermissionTask(this, 0));
        } else {
            Intent installIntent = new Intent("android.intent.action.VIEW");

            installIntent.setDataAndType(uri, "application/vnd.android.package-archive");

            // NEW_TASK starts the installer in its own task, and the read grant lets it open the
            // content uri.
            installIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);

            try {
                startActivity(installIntent);
            } catch (Exception ex) {
                Log.e("UpdateCheck", "Error al iniciar la instalación.", ex);
                Toast.makeText(this, getString(R.string.no_se_pudo_iniciar_la_instalaci_n), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Shows the cached interstitial if one is loaded. Otherwise it shows a loading dialog and
     * requests a new ad, and the loaded, failed and timeout handlers are each given the dialog.
     */
    public final void showInterstitialAd() {
        InterstitialAdHandle interstitial = this.interstitialAd;
        int duration = 8000;

        if (interstitial != null) {
            InterstitialAdHandle ad = this.interstitialAd;

            if (ad != null) {
                // The full-screen callback is attached before show so it receives the events of
                // this showing.
                FullScreenCallback fullScreenContentCallback = new FullScreenCallback(this);
                ad.setFullScreenContentCallback(fullScreenContentCallback);
            }

            InterstitialAdHandle ad2 = this.interstitialAd;

            if (ad2 != null) {
                MainActivityCallbacks onUserEarnedRewardListener = new MainActivityCallbacks(this);
                ad2.show(this, onUserEarnedRewardListener);
            }
        } else {
            BaseDialogFragment loadingDialog = new LoadingDialog();
            FragmentMgr supportFragmentManager = getSupportFragmentManager();
            // The dialog is non-cancelable, so the user cannot dismiss it while the ad loads.
            loadingDialog.cancelable = false;
            loadingDialog.showsDialog = true;

            FragmentMgr fragmentManager = supportFragmentManager;
            String tag = "loadingDialog";
            PendingTransaction transaction = new PendingTransaction(fragmentManager);

            transaction.reorderingAllowed = true;
            // The dialog fragment is added with the tag "loadingDialog" through a
            // reordering-allowed transaction committed without state loss being allowed.
            transaction.addOperation(0, loadingDialog, tag, 1);
            transaction.commit(false);

            Handler handler = new Handler(Looper.getMainLooper());

            // After 8000 ms, LoadingTimeoutTask runs with the dialog, whether or not the ad has
            // loaded by then.
            handler.postDelayed(new LoadingTimeoutTask(27, this, loadingDialog), duration);

            AdLoadedHandler onAdLoaded = new AdLoadedHandler(2, this, loadingDialog);
            AdFailedHandler onAdFailedToLoad = new AdFailedHandler(4, this, loadingDialog);

            AdRequestBuilder adRequest = new AdRequestBuilder(0);

            InterstitialAdHandle.load(this, "", new AdRequestLoader(adRequest), new InterstitialLoadCallback(this, onAdLoaded, onAdFailedToLoad));
        }
    }

    /**
     * Reloads the WebView with the page URL for the given language code, for example lang=en for
     * "en".
     */
    public final void loadUrlForLanguage(String language) {
        String url = "https://radio.example/database.php?lang=".concat(language);

        webView.loadUrl(url);
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.toolbar_menu, menu);

        return true;
    }

    /**
     * The exit item stops RadioService and removes the task, so playback and the screen end
     * together; other items go to the superclass.
     */
    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_exit) {
            Intent stopIntent = new Intent(this, RadioService.class);

            stopService(stopIntent);

            finishAndRemoveTask();

            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Saves the pause time for the reload check in onResume, pauses the WebView and the banner,
     * and unregisters the position receiver that onResume registered.
     */
    @Override
    public final void onPause() {
        super.onPause();

        this.lastPauseTime = System.currentTimeMillis();

        webView.onPause();

        FrameLayout adContainer = findViewById(R.id.adContainer);

        BannerBase adView;

        // The banner is only taken to exist when the first child of the ad container is an AdView;
        // any other child, or none, is skipped.
        if (adContainer.getChildAt(0) instanceof AdView) {
            adView = (AdView) adContainer.getChildAt(0);
        } else {
            adView = null;
        }

        if (adView != null) {
            adView.pause();
        }

        unregisterReceiver(positionReceiver);
    }

    @Override
    public final void onResume() {
        super.onResume();

        ContentResolver contentResolver = getContentResolver();

        // A missing setting reads as 0; only a value of 1 opens the blocking dialog.
        int devMode = Settings.Global.getInt(contentResolver, "development_settings_enabled", 0);

        if (devMode == 1) {
            // The dialog is skipped while the activity is finishing or destroyed, since it cannot
            // show on a window that is going away.
            if (!isFinishing() && !isDestroyed()) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);

                builder.setTitle("Modo desarrollador activado");
                builder.setMessage("Desactive el modo desarrollador para usar la aplicación.");
                builder.setCancelable(false);
                builder.setPositiveButton("Aceptar", new DialogClickListener(this, 0));

                builder.show();
            }
        }

        webView.onResume();

        String url = webView.getUrl();

        // Recarga si la página está vacía o lleva más de 15 minutos en pausa
        boolean needsReload = true;
        // A null URL, about:blank, or a pause longer than 900000 ms all force a reload. For
        // example, resuming 20 minutes after a pause gives 1200000 > 900000 and reloads, while 10
        // minutes gives 600000 and keeps the page. When lastPauseTime is 0, the time test never
        // forces a reload.
        if (url != null) {
            long pauseTime = this.lastPauseTime;

            if (!"about:blank".equals(webView.getUrl())
                    && (pauseTime <= 0L || System.currentTimeMillis() - pauseTime <= 900000L)) {
                needsReload = false;
            }
        }

        if (needsReload) {
            Log.d("WebViewLifecycle", "WebView está inactivo o vacío, recargando URL.");

            Locale locale = Locale.getDefault();
            String language = locale.getLanguage();

            loadUrlForLanguage(language);
        }

        IntentFilter filterPosition = new IntentFilter("UPDATE_POSITION");

        int sdkInt = Build.VERSION.SDK_INT;

        // Unlike the receivers registered in onCreate, this one is registered as not exported on
        // API 33 and later, so only broadcasts from this app reach it.
        if (sdkInt >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(positionReceiver, filterPosition, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(positionReceiver, filterPosition);
        }
    }

    /**
     * Releases what onCreate set up: the two receivers, the UI update task, the network callback
     * and the banner. It clears the background handler and calls super last.
     */
    @Override
    public final void onDestroy() {
        unregisterReceiver(metadataReceiver);

        unregisterReceiver(closeReceiver);

        mainHandler.removeCallbacks(uiUpdateTask);

        // The null check skips unregistering when the network callback was never created.
        if (networkCallback != null) {
            ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE)).unregisterNetworkCallback(networkCallback);
        }

        FrameLayout adContainer = findViewById(R.id.adContainer);

        BannerBase adView;

        if (adContainer.getChildAt(0) instanceof AdView) {
            adView = (AdView) adContainer.getChildAt(0);
        } else {
            adView = null;
        }

        if (adView != null) {
            adView.destroy();
        }
        backgroundHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Splits milliseconds into hours, minutes and seconds by integer division; for example,
     * 3725000 ms gives 3725 s, which is 1 h, 2 min and 5 s. Leftover milliseconds are dropped, and
     * the mainActivity argument is not used.
     */
    public static final String formatTime(MainActivity mainActivity, int milliseconds) {
        int totalSeconds = milliseconds / 1000;
        int hours = totalSeconds / 3600;
        int minutes = (totalSeconds % 3600) / 60;
        int seconds = totalSeconds % 60;

        Locale locale = Locale.getDefault();
        String format = "";

        return String.format(locale, format, hours, minutes, seconds);
    }

}
