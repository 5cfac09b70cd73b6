// Stands in for the PaintLab painting renderer (the engine that repaints a photo in an art style),
// which this project does not have. Its styles are the app's own filters that may be used now
// (FilterRepository), and painting runs the style's look-up table over the photo's pixels
// (ImageFilterProcessor).
package com.brinedor.prismalib.render;

import android.content.Context;
import android.graphics.Bitmap;

import com.brinedor.paymodel.AppPayGroup;
import com.brinedor.paymodel.AppPayItemInfo;

import java.util.ArrayList;

import unnamed.FilterRepository;
import unnamed.ImageFilterProcessor;
import unnamed.PayResourceManager;
import unnamed.PrismaMarkItem;

public class PrismaRenderer {

    /** One mark per unlocked filter: its name as the title, its icon as the tile's picture. */
    public static ArrayList<PrismaMarkItem> getStyles(Context context) {
        ArrayList<PrismaMarkItem> styles = new ArrayList<PrismaMarkItem>();
        FilterRepository filters = FilterRepository.getInstance(context);
        for (AppPayGroup group : filters.getGroups()) {
            for (AppPayItemInfo item : group.filterInfos) {
                if (filters.isFilterUnlocked(item.id)) {
                    styles.add(new PrismaMarkItem(item.name, item.icon));
                }
            }
        }
        return styles;
    }

    /** A painted copy of the photo: the filter named by the style at full strength. */
    public static Bitmap paint(Context context, Bitmap photo, PrismaMarkItem style) {
        Bitmap copy = photo.copy(Bitmap.Config.ARGB_8888, true);
        for (AppPayGroup group : FilterRepository.getInstance(context).getGroups()) {
            for (AppPayItemInfo item : group.filterInfos) {
                if (item.name.equals(style.getTitle())) {
                    return ImageFilterProcessor.applyFilter(context, copy,
                            PayResourceManager.getInstance(context).getResource(item), 1f, null);
                }
            }
        }
        return copy;
    }
}
