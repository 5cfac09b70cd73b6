/*
 * Shows marks in a RecyclerView strip, one PrismaHandleItemView tile per mark, and keeps track of
 * which mark is selected. setData replaces the whole list. setSelectedItem marks one item and
 * redraws every tile. A tap on a tile selects that tile's item and then tells the listener, if one
 * is set. The image loader is passed to each tile as it is bound, so it should be set before the
 * strip is bound.
 */
package unnamed;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.brinedor.prismalib.camera.PrismaHandleItemView;
import com.brinedor.prismalib.camera.PrismaRecyclerView;

import java.util.ArrayList;

/**
 * The Prisma mark strip: one PrismaHandleItemView per mark; a tap selects the mark and tells the
 * listener.
 */
public class MarkAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context context;
    /**
     * The adapter owns this list. setData copies the given references into it, so later changes to
     * the caller's list do not reach the strip until setData is called again.
     */
    private final ArrayList<PrismaMarkItem> items = new ArrayList<PrismaMarkItem>();
    private PrismaRecyclerView.MarkSelectListener listener;
    private MarkImageLoader imageLoader;
    /**
     * Tiles compare against this by reference (==). An equal but separate object does not show as
     * selected, and null leaves no tile selected.
     */
    private PrismaMarkItem selectedItem;

    public MarkAdapter(Context context) {
        this.context = context;
    }

    public void setData(ArrayList<PrismaMarkItem> data) {
        items.clear();
        if (data != null) {
            items.addAll(data);
        }
        notifyDataSetChanged();
    }

    public void setListener(PrismaRecyclerView.MarkSelectListener listener) {
        this.listener = listener;
    }

    public void setImageLoader(MarkImageLoader imageLoader) {
        this.imageLoader = imageLoader;
    }

    public void setSelectedItem(PrismaMarkItem item) {
        selectedItem = item;
        // This redraws every tile rather than just the old and new ones, so the previously
        // selected tile loses its selected look on the same pass.
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        PrismaHandleItemView view = new PrismaHandleItemView(context);
        // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass is needed just to
        // wrap the tile view.
        return new RecyclerView.ViewHolder(view) { };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final PrismaMarkItem item = items.get(position);
        PrismaHandleItemView view = (PrismaHandleItemView) holder.itemView;
        view.setViewBg(imageLoader, item, 0);
        view.setSelected(item == selectedItem);
        // Views are recycled, so the click listener is replaced on each bind. The final item it
        // captures is the one at this position when the tile was bound.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selection is updated before the listener is called, so the strip already
                // shows the new choice when the listener runs.
                setSelectedItem(item);
                if (listener != null) {
                    listener.onMarkSelected(item);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
