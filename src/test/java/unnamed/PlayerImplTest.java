/*
 * Tests the player owned by RadioService against a raw socket server on 127.0.0.1. It covers ICY
 * titles from a progressive stream, a pause that freezes the position, an HLS master playlist
 * followed down to its segments, and error codes for refused and missing streams. Each accepted
 * connection is served on its own daemon thread by serve(), which records the path. serve()
 * answers /radio.mp3 with a held-open stream and other paths from files, or with 404. start()
 * attaches a listener that appends titles and error codes to events, and waitFor() idles the main
 * looper while polling.
 */
package unnamed;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.cylatia.newemisorapp.RadioService;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

/** The player under RadioService against streams this test serves on 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
public class PlayerImplTest {
    private final Map<String, String> files = new HashMap<>();
    /**
     * Copy-on-write because serving threads add paths while the test thread reads them.
     */
    private final List<String> paths = new CopyOnWriteArrayList<>();
    private final List<Object> events = new ArrayList<>();
    private final List<ServiceController<RadioService>> services = new ArrayList<>();
    private ServerSocket server;

    @Before
    public void startServer() throws IOException {
        server = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
        // The accept loop ends when stop() closes the socket, which makes accept throw.
        daemon(() -> {
            try {
                while (true) {
                    Socket socket = server.accept();
                    daemon(() -> serve(socket));
                }
            } catch (IOException closed) {
            }
        });
    }

    @After
    public void stop() throws IOException {
        services.forEach(ServiceController::destroy);
        server.close();
    }

    @Test
    public void progressiveStreamGivesIcyTitlesInOrderAndPauses() throws Exception {
        RadioService service = play("/radio.mp3");
        // Two titles, playback and a position above zero must all hold at once, with the titles in
        // stream order.
        waitFor(() -> events.size() == 2 && service.player.isPlaying() && service.player.getCurrentPosition() > 0);
        assertEquals(Arrays.asList("Uno", "Dos"), events);

        // Waits until the player has no pending operation acknowledgements, so the position read
        // next is the settled one.
        service.player.setPlayWhenReady(1, false);
        assertFalse(service.player.isPlaying());
        waitFor(() -> service.player.pendingOperationAcks == 0);
        long pausedAt = service.player.getCurrentPosition();
        // 300 ms of real time pass while the server keeps the stream open, and the position must
        // not move.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(pausedAt, service.player.getCurrentPosition());
    }

    @Test
    public void hlsMasterPlaylistLeadsToMediaPlaylistAndSegments() throws Exception {
        // The media playlist path is relative, so it resolves against the master's directory to
        // /low/media.m3u8, and the segments resolve against that path.
        files.put("/master.m3u8", "#EXTM3U\n#EXT-X-STREAM-INF:BANDWIDTH=8000\nlow/media.m3u8\n");
        files.put("/low/media.m3u8", "#EXTM3U\n#EXT-X-TARGETDURATION:1\n#EXTINF:1.0,\nseg0.ts\n#EXTINF:1.0,\nseg1.ts\n#EXT-X-ENDLIST\n");
        // A 1000-character segment: "G" followed by 999 NUL characters, sent as 1000 bytes.
        String segment = "G" + new String(new char[999]);
        files.put("/low/seg0.ts", segment);
        files.put("/low/seg1.ts", segment);
        RadioService service = play("/master.m3u8");
        waitFor(() -> paths.size() == 4 && service.player.isPlaying());
        // Exact order: master, media playlist, then both segments, with no repeated request.
        assertEquals(Arrays.asList("/master.m3u8", "/low/media.m3u8", "/low/seg0.ts", "/low/seg1.ts"), paths);
    }

    @Test
    public void refusedConnectionAndHttpErrorGiveTheirCodes() throws Exception {
        // Closing the socket right after binding leaves a port with nothing listening.
        ServerSocket closed = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
        closed.close();
        start("http://127.0.0.1:" + closed.getLocalPort() + "/radio.mp3");
        // The refused connection must give exactly one event, code 2001, and no title; the 404 for
        // /missing.mp3 then adds 2004.
        waitFor(() -> events.equals(Arrays.asList(2001)));
        play("/missing.mp3");
        waitFor(() -> events.equals(Arrays.asList(2001, 2004)));
    }

    private RadioService play(String path) {
        return start("http://127.0.0.1:" + server.getLocalPort() + path);
    }

    /** Starts RadioService with the stream as the station list does, noting titles and error codes. */
    private RadioService start(String url) {
        // Only urlKey is set: no action and no station extras.
        Intent intent = new Intent().putExtra("urlKey", url);
        ServiceController<RadioService> controller = Robolectric.buildService(RadioService.class, intent);
        services.add(controller);
        RadioService service = controller.create().get();
        // Not the controller's startCommand: it runs the main looper, which could hand on an event
        // before the listener below is added.
        service.onStartCommand(intent, 0, 1);
        service.player.listeners.add(new PlaybackListener() {
            @Override
            public void onMetadataChanged(MetadataEvent event) {
                events.add(event.title.toString());
            }

            @Override
            public void onPlayerError(PlaybackException error) {
                events.add(error.errorCode);
            }
        });
        return service;
    }

    /**
     * Polls for up to 10 s of real time, idling the main looper before each check so that
     * callbacks posted from other threads are delivered.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            Thread.sleep(10);
        }
    }

    /**
     * Daemon threads, so a serving thread blocked on a held-open connection cannot keep the JVM
     * running after the tests.
     */
    private static void daemon(Runnable runnable) {
        Thread thread = new Thread(runnable);
        thread.setDaemon(true);
        thread.start();
    }

    /** /radio.mp3 is a 1000 B/s stream titled Uno then Dos when ICY metadata is asked for, held open; other paths are files. */
    private void serve(Socket socket) {
        try (Socket s = socket) {
            BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), ISO_8859_1));
            // The path is the second token of the request line; for example, "GET /radio.mp3
            // HTTP/1.1" gives /radio.mp3.
            String path = in.readLine().split(" ")[1];
            boolean icy = false;
            // Reads headers up to the blank line; icy becomes true if any header equals
            // Icy-MetaData: 1, ignoring case.
            for (String line; !(line = in.readLine()).isEmpty(); ) {
                icy |= line.equalsIgnoreCase("Icy-MetaData: 1");
            }
            paths.add(path);
            OutputStream out = s.getOutputStream();
            StringBuilder response = new StringBuilder("HTTP/1.1 200 OK\r\nConnection: close\r\n");
            if (path.equals("/radio.mp3")) {
                // icy-br 8 means 8 kbit/s, the 1000 B/s above. icy-metaint 100 is sent only when
                // metadata was requested.
                response.append(icy ? "icy-br: 8\r\nicy-metaint: 100\r\n\r\n" : "icy-br: 8\r\n\r\n");
                // Each of the 50 blocks has 3 leading characters plus 97 NULs, so its 100 bytes
                // match the metadata interval: 5000 bytes in all, or 5 s of audio.
                for (int i = 0; i < 50; i++) {
                    response.append("\u00ff\u00fb\u0090").append(new String(new char[97]));
                    String title = i < 2 ? "StreamTitle='" + (i == 0 ? "Uno" : "Dos") + "';" : "";
                    // Blocks 0 and 1 are followed by length byte 2 and a title padded to 32; for
                    // example, "StreamTitle='Uno';" is 18 characters plus 14 NULs. Later blocks
                    // get a 0 byte, and without icy no metadata is inserted.
                    response.append(icy ? (char) (title.isEmpty() ? 0 : 2) + title + new String(new char[title.isEmpty() ? 0 : 32 - title.length()]) : "");
                }
                // ISO-8859-1 maps each character to one byte, so the built string goes out byte
                // for byte.
                out.write(response.toString().getBytes(ISO_8859_1));
                out.flush();
                // Blocks until the client sends more or closes, which keeps the connection open
                // after the data like a live stream.
                in.read();
                return;
            }
            String body = files.get(path);
            if (body == null) {
                // An unknown path replaces the 200 status line with 404 and gets an empty body.
                response = new StringBuilder("HTTP/1.1 404 Not Found\r\nConnection: close\r\n");
                body = "";
            }
            // Content-Length counts characters, which equals bytes under ISO-8859-1.
            out.write((response + "Content-Length: " + body.length() + "\r\n\r\n" + body).getBytes(ISO_8859_1));
        } catch (IOException ignored) {
        }
    }
}
