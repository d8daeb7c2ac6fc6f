/*
 * Robolectric tests that run the download scheduler against a JDK HTTP server on a free loopback
 * port, or against a local path that does not exist. Before queueing work, each test points the
 * app context at the Robolectric application, makes sure the storage directories exist, registers
 * the download-record table and opens the database. Results arrive through listener callbacks
 * recorded in events and inlineResult. runUntil polls the main looper until an expected event
 * shows up or 10 seconds pass. The server is stopped after each test.
 */
package com.prilevex.filetransfer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.prilevex.AppContext;
import com.prilevex.db.Database;
import com.prilevex.db.EntityRepository;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;

/**
 * A url is queued once while in flight; its download reports submitted, started, progress and
 * success in order, and a failing one ends the same way, freeing the url again.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DownloadSchedulerTest {
    private HttpServer server;
    private final ArrayList<String> events = new ArrayList<String>();
    /**
     * Slots 0 and 1 hold what the inline listeners of the first and second task received: a file
     * path, "failed", or null if the listener was never called.
     */
    private final String[] inlineResult = new String[2];

    @After
    public void stopServer() {
        // Null when a test starts no server.
        if (server != null) server.stop(0);
    }

    @Test
    public void queuesEachUrlOnceAndReportsItsOutcome() throws Exception {
        final byte[] payload = new byte[200000];
        // The cast keeps the low 8 bits of i, so the bytes repeat every 256 and a lost or
        // misplaced chunk shows in the byte-by-byte comparison.
        for (int i = 0; i < payload.length; i++) payload[i] = (byte) i;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            boolean found = exchange.getRequestURI().getPath().equals("/doc.bin");
            // Only /doc.bin is found and sent with its length; any other path gets 404 and a
            // length of -1, which means no body.
            exchange.sendResponseHeaders(found ? 200 : 404, found ? payload.length : -1);
            OutputStream body = exchange.getResponseBody();
            if (found) body.write(payload);
            body.close();
        });
        server.start();
        String base = "http://127.0.0.1:" + server.getAddress().getPort();

        AppContext._application = RuntimeEnvironment.getApplication();
        AppContext.getStorageResolver().ensureDirectoriesExist();
        EntityRepository.register(SysDownloadingFileDB.class);
        Database.open(RuntimeEnvironment.getApplication(), 1, null);

        DownloadScheduler scheduler = DownloadScheduler.getInstance();
        scheduler.addDownloadListener(new DownloadSchedulerListener() {
            public void downloadSubmitted(String url) { events.add("submitted"); }
            public void downloadStarted(String url) { events.add("started"); }
            public void downloadProgress(String url, DownloadTask task) {
                // Progress can fire many times, so it is recorded only once to keep the event list
                // comparable.
                if (!events.contains("progress")) events.add("progress");
            }
            public void downloadSucceeded(String url, String filePath) { events.add("succeeded"); }
            public void downloadFailed(String url) { events.add("failed"); }
        });

        String url = base + "/doc.bin";
        scheduler.addDownloadTask(url, "doc.bin", inline(0));
        assertTrue(scheduler.isDownloadingUrl(url));
        // A second task for the same url while the first is in flight is expected to add no second
        // round of events, and its inline listener in slot 1 is expected never to be called, as
        // the later null check shows.
        scheduler.addDownloadTask(url, "doc.bin", inline(1));
        runUntil("succeeded");

        assertEquals("[submitted, started, progress, succeeded]", events.toString());
        String path = AppContext.getStorageResolver().getDownloadedFilePath(url, "doc.bin");
        assertEquals(path, inlineResult[0]);
        assertNull(inlineResult[1]);
        assertArrayEquals(payload, Files.readAllBytes(Paths.get(path)));
        assertFalse(scheduler.isDownloadingUrl(url));
        // After success the scheduler is expected to have removed the url's download record.
        assertTrue(SysDowloadingFileStore.selectAll().isEmpty());

        events.clear();
        // The 404 path should fail; the inline listener gets the failure and the url is freed
        // again.
        scheduler.addDownloadTask(base + "/missing.bin", "missing.bin", inline(1));
        runUntil("failed");
        assertEquals("failed", inlineResult[1]);
        assertFalse(scheduler.isDownloadingUrl(base + "/missing.bin"));
    }

    /** A reply sent without a length (chunked) is saved whole, not failed. */
    @Test
    public void savesAReplyThatHasNoLength() throws Exception {
        final byte[] payload = new byte[5000];
        for (int i = 0; i < payload.length; i++) payload[i] = (byte) i;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // A length of 0 makes the JDK server use chunked transfer encoding, so the reply has
            // no Content-Length.
            exchange.sendResponseHeaders(200, 0);
            OutputStream body = exchange.getResponseBody();
            body.write(payload);
            body.close();
        });
        server.start();
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/live.bin";

        AppContext._application = RuntimeEnvironment.getApplication();
        AppContext.getStorageResolver().ensureDirectoriesExist();
        EntityRepository.register(SysDownloadingFileDB.class);
        Database.open(RuntimeEnvironment.getApplication(), 1, null);

        DownloadScheduler.getInstance().addDownloadTask(url, "live.bin", new InlineDownloadListener() {
            public void succeeded(String filePath) { events.add("succeeded"); }
            public void failed() { events.add("failed"); }
        });
        long end = System.currentTimeMillis() + 10000;
        // Same polling as runUntil, but it stops at the first event of any kind.
        while (events.isEmpty() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }

        assertEquals("[succeeded]", events.toString());
        String path = AppContext.getStorageResolver().getDownloadedFilePath(url, "live.bin");
        assertArrayEquals(payload, Files.readAllBytes(Paths.get(path)));
    }

    /** A local source that is missing fails and leaves neither a file nor a record behind. */
    @Test
    public void aMissingLocalSourceLeavesNothingBehind() throws Exception {
        AppContext._application = RuntimeEnvironment.getApplication();
        AppContext.getStorageResolver().ensureDirectoriesExist();
        EntityRepository.register(SysDownloadingFileDB.class);
        Database.open(RuntimeEnvironment.getApplication(), 1, null);

        String source = "/no/such/gone.bin";
        DownloadScheduler.getInstance().addDownloadTask(source, "gone.bin", new InlineDownloadListener() {
            public void succeeded(String filePath) { events.add("succeeded"); }
            public void failed() { events.add("failed"); }
        });
        runUntil("failed");

        assertEquals("[failed]", events.toString());
        // Neither a partial file at the target path nor a record may remain.
        assertFalse(new File(AppContext.getStorageResolver().getDownloadedFilePath(source, "gone.bin")).exists());
        assertTrue(SysDowloadingFileStore.selectAll().isEmpty());
    }

    private InlineDownloadListener inline(final int slot) {
        return new InlineDownloadListener() {
            public void succeeded(String filePath) { inlineResult[slot] = filePath; }
            public void failed() { inlineResult[slot] = "failed"; }
        };
    }

    /**
     * Polls every 10 ms and runs posted main-looper work each time, so callbacks delivered there
     * fire; a final idle runs work posted along with the awaited event. On timeout it returns
     * quietly and leaves the assertions to fail.
     */
    private void runUntil(String event) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!events.contains(event) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
