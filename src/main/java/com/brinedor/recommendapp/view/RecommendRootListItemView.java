/*
 * Stacks three children built in code: a padded title, a RecommendHorizontalRecyerView of the
 * group's items and a 1px light gray divider. setListData sets the divider first, then the title
 * chosen by locale (English by default), and passes the item list to the inner list. The listener
 * from setHorizontalRecyerViewListener goes straight to the inner list.
 */
package com.brinedor.recommendapp.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brinedor.recommendapp.RecommendHorizontalRecyerView;
import com.brinedor.recommendapp.RecommendListInfo;

import unnamed.DensityUtil;
import unnamed.HorizontalItemListener;

/**
 * One row of the recommendation list: the group's title in the device's language, its items in
 * a horizontal list, and a divider line under it (left out for the last row).
 */
public class RecommendRootListItemView extends LinearLayout {

    private final TextView titleView;
    private final RecommendHorizontalRecyerView recyleView;
    private final View line;

    public RecommendRootListItemView(Context context) {
        this(context, null);
    }

    public RecommendRootListItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        int pad = DensityUtil.dip2px(context, 10);
        titleView = new TextView(context);
        titleView.setPadding(pad, pad, pad, 0);
        addView(titleView);
        recyleView = new RecommendHorizontalRecyerView(context);
        addView(recyleView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        line = new View(context);
        line.setBackgroundColor(Color.LTGRAY);
        addView(line, new LayoutParams(LayoutParams.MATCH_PARENT, 1));
    }

    public void setHorizontalRecyerViewListener(HorizontalItemListener listener) {
        recyleView.setListener(listener);
    }

    public void setListData(RecommendListInfo listInfo, boolean showLine) {
        // Applied before the null check, so even a row without data gets the right divider.
        line.setVisibility(showLine ? VISIBLE : GONE);
        if (listInfo == null) {
            // A null listInfo keeps the title and items already shown.
            return;
        }
        String title = listInfo.title_en;
        if (DensityUtil.isSimplifiedChinese()) {
            title = listInfo.title_cn;
        } else if (DensityUtil.isTraditionalChinese()) {
            title = listInfo.title_tw;
        }
        // A missing title for the chosen language shows as empty text.
        titleView.setText(title != null ? title : "");
        recyleView.setHListData(listInfo.recommendInfos);
    }

    /**
     * Gives callers the inner list itself.
     */
    public RecommendHorizontalRecyerView getRecyleView() {
        return recyleView;
    }
}
