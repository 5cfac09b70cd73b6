/*
 * Subclasses give only the count and the view; each item and id is simply its position.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * Adapter base whose subclasses give only the item count and the item view.
 */
public abstract class BaseListAdapter extends BaseAdapter {

    public abstract int getItemCount();

    public abstract View getItemView(View convertView, ViewGroup parent, int position);

    @Override
    public int getCount() {
        return getItemCount();
    }

    @Override
    public Object getItem(int position) {
        // The position itself is returned as the item, so looking up data stays with the subclass.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // getView only reorders the arguments for getItemView.
        return getItemView(convertView, parent, position);
    }
}
