/*
 * setData copies the given items into the adapter's own list and rebinds everything. Each created
 * view gets 6 dp of padding and a click handler, and binding pushes the item at that position into
 * the recycled view.
 */
package unnamed;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.brinedor.recommendapp.RecommendInfo;
import com.brinedor.recommendapp.view.RecommendAppHlistItemView;

import java.util.ArrayList;

/**
 * Adapter of the horizontal recommendation list: one RecommendAppHlistItemView per item; taps
 * go to the HListItemClickListener.
 */
public class HListAdapter extends RecyclerView.Adapter<HListAdapter.Holder> {

    public interface HListItemClickListener {
        void onItemClick(RecommendInfo info);
    }

    static class Holder extends RecyclerView.ViewHolder {
        Holder(RecommendAppHlistItemView view) {
            super(view);
        }
    }

    private final Context context;
    private final ArrayList<RecommendInfo> data = new ArrayList<RecommendInfo>();
    private HListItemClickListener itemClickListener;

    public HListAdapter(Context context) {
        this.context = context;
    }

    public void setItemClickListener(HListItemClickListener listener) {
        itemClickListener = listener;
    }

    public void setData(ArrayList<RecommendInfo> list) {
        // A null list leaves the adapter empty. The caller's list is not kept, so later changes to
        // it do not show until setData runs again.
        data.clear();
        if (list != null) {
            data.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        final RecommendAppHlistItemView view = new RecommendAppHlistItemView(context);
        int pad = DensityUtil.dip2px(context, 6);
        view.setPadding(pad, pad, pad, pad);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The item and the listener are both read at tap time. A recycled view therefore
                // reports the item it holds then, and a listener set after the views were made
                // still applies.
                if (itemClickListener != null && view.getRecommendInfo() != null) {
                    itemClickListener.onItemClick(view.getRecommendInfo());
                }
            }
        });
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        RecommendAppHlistItemView view = (RecommendAppHlistItemView) holder.itemView;
        view.setData(data.get(position));
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
}
