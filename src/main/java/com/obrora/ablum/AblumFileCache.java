/*
 * Roots a FileCache in an app-private directory: createRootDir joins the given dir under the
 * "ablumRes" directory, creates it, and returns the path, which gerRootDir exposes.
 */
package com.obrora.ablum;

import android.content.Context;

import java.io.File;

import opens.components.cache.FileCache;

public class AblumFileCache extends FileCache{

    public AblumFileCache(Context context, String dir) {
        super(context, dir);
    }

    @Override
    protected String createRootDir(Context context, String dir) {
        File m = context.getApplicationContext().getDir("ablumRes", Context.MODE_PRIVATE);
        String rootDir =  m.getAbsolutePath();
        rootDir += "/"+dir;
        File file = new File(rootDir);
        // mkdirs returns false without throwing when the directory already exists.
        file.mkdirs();
        return rootDir;
    }

    public String gerRootDir(){
        return rootDir;
    }


}
