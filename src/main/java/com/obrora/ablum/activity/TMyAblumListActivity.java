/*
 * Lists the user's saved albums from TAblumManager and lets the user open one or delete several.
 * The edit button flips editMode, which the adapter reads through isSelectionMode, and slides the
 * delete bar in or out. Selection state lives on the AblumPhotoInfo objects themselves, so
 * clearSelection, showDeleteMenu and deleteSelected all scan albumInfos for isSelected. Deletion
 * goes through an ActionSheetDialog held in deleteMenu. Choosing its item removes the selected
 * albums from the manager and from the local list, then hands the list back to the adapter.
 */
package com.obrora.ablum.activity;

import android.content.Intent;
import android.graphics.Color;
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

import com.obrora.ablum.TAblumManager;
import com.obrora.ablum.albumpage.TMyAlbumPageActivity;
import com.obrora.ablum.model.TMyAblumListAdapter;
import com.obrora.activity.FullscreenActivity;
import com.obrora.activity.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unnamed.ActionSheetDialog;
import unnamed.AblumPhotoInfo;

public class TMyAblumListActivity extends FullscreenActivity {
    private ListView listView;
    private FrameLayout cancelButton;
    private FrameLayout editButton;
    private TextView editText;
    private LinearLayout editLayout;
    private Button deleteButton;

    private ActionSheetDialog deleteMenu;

    private TMyAblumListAdapter adapter;


    /**
     * Starts empty so the adapter and the loops never see null when the manager returns no list.
     * Otherwise it holds the list reference the manager returned.
     */
    private List<AblumPhotoInfo> albumInfos = new ArrayList<AblumPhotoInfo>();

