/*
 * Runs the online font flow against a local material server. A temporary folder holds a font file
 * under packs/fonts. The server address goes in through a system property, a stored online-font
 * list names that font, and the FontManager singleton is cleared so it is built again. Clicking
 * the first entry of the view's strip must end with the select callback, the file unpacked in the
 * font directory, and the manager reporting the font ready. The looper runs in paused mode, so the
 * test moves it forward by hand.
 */
package com.brinedor.global;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.ViewGroup;

import com.calmedex.ResourceOnlineLibrary.TServiceUrls;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;

import materialserver.MaterialServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

import unnamed.FilterSelectionStore;
import unnamed.FontInfo;
import unnamed.FontManager;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class FontTFontViewTest {

    /**
     * Gives each run a fresh folder, which is deleted after the test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Picking an online font in the text panel's font strip downloads its zip from the
     * server, unpacks it into the font folder and hands the font on once it can be loaded.
     */
    @Test
    public void onlineFontIsDownloadedThenSelected() throws Exception {
        // The server root is packs, so this file sits at fonts/SentyPea.otf relative to it, the
        // same relative path the test later expects inside the font directory.
        File fonts = folder.newFolder("packs", "fonts");
        FileOutputStream out = new FileOutputStream(new File(fonts, "SentyPea.otf"));
        out.write(new byte[] {0, 1, 0, 0, 0, 0});
        out.close();
        // Port 0 is passed, and the test reads the port actually in use back through getPort.
        MaterialServer server = new MaterialServer(folder.getRoot().toPath().resolve("packs").toFile(), 0);
        server.start();
        // Cleared in the finally block so later tests do not see this server address.
        System.setProperty(TServiceUrls.SERVER_PROPERTY, "localhost:" + server.getPort());
        try {
            Context context = RuntimeEnvironment.getApplication();
            // A single entry marked online. The test expects the click on the strip's first child
            // to select this font by its fileName.
            FilterSelectionStore.putString(context, "ARCHIVE_ONLINEFONTS_STRING", "[{\"fileName\":\"SentyPea.otf\","
                    + "\"online\":true,\"url\":\"http://download.example/fonts/SentyPea.otf.zip.asp\"}]");
            // Clears the private static instance so that getInstance builds a new manager and does
            // not reuse one made by an earlier test.
            Field instance = FontManager.class.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);

            FontTFontView view = new FontTFontView(context);
            // A one-element array, so the anonymous listener can store the font the test reads
            // later.
            final FontInfo[] selected = new FontInfo[1];
            view.setCallback(new FontTFontView.OnFontSelectListener() {
                public void onFontSelected(FontInfo fontInfo) {
                    selected[0] = fontInfo;
                }
            });
            // The strip is the first child of the view's first child, and its first child is the
            // entry the test clicks.
            ViewGroup strip = (ViewGroup) ((ViewGroup) view.getChildAt(0)).getChildAt(0);
            strip.getChildAt(0).performClick();
            // Up to 100 rounds. The real sleep gives the download and unzip time to run, and
            // idleFor moves the paused main looper 100 ms forward so posted and delayed messages
            // run.
            for (int i = 0; i < 100 && selected[0] == null; i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            }
            assertNotNull(selected[0]);
            assertEquals("SentyPea.otf", selected[0].fileName);
            assertTrue(new File(FontManager.getInstance().getFontDirectory(), "fonts/SentyPea.otf").exists());
            assertTrue(FontManager.getInstance().isFontReady(selected[0]));
        } finally {
            System.clearProperty(TServiceUrls.SERVER_PROPERTY);
            server.stop();
        }
    }
}
