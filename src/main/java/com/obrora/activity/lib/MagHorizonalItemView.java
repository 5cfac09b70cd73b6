/*
 * Builds one ImageView per template inside a single horizontal LinearLayout held by the scroll
 * view. setListInfo rebuilds the strip from scratch each time, so a recycled view never keeps the
 * cells of its previous group. Each cell is 120 dp tall and as wide as the template's aspect ratio
 * gives, and it holds its own template for the tap callback.
 */
package com.obrora.activity.lib;

import android.content.Context;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.brinedor.comlib.util.ImageWorker;
import com.calmedex.ResourceOnlineLibrary.compose.TPhotoComposeInfo;

import java.util.List;

/**
 * An expanded material group: its templates side by side in a horizontal strip. A tap on a
 * template reports it to the listener.
 */
public class MagHorizonalItemView extends HorizontalScrollView {

    public interface MagHorizonalItemViewClickLisener {
        void MagHorizonalItemViewClicked(TPhotoComposeInfo info);
    }

    /**
     * The scroll view's only child, since HorizontalScrollView takes just one; every cell goes
     * into this layout.
     */
    private final LinearLayout strip;
    private MagHorizonalItemViewClickLisener listener;
    private TMagListInfo listInfo;

    public MagHorizonalItemView(Context context) {
        super(context);
        setHorizontalScrollBarEnabled(false);
        strip = new LinearLayout(context);
        strip.setOrientation(LinearLayout.HORIZONTAL);
        // WRAP_CONTENT width lets the strip grow past the screen so it can scroll.
        addView(strip, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setItemClickLisener(MagHorizonalItemViewClickLisener listener) {
        this.listener = listener;
    }

    public TMagListInfo getListInfo() {
        return listInfo;
    }

    public void setListInfo(TMagListInfo info, ImageWorker imageWorker) {
        listInfo = info;
        // Clearing first lets a recycled view take a new group without keeping old cells.
        strip.removeAllViews();
        List<TPhotoComposeInfo> mags = info.magsArray;
        // A group with no template list shows an empty strip, though listInfo is still updated.
        if (mags == null) {
            return;
        }
        // Row height of 120 dp in pixels, e.g. 360 at density 3; the margin is a twentieth of it,
        // 18 px.
        int height = (int) (120 * getResources().getDisplayMetrics().density);
        int margin = height / 20;
        for (final TPhotoComposeInfo mag : mags) {
            if (mag == null) {
                continue;
            }
            // Keeps the template's aspect ratio at the fixed height, e.g. a 600×800 template at
            // height 360 gives width 270; a zero or negative size falls back to a square cell.
            int width = mag.width > 0 && mag.height > 0 ? (int) ((float) height * mag.width / mag.height) : height;
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, height);
            lp.setMargins(margin, margin, margin, margin);
            strip.addView(imageView, lp);
            // Without an image worker the cells stay blank but still take taps.
            if (imageWorker != null) {
                imageWorker.loadImage(mag, imageView);
            }
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The field is read on each tap, so a listener set after setListInfo still
                    // receives it.
                    if (listener != null) {
                        listener.MagHorizonalItemViewClicked(mag);
                    }
                }
            });
        }
    }
}
