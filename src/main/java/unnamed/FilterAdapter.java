package unnamed;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * The adapter of the pay FilterListView: FilterListAdapter's rows under the names that view
 * calls, with the row height following the list height. In the special layout the rows show the
 * folder look.
 */
public class FilterAdapter extends FilterListAdapter {

    public interface ItemClickListener {
        void onItemClick(FilterItem item, int position);
    }

    private final Context context;
    private int listHeight;

    public FilterAdapter(Context context, ArrayList<FilterItem> items) {
        super(context, items);
        this.context = context;
    }

    public void setItemClickListener(final ItemClickListener listener) {
        setOnFilterClickListener(listener == null ? null : new OnFilterClickListener() {
            @Override
            public void onFilterClick(FilterItem item, int index) {
                listener.onItemClick(item, index);
            }
        });
    }

    public void setList(ArrayList<FilterItem> list) {
        replaceItems(list);
    }

    public int getCount() {
        return size();
    }

    public void setListHeight(int height) {
        listHeight = height;
    }

    public void setSpecialLayout(boolean special) {
        setFolderMode(special);
    }

    /** Whether the selected filter is one the repository reports locked (not yet unlocked). */
    public boolean isLocked() {
        for (int i = 0; i < size(); i++) {
            FilterItem item = getItem(i);
            if (item.selected && !item.isMore() && item.checkUnlock
                    && !FilterRepository.getInstance(context).isFilterUnlocked(item.filterId)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        if (listHeight > 0) {
            ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
            if (lp == null) {
                lp = new RecyclerView.LayoutParams(listHeight, listHeight);
            }
            lp.height = listHeight;
            holder.itemView.setLayoutParams(lp);
        }
    }
}
