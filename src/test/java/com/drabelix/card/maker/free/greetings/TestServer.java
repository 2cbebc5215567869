package com.drabelix.card.maker.free.greetings;

import android.content.Context;
import android.net.Uri;
import android.os.Looper;
import java.io.IOException;
import java.net.BindException;
import java.nio.file.Path;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import org.robolectric.RuntimeEnvironment;
import server.ContentServer;

import static org.robolectric.Shadows.shadowOf;

/** Test support: the content server stand-in at the app's configured address, and waiting for the app. */
public final class TestServer {
    private static boolean started;

    private TestServer() {
    }

    /** Starts the stand-in once per test JVM at content_server_url, with content_api_token. */
    public static synchronized void start() throws IOException {
        if (started) return;
        Context context = RuntimeEnvironment.getApplication();
        int port = Uri.parse(context.getString(R.string.content_server_url)).getPort();
        try {
            ContentServer.start(port, Path.of("stubs/server/data"), context.getString(R.string.content_api_token));
        } catch (BindException e) {
            // one is already serving the same data on this machine
        }
        started = true;
    }

    /** Runs the main looper, its clock keeping pace, until the condition holds (network and background work run for real). */
    public static void waitFor(BooleanSupplier condition, long timeoutMillis) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) return;
            Thread.sleep(20);
        }
        throw new AssertionError("timed out after " + timeoutMillis + " ms");
    }
}
