/*
 * Shows FilterItems in a RecyclerView, each as a CameraStarFilterRoundItemView. The adapter keeps
 * its own copy of the list and binds each view with its item, with the item's position stored as
 * the view's tag. It serves as the single click listener for every view and turns a click back
 * into the item and index for an OnFilterClickListener. Folder mode decides whether download or
 * buy badges can appear.
 */
package unnamed;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.brinedor.enstylefilter.R;
import com.brinedor.pay.view.roundview.CameraStarFilterRoundItemView;

import java.util.ArrayList;

public class FilterListAdapter extends RecyclerView.Adapter
        implements View.OnClickListener {
    /**
     * Filled by copying from the caller's list, so later changes to that list are not seen here.
     */
    private final ArrayList<FilterItem> items = new ArrayList<>();
    private Context context;
    private OnFilterClickListener clickListener;
    private boolean folderMode = true;
    private boolean downloadBuyEnabled = true;


    public FilterListAdapter(Context context, ArrayList<FilterItem> datalist) {
        this.context = context;
        if (datalist != null) {
            this.items.addAll(datalist);
        }
    }

    public int size() {
        return items.size();
    }

    public FilterItem getItem(int position) {
        return items.get(position);
    }

    /**
     * Takes effect at the next bind; views that are already bound keep the old mode until they are
     * rebound.
     */
    public void setFolderMode(boolean folder) {
        this.folderMode = folder;
    }

    public boolean isFolderMode() {
        return folderMode;
    }

    public void setOnFilterClickListener(OnFilterClickListener listener) {
        clickListener = listener;
    }

    /**
     * A null or empty list is ignored and the old items remain. No notify call is made here, so
     * the RecyclerView shows the new items only after it has been notified.
     */
    public void replaceItems(ArrayList<FilterItem> datalist) {
        if (datalist != null && datalist.size() > 0) {
            items.clear();
            items.addAll(datalist);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((FilterViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public FilterViewHolder createHolder(ViewGroup parent, int viewType) {
        CameraStarFilterRoundItemView itemView =
                new CameraStarFilterRoundItemView(parent.getContext(), null);
        // The adapter is the one listener for all views, and onClick tells them apart by the item
        // and tag set in bindHolder.
        itemView.setOnClickListener(this);
        return new FilterViewHolder(itemView);
    }

    public void bindHolder(FilterViewHolder holder, int position) {
        FilterItem item = items.get(position);
        CameraStarFilterRoundItemView impl =
                (CameraStarFilterRoundItemView) holder.itemView;
        impl.setFilterHoloder(item);
        impl.setIsFolder(folderMode);
        impl.setFilterName(item.name);
        impl.setIsSelected(item.selected);
        // Read back in onClick, so the index reported is the position as of the last bind.
        impl.setTag(Integer.valueOf(position));
        impl.setFilterIcon(item);

        // The "more" entry and hidden items never show a badge. Other items get the buy flag when
        // owned and the download flag otherwise, and the badge is visible only in folder mode
        // while downloadBuyEnabled is true. For example, an owned item outside folder mode gets
        // setDownloadAndBuyFlag(false, buy flag).
        if (item.isMore() || item.hidden) {
            impl.setDownloadAndBuyFlag(false, 0);
        } else {
            int resid = 0;
            if (item.owned) {
                resid = R.drawable.enstyle_buy_flag;
            } else {
                resid = R.drawable.restyle_download_flag;
            }
            if (downloadBuyEnabled) {
                impl.setDownloadAndBuyFlag(folderMode, resid);
            } else {
                impl.setDownloadAndBuyFlag(false, resid);
            }

        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Clicks are dropped while no listener is set.
     */
    public void onClick(View v) {
        if ((v instanceof CameraStarFilterRoundItemView) && (clickListener != null)) {
            FilterItem item = ((CameraStarFilterRoundItemView) v).getFilterHoloder();
            int index = Integer.valueOf((Integer) v.getTag()).intValue();
            clickListener.onFilterClick(item, index);
        }
    }

    public static interface OnFilterClickListener {
        public void onFilterClick(FilterItem item, int index);
    }

    public static class FilterViewHolder extends RecyclerView.ViewHolder {
        public FilterViewHolder(View itemView) {
            super(itemView);
        }
    }
}
