/*
 * A bottom bar of five tab labels that reports each click to a BottomTabListener as the clicked
 * label's displayed text.
 */
package com.obrora.activity.commonview;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obrora.activity.R;

public class TCollageBottomView extends LinearLayout implements View.OnClickListener {

    public interface BottomTabListener {
        void onTabSelected(String tab);
    }

    private BottomTabListener listener;


    public TCollageBottomView(Context context) {
        this(context, null);
    }

    public TCollageBottomView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TCollageBottomView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_collage_compose_bottom, this, true);

        // This view is the click listener for all five labels; onClick tells them apart only by
        // their text.
        findViewById(R.id.layout_tv).setOnClickListener(this);
        findViewById(R.id.bg_tv).setOnClickListener(this);
        findViewById(R.id.effects_tv).setOnClickListener(this);
        findViewById(R.id.sticker_tv).setOnClickListener(this);
        findViewById(R.id.text_tv).setOnClickListener(this);
    }

    /**
     * Clicks before setListener are dropped, and clicks on views that are not a TextView are
     * ignored. The tab is identified by its shown text, so changing a label's text changes the
     * string the receiver gets.
     */
    @Override
    public void onClick(View view) {
        if (listener == null) return;
        if (view instanceof TextView) {
            String tab = ((TextView) view).getText().toString();
            listener.onTabSelected(tab);
        }
    }

    public void setListener(BottomTabListener listener) {
        this.listener = listener;
    }
}
