/*
 * Builds its layout in code: a square frame a third of the screen wide holds the icon and, in the
 * bottom-right corner, a quarter-size download mark. SetDataInfo stores the template and
 * refreshUIByData shows or hides the mark by asking the global compose manager whether the
 * template's resId is installed; the library fragment calls refreshUIByData again when a download
 * ends. Only taps on the icon reach the listener, and only once a template is set. The icon image
 * is loaded from outside through getImageView.
 */
package com.obrora.activity.library.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.brinedor.comlib.ui.RecyclingImageView;
import com.obrora.activity.R;
import com.calmedex.ResourceOnlineLibrary.compose.TPhotoComposeInfo;

import com.brinedor.global.TGlobalVar;

/**
 * Grid cell of the template library: the template's icon, with a download mark while the template
 * is not installed. A tap on the icon reports the template to the listener.
 */
public class MaglibItemView extends LinearLayout {

    public interface ItemClickListener {
        void onItemClicked(MaglibItemView view, TPhotoComposeInfo info);
    }

    private RecyclingImageView img;
    private ImageView imgdownload;
    private TPhotoComposeInfo mInfo;
    /**
     * May stay null; taps are then dropped.
     */
    private ItemClickListener listener;

    public MaglibItemView(Context context) {
        super(context);
        initView();
    }

    public MaglibItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        setOrientation(VERTICAL);
        // A third of the screen width so three cells fill a row, e.g. 360 px on a 1080 px screen,
        // which makes the mark 90 px.
        int size = getResources().getDisplayMetrics().widthPixels / 3;
        FrameLayout frame = new FrameLayout(getContext());
        img = new RecyclingImageView(getContext());
        // CENTER_CROP fills the whole square, trimming the edges of icons that are not square.
        img.setScaleType(ImageView.ScaleType.CENTER_CROP);
        frame.addView(img, new FrameLayout.LayoutParams(size, size));
        imgdownload = new ImageView(getContext());
        imgdownload.setImageResource(R.drawable.gr_download);
        // Added after the icon, so the frame draws the mark on top of it.
        frame.addView(imgdownload, new FrameLayout.LayoutParams(size / 4, size / 4, Gravity.RIGHT | Gravity.BOTTOM));
        addView(frame, new LayoutParams(size, size));
        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no template yet or no listener the tap is dropped.
                if (listener != null && mInfo != null) {
                    listener.onItemClicked(MaglibItemView.this, mInfo);
                }
            }
        });
    }

    public void setItemClickLisener(ItemClickListener listener) {
        this.listener = listener;
    }

    public void SetDataInfo(TPhotoComposeInfo info) {
        mInfo = info;
        refreshUIByData();
    }

    public TPhotoComposeInfo getDataInfo() {
        return mInfo;
    }

    public RecyclingImageView getImageView() {
        return img;
    }

    public void refreshUIByData() {
        // Before SetDataInfo the mark keeps its default, visible state.
        if (mInfo == null) {
            return;
        }
        boolean installed = TGlobalVar.instance().magComposeManager().isExistedByResId(mInfo.resId);
        // INVISIBLE rather than GONE keeps the frame's layout unchanged.
        imgdownload.setVisibility(installed ? View.INVISIBLE : View.VISIBLE);
    }
}
