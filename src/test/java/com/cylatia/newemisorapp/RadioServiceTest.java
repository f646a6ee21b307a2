/*
 * Checks how a station link in the main screen's web view starts RadioService, what the service
 * shows in its notification, and how pause and stop commands act. It also checks how metadata,
 * position and errors reach the UI. A local HttpServer, started fresh for each test, serves an ICY
 * stream on every path except those ending in /link, which return a text link to /target.mp3; each
 * requested path is recorded in paths. start() builds the service through a controller kept in
 * services so that stop() can destroy it. waitFor() polls a condition while idling the main
 * looper.
 */
package com.cylatia.newemisorapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;

/** Station picking, RadioService and the main screen's player controls, with streams served on 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
public class RadioServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Copy-on-write because the server's handler threads append to it while the test thread reads
     * it inside waitFor.
     */
    private final List<String> paths = new CopyOnWriteArrayList<>();
    private final List<ServiceController<RadioService>> services = new ArrayList<>();
    private HttpServer server;
    private String base;

    @Before
    public void startServer() throws IOException {
        // An ICY stream at 125 bytes/s: 16-byte audio blocks, the first followed by a StreamTitle.
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // Measured in UTF-8 bytes: the ó in "Canción" takes two bytes, so meta is 23 bytes and is
        // zero-padded to 32.
        byte[] meta = "StreamTitle='Canción';".getBytes(StandardCharsets.UTF_8);
        // Each of the 100 blocks holds 3 + 13 = 16 audio bytes, matching icy-metaint 16, followed
        // by one metadata length byte. That gives 1600 audio bytes, about 12.8 s at 125 bytes/s.
        for (int i = 0; i < 100; i++) {
            stream.writeBytes("ID3".getBytes(StandardCharsets.ISO_8859_1));
            stream.writeBytes(new byte[13]);
            // The length byte counts 16-byte units, so 2 announces the 32-byte title that follows
            // the first block; 0 means a block carries no metadata.
            stream.write(i == 0 ? 2 : 0);
            if (i == 0) {
                stream.writeBytes(meta);
                stream.writeBytes(new byte[32 - meta.length]);
            }
        }
        // Port 0 lets the system choose a free port, and base is then built from the port actually
        // bound.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            paths.add(path);
            // A path ending in /link gets base + "/target.mp3" plus a newline as its body, so the
            // service must read that text and then play the target. Every other path, /target.mp3
            // included, gets the stream.
            byte[] body = path.endsWith("/link") ? (base + "/target.mp3\n").getBytes(StandardCharsets.UTF_8)
                    : stream.toByteArray();
            // icy-br 1 means 1 kbit/s, the 125 bytes/s above; these headers are also sent with the
            // /link reply.
            exchange.getResponseHeaders().add("icy-br", "1");
            exchange.getResponseHeaders().add("icy-metaint", "16");
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
    }

    @After
    public void stop() {
        services.forEach(ServiceController::destroy);
        server.stop(0);
    }

    /**
     * Sends the given action and URL with fixed station extras (Radio Uno, Quito, Ecuador) and
     * delivers the command with start id 1. The controller is recorded before startCommand runs,
     * so stop() destroys it even if the command throws.
     */
    private RadioService start(String action, String urlKey) {
        Intent intent = new Intent(app, RadioService.class).setAction(action).putExtra("urlKey", urlKey)
                .putExtra("emisora", "Radio Uno").putExtra("ciudad", "Quito").putExtra("pais", "Ecuador");
        ServiceController<RadioService> controller = Robolectric.buildService(RadioService.class, intent).create();
        services.add(controller);
        return controller.startCommand(0, 1).get();
    }

    /**
     * Polls up to 500 times with 10 ms sleeps, about 5 s of real time. The main looper is idled
     * each round so that callbacks posted from other threads run; the final assert fails the test
     * if the condition never held.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * Inflates the notification's custom RemoteViews and reads the text of the view with the given
     * id.
     */
    private CharSequence notificationText(Notification notification, int id) {
        return ((TextView) notification.contentView.apply(app, null).findViewById(id)).getText();
    }

    private ActivityController<MainActivity> mainActivityController() {
        app.getSharedPreferences("appPreferences", 0).edit().putBoolean("termsAccepted", true).commit();
        return Robolectric.buildActivity(MainActivity.class).setup();
    }

    /**
     * Drains started activities from the application until one appears and checks that it is
     * ErrorDialogActivity. It then builds that activity from the same intent to check the dialog's
     * message and that the positive button finishes it.
     */
    private void assertErrorDialogOpens() throws InterruptedException {
        List<Intent> started = new ArrayList<>();
        waitFor(() -> {
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null) {
                started.add(next);
            }
            return !started.isEmpty();
        });
        assertEquals(ErrorDialogActivity.class.getName(), started.get(0).getComponent().getClassName());
        ErrorDialogActivity dialogActivity = Robolectric.buildActivity(ErrorDialogActivity.class, started.get(0)).setup().get();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.Error_Servidor_no_disponible_o_URL_incorrecta_Dejanos_un_mensaje_y_lo_solucionaremos),
                shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(dialogActivity.isFinishing());
    }

    @Test
    public void stationLinkStartsServiceWithItsExtras() {
        MainActivity activity = mainActivityController().get();
        WebViewClient client = shadowOf(activity.webView).getWebViewClient();

        // An ordinary page URL is left to the web view (false), while a /play URL is taken over
        // (true) and turned into a service start.
        assertFalse(client.shouldOverrideUrlLoading(activity.webView, base + "/otra.html?emisora=X"));
        // The query is percent-decoded into extras: %2F becomes "/", giving base + "/radio.mp3";
        // Radio%20Uno becomes "Radio Uno"; and requiereParametros=true becomes a boolean extra.
        assertTrue(client.shouldOverrideUrlLoading(activity.webView, base + "/play?urlKey=" + base
                + "%2Fradio.mp3&emisora=Radio%20Uno&ciudad=Quito&pais=Ecuador&requiereParametros=true"));

        Intent intent = shadowOf(app).getNextStartedService();
        assertEquals(RadioService.class.getName(), intent.getComponent().getClassName());
        assertEquals(base + "/radio.mp3", intent.getStringExtra("urlKey"));
        assertEquals("Radio Uno|Quito|Ecuador", intent.getStringExtra("emisora") + "|"
                + intent.getStringExtra("ciudad") + "|" + intent.getStringExtra("pais"));
        assertTrue(intent.getBooleanExtra("requiereParametros", false));
    }

    @Test
    public void startCommandPostsForegroundNotificationWithStationLine() {
        RadioService service = start(null, base + "/radio.mp3");

        Notification notification = shadowOf(service).getLastForegroundNotification();
        assertEquals("radio_alert", notification.getChannelId());
        // The notification orders the line as country - station - city, whereas tvStationName on
        // the main screen shows station - city - country.
        assertEquals("Ecuador - Radio Uno - Quito", notificationText(notification, R.id.titleTextView).toString());
    }

    @Test
    public void pauseServiceFlipsPlayAndPause() throws Exception {
        RadioService service = start(null, base + "/radio.mp3");
        NotificationManager manager = app.getSystemService(NotificationManager.class);
        // Waiting for real playback first makes the label "Pause"; the service's notification has
        // id 1.
        waitFor(() -> service.player.isPlaying());
        assertEquals("Pause", notificationText(shadowOf(manager).getNotification(1), R.id.textView12));

        // Each PAUSE_SERVICE command toggles playback, so the label flips to "Play" and a second
        // command flips it back to "Pause".
        service.onStartCommand(new Intent("PAUSE_SERVICE"), 0, 2);
        assertEquals("Play", notificationText(shadowOf(manager).getNotification(1), R.id.textView12));

        service.onStartCommand(new Intent("PAUSE_SERVICE"), 0, 3);
        assertEquals("Pause", notificationText(shadowOf(manager).getNotification(1), R.id.textView12));
    }

    @Test
    public void stopServiceClosesMainActivity() {
        MainActivity activity = mainActivityController().get();
        // A STOP_SERVICE command needs no URL: the service stops itself and the open main screen
        // finishes.
        RadioService service = start("STOP_SERVICE", null);
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(shadowOf(service).isStoppedBySelf());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void metadataAndPositionBroadcastsReachMainScreen() throws Exception {
        // The extra pause and resume cycle makes the activity register again, so the check at the
        // end would find a registration left over from either resume.
        ActivityController<MainActivity> controller = mainActivityController().pause().resume();
        MainActivity activity = controller.get();
        start(null, base + "/radio.mp3");

        // Matching "Canción" requires the UTF-8 title bytes from the first block to be decoded
        // correctly.
        waitFor(() -> "Canción".contentEquals(activity.tvMetadata.getText()));
        assertEquals("Radio Uno - Quito - Ecuador", activity.tvStationName.getText().toString());
        waitFor(() -> {
            // Each round also advances virtual time by a second, so position updates scheduled on
            // the main looper get a chance to run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            return activity.seekBar.getProgress() > 0;
        });
        // The position receiver is registered once while resumed and released with the screen.
        controller.pause().stop().destroy();
        assertTrue(shadowOf(app).getRegisteredReceivers().stream().noneMatch(r -> r.broadcastReceiver == activity.positionReceiver));
    }

    @Test
    public void refusedStreamOrDynamicLinkOpensErrorDialog() throws Exception {
        int port;
        // Binding port 0 and closing the socket at once leaves a port with no listener, so
        // connecting to it is refused.
        try (ServerSocket closed = new ServerSocket(0)) {
            port = closed.getLocalPort();
        }
        // Both a direct stream URL and a /link URL on that port must end in the error dialog, with
        // the service stopping itself.
        for (String path : new String[]{"/radio.mp3", "/api.teveo.com.co/link"}) {
            RadioService service = start(null, "http://127.0.0.1:" + port + path);

            assertErrorDialogOpens();
            assertTrue(shadowOf(service).isStoppedBySelf());
        }
    }

    @Test
    public void dynamicLinkPlaysItsTarget() throws Exception {
        start(null, base + "/api.teveo.com.co/link");

        // The only way /target.mp3 gets requested is for the service to read the link body and
        // follow it.
        waitFor(() -> paths.contains("/target.mp3"));
    }
}
