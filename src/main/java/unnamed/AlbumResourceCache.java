/*
 * Builds the cache path from the app-private "ablumRes" directory, a slash and the category,
 * creates any missing folders, and exposes the inherited directory field through getCacheDir.
 */
package unnamed;

import android.content.Context;

import java.io.File;

public class AlbumResourceCache extends BaseResourceCache {
    public AlbumResourceCache(Context context, String category) {
        super(context, category);
    }

    @Override
    protected String buildDirectory(Context context, String category) {
        String ablumResourceDir = context.getApplicationContext().getDir("ablumRes", 0).getAbsolutePath();
        String cacheDir = ablumResourceDir + "/" + category;
        new File(cacheDir).mkdirs();
        return cacheDir;
    }

    public String getCacheDir() {
        return directory;
    }
}
