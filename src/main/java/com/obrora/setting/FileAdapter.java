/*
 * Lists folder paths, each row showing the last path segment and a button labelled selected for
 * the current save path and select for the others. A tap asks the listener whether the path is
 * inaccessible and shows a toast if so. Otherwise it saves the path and marks it current, which
 * redraws every row.
 */
package com.obrora.setting;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.obrora.activity.R;

import java.io.File;
import java.util.ArrayList;

/**
 * Folder list of the folder browser: one row per folder path with its name and a button that
 * makes it the save path (through SelectedItemListener); the current save path is marked.
 */
public class FileAdapter extends ArrayAdapter<String> {

    public interface SelectedItemListener {
        void saveCurrentPath(String path);

        boolean isInaccessible(String path);
    }

    private final int resource;
    private SelectedItemListener listener;
    private String currentPathName;

    public FileAdapter(Context context, int resource, ArrayList<String> items) {
        // The given list is copied so later changes to the caller's list do not reach the
        // adapter's data; null becomes an empty list.
        super(context, resource, items == null ? new ArrayList<String>() : new ArrayList<String>(items));
        this.resource = resource;
    }

    public void setOnSelectedBtnItemCall(SelectedItemListener listener) {
        this.listener = listener;
    }

    public void setCurrentPathName(String path) {
        currentPathName = path;
        notifyDataSetChanged();
    }

    /**
     * The copy is taken before clear, so passing the adapter's own backing list still works.
     * Notifying is off during clear and addAll so the list redraws once, and ArrayAdapter's
     * notifyDataSetChanged turns notify-on-change back on.
     */
    public void updateItems(ArrayList<String> items) {
        ArrayList<String> copy = new ArrayList<String>(items);
        setNotifyOnChange(false);
        clear();
        addAll(copy);
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = LayoutInflater.from(getContext()).inflate(resource, parent, false);
        }
        final String path = getItem(position);
        ((TextView) view.findViewById(R.id.tx_title)).setText(new File(path).getName());
        Button select = (Button) view.findViewById(R.id.select_button);
        // Plain string equality decides the mark, so the same folder written with a trailing slash
        // would not be marked.
        select.setText(path.equals(currentPathName) ? R.string.folder_selected : R.string.folder_select);
        // Not focusable, so the row can still take list clicks with the button inside it.
        select.setFocusable(false);
        select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener == null) {
                    return;
                }
                if (listener.isInaccessible(path)) {
                    Toast.makeText(getContext(), R.string.current_folder_not_open, Toast.LENGTH_SHORT).show();
                    return;
                }
                listener.saveCurrentPath(path);
                // The mark moves only after the listener has saved the path, and every row is
                // redrawn so the old row goes back to select.
                setCurrentPathName(path);
            }
        });
        return view;
    }
}
