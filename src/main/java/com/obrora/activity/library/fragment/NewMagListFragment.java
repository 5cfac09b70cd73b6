package com.obrora.activity.library.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.obrora.activity.library.view.MaglibItemView;
import com.calmedex.ResourceOnlineLibrary.compose.TPhotoComposeInfo;

import java.util.ArrayList;

import unnamed.IconImageWorker;
import unnamed.MaglibItemAdapter;

/**
 * A group tab of the template library: a grid of the templates the provider gives for this tab's
 * position (argument FRAGMENT_INDEX).
 */
public class NewMagListFragment extends Fragment implements MaglibItemView.ItemClickListener {

    public interface InfoProvider {
        ArrayList<TPhotoComposeInfo> getInfos(int tab);
    }

    private InfoProvider provider;
    private final ArrayList<TPhotoComposeInfo> infos = new ArrayList<TPhotoComposeInfo>();
    private MaglibItemAdapter adapter;

    public static NewMagListFragment newInstance(InfoProvider provider) {
        NewMagListFragment fragment = new NewMagListFragment();
        fragment.provider = provider;
        return fragment;
    }

    /**
     * Gives the page its provider. A page the system restored has none, and its grid, if already
     * built, is refilled.
     */
    public void setProvider(InfoProvider provider) {
        this.provider = provider;
        if (adapter != null) {
            loadInfos();
            adapter.notifyDataSetChanged();
        }
    }

    /** Fills infos with the provider's templates for this tab. */
    private void loadInfos() {
        infos.clear();
        int tab = getArguments() != null ? getArguments().getInt("FRAGMENT_INDEX", 0) : 0;
        if (provider != null) {
            ArrayList<TPhotoComposeInfo> list = provider.getInfos(tab);
            if (list != null) {
                infos.addAll(list);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        loadInfos();
        GridView grid = new GridView(getActivity());
        grid.setNumColumns(3);
        adapter = new MaglibItemAdapter(getActivity(), infos, new IconImageWorker(getActivity(), getResources().getDisplayMetrics().widthPixels / 3), this);
        grid.setAdapter(adapter);
        return grid;
    }

    @Override
    public void onItemClicked(MaglibItemView view, TPhotoComposeInfo info) {
        NewMagLibraryFragment.openComposeInfo(getActivity(), view, info);
    }
}
