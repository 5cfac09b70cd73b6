package unnamed;

import android.content.Context;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * A folder of objects stored by key (one file per key). Subclasses say where the folder is.
 */
public abstract class BaseResourceCache {

    protected String directory;

    public BaseResourceCache(Context context, String category) {
        directory = buildDirectory(context, category);
    }

    protected abstract String buildDirectory(Context context, String category);

    /** Writes the object under the key; the old file is replaced only after a complete write. */
    public void save(String key, Object object, ResourceSerializer serializer) throws IOException {
        File target = new File(directory, key);
        File tmp = new File(directory, key + ".tmp");
        OutputStream out = new BufferedOutputStream(new FileOutputStream(tmp));
        try {
            serializer.serialize(object, out);
        } finally {
            out.close();
        }
        if (!tmp.renameTo(target)) {
            tmp.delete();
            throw new IOException("cannot write " + target);
        }
    }

    /** The object stored under the key, or null when there is none. */
    public Object load(String key, ResourceSerializer serializer) throws IOException, ClassNotFoundException {
        File file = new File(directory, key);
        if (!file.exists()) {
            return null;
        }
        BufferedInputStream in = new BufferedInputStream(new FileInputStream(file));
        try {
            return serializer.deserialize(in);
        } finally {
            in.close();
        }
    }
}
