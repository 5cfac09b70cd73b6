/*
 * Wraps a SeekBar with a range of 0 to 100 and reports each progress change to a listener as a
 * fraction, together with the request code given in setListener. A percentage label appears only
 * while the user drags the bar. setProgressValue converts a fraction back into a bar position.
 */
package com.obrora.activity.commonview;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.obrora.activity.R;

import java.util.Locale;

public class TCollageSliderView extends LinearLayout{

    public interface SliderValueListener {
        public void onValueChanged(float progress, int requestCode);
    }

    public TCollageSliderView(Context context) {
        this(context, null);
    }

    public TCollageSliderView(Context context,@Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TCollageSliderView(Context context,@Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_collage_effects_slider, this, true);

        seekBar = (SeekBar) findViewById(R.id.seekbar);
        text    = (TextView) findViewById(R.id.text);
        text.setVisibility(INVISIBLE);

        seekBar.setMax(100);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                // For example, progress 37 is shown as "37%".
                String f_text = String.format(Locale.getDefault(), "%d%%", progress);

                text.setText(f_text);

                if(listener != null){
                    // The fraction is progress divided by max, so 37 gives 0.37. fromUser is not
                    // checked, so changes made through setProgressValue are reported too.
                    listener.onValueChanged((progress * 1f)/seekBar.getMax(), requestTag);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                text.setVisibility(VISIBLE);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                text.setVisibility(INVISIBLE);
            }
        });

    }

    public void setProgressValue(float progress){
        // The product is truncated, so 0.375 gives 37. SeekBar clamps any result outside 0 to 100.
        int value = (int) (seekBar.getMax() * progress);
        seekBar.setProgress(value);
    }

    SeekBar seekBar;
    TextView text;

    private SliderValueListener listener;
    private int requestTag;
    /**
     * The request code is passed back unchanged on every callback, so one listener can tell
     * several sliders apart.
     */
    public void setListener(SliderValueListener listener, int requestCode) {
        this.listener = listener;
        this.requestTag = requestCode;
    }
}
