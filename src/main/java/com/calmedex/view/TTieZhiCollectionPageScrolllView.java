/*
 * Lays out a list of stickers as a horizontal strip of two-item columns built in code, each item a
 * square thumbnail that can be tapped. setData rebuilds the whole strip on each call and asks the
 * image worker, if one was set beforehand, to fill each thumbnail. A tap forwards that sticker to
 * whichever click listener is set at the moment of the tap.
 */
package com.calmedex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.brinedor.comlib.util.ImageWorker;
import com.calmedex.model.res.collage.TTieZhiInfo;

import java.util.List;

import unnamed.TieZhiClickListener;

/**
 * The stickers of one pack in two rows that scroll sideways; a tap hands the sticker to the
 * listener. Thumbnails come through the image worker.
 */
public class TTieZhiCollectionPageScrolllView extends HorizontalScrollView {

    private static final int ROWS = 2;

    private final LinearLayout columns;
    private TieZhiClickListener listener;
    private ImageWorker imageWorker;

    public TTieZhiCollectionPageScrolllView(Context context) {
        this(context, null);
    }

    public TTieZhiCollectionPageScrolllView(Context context, AttributeSet attrs) {
        super(context, attrs);
        columns = new LinearLayout(context);
        columns.setOrientation(LinearLayout.HORIZONTAL);
        addView(columns);
    }

    public void setItemClickLisener(TieZhiClickListener listener) {
        this.listener = listener;
    }

    public void setImageWorker(ImageWorker imageWorker) {
        this.imageWorker = imageWorker;
    }

    /** Shows the stickers; a page of 0 or more scrolls to that column, -1 to the start. */
    public void setData(List<TTieZhiInfo> infos, int page) {
        columns.removeAllViews();
        // Each cell is 56 dp square with a padding of one eighth of that. At density 3, for
        // example, that is a 168 px cell with 21 px padding.
        int size = (int) (56 * getResources().getDisplayMetrics().density);
        int pad = size / 8;
        LinearLayout column = null;
        for (int i = 0; infos != null && i < infos.size(); i++) {
            // Every even index opens a new column, so 5 stickers give the columns {0,1}, {2,3} and
            // {4}, the last one holding a single item.
            if (i % ROWS == 0) {
                column = new LinearLayout(getContext());
                column.setOrientation(LinearLayout.VERTICAL);
                columns.addView(column);
            }
            final TTieZhiInfo info = infos.get(i);
            ImageView item = new ImageView(getContext());
            item.setPadding(pad, pad, pad, pad);
            item.setScaleType(ImageView.ScaleType.FIT_CENTER);
            item.setContentDescription(info.name);
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemSelected(info, false);
                    }
                }
            });
            // column is never null here, because index 0 always creates one first.
            column.addView(item, new LinearLayout.LayoutParams(size, size));
            if (imageWorker != null) {
                imageWorker.loadImage(info, item);
            }
        }
        // A column is one cell wide, so page 3 with 168 px cells scrolls to 504 px. Page 0 and
        // negative pages both scroll to the start.
        scrollTo(page > 0 ? page * size : 0, 0);
    }
}
