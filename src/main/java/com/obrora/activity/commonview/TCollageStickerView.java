/*
 * Shows a sticker picker: a horizontal title list of TTieZhiListInfo groups above a paged view of
 * the selected group's stickers. fillData loads the groups, selects the first one and shows its
 * stickers. Tapping a title selects it and scrolls it into view. It also has TieZhiResourceManager
 * download that group, and the group's stickers are shown once the download completes. Sticker
 * taps go to the TieZhiClickListener passed to setTiezhiItemClickListener, and the down button
 * reports onItemSelected(null, false) to that same listener.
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
import com.obrora.activity.model.CustomAdaper;
import com.calmedex.model.res.collage.TTieZhiInfo;
import com.calmedex.model.res.collage.TTieZhiListInfo;
import com.calmedex.view.CollageStickerTitleItemView;
import com.calmedex.view.TTieZhiCollectionPageScrolllView;

import java.util.List;

import com.brinedor.comlib.util.ImageWorker;
import unnamed.TieZhiClickListener;
import unnamed.TieZhiResourceManager;

public class TCollageStickerView extends LinearLayout{

    public TCollageStickerView(Context context) {
        this(context, null);
    }

    public TCollageStickerView(Context context,@Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TCollageStickerView(Context context,@Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_collage_compose_sticker, this, true);

        titlelistview = (HorizontalListView) findViewById(R.id.titlelistview);

        customAdaper = new CustomAdaper(context);
        titlelistview.setAdapter(customAdaper);
        titlelistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only title item views carry a group, so taps on other views do nothing.
                if(view instanceof CollageStickerTitleItemView){
                    customAdaper.setSelectIndex(position);

                    final TTieZhiListInfo tieZhiListInfo = ((CollageStickerTitleItemView)view).getTieZhiListInfo();
                    // Shows the tapped group's stickers, passing -1 exactly as fillData does, once a
                    // server pack is downloaded.
                    TieZhiResourceManager.getInstance().downloadTieZhiList(getContext(), tieZhiListInfo, new Runnable() {
                        @Override
                        public void run() {
                            pageScrolllView.setData(tieZhiListInfo.listArray, -1);
                        }
                    });

                    // The title scrolls into view at once, without waiting for the download to
                    // finish.
                    titlelistview.scrollToVisiableByItemView(position, view);
                }
            }
        });

        pageScrolllView = (TTieZhiCollectionPageScrolllView) findViewById(R.id.page_scroll_view);

        findViewById(R.id.down_iv).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A listener must have been set through setTiezhiItemClickListener before this
                // button is tapped, because it is called without a null check.
                listener.onItemSelected(null, false);
            }
        });

        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

    }

    private List<TTieZhiListInfo> listInfos;
    /**
     * The list must contain at least one group, because the first group's stickers are shown right
     * away through get(0). The selection is reset to index 0 before the new data is set.
     */
    public void fillData(List<TTieZhiListInfo> listInfos) {
        this.listInfos = listInfos;
        customAdaper.setSelectIndex(0);
        customAdaper.setData(listInfos);


        List<TTieZhiInfo> curTiezhiInfos=  listInfos.get(0).listArray;
        pageScrolllView.setData(curTiezhiInfos, -1);

    }

    HorizontalListView titlelistview;
    TTieZhiCollectionPageScrolllView pageScrolllView;

    CustomAdaper customAdaper;

    private TieZhiClickListener listener;

    /**
     * The same listener receives the down-button call here and is passed to the page view for
     * sticker taps.
     */
    public void setTiezhiItemClickListener(TieZhiClickListener listener) {
        this.listener = listener;
        pageScrolllView.setItemClickLisener(listener);
    }

    public void setTiezhiImageWorker(ImageWorker imageWorker) {
        pageScrolllView.setImageWorker(imageWorker);
    }
}
