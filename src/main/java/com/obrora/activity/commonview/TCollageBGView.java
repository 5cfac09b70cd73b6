/*
 * A background picker with a horizontal list of colors and one of images, each backed by its own
 * CollageBgAdaper. A click in either list moves the single shared selection, marks the chosen name
 * in both adapters, scrolls the item into view and notifies the listener. The down button reports
 * null instead. fillData loads both lists from CollageBackgroundManager on its first call only.
 */
package com.obrora.activity.commonview;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.brinedor.comlib.ui.HorizontalListView;
import com.obrora.activity.R;
import com.obrora.activity.model.CollageBgAdaper;
import com.calmedex.model.res.TFrameItemInfo;
import com.calmedex.view.CollageBgItemView;

import unnamed.CollageBackgroundManager;

public class TCollageBGView extends LinearLayout {

    public interface CollageBgListener {
        void onItemSelected(TFrameItemInfo info);
    }

    /**
     * Shared by both lists, so selecting in one list clears the highlight left in the other.
     */
    CollageBgItemView curItemView;
    HorizontalListView colorBgListView;
    CollageBgAdaper colorAdapter;
    HorizontalListView imageBgListView;
    CollageBgAdaper imageAdapter;

    /**
     * Set by the first fillData call, so the adapters are loaded only once.
     */
    boolean hasData = false;
    private CollageBgListener listener;

    public TCollageBGView(Context context) {
        this(context, null);
    }

    public TCollageBGView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TCollageBGView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_collage_compose_bg, this, true);

        colorBgListView = (HorizontalListView)findViewById(R.id.color_bg_listview);
        colorAdapter = new CollageBgAdaper(context);
        colorBgListView.setAdapter(colorAdapter);
        colorBgListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Clicks on views of any other type are ignored in the color list.
                if (view instanceof CollageBgItemView) {
                    if (curItemView != null) {
                        curItemView.setSelected(false);
                    }
                    view.setSelected(true);
                    curItemView = (CollageBgItemView) view;
                    itemClicked(curItemView.getFrameItemInfo());
                    colorBgListView.scrollToVisiableByItemView(position,view);
                }
            }
        });

        imageBgListView = (HorizontalListView)findViewById(R.id.image_bg_listview);
        imageAdapter = new CollageBgAdaper(context);
        imageBgListView.setAdapter(imageAdapter);
        imageBgListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (curItemView != null) {
                    curItemView.setSelected(false);
                }
                view.setSelected(true);
                curItemView = (CollageBgItemView) view;
                itemClicked(curItemView.getFrameItemInfo());
                imageBgListView.scrollToVisiableByItemView(position,view);
            }
        });

        // Reports null to the listener. itemClicked skips the adapters for null, so the previously
        // selected names stay marked.
        findViewById(R.id.down_iv).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                itemClicked(null);
            }
        });

        // Returning true consumes every touch that reaches this view, so touches on empty areas do
        // not pass through to views behind it.
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
    }

    /**
     * Calls after the first do nothing, even if the manager's items have since changed.
     */
    public void fillData() {
        if (hasData) return;
        hasData = true;
        colorAdapter.setData(CollageBackgroundManager.getInstance().getColorItems());
        imageAdapter.setData(CollageBackgroundManager.getInstance().getGridBackItems());
    }

    /**
     * Marks the selection by name in both adapters, so a name found in either list is highlighted
     * wherever it appears. A null info skips the adapters but is still passed to the listener.
     */
    private void itemClicked(TFrameItemInfo info) {
        if (info!=null) {
            colorAdapter.setSelectName(info.getName());
            imageAdapter.setSelectName(info.getName());
        }
        if (listener != null) {
            listener.onItemSelected(info);
        }
    }

    public void setListener(CollageBgListener l) {
        this.listener = l;
    }
}
