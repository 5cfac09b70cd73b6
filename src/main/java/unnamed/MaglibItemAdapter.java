/*
 * Binds a list of TPhotoComposeInfo to MaglibItemView rows for a list adapter. getItemView reuses
 * a row view when one is passed in, sets its data, and asks the shared IconImageWorker to load the
 * item's icon into the row's image view. The click listener and view holder are attached only when
 * a row is first created.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.brinedor.comlib.ui.RecyclingImageView;
import com.obrora.activity.library.view.MaglibItemView;
import com.calmedex.ResourceOnlineLibrary.compose.TPhotoComposeInfo;

import java.util.ArrayList;

public class MaglibItemAdapter extends BaseListAdapter {
    private final Context context;
    private IconImageWorker iconWorker;
    private ArrayList<TPhotoComposeInfo> composeInfos = null;
    private MaglibItemView.ItemClickListener itemClickListener;

    public MaglibItemAdapter(Context context, ArrayList<TPhotoComposeInfo> composeInfos, IconImageWorker gridImageWorker, MaglibItemView.ItemClickListener itemClickListner) {
        this.context = context;
        this.iconWorker = gridImageWorker;
        this.composeInfos = composeInfos;
        this.itemClickListener = itemClickListner;
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero items.
        return this.composeInfos != null ? this.composeInfos.size() : 0;
    }

    @Override
    public View getItemView(View convertView, ViewGroup parent, int position) {
        TPhotoComposeInfo composeInfo = null;
        if (this.composeInfos != null) {
            // composeInfo stays null when the list is null and is then passed as null to
            // SetDataInfo and loadImage.
            composeInfo = this.composeInfos.get(position);
        }

        ItemViewHolder holder;

        // convertView must be a row this adapter created earlier, because its tag is cast to
        // ItemViewHolder and the view itself to MaglibItemView.
        if (convertView == null) {
            MaglibItemView itemView = new MaglibItemView(this.context);
            itemView.setItemClickLisener(this.itemClickListener);
            convertView = itemView;
            holder = new ItemViewHolder();
            holder.imageView = itemView.getImageView();
            convertView.setTag(holder);
        } else {
            holder = (ItemViewHolder) convertView.getTag();
        }

        ((MaglibItemView) convertView).SetDataInfo(composeInfo);

        if (this.iconWorker != null) {
            this.iconWorker.loadImage(composeInfo, holder.imageView);
        }

        return convertView;
    }

    /**
     * Keeps the row's image view so a recycled row can reach it without another lookup.
     */
    static class ItemViewHolder {
        private RecyclingImageView imageView;

        private ItemViewHolder() {
        }
    }
}
