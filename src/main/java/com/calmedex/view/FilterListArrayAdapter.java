package com.calmedex.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calmedex.imagelib.filter.TImageFilterInfo;
import com.obrora.activity.R;

/**
 * The filter strip of the GL filters: each row shows the filter's icon (an R.drawable id) and
 * name; the row at the selected position shows the state marker.
 */
public class FilterListArrayAdapter extends ArrayAdapter<TImageFilterInfo> {

    private final LayoutInflater inflater;
    private int selectPosition = 0;
    private View selectedItem;

    public FilterListArrayAdapter(Context context, TImageFilterInfo[] filters) {
        super(context, R.layout.filter_item_item_view, filters);
        inflater = LayoutInflater.from(context);
    }

    public void setSelectPosition(int position) {
        selectPosition = position;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView != null ? convertView : inflater.inflate(R.layout.filter_item_item_view, parent, false);
        TImageFilterInfo info = getItem(position);
        ImageView icon = (ImageView) v.findViewById(R.id.filter_icon);
        TextView name = (TextView) v.findViewById(R.id.filter_name);
        ImageView state = (ImageView) v.findViewById(R.id.item_state);
        if (info.iconUrl != 0) {
            icon.setImageResource(info.iconUrl);
        } else {
            icon.setImageDrawable(null);
        }
        name.setText(info.filterName);
        boolean selected = position == selectPosition;
        icon.setSelected(selected);
        state.setVisibility(selected ? View.VISIBLE : View.INVISIBLE);
        if (selected) {
            selectedItem = icon;
        }
        return v;
    }

    /** The width of a row (the selected icon once laid out, else 52 dp). */
    public int getItemWidth() {
        if (selectedItem != null && selectedItem.getMeasuredWidth() > 0) {
            return selectedItem.getMeasuredWidth();
        }
        return (int) (52 * getContext().getResources().getDisplayMetrics().density);
    }
}