    private boolean editMode = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myablum_list);

        listView = (ListView) findViewById(R.id.ablumstyle_listveiw);

        List<AblumPhotoInfo> retAblumInfos = TAblumManager.instance().getAllMyAblumInfos();
        if (retAblumInfos != null) {
            albumInfos = retAblumInfos;
        }


        adapter = new TMyAblumListAdapter(this, albumInfos);
        listView.setAdapter(adapter);
        // isSelectionMode lets the adapter decide from editMode whether a tap selects a row or
        // opens it. Taps that carry a null info are ignored.
        adapter.setItemLisener(new TMyAblumListAdapter.ItemSelectionListener() {
            @Override
            public void onItemClick(AblumPhotoInfo info) {
                if (info != null) {
                    openAlbumPage(info);
                }

            }

            @Override
            public boolean isSelectionMode() {
                return editMode;
            }
        });

        cancelButton = (FrameLayout) findViewById(com.brinedor.inapppay.R.id.btn_cancel);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Selections are cleared without a redraw because the screen is finishing anyway.
                // The slide animation replaces the default exit transition.
                clearSelection(false);
                finish();
                overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
            }
        });

        editButton = (FrameLayout) findViewById(R.id.btn_edit);
        editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setEditMode(!editMode);
            }
        });
        editText = (TextView) findViewById(R.id.txt_edit);

        editLayout = (LinearLayout) findViewById(R.id.editLayout);
        deleteButton = (Button) findViewById(R.id.btn_delete);
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDeleteMenu();
            }
        });

        // An empty or missing list only shows a short hint; the screen stays open.
        if (albumInfos == null || albumInfos.size() == 0) {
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
     * Turning edit mode on swaps the label to cancel and slides the delete bar up. Turning it off
     * swaps the label back, slides the bar out and clears every selection with a redraw. INVISIBLE
     * keeps the bar's space in the layout, unlike GONE.
     */
    private void setEditMode(boolean enable) {
        if (enable) {
            editMode = true;
            editText.setText(getResources().getString(com.brinedor.inapppay.R.string.cancel));
            Animation animation = AnimationUtils.loadAnimation(this, R.anim.online_push_up_in);
            editLayout.startAnimation(animation);
            editLayout.setVisibility(View.VISIBLE);

        } else {
            editText.setText(getResources().getString(R.string.edit));
            Animation animation = AnimationUtils.loadAnimation(this, R.anim.online_push_up_out);
            editLayout.startAnimation(animation);
            editLayout.setVisibility(View.INVISIBLE);
            editMode = false;
            clearSelection(true);

        }

    }

    /**
     * The first pass only checks whether anything was selected, so the adapter is notified just
     * when flags actually change and refreshList is true. For example, with nothing selected, no
     * redraw happens.
     */
    private void clearSelection(boolean refreshList) {
        if (albumInfos != null && albumInfos.size() > 0) {
            boolean isHasSelected = false;
            for (int i = 0; i < albumInfos.size(); i++) {
                AblumPhotoInfo info = albumInfos.get(i);
                if (info.isSelected()) {
                    isHasSelected = true;
                    break;
                }
            }

            for (int i = 0; i < albumInfos.size(); i++) {
                AblumPhotoInfo info = albumInfos.get(i);
                info.setSelected(false);
            }


            if (refreshList && isHasSelected && adapter != null) {
                adapter.notifyDataSetChanged();
            }

        }
    }

    /**
     * Does nothing when no album is selected or a menu already exists, so repeated taps reuse the
     * one dialog. The dialog offers a single delete entry in red.
     */
    private void showDeleteMenu() {
        boolean isSelected = false;
        for (int i = 0; i < albumInfos.size(); i++) {
            AblumPhotoInfo photoInfo = null;
            photoInfo = albumInfos.get(i);
            if (photoInfo.isSelected()) {
                isSelected = true;
                break;
            }
        }

        if (isSelected && deleteMenu == null) {

            ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
            HashMap<String, Object> item = new HashMap<String, Object>();

            item.put(ActionSheetDialog.KEY_NAME, getResources().getString(R.string.delete));
            item.put(ActionSheetDialog.KEY_TEXT_COLOR, Color.RED);
            list.add(item);


            deleteMenu = new ActionSheetDialog(this, list);
            deleteMenu.setListener(new ActionSheetDialog.ActionSheetListener() {
                @Override
                public void onItemSelected(int itemIndex) {
                    // Any index from 0 up confirms deletion. The dialog is dismissed and the field
                    // cleared before deleting, so the next tap on delete builds a fresh menu.
                    if (itemIndex >= 0 && deleteMenu != null) {
                        deleteMenu.dismiss();
                        deleteMenu = null;


                        deleteSelected();
                    }
                }

                @Override
                public void onCancel() {
                    // Cancelling also clears the field so the menu can be built again later.
                    if (deleteMenu != null) {
                        deleteMenu.dismiss();
                        deleteMenu = null;
                    }
                }
            });
        }

    }

    /**
     * Selected albums are collected first, so the manager and the local list are changed by the
     * same set. With nothing selected, neither is touched. removeAll then edits the same list the
     * adapter was given.
     */
    private void deleteSelected() {
        ArrayList<AblumPhotoInfo> removeInfos = null;
        for (int i = 0; i < albumInfos.size(); i++) {
            AblumPhotoInfo photoInfo = null;
            photoInfo = albumInfos.get(i);
            if (photoInfo.isSelected()) {
                if (removeInfos == null) {
                    removeInfos = new ArrayList<AblumPhotoInfo>();
                }
                removeInfos.add(photoInfo);
            }
        }
        if (removeInfos != null && removeInfos.size() > 0) {
            TAblumManager.instance().removeMyAblumInfos(removeInfos);

            if (albumInfos != null) {

                albumInfos.removeAll(removeInfos);

                if (adapter != null) {
                    adapter.setItemInfos(albumInfos);
                }
            }
        }
    }

    /**
     * Passes only the id, under the key "SelectedTMyAblumInfoId"; the album object itself is not
     * sent.
     */
    private void openAlbumPage(AblumPhotoInfo openAblumInfo) {
        Log.v("TMyAblumListActivity", "TMyAblumListActivity info id:" + openAblumInfo.getId());
        Intent intent = new Intent(this, TMyAlbumPageActivity.class);
        intent.putExtra("SelectedTMyAblumInfoId", openAblumInfo.getId());
        startActivity(intent);
    }


}
