/*
 * Serves a fixed four-byte body from a local HTTP server. It runs DownloadTask against it into a
 * fresh temporary folder and checks the reported state and the written bytes. The callback is
 * delivered only after the main looper is idled.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DownloadTaskTest {

    /**
     * Gives each test a new empty folder and deletes it afterwards.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** Online fonts: the font zip is fetched into the fonts folder and reported finished (1). */
    @Test
    public void downloadsIntoTheFolderAndReportsFinished() throws Exception {
        final byte[] body = {80, 75, 5, 6};
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/fonts/A.ttf.zip", exchange -> {
            // Sends the headers with the body's length, so the response declares exactly four
            // bytes.
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        try {
            // Starts at 99, so the assertion fails if no state is ever reported.
            final AtomicInteger state = new AtomicInteger(99);
            String url = "http://localhost:" + server.getAddress().getPort() + "/fonts/A.ttf.zip";
            // The fonts subfolder does not exist in the new temporary folder, so the file can only
            // be read back if the task creates it.
            DownloadTask task = new DownloadTask(url, tmp.getRoot() + "/fonts/", "A.ttf.zip",
                    RuntimeEnvironment.getApplication(), true);
            task.setCallback(state::set);
            // get() blocks until the background download has finished.
            task.execute().get();
            // Delivers any result posted to the main looper, which is where the callback is
            // checked.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(DownloadTask.FINISHED, state.get());
            assertArrayEquals(body, Files.readAllBytes(new File(tmp.getRoot(), "fonts/A.ttf.zip").toPath()));
        } finally {
            // Zero means the server stops without waiting for open exchanges.
            server.stop(0);
        }
    }
}
