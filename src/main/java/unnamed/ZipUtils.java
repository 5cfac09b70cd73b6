/*
 * Moves zip data between byte arrays, files and folders using java.util.zip streams. saveZipData
 * writes downloaded archive bytes to disk, and the two unzip methods read an archive back entry by
 * entry into a folder. zipFiles, with the recursive addToZip, builds an archive from files and
 * folder trees. Each method opens and closes its own streams, and the class keeps no state between
 * calls.
 */
package unnamed;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

/**
 * Zip packs: write downloaded zip bytes to a file, unpack a zip into a folder, pack files.
 */
public class ZipUtils {

    /** Writes the bytes to the file; false when they could not be written. */
    public static boolean saveZipData(byte[] data, String zipFilePath) {
        // Null data returns false before any file is created or truncated.
        if (data == null) {
            return false;
        }
        OutputStream out = null;
        try {
            out = new FileOutputStream(zipFilePath);
            out.write(data);
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            // Closes the stream on every path; an error while closing is ignored and does not
            // change the returned value.
            closeQuietly(out);
        }
    }

    /** Unpacks every entry of the zip under the folder, keeping the entries' sub-folders. */
    public static void unzip(File zipFile, String folderPath) throws IOException {
        // This form keeps the entries' sub-folders and replaces existing files.
        unzip(zipFile, new File(folderPath), false, true);
    }

    /**
     * Unpacks the zip into the folder. With flatten the entries' own folders are dropped; without
     * overwrite an existing file is left as it is.
     */
    static void unzip(File zipFile, File folder, boolean flatten, boolean overwrite) throws IOException {
        // If the folder is missing and cannot be created, the method stops here, before the zip is
        // opened.
        if (!folder.exists() && !folder.mkdirs()) {
            throw new IOException("Cannot create " + folder);
        }
        ZipInputStream in = new ZipInputStream(new BufferedInputStream(new FileInputStream(zipFile)));
        try {
            byte[] buffer = new byte[8192];
            ZipEntry entry;
            while ((entry = in.getNextEntry()) != null) {
                // With flatten, only the last part of the entry name is kept, so "img/a/b.png"
                // becomes "b.png". Entries that share a file name then map to the same target.
                String name = flatten ? new File(entry.getName()).getName() : entry.getName();
                File target = new File(folder, name);
                // Both paths are canonical, so ".." parts are resolved before they are compared.
                // The separator check stops a sibling such as "/data/out2" from matching the base
                // "/data/out". An entry such as "../x.txt" ends the whole unpack with an
                // IOException, and entries written before it stay on disk.
                String base = folder.getCanonicalPath();
                String path = target.getCanonicalPath();
                if (!path.equals(base) && !path.startsWith(base + File.separator)) {
                    throw new IOException("Entry outside target folder: " + entry.getName());
                }
                // Directory entries only create folders; with flatten they are skipped, because no
                // sub-folders are kept.
                if (entry.isDirectory()) {
                    if (!flatten) {
                        target.mkdirs();
                    }
                    continue;
                }
                // Without overwrite, an existing file is skipped, and getNextEntry moves past the
                // rest of that entry's data.
                if (target.exists() && !overwrite) {
                    continue;
                }
                // Parent folders are made here as well, because a zip need not list a directory
                // entry before the files inside it.
                File parent = target.getParentFile();
                if (parent != null && !parent.exists()) {
                    parent.mkdirs();
                }
                OutputStream out = new FileOutputStream(target);
                try {
                    int n;
                    // ZipInputStream.read returns -1 at the end of the current entry, so this loop
                    // copies only this entry's bytes.
                    while ((n = in.read(buffer)) > 0) {
                        out.write(buffer, 0, n);
                    }
                } finally {
                    out.close();
                }
            }
        } finally {
            in.close();
        }
    }

    /** Packs the files (folders with their contents) into a new zip file. */
    public static void zipFiles(File[] files, File zipFile) throws IOException {
        ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zipFile));
        try {
            // A null array produces an empty zip.
            if (files != null) {
                for (File file : files) {
                    addToZip(out, file, "");
                }
            }
        } finally {
            out.close();
        }
    }

    private static void addToZip(ZipOutputStream out, File file, String prefix) throws IOException {
        // Names are built from the parent folders' prefix with '/' separators, so folder "pack"
        // holding "a.png" gives the entry "pack/a.png".
        String name = prefix + file.getName();
        // Folders get no entry of their own, so an empty folder does not appear in the zip.
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    addToZip(out, child, name + "/");
                }
            }
            return;
        }
        out.putNextEntry(new ZipEntry(name));
        InputStream in = new FileInputStream(file);
        try {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        } finally {
            in.close();
        }
        // Each entry is closed only after its file is fully copied, before the next putNextEntry.
        out.closeEntry();
    }

    private static void closeQuietly(OutputStream out) {
        if (out != null) {
            try {
                out.close();
            } catch (IOException ignored) {
            }
        }
    }
}
