/*
 * Exercises the update path: UpdateCheckCallback reads a version file and MainActivity offers the
 * update in a dialog. It then downloads the APK into its external cache with a progress bar and
 * hands the file to the installer, first asking for the install-unknown-apps permission when
 * needed. A local HttpServer serves /version.json from the json field and /app.apk as 20000 zero
 * bytes. Tests build MainActivity with create() only, and a further test checks that stale APKs
 * are removed at creation.
 */
package com.cylatia.newemisorapp;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.util.function.Supplier;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import unnamed.UpdateCheckCallback;

@RunWith(RobolectricTestRunner.class)
public class UpdateCheckTest {
    private final Context app = RuntimeEnvironment.getApplication();
    private HttpServer server;
    /**
     * Set by answer() just before each fetch; the handler reads it on every request, so each
     * answer serves its own version.
     */
    private String json;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/version.json", ex -> reply(ex, json.getBytes()));
        server.createContext("/app.apk", ex -> reply(ex, new byte[20000]));
        server.start();
        app.getSharedPreferences("appPreferences", 0).edit().putBoolean("termsAccepted", true).commit();
    }

    /**
     * Sends the whole body with a fixed Content-Length and closes the exchange.
     */
    private static void reply(com.sun.net.httpserver.HttpExchange ex, byte[] body) throws java.io.IOException {
        ex.sendResponseHeaders(200, body.length);
        ex.getResponseBody().write(body);
        ex.close();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private void start() {
        main = Robolectric.buildActivity(MainActivity.class).create().get();
    }

    // Hands the callback the version file served on 127.0.0.1
    private AlertDialog answer(String version, String apk) throws Exception {
        // The JSON carries the version and an absolute download URL on this server. It is fetched
        // synchronously with OkHttp and passed straight to onResponse, so the callback runs on the
        // test thread. The method returns the newest dialog, or null if none has been shown.
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        json = "{\"version\":\"" + version + "\",\"url\":\"" + base + apk + "\"}";
        Call call = new OkHttpClient().newCall(new Request.Builder().url(base + "/version.json").build());
        new UpdateCheckCallback(main, 15).onResponse(call, call.execute());
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /**
     * Idles the main looper and checks the supplier up to 500 times with 10 ms sleeps, about 5 s.
     * The real waiting gives work on other threads time to post back before the test fails with
     * "timed out".
     */
    private static <T> T await(Supplier<T> result) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            T value = result.get();
            if (value != null) return value;
            Thread.sleep(10);
        }
        fail("timed out");
        return null;
    }

    private static void accept(AlertDialog dialog) {
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void newerVersionIsDownloadedAndInstalled() throws Exception {
        start();
        // Version "1" must raise no dialog, while "2" must raise one with the same callback setup.
        assertNull(answer("1", "/app.apk"));
        // Granting the install permission up front lets accepting the dialog go straight to
        // download and install.
        shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(true);
        accept(answer("2", "/app.apk"));
        Intent install = await(() -> shadowOf(main).getNextStartedActivity());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The install URI names a file in the external cache whose size equals the 20000 bytes
        // served, so the whole body was written.
        assertEquals(20000, new File(main.getExternalCacheDir(), install.getData().getLastPathSegment()).length());
        assertEquals(100, main.updateProgressBar.getProgress());
        assertEquals(View.GONE, main.updateProgressContainer.getVisibility());
    }

    @Test
    public void failedDownloadTellsTheUser() throws Exception {
        start();
        // No server context matches /missing.apk, so the request is not found and the download
        // fails. The user gets the toast, and no installer is started.
        accept(answer("2", "/missing.apk"));
        assertEquals("No se pudo descargar la actualización", await(ShadowToast::getTextOfLatestToast));
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void installWaitsForThePermission() {
        start();
        Uri apk = Uri.parse("content://com.cylatia.newemisorapp.fileprovider/update.apk");
        // Without the permission, installApk first shows a dialog; accepting it opens the
        // unknown-sources settings screen for a result.
        main.installApk(apk);
        accept(ShadowAlertDialog.getLatestAlertDialog());
        Intent settings = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, settings.getAction());
        shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(true);
        // Once the permission is granted and the settings result arrives, the installer is started
        // with the same URI.
        shadowOf(main).receiveResult(settings, 0, null);
        assertEquals(apk, shadowOf(main).getNextStartedActivity().getData());
    }

    @Test
    public void startCleanupRemovesApksOfAnOlderVersion() throws Exception {
        // With "0" stored as the last installed version, creating the activity deletes the .apk
        // file in the external cache but leaves the other file.
        app.getSharedPreferences("app_version_prefs", 0).edit().putString("last_installed_version", "0").commit();
        File apk = new File(app.getExternalCacheDir(), "old.apk");
        File other = new File(app.getExternalCacheDir(), "notes.txt");
        assertTrue(apk.createNewFile() && other.createNewFile());
        start();
        assertFalse(apk.exists());
        assertTrue(other.exists());
    }
}
