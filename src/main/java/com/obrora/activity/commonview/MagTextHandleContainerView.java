/*
 * A text-styling control panel that reports each user change through one MagTextHandleCallback and
 * never edits any text itself. Construction inflates the layout, looks up the child views, sets
 * default values and wires every listener. Each listener forwards to mCallback only when it is
 * non-null, so events before setCallback are dropped. The color, font and handle buttons act as
 * tabs: showTextContainerView fades in the matching subpanel and fades out the other two.
 * Alignment is kept in curtextAlignment and shown by the selected state of the three align icons.
 */
package com.obrora.activity.commonview;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.text.Layout;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.brinedor.global.FontTFontView;
import com.jalmetro.activity.view.THiComposeBGColorListView;
import com.obrora.activity.R;
import com.calmedex.view.TwoLineSeekBar;

import unnamed.AlphaAnimator;
import unnamed.AnimatorCallbacks;
import unnamed.FontInfo;

public class MagTextHandleContainerView extends ConstraintLayout {

    /**
     * Receiver of every edit; it is null until setCallback is called, and each handler checks it
     * before forwarding.
     */
    private MagTextHandleCallback mCallback;

    public void setCallback(MagTextHandleCallback callback) {
        this.mCallback = callback;
    }

    /**
     * Each method receives this view as its first argument, so a receiver shared by several panels
     * can tell which one sent the change.
     */
    public interface MagTextHandleCallback {
        public void setTextAlpha(MagTextHandleContainerView view, float value);
        public void setLetterSpacing(MagTextHandleContainerView view, float value);
        public void setTextNewColor(MagTextHandleContainerView view, int color);
        public void setLineSpacing(MagTextHandleContainerView view, float value);
        public void setTextAlign(MagTextHandleContainerView view, Layout.Alignment value);
        public void selectTextFont(MagTextHandleContainerView view, FontInfo fontinfo);
        public void closeMySelf(MagTextHandleContainerView view);
        public void showKeyBoard(MagTextHandleContainerView view);
    }
    private TwoLineSeekBar textOpcitySeekbar;
    private TwoLineSeekBar textLetterSapcingSeekbar;
    private TwoLineSeekBar textLineSapcingSeekbar;
    private ImageView leftAlignView;
    private ImageView rightAlignView;
    private ImageView centerAlignView;
    private THiComposeBGColorListView textColorSelectView;
    private FontTFontView textFontView;
    /**
     * Written only by setTextAlignViewSelect; clicks on the align icons change their selected
     * state but not this field. It starts at ALIGN_NORMAL, which maps to the left icon.
     */
    private Layout.Alignment curtextAlignment = Layout.Alignment.ALIGN_NORMAL;
    private ConstraintLayout textHandleView;
    private ImageButton btn_text_input, btn_text_color, btn_text_font, btn_text_handle,btn_text_ok;


    public MagTextHandleContainerView(Context context) {
        super(context);
        initTextContainerView();
    }

