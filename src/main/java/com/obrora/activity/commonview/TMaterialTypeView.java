/*
 * Builds its row in code: a square icon, a name that fills the remaining width, and a count at the
 * end. setListInfo fills all three and keeps the group. getDisplayName picks the name field from
 * the default locale each time it is called.
 */
package com.obrora.activity.commonview;

import android.content.Context;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brinedor.comlib.util.ImageWorker;
import com.obrora.activity.lib.TMagListInfo;

import java.util.Locale;

/**
 * Row of one online material group: its icon, its name in the user's language and its count. The
 * list's item click reads the group back with getListInfo.
 */
public class TMaterialTypeView extends LinearLayout {

    private final ImageView iconView;
    private final TextView nameView;
    private final TextView countView;
    private TMagListInfo listInfo;

    public TMaterialTypeView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // The icon side is 64 dp in pixels and the name's left margin is a quarter of it; at
        // density 2 that gives a 128 px icon and a 32 px margin.
        int size = (int) (64 * context.getResources().getDisplayMetrics().density);
        iconView = new ImageView(context);
        iconView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        nameView = new TextView(context);
        countView = new TextView(context);
        addView(iconView, new LayoutParams(size, size));
        // Zero width with weight 1 lets the name take whatever space the icon and the count leave.
        LayoutParams nameParams = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1.0f);
        nameParams.leftMargin = size / 4;
        addView(nameView, nameParams);
        addView(countView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setListInfo(TMagListInfo info, ImageWorker imageWorker) {
        listInfo = info;
        nameView.setText(getDisplayName(info));
        countView.setText(String.valueOf(info.magsCount));
        // The icon is fetched only when there is a worker and a non-empty listIcon; otherwise it
        // is cleared, so the row never shows an icon from an earlier group.
        if (imageWorker != null && info.listIcon != null && info.listIcon.length() > 0) {
            imageWorker.loadImage(info, iconView);
        } else {
            iconView.setImageDrawable(null);
        }
    }

    public TMagListInfo getListInfo() {
        return listInfo;
    }

    /**
     * Simplified Chinese shows listNameCN, traditional Chinese listNameZH, every other locale
     * listNameEN.
     */
    static String getDisplayName(TMagListInfo info) {
        Locale locale = Locale.getDefault();
        if ("zh".equals(locale.getLanguage())) {
            String country = locale.getCountry();
            // zh_TW, zh_HK and zh_MO take listNameZH; any other zh locale, such as zh_CN or a zh
            // locale with no country, takes listNameCN.
            if ("TW".equals(country) || "HK".equals(country) || "MO".equals(country)) {
                return info.listNameZH;
            }
            return info.listNameCN;
        }
        return info.listNameEN;
    }
}
