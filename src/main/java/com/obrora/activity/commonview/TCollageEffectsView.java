/*
 * Shows three sliders (space, edge and corner) and forwards each slider's 0 to 1 value to an
 * EffectChangeListener, tagged with the matching effect type. Each slider is registered with this
 * view under its own request code, and onValueChanged maps that code back to a type. The down
 * button sends -1 with Effect_None. setProgress pushes values into the sliders. Since the slider
 * reports every progress change, a change made this way also reaches the listener.
 */
package com.obrora.activity.commonview;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.obrora.activity.R;

public class TCollageEffectsView extends LinearLayout implements TCollageSliderView.SliderValueListener{

    public enum EFFECT_TYPE {
        Effect_None, Effect_Space, Effect_Edge, Effect_Corner
    }

    public interface EffectChangeListener {
        public void onEffectChanged(float value, EFFECT_TYPE effect_type);
    }

    /**
     * These codes only tell the sliders apart in onValueChanged, so they must stay distinct from
     * each other.
     */
    private static final int SLIDE_CODE_SPACE = 1602;
    private static final int SLIDE_CODE_EDGE  = 1603;
    private static final int SLIDE_CODE_CORNER = 1604;

    public TCollageEffectsView(Context context) {
        this(context, null);
    }

    public TCollageEffectsView(Context context,@Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TCollageEffectsView(Context context,@Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_collage_compose_effects, this, true);

        sliderSpace = (TCollageSliderView) findViewById(R.id.slider_space);
        sliderEdge  = (TCollageSliderView) findViewById(R.id.slider_edge);
        sliderCorner= (TCollageSliderView) findViewById(R.id.slider_corner);

        sliderSpace.setListener(this, SLIDE_CODE_SPACE);
        sliderEdge.setListener(this,  SLIDE_CODE_EDGE);
        sliderCorner.setListener(this, SLIDE_CODE_CORNER);


        findViewById(R.id.down_iv).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null){
                    // -1 lies outside the sliders' 0 to 1 range and comes with Effect_None, which
                    // no slider sends.
                    listener.onEffectChanged(-1f, EFFECT_TYPE.Effect_None);
                }
            }
        });

        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
    }

    /**
     * Takes fractions from 0 to 1 that each slider scales to 0 to 100, so 0.5 becomes 50. A value
     * that changes the slider also fires onValueChanged back to the listener.
     */
    public void setProgress(float space, float edge, float corner){

        sliderSpace.setProgressValue(space);
        sliderEdge.setProgressValue(edge);
        sliderCorner.setProgressValue(corner);

    }

    @Override
    public void onValueChanged(float progress, int requestCode) {
        if(listener != null){
            if(requestCode == SLIDE_CODE_CORNER){
                listener.onEffectChanged(progress, EFFECT_TYPE.Effect_Corner);
            }
            else if(requestCode == SLIDE_CODE_SPACE){
                listener.onEffectChanged(progress, EFFECT_TYPE.Effect_Space);
            }
            else if(requestCode == SLIDE_CODE_EDGE){
                listener.onEffectChanged(progress, EFFECT_TYPE.Effect_Edge);
            }
        }
    }

    private EffectChangeListener listener;
    public void setListener(EffectChangeListener listener) {
        this.listener = listener;
    }

    TCollageSliderView sliderSpace;
    TCollageSliderView sliderEdge;
    TCollageSliderView sliderCorner;

}
