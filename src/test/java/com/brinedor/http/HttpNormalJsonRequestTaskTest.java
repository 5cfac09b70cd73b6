/*
 * Tests an HTTP JSON request task against the JDK's built-in server on a free local port. Only
 * /list is served, so a request to /none gets the server's 404. Each task is run to completion
 * with get(), and then the main looper is idled so the listener calls are delivered before the
 * checks.
 */
package com.brinedor.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HttpNormalJsonRequestTaskTest {

    /** The online type list's request: a 200 body reaches the listener, a 404 is reported as failed. */
    @Test
    public void deliversTheBodyAndReportsAFailedStatus() throws Exception {
        final byte[] body = "{\"status\":\"1\",\"data\":[]}".getBytes("UTF-8");
        // Port 0 asks the system for a free port, and a backlog of 0 uses the system default.
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/list", exchange -> {
            // The content length is set to the exact body size, so the response is sent with a
            // fixed length.
            exchange.sendResponseHeaders(200, body.length);
            // Closing the response body stream ends the exchange.
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        try {
            // Reads back the port the system chose.
            String base = "http://localhost:" + server.getAddress().getPort();
            final String[] loaded = new String[1];
            final Exception[] failed = new Exception[1];
            HttpNormalTaskRequestListener listener = new HttpNormalTaskRequestListener() {
                @Override
                public void HttpNormalTaskDidFinishLoad(String result) {
                    loaded[0] = result;
                }

                @Override
                public void HttpNormalTaskDidFailedStatus(Exception e) {
                    failed[0] = e;
                }
            };
            HttpNormalJsonRequestTask ok = new HttpNormalJsonRequestTask(RuntimeEnvironment.getApplication(), base + "/list");
            ok.setListener(listener);
            // get() waits only for the background part; the listener calls are delivered by the
            // looper idle further down.
            ok.execute().get();
            HttpNormalJsonRequestTask missing = new HttpNormalJsonRequestTask(RuntimeEnvironment.getApplication(), base + "/none");
            missing.setListener(listener);
            // The server has no context for /none, so it answers 404.
            missing.execute().get();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("{\"status\":\"1\",\"data\":[]}", loaded[0]);
            // Only checks that an exception was reported, not which type it is.
            assertNotNull(failed[0]);
        } finally {
            // Stops at once, without waiting for open exchanges to finish.
            server.stop(0);
        }
    }
}