    public MagTextHandleContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initTextContainerView();
    }

    /**
     * Builds the panel. Views must be found before anything else here, because every later step
     * and every listener dereferences those fields.
     */
    private void initTextContainerView() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_container_text_handle, this, true);


        textOpcitySeekbar = (TwoLineSeekBar) findViewById(R.id.opcityseekbar);
        textLetterSapcingSeekbar = (TwoLineSeekBar) findViewById(R.id.letterspacingseekbar);
        textLineSapcingSeekbar = (TwoLineSeekBar) findViewById(R.id.linespacingseekbar);
        leftAlignView = (ImageView) findViewById(R.id.textleftalignimageview);
        rightAlignView = (ImageView) findViewById(R.id.textrightalignimageview);
        centerAlignView = (ImageView) findViewById(R.id.textcenteralignimageview);
        btn_text_input = (ImageButton)findViewById(R.id.btn_text_input);
        btn_text_color = (ImageButton)findViewById(R.id.btn_text_color);
        btn_text_font = (ImageButton)findViewById(R.id.btn_text_font);
        btn_text_handle = (ImageButton)findViewById(R.id.btn_text_handle);
        btn_text_ok  = (ImageButton)findViewById(R.id.btn_text_ok);
        textHandleView = (ConstraintLayout)findViewById(R.id.texthandleview);
        textColorSelectView = (THiComposeBGColorListView)findViewById(R.id.textcolorselectView);
        textFontView = (FontTFontView)findViewById(R.id.textfontlistview);

        leftAlignView.setSelected(true);

        // Opens the color panel first. The handle and font panels are faded out unless the layout
        // already marks them GONE.
        showTextContainerView(btn_text_color);

        // Reflects curtextAlignment onto the icons. This runs after the icons are found, because
        // setTextAlignViewSelect returns early while leftAlignView is null.
        setTextAlignViewSelect(curtextAlignment);

        // Defaults are full opacity and zero line and letter spacing. mCallback is still null
        // during construction, so these values are not reported to a receiver.
        textOpcitySeekbar.setValue(1.0f);
        textLineSapcingSeekbar.setValue(0.0f);
        textLetterSapcingSeekbar.setValue(0.0f);

        // One shared listener serves all three bars and tells them apart by reference.
        textOpcitySeekbar.setOnSeekChangeListener(seekChangeListener);
        textLineSapcingSeekbar.setOnSeekChangeListener(seekChangeListener);
        textLetterSapcingSeekbar.setOnSeekChangeListener(seekChangeListener);

        textColorSelectView.setColorList();
        // Registers the color-selection listener. The payload is unboxed as Integer, so the list
        // must deliver color ints or a ClassCastException follows.
        textColorSelectView.setDelete(new THiComposeBGColorListView.OnColorSelectedListener() {

            @Override
            public void onColorSelected(Object obj) {
                if(mCallback != null){
                    mCallback.setTextNewColor(MagTextHandleContainerView.this,(Integer) obj);
                }
            }
        });

        centerAlignView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setTextAlignWithButton(centerAlignView);
            }
        });

        rightAlignView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setTextAlignWithButton(rightAlignView);
            }
        });

        leftAlignView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setTextAlignWithButton(leftAlignView);
            }
        });

        // Only asks the receiver to close; this view does not hide itself.
        btn_text_ok.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mCallback != null){
                    mCallback.closeMySelf(MagTextHandleContainerView.this);
                }
            }
        });

        btn_text_handle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showTextContainerView(btn_text_handle);
            }
        });

        btn_text_font.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showTextContainerView(btn_text_font);
            }
        });

        btn_text_color.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showTextContainerView(btn_text_color);
            }
        });

        // Forwards a keyboard request without switching the visible panel.
        btn_text_input.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mCallback != null){
                    mCallback.showKeyBoard(MagTextHandleContainerView.this);
                }
            }
        });

        textFontView.setCallback(new FontTFontView.OnFontSelectListener() {
            @Override
            public void onFontSelected(FontInfo fontInfo) {
               if(mCallback != null){
                   mCallback.selectTextFont(MagTextHandleContainerView.this, fontInfo);
               }
            }
        });
    }


    /**
     * Dispatches by identity against the three bar fields, so a bar that is none of them is
     * ignored. Only onValueChanged forwards anything; tracking start and stop do nothing.
     */
    private TwoLineSeekBar.OnSeekChangeListener seekChangeListener = new TwoLineSeekBar.OnSeekChangeListener() {
        @Override
        public void onValueChanged(TwoLineSeekBar twoLineSeekBar, float value, float rawValue) {
            if(mCallback != null){
                if(twoLineSeekBar == textLetterSapcingSeekbar){
                    mCallback.setLetterSpacing(MagTextHandleContainerView.this,value);
                }
                else if(twoLineSeekBar == textLineSapcingSeekbar){
                    mCallback.setLineSpacing(MagTextHandleContainerView.this, value);
                }
                else if(twoLineSeekBar == textOpcitySeekbar){
                    mCallback.setTextAlpha(MagTextHandleContainerView.this, value);
                }
            }
        }

        @Override
        public void onTrackingStarted(TwoLineSeekBar twoLineSeekBar) {

        }

        @Override
        public void onTrackingStopped(TwoLineSeekBar twoLineSeekBar, float value, float rawValue) {

        }
    };

    /**
     * Makes the clicked icon the only selected one, then maps left to ALIGN_NORMAL, right to
     * ALIGN_OPPOSITE and center to ALIGN_CENTER. The icons update even when there is no callback.
     */
    private void setTextAlignWithButton(ImageView selectView) {
        leftAlignView.setSelected(selectView == leftAlignView);
        rightAlignView.setSelected(selectView == rightAlignView);
        centerAlignView.setSelected(selectView == centerAlignView);
        if(mCallback != null){
            if(selectView == leftAlignView){
                mCallback.setTextAlign(MagTextHandleContainerView.this, Layout.Alignment.ALIGN_NORMAL);
            }
            else if(selectView == rightAlignView){
                mCallback.setTextAlign(MagTextHandleContainerView.this,Layout.Alignment.ALIGN_OPPOSITE);
            }
            else if(selectView == centerAlignView){
                mCallback.setTextAlign(MagTextHandleContainerView.this,Layout.Alignment.ALIGN_CENTER);
            }
        }
    }

    /**
     * Works like a radio group over three button and panel pairs. For example, passing
     * btn_text_font selects only the font button, fades in textFontView and fades out the handle
     * and color panels. A view that matches none of the pairs deselects all three buttons and
     * hides every panel.
     */
    private void showTextContainerView(View view) {
        btn_text_color.setSelected(view == btn_text_color);
        btn_text_handle.setSelected(view == btn_text_handle);
        btn_text_font.setSelected(view == btn_text_font);


        if (view == btn_text_handle) {
            showViewWithAlpha(textHandleView);
        }
        else {
            hiddenViewWithAlpha(textHandleView);
        }


        if (view == btn_text_font) {
            showViewWithAlpha(textFontView);
        }
        else {
            hiddenViewWithAlpha(textFontView);
        }

        if (view == btn_text_color) {
            showViewWithAlpha(textColorSelectView);
        }
        else {
            hiddenViewWithAlpha(textColorSelectView);
        }
    }


    /**
     * Fades the view from 1 to 0 over 200 ms, then sets it GONE. A view that is already GONE is
     * left alone.
     */
    private void hiddenViewWithAlpha(final View view) {
        if(view.getVisibility() != View.GONE){
            // The view stays VISIBLE during the 200 ms fade and only becomes GONE in the end
            // callback.
            AlphaAnimator.of(new View[]{view}).setDuration(200L).alpha(1.0f, 0.0f).setListener(new AnimatorCallbacks.OnAnimationEnd(){
                @Override
                public void onAnimationEnd() {
                    // restore full opacity so the view appears normally when shown again
                    view.setAlpha(1.0f);
                    view.setVisibility(GONE);
                }
            }).start();
        }

    }

    /**
     * Acts only when the view is not VISIBLE, so a panel that is already shown is not faded again.
     * Visibility is set first so the 0 to 1 fade is actually drawn.
     */
    private void showViewWithAlpha(final View view) {
        if(view.getVisibility() != View.VISIBLE ) {
            view.setVisibility(VISIBLE);
            AlphaAnimator.of(new View[]{view}).setDuration(200L).alpha(0.0f, 1.0f).start();
        }

    }

    /**
     * Delegates to the font list so it reloads its entries.
     */
    public void updateTextFontView(){
        textFontView.refreshFontList();
    }

    /**
     * Updates the stored alignment and the icons without notifying the callback, so a receiver can
     * sync the panel from its own state without getting the change echoed back. A null value, or
     * one outside the three handled alignments, leaves all three icons unselected.
     */
    public void setTextAlignViewSelect(Layout.Alignment align) {
        curtextAlignment = align;
        // Guards calls made before initTextContainerView has found the icons; the value is still
        // stored and applied later by the init code.
        if(leftAlignView == null){
            return;
        }
        ImageView selectView = null;
        if(Layout.Alignment.ALIGN_NORMAL == align){
            selectView = leftAlignView;
        }
        else if(Layout.Alignment.ALIGN_CENTER == align){
            selectView = centerAlignView;
        }
        else if(Layout.Alignment.ALIGN_OPPOSITE == align){
            selectView = rightAlignView;
        }

        leftAlignView.setSelected(selectView == leftAlignView);
        rightAlignView.setSelected(selectView == rightAlignView);
        centerAlignView.setSelected(selectView == centerAlignView);
    }
}
