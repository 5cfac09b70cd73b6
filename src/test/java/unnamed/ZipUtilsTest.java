/*
 * Packs one file into pack.zip with ZipUtils.zipFiles and checks the way back out. The helper
 * writes the entry under a fresh src folder in the JUnit temporary folder. One test uses
 * ZipUtils.unzip and compares the bytes at the same relative path. The other runs UnzipTask,
 * blocks on its result, idles the main looper so its callback can run, and expects the file at the
 * top of fonts.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ZipUtilsTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private File pack(String entry, byte[] data) throws Exception {
        // newFolder throws if src already exists, so pack can be called only once per test.
        File src = tmp.newFolder("src");
        File file = new File(src, entry);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(data);
        }
        File zip = new File(tmp.getRoot(), "pack.zip");
        // The unzip test expects entries relative to src, such as pages/page1.json, because only
        // the children of src are passed.
        ZipUtils.zipFiles(src.listFiles(), zip);
        return zip;
    }

    /** An album pack unzips into its folder with its sub-folders. */
    @Test
    public void unzipRestoresThePackedTree() throws Exception {
        File zip = pack("pages/page1.json", new byte[]{1, 2, 3});
        ZipUtils.unzip(zip, tmp.getRoot() + "/album");
        assertArrayEquals(new byte[]{1, 2, 3}, Files.readAllBytes(new File(tmp.getRoot(), "album/pages/page1.json").toPath()));
    }

    /** Online fonts: the font zip's file lands directly in the fonts folder, then the callback runs. */
    @Test
    public void fontUnzipFlattensAndCallsBack() throws Exception {
        File zip = pack("inner/Font.ttf", new byte[]{7});
        final AtomicBoolean finished = new AtomicBoolean();
        UnzipTask task = new UnzipTask(zip.getPath(), tmp.getRoot() + "/fonts/", null, true, true);
        task.setCallback(new UnzipTask.UnzipCallback() {
            @Override
            public void onUnzipFinished() {
                finished.set(true);
            }
        });
        task.execute().get();
        // Idling runs whatever the task posted to the paused main looper. Without this step,
        // finished could still be false.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(finished.get());
        // Font.ttf was packed under inner/ but is expected directly in fonts/, so the entry's
        // folders are dropped.
        assertTrue(new File(tmp.getRoot(), "fonts/Font.ttf").isFile());
    }
}
