/*
 * Screen that lists every album style from TAblumManager as a two-column grid through
 * TAblumStyleListAdapter. Tapping a cell opens TAlbumPageActivity with the album's id in the
 * "SelectedTAblumInfoId" extra. The back button finishes the screen and the other button opens
 * TMyAblumListActivity. On destroy the screen clears ImageLoader's memory cache and stops the
 * background music.
 */
package com.obrora.ablum;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.obrora.ablum.albumpage.TAlbumPageActivity;
import com.obrora.activity.FullscreenActivity;
import com.obrora.activity.R;
import com.brinedor.comlib.TCommUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import unnamed.BackgroundMusicManager;

public class TAblumStyleActivity extends FullscreenActivity {
    private static final String TAG = "TAblumStyleActivity";

    private TAblumStyleListAdapter mListAdapter;
    private List<TAblumInfo> items = new ArrayList<TAblumInfo>();

    private ListView mListView;
    private FrameLayout btnBack;
    private FrameLayout btnMyAlbum;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_ablum_style);
        //add header
        AbsListView.LayoutParams headerViewlp = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, TCommUtil.dip2px(this, 10));
        View headerView = new View(this);
        headerView.setLayoutParams(headerViewlp);

        //! intil list view
        mListView = (ListView) this.findViewById(R.id.ablumstyle_listveiw);
        List<TAblumInfo> styleItems = TAblumManager.instance().getAllAblumStyles();
        // If the manager returns null, the empty list created with the field is kept, so the
        // adapter never receives null.
        if (styleItems != null) {
            items = styleItems;
        }
        // The header is added before setAdapter; on older Android versions, adding a header after
        // the adapter is set throws IllegalStateException.
        mListView.addHeaderView(headerView);

        //! adapter
        mListAdapter = new TAblumStyleListAdapter(this, items);
        mListView.setAdapter(mListAdapter);
        mListAdapter.setCellItemLisener(new TAblumStyleListAdapter.AblumStyleListAdapterItemLisener() {
            @Override
            public void OnAblumInfoItemClicked(TAblumInfo info) {
                if (info != null) {
                    ablumInfoItemClicked(info);
                }
            }
        });

        btnBack = (FrameLayout) findViewById(R.id.btn_cancel);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TAblumStyleActivity.this.finish();
            }
        });

        btnMyAlbum = (FrameLayout) findViewById(R.id.btn_save);
        btnMyAlbum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent mainIntent = new Intent(TAblumStyleActivity.this, TMyAblumListActivity.class);
                TAblumStyleActivity.this.startActivity(mainIntent);
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    @Override
    protected void onDestroy() {
        try {
            // Any exception from clearing the cache is ignored, so the music still stops and
            // super.onDestroy still runs.
            ImageLoader.getInstance().clearMemoryCache();
        } catch (Exception e) {
        }
        BackgroundMusicManager.getInstance(TAblumStyleActivity.this).stop();
        super.onDestroy();
    }

    private void ablumInfoItemClicked(TAblumInfo info) {

        Intent mainIntent = new Intent(this, TAlbumPageActivity.class);
        // Only the album id goes into the intent, not the TAblumInfo object.
        mainIntent.putExtra("SelectedTAblumInfoId", info.getAblumId());
        startActivity(mainIntent);

    }
}
