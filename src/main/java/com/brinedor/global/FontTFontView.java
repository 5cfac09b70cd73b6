/*
 * Fills a horizontally scrolling strip with one cell per font from FontManager, and
 * refreshFontList rebuilds it from scratch. A tap goes to selectFont, which reports a ready font
 * at once. Otherwise it starts a download and reports only on success, so a failed download
 * reports nothing. Reports go to the callback as it stands at the moment of the report, so the
 * callback can be set after the strip is built.
 */
package com.brinedor.global;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import unnamed.FontDownloader;
import unnamed.FontInfo;
import unnamed.FontManager;

/**
 * Font strip of the text editor: one cell per font of FontManager (its icon, or its name when it
 * has none). A ready font is reported at once; an online font that is not downloaded yet is
 * downloaded first and reported when the download succeeds.
 */
public class FontTFontView extends FrameLayout {

    public interface OnFontSelectListener {
        void onFontSelected(FontInfo fontInfo);
    }

    private final LinearLayout strip;
    private OnFontSelectListener callback;

    public FontTFontView(Context context) {
        this(context, null);
    }

    public FontTFontView(Context context, AttributeSet attrs) {
        super(context, attrs);
        HorizontalScrollView scrollView = new HorizontalScrollView(context);
        scrollView.setHorizontalScrollBarEnabled(false);
        strip = new LinearLayout(context);
        strip.setOrientation(LinearLayout.HORIZONTAL);
        // WRAP_CONTENT width lets the strip grow wider than the view, which is what lets the
        // scroll view scroll it.
        scrollView.addView(strip, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        addView(scrollView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        refreshFontList();
    }

    public void setCallback(OnFontSelectListener callback) {
        this.callback = callback;
    }

    public void refreshFontList() {
        // Clearing first means repeated refreshes never double the cells. A null font list leaves
        // the strip empty.
        strip.removeAllViews();
        List<FontInfo> fonts = FontManager.getInstance().getFonts();
        if (fonts == null) {
            return;
        }
        // The size is 48 dp in pixels and is used as each cell's height. At density 2.0 it is 96
        // px, with 12 px (size / 8) of margin on each side.
        int size = (int) (48 * getResources().getDisplayMetrics().density);
        for (final FontInfo font : fonts) {
            View cell;
            if (font.iconRes != 0) {
                ImageView imageView = new ImageView(getContext());
                imageView.setImageResource(font.iconRes);
                imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                cell = imageView;
            } else {
                TextView textView = new TextView(getContext());
                // A font with no icon (iconRes 0) shows its display name, or its file name when
                // the display name is null.
                textView.setText(font.displayName != null ? font.displayName : font.fileName);
                textView.setGravity(Gravity.CENTER);
                cell = textView;
            }
            cell.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectFont(font);
                }
            });
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, size);
            lp.setMargins(size / 8, 0, size / 8, 0);
            lp.gravity = Gravity.CENTER_VERTICAL;
            strip.addView(cell, lp);
        }
    }

    /**
     * A second tap during a download calls startDownload again, and what happens then is up to
     * FontManager.
     */
    private void selectFont(final FontInfo font) {
        final FontManager manager = FontManager.getInstance();
        if (manager.isFontReady(font)) {
            notifySelected(font);
            return;
        }
        manager.startDownload(getContext(), font, new FontDownloader.FontLoadListener() {
            @Override
            public void onSuccess(Typeface typeface) {
                notifySelected(font);
            }

            @Override
            public void onFailure() {
            }
        }, false);
    }

    private void notifySelected(FontInfo font) {
        if (callback != null) {
            callback.onFontSelected(font);
        }
    }
}
