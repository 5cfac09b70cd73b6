/*
 * Shows the templates listed by TPhotoMagListModel in a three-column grid and passes taps to the
 * hosting MagLibActivity. The adapter reads mGridItems itself, so onResume and clearGridData
 * change that list in place and then notify the adapter. bShouldRefreshGridView links the two: the
 * list is reloaded on the first resume and on the first resume after each clearGridData, not on
 * every resume.
 */
package com.obrora.activity.lib;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.obrora.activity.library.view.MaglibItemView;
import com.obrora.activity.model.TPhotoMagListModel;
import com.calmedex.ResourceOnlineLibrary.compose.TPhotoComposeInfo;

import java.util.ArrayList;

import unnamed.IconImageWorker;
import unnamed.MaglibItemAdapter;

/**
 * Local tab of MagLibActivity: a grid of the installed templates, tallest first. A tap hands the
 * template to the host's choosePhotosByInfo. clearGridData empties the grid while the user is in
 * the photo picker; it is filled again on resume.
 */
public class LocalLibFragement extends Fragment implements MaglibItemView.ItemClickListener {

    /**
     * Final and handed to the adapter, which keeps showing this same list; assigning a new list
     * here would leave the grid on the old one.
     */
    private final ArrayList<TPhotoComposeInfo> mGridItems = new ArrayList<TPhotoComposeInfo>();
    private MaglibItemAdapter mAdapter;
    /**
     * Starts true so the first onResume loads the list.
     */
    private boolean bShouldRefreshGridView = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        GridView grid = new GridView(getActivity());
        grid.setNumColumns(3);
        // Cell edge for the icon worker: a third of the screen width, matching the three columns,
        // e.g. 360 px on a 1080 px screen.
        int cell = getResources().getDisplayMetrics().widthPixels / 3;
        mAdapter = new MaglibItemAdapter(getActivity(), mGridItems, new IconImageWorker(getActivity(), cell), this);
        grid.setAdapter(mAdapter);
        return grid;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (bShouldRefreshGridView) {
            // Cleared before loading, so later resumes keep the current list until clearGridData
            // sets the flag again.
            bShouldRefreshGridView = false;
            TPhotoMagListModel listModel = new TPhotoMagListModel();
            listModel.reloadData();
            mGridItems.clear();
            mGridItems.addAll(listModel.getAllItems());
            if (mAdapter != null) {
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    public void clearGridData() {
        // Before onCreateView the adapter is null and nothing happens, not even setting the flag.
        if (mAdapter != null) {
            mGridItems.clear();
            mAdapter.notifyDataSetChanged();
            bShouldRefreshGridView = true;
        }
    }

    @Override
    public void onItemClicked(MaglibItemView view, TPhotoComposeInfo info) {
        // Any other host ignores the tap.
        if (getActivity() instanceof MagLibActivity) {
            ((MagLibActivity) getActivity()).choosePhotosByInfo(info);
        }
    }
}
