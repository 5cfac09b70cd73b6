/*
 * Unpacks a filter-group zip held in memory and returns the group described by its group.json.
 * Each entry is read in full: group.json is kept as text, numbered PNGs go to the shared filters
 * folder, and every other file goes to a folder for the group. After parsing, any item icon name
 * that matches a file in the group folder is replaced with that file's path.
 */
package unnamed;

import android.content.Context;

import com.brinedor.paymodel.AppPayGroup;
import com.brinedor.paymodel.AppPayItemInfo;
import com.google.gson.Gson;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Reads a downloaded filter-group zip: "group.json" (an AppPayGroup with its filterInfos) and the
 * images. "<item id>.png" (an item's look-up table) goes to files/filters/, where
 * PayResourceManager finds it; any other image goes to files/filters/<groupKey>/ and an item icon
 * naming it (icon, smallIcon) is pointed at that file.
 */
public class FilterGroupParser {

    public static AppPayGroup parseGroup(byte[] zipData, String groupKey, Context context) throws Exception {
        File filtersDir = new File(context.getFilesDir(), "filters");
        File groupDir = new File(filtersDir, groupKey);
        groupDir.mkdirs();
        String json = null;
        ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(zipData));
        ZipEntry entry;
        byte[] buffer = new byte[8192];
        while ((entry = zip.getNextEntry()) != null) {
            // Only the last name segment is kept, so "icons/a.png" is written as a.png and the
            // zip's subfolders are flattened. A later entry with the same name overwrites an
            // earlier one.
            String name = new File(entry.getName()).getName();
            if (entry.isDirectory() || name.isEmpty()) {
                continue;
            }
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            int n;
            while ((n = zip.read(buffer)) != -1) {
                bytes.write(buffer, 0, n);
            }
            if (name.equals("group.json")) {
                json = bytes.toString("UTF-8");
            } else {
                // Only digits followed by .png match. For example, "12.png" goes to
                // files/filters/, while "12_small.png" goes to the group folder.
                File target = name.matches("\\d+\\.png") ? new File(filtersDir, name) : new File(groupDir, name);
                FileOutputStream out = new FileOutputStream(target);
                try {
                    out.write(bytes.toByteArray());
                } finally {
                    out.close();
                }
            }
        }
        zip.close();
        // The images have already been written by the time this throws.
        if (json == null) {
            throw new IllegalArgumentException("group.json missing in " + groupKey);
        }
        AppPayGroup group = new Gson().fromJson(json, AppPayGroup.class);
        // An icon name with no matching file in the group folder is left as given.
        for (AppPayItemInfo item : group.filterInfos) {
            if (item.icon != null && new File(groupDir, item.icon).exists()) {
                item.icon = new File(groupDir, item.icon).getPath();
            }
            if (item.smallIcon != null && new File(groupDir, item.smallIcon).exists()) {
                item.smallIcon = new File(groupDir, item.smallIcon).getPath();
            }
        }
        return group;
    }
}
