/*
 * Hosts a MagTextHandleContainerView, inflated from the compose-text layout, and serves as its
 * callback, turning each style edit into a change on the shared labelInfo that is passed on to an
 * optional CollageTextListener. Font picks replace fontInfo and are reported through a separate
 * listener method, while close and keyboard requests are forwarded without touching any state.
 * labelInfo has to be set, for example through setLabelInfo, before any style callback or keyboard
 * request arrives, because those dereference it directly.
 */
package com.obrora.activity.commonview;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.Layout;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.obrora.activity.R;
import com.calmedex.model.res.collage.FontTextLabelInfo;

import unnamed.FontInfo;

public class TCollageTextView extends LinearLayout implements MagTextHandleContainerView.MagTextHandleCallback {

    MagTextHandleContainerView textHandleContainerView;

    private CollageTextListener listener;

    FontTextLabelInfo labelInfo;
    FontInfo fontInfo;

    public TCollageTextView(Context context) {
        this(context, null);
    }

    public TCollageTextView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TCollageTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater inflater = (LayoutInflater) this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_collage_compose_text, this, true);
        // The callback is registered right after lookup, so every edit made in the handle view
        // comes back through the overrides below.
        textHandleContainerView = (MagTextHandleContainerView) findViewById(R.id.magtexthandlecontainerview);

        textHandleContainerView.setCallback(this);
        // Consume all touches so they do not reach views underneath
        setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
    }

    public void setFontInfo(FontInfo fontInfo) {
        this.fontInfo = fontInfo;
        // Only asks the handle view to redraw its font display; unlike selectTextFont, the
        // listener is not notified here.
        textHandleContainerView.updateTextFontView();
    }

    public void setLabelInfo(FontTextLabelInfo labelInfo) {
        this.labelInfo = labelInfo;
    }

    @Override
    public void setTextNewColor(MagTextHandleContainerView view, int newColor) {
        labelInfo.textColor = newColor;
        changeLabelInfo();
    }

    @Override
    public void setTextAlign(MagTextHandleContainerView view, Layout.Alignment align) {
        labelInfo.alignment = align;
        changeLabelInfo();
    }

    @Override
    public void setLineSpacing(MagTextHandleContainerView view, float val) {
        // The sign of the raw control value is dropped and the result is scaled up by five, so
        // -0.4 becomes 2.0.
        labelInfo.lineSpacing = 5 * Math.abs(val);
        changeLabelInfo();
    }

    @Override
    public void setLetterSpacing(MagTextHandleContainerView view, float val) {
        // The absolute value is scaled down by five, so 1.0 gives a letter spacing of 0.2.
        labelInfo.letterSpacing = Math.abs(val) / 5;
        changeLabelInfo();
    }

    @Override
    public void setTextAlpha(MagTextHandleContainerView view, float val) {
        // A fraction in 0..1 maps onto an alpha of 0..255 and is truncated, so 0.5 gives 127.
        labelInfo.textAlpha = (int) (255 * val);
        changeLabelInfo();
    }

    @Override
    public void closeMySelf(MagTextHandleContainerView view) {
        this.colseSelf();
    }

    @Override
    public void showKeyBoard(MagTextHandleContainerView view) {
        this.showKeyBoard();
    }

    @Override
    public void selectTextFont(MagTextHandleContainerView view, FontInfo fontInfoNew) {
        this.fontInfo = fontInfoNew;
        changeFontInfo();
    }

    public void setListener(CollageTextListener listener) {
        this.listener = listener;

    }

    /**
     * With no listener set the edit is kept in labelInfo but no one is notified.
     */
    private void changeLabelInfo() {
        if (listener != null) {
            listener.onLabelInfoChanged(labelInfo);
        }
    }

    private void changeFontInfo() {
        if (listener != null) {
            listener.onFontInfoChanged(fontInfo);
        }
    }

    private void colseSelf() {
        if (listener != null) {
            listener.onCloseRequested();
        }
    }

    private void showKeyBoard() {
        if (listener != null) {
            // Hands over the label's current text so the keyboard can start from it.
            listener.onKeyboardRequested(labelInfo.textStr);
        }
    }

    public static interface CollageTextListener {

        void onLabelInfoChanged(FontTextLabelInfo labelInfo);

        void onFontInfoChanged(FontInfo fontInfo);

        void onCloseRequested();

        void onKeyboardRequested(String text);
    }

}
