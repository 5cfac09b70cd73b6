/*
 * Shows the user's saved albums as a four-column grid, where tapping an album opens it or, in edit
 * mode, selects several albums for deletion. The list comes from TAblumManager once in onCreate
 * and goes to TMyAblumListAdapter, which regroups it into rows, reads the edit flag back through
 * the listener interface and toggles selection flags itself. Deletion runs from the delete button
 * to the action sheet to onDeleteClicked, which removes the selected albums from the manager and
 * from the local list and then rebuilds the adapter rows. Leaving edit mode or pressing back
 * clears every selection flag.
 */
package com.obrora.ablum;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.obrora.ablum.activity.SelectPicPopupView;
import com.obrora.ablum.albumpage.TMyAlbumPageActivity;
import com.obrora.activity.FullscreenActivity;
import com.obrora.activity.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TMyAblumListActivity extends FullscreenActivity{

    private static final String TAG = "TMyAblumListActivity";

    private ListView mListView;
    private TMyAblumListAdapter mListAdapter;
    private List<TMyAblumInfo> items = new ArrayList<TMyAblumInfo>();
    private FrameLayout btnBack;
    private FrameLayout btnEdit;
    private Button btnDelete;
    private SelectPicPopupView mDeletePopView;

    private TextView txtEdit;
    private LinearLayout layoutEditBar;

    /**
     * The adapter queries this on every bind and every tap through getListAdapterIsEditModel, so
     * it decides whether a cell tap toggles selection or opens the album.
     */
    private boolean isEditModel = false;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myablum_list);

        layoutEditBar = (LinearLayout)findViewById(R.id.editLayout);

        mListView = (ListView)findViewById(R.id.ablumstyle_listveiw);

        List<TMyAblumInfo> styleItems = TAblumManager.instance().getAllMyAblumInfos();
        // A null result keeps the empty default list; otherwise the returned list is used as is,
        // not copied, and becomes the list that deletion later shrinks.
        if(styleItems != null) items = styleItems;

        mListAdapter = new TMyAblumListAdapter(this, items);
        mListView.setAdapter(mListAdapter);
        mListAdapter.setItemLisener(new TMyAblumListAdapter.TMyAblumListAdapterItemLisener() {
            @Override
            public void OnMyAblumInfoItemClicked(TMyAblumInfo info) {
                if(info != null){
                    onMyAblumItemInfoClicked(info);
                }
            }

            @Override
            public boolean getListAdapterIsEditModel() {
                return isEditModel;
            }
        });
        btnBack = (FrameLayout)findViewById(R.id.btn_cancel);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passing false skips the adapter refresh because the activity is finishing; only
                // the flags on the shared album objects are reset.
                clearSelectedStateAndReload(false);
                finish();
                overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
            }
        });

        btnEdit = (FrameLayout) findViewById(R.id.btn_edit);
        btnEdit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                setEditStateByMode(!isEditModel);
            }
        });

        txtEdit = (TextView) findViewById(R.id.txt_edit);

        btnDelete = (Button)findViewById(R.id.btn_delete);
        btnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDeleteActionSheet();
            }
        });

        if(items == null || items.size() == 0){
            Toast.makeText(this, getResources().getString(R.string.no_music_book_tip), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Entering edit mode only sets the flag, relabels the button to cancel and slides the delete
     * bar in. Leaving it also clears every selection and redraws the list if anything was
     * selected, so stale check marks do not stay on screen.
     */
    private void setEditStateByMode(boolean isEdit){
        if(isEdit){
            isEditModel = true;
            txtEdit.setText(getResources().getString(R.string.cancel));

            Animation animationIn = AnimationUtils.loadAnimation(this, R.anim.online_push_up_in);
            layoutEditBar.startAnimation(animationIn);
            layoutEditBar.setVisibility(View.VISIBLE);

        }else{
            txtEdit.setText(getResources().getString(R.string.edit));
            Animation animationOut = AnimationUtils.loadAnimation(this, R.anim.online_push_up_out);
            layoutEditBar.startAnimation(animationOut);
            // INVISIBLE rather than GONE keeps the bar's space reserved, so the list does not
            // resize when the bar hides.
            layoutEditBar.setVisibility(View.INVISIBLE);

            isEditModel = false;

            clearSelectedStateAndReload(true);

        }
    }

    /**
     * First scans whether any album is selected, then clears all flags. The redraw runs only when
     * isReload is true and at least one flag actually changed, which avoids a needless
     * notifyDataSetChanged.
     */
    private void clearSelectedStateAndReload(boolean isReload){
        if(items != null && items.size() > 0){
            boolean isSelectedInfo = false;
            for(int i = 0; i < items.size(); i ++){
                TMyAblumInfo info = items.get(i);
                if(info.getIsSelected()){
                    isSelectedInfo = true;
                    break;
                }
            }
            for(int i = 0; i < items.size(); i ++){
                TMyAblumInfo info = items.get(i);
                info.setIsSelected(false);
            }
            if(isReload && isSelectedInfo && mListAdapter != null){
                mListAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * The sheet is built only when at least one album is selected and no sheet is already held.
     * With nothing selected, the tap does nothing. The single delete entry is drawn in opaque red
     * (ARGB 0xffff0000).
     */
    private void showDeleteActionSheet() {
        boolean isSelectedInfo = false;
        for (int i = 0; i < items.size(); i++) {
            TMyAblumInfo info = items.get(i);
            if (info.getIsSelected()) {
                isSelectedInfo = true;
                break;
            }
        }

        if(isSelectedInfo && this.mDeletePopView == null) {
            ArrayList<HashMap<String, Object>> itemList = new ArrayList<HashMap<String, Object>>();
            HashMap<String, Object> map1 = new HashMap<String, Object>();
            map1.put(SelectPicPopupView.STR_NAME, getResources().getString(R.string.delete));
            map1.put(SelectPicPopupView.STR_TEXT_COLOR, 0xffff0000);
            itemList.add(map1);

            this.mDeletePopView = new SelectPicPopupView(this, itemList);
            this.mDeletePopView.setListener(new SelectPicPopupView.SelectPopLisntener() {
                @Override
                public void GetSelectedClicked(int selectId) {
                    // Any non-negative index means the only entry was chosen. The field is nulled
                    // before deleting so the next delete tap can build a fresh sheet.
                    if (selectId >= 0 && mDeletePopView != null) {
                        mDeletePopView.dismissDialog();
                        mDeletePopView = null;
                        onDeleteClicked();
                    }
                }

                @Override
                public void ClosePopView() {
                    if (mDeletePopView != null) {
                        mDeletePopView.dismissDialog();
                        mDeletePopView = null;
                    }
                }
            });
        }
    }

    /**
     * Collects the selected albums in list order, removes them through TAblumManager and then from
     * the local list, and hands the shortened list to the adapter. The adapter regroups that list
     * into rows of four and redraws. With none selected, nothing changes.
     */
    private void onDeleteClicked() {
        ArrayList<TMyAblumInfo> selectedInfos = null;
        for(int i = 0; i < items.size(); i ++){
            TMyAblumInfo info = items.get(i);
            if(info.getIsSelected()){
                if(selectedInfos == null) {
                    selectedInfos = new ArrayList<TMyAblumInfo>();
                }
                selectedInfos.add(info);
            }
        }

        if(selectedInfos != null && selectedInfos.size() > 0){
            TAblumManager.instance().removeMyAblumInfos(selectedInfos);
            if(items != null){
                items.removeAll(selectedInfos);
                if(mListAdapter != null){
                    mListAdapter.setItemInfos(items);
                }
            }
        }
    }

    /**
     * Only the album id travels, under the extra key "SelectedTMyAblumInfoId", so any reader of
     * the intent needs this exact key string.
     */
    private void onMyAblumItemInfoClicked(TMyAblumInfo info){

        Log.v(TAG, "TMyAblumListActivity info id:"+info.getAblumId());
        
        Intent mainIntent = new Intent(TMyAblumListActivity.this, TMyAlbumPageActivity.class);
        mainIntent.putExtra("SelectedTMyAblumInfoId",info.getAblumId());
        startActivity(mainIntent);

    }

}
