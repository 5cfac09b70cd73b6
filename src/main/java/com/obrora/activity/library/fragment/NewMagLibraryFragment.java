package com.obrora.activity.library.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.obrora.activity.library.view.MaglibItemView;
import com.obrora.activity.photoselector.InstaPhotoSelectorActivity;
import com.calmedex.ResourceOnlineLibrary.compose.ObroRaType;
import com.calmedex.ResourceOnlineLibrary.compose.TPhotoComposeInfo;

import java.util.ArrayList;
import java.util.List;

import com.brinedor.global.TGlobalVar;
import unnamed.IconImageWorker;
import unnamed.MaglibItemAdapter;
import unnamed.PhotoDownloadManager;
import unnamed.ResourceDownloadLimiter;

/**
 * A type tab of the template library: a grid of the type's templates, filtered by the size type
 * chosen in NewMagFilterActionBar and, when the library was opened for a photo count, by that
 * count. An installed template opens the photo picker; any other is downloaded first.
 */
public class NewMagLibraryFragment extends Fragment implements MaglibItemView.ItemClickListener {

    /** Order of the size types in the filter bar; ALL leads when more than one type is present. */
    private static final ObroRaType[] STYLE_ORDER = {ObroRaType.SQ_LIB_SIZE_TYPE, ObroRaType.RECT_LIB_SIZE_TYPE,
            ObroRaType.LANDSCAPE_LIB_SIZE_TYPE, ObroRaType.LINK_LIB_SIZE_TYPE};

    private List<TPhotoComposeInfo> composeInfos = new ArrayList<TPhotoComposeInfo>();
    private final ArrayList<TPhotoComposeInfo> shownInfos = new ArrayList<TPhotoComposeInfo>();
    private List<ObroRaType> styleList = new ArrayList<ObroRaType>();
    private ObroRaType curType;
    private MaglibItemAdapter adapter;
    private IconImageWorker iconWorker;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        iconWorker = new IconImageWorker(getActivity(), getResources().getDisplayMetrics().widthPixels / 3);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        GridView grid = new GridView(getActivity());
        grid.setNumColumns(3);
        adapter = new MaglibItemAdapter(getActivity(), shownInfos, iconWorker, this);
        grid.setAdapter(adapter);
        return grid;
    }

    /**
     * Takes the type's templates (only those for the requested photo count when one was given)
     * and shows them under the current size type.
     */
    public void setComposeInfos(List<TPhotoComposeInfo> infos) {
        composeInfos = new ArrayList<TPhotoComposeInfo>();
        int imageCount = getArguments() != null ? getArguments().getInt("FRAGMENT_IMAGE_COUNT", 0) : 0;
        if (infos != null) {
            for (TPhotoComposeInfo info : infos) {
                if (imageCount <= 0 || info.imageCount == imageCount) {
                    composeInfos.add(info);
                }
            }
        }
        styleList = buildStyleList(composeInfos);
        if (curType == null || !styleList.contains(curType)) {
            curType = styleList.contains(ObroRaType.SQ_LIB_SIZE_TYPE) ? ObroRaType.SQ_LIB_SIZE_TYPE : ObroRaType.ALL_SIZE_TYPE;
        }
        filterInfos();
    }

    public List<ObroRaType> getStyleList() {
        return styleList;
    }

    /**
     * Index into getStyleList(); an index outside it is ignored.
     */
    public void selectStyle(int index) {
        if (index >= 0 && index < styleList.size()) {
            curType = styleList.get(index);
            filterInfos();
        }
    }

    static List<ObroRaType> buildStyleList(List<TPhotoComposeInfo> infos) {
        List<ObroRaType> present = new ArrayList<ObroRaType>();
        for (ObroRaType type : STYLE_ORDER) {
            for (TPhotoComposeInfo info : infos) {
                if (TPhotoComposeInfo.getObroRaType(info) == type) {
                    present.add(type);
                    break;
                }
            }
        }
        if (present.size() > 1) {
            present.add(0, ObroRaType.ALL_SIZE_TYPE);
        }
        return present;
    }

    private void filterInfos() {
        shownInfos.clear();
        for (TPhotoComposeInfo info : composeInfos) {
            if (curType == ObroRaType.ALL_SIZE_TYPE || TPhotoComposeInfo.getObroRaType(info) == curType) {
                shownInfos.add(info);
            }
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onItemClicked(MaglibItemView view, TPhotoComposeInfo info) {
        openComposeInfo(getActivity(), view, info);
    }

    /**
     * An installed (or strip) template opens the photo picker for it. Any other template passes
     * the download gates and is downloaded and kept; its cell refreshes when the download ends.
     */
    static void openComposeInfo(Activity activity, final MaglibItemView view, TPhotoComposeInfo info) {
        if (activity == null || info == null) {
            return;
        }
        if (info.isLinkInfo || TGlobalVar.instance().magComposeManager().isExistedByResId(info.resId)) {
            Intent intent = new Intent(activity, InstaPhotoSelectorActivity.class);
            intent.putExtra("SelectedComposeInfoResId", info.resId);
            intent.putExtra("SelectedComposeInfoImageCount", info.imageCount);
            activity.startActivity(intent);
            return;
        }
        ResourceDownloadLimiter limiter = new ResourceDownloadLimiter(activity, info);
        if (limiter.checkDownloadLimits()) {
            return;
        }
        PhotoDownloadManager.getInstance().download(info, new PhotoDownloadManager.DownloadListener() {
            @Override
            public void downloadStart(TPhotoComposeInfo info) {
            }

            @Override
            public void downloadProgress(TPhotoComposeInfo info, float progress) {
            }

            @Override
            public void downloadFinished(TPhotoComposeInfo info) {
                TGlobalVar.instance().magComposeManager().MagInfoDownloadFinished(info);
                view.refreshUIByData();
            }

            @Override
            public void downloadFailed(TPhotoComposeInfo info) {
                view.refreshUIByData();
            }
        });
    }
}
