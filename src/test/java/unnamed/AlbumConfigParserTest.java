/*
 * Zips the album style folder from the stub server files in memory, the way a download would
 * arrive. It then checks that AlbumConfigParser reads the zip back into an album with its id, page
 * count and page images. add() recurses through the folder to build the archive.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class AlbumConfigParserTest {

    /** The shipped album style's zip becomes a style (cover and one page) whose page shows its template image. */
    @Test
    public void downloadedStyleZipGivesItsPages() throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ZipOutputStream zip = new ZipOutputStream(bytes);
        // An empty prefix makes the entry paths relative to the style folder itself, so its files
        // sit at the archive root.
        add(zip, new File("stubs/server/packs/albums/simple_album"), "");
        zip.close();

        AblumInfo album = AlbumConfigParser.loadAlbum(bytes.toByteArray(), "simple_album");
        assertEquals(3001, album.getId());
        // Two pages: the cover and one page.
        assertEquals(2, album.getPageCount());
        assertNotNull(album.getPageBitmap(1));
        assertNotNull(album.getPageBitmap(0));
    }

    /**
     * Writes only file entries and no directory entries; each subfolder's name plus "/" is added
     * to its files' paths. The folder must exist, since listFiles() gives null otherwise.
     */
    private static void add(ZipOutputStream zip, File dir, String prefix) throws Exception {
        for (File f : dir.listFiles()) {
            if (f.isDirectory()) {
                add(zip, f, prefix + f.getName() + "/");
            } else {
                zip.putNextEntry(new ZipEntry(prefix + f.getName()));
                zip.write(Files.readAllBytes(f.toPath()));
                zip.closeEntry();
            }
        }
    }
}
