/*
 * Shows one album's photos in a grid and passes taps on to the host activity. onAttach casts the
 * host to PhotoGridListener. onCreateView reads the tag that newInstance stored, asks the host for
 * that tag's photos and copies them into photos, the list the adapter reads for every cell. A tap
 * reports the photo and then redraws the grid, so any selection counts the host changed become
 * visible. setPhotos, reset and refresh can be called later to swap or redraw the contents; they
 * work on the list even before the grid view exists.
 */
package com.brinedor.photoselector.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obrora.activity.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.ImageItem;
import unnamed.PhotoItem;

/**
 * Grid of the photos of one album. The photos come from the host activity, which implements
 * PhotoGridListener; a tap on a photo is reported to it. A photo in the selection shows how many
 * times it was picked.
 */
public class PhotoSelectorGridFragment extends Fragment {

    /**
     * The tag passed back is the string given to newInstance, so one host can tell several grids
     * apart.
     */
    public interface PhotoGridListener {
        ArrayList<? extends PhotoItem> getPhotoList(String tag);

        void onPhotoSelected(String tag, PhotoItem photo);

        void onPhotoDeselected(String tag, PhotoItem photo);
    }

    /** Thumbnails through the app's image loader, kept in its memory cache. */
    private static final DisplayImageOptions THUMBNAIL_OPTIONS = new DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .resetViewBeforeLoading(true)
            .build();

    /**
     * Read from the arguments in onCreateView; it stays null when the fragment has no arguments.
     */
    private String tag;
    private PhotoGridListener listener;
    /**
     * The adapter and the click handler both index this list by position, so every change to it is
     * followed by notifyDataSetChanged.
     */
    private final List<PhotoItem> photos = new ArrayList<PhotoItem>();
    private GridView gridView;
    private final PhotoAdapter adapter = new PhotoAdapter();

    public static PhotoSelectorGridFragment newInstance(String tag) {
        PhotoSelectorGridFragment fragment = new PhotoSelectorGridFragment();
        Bundle args = new Bundle();
        args.putString("tag", tag);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Throws ClassCastException when the activity does not implement PhotoGridListener.
        listener = (PhotoGridListener) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        tag = getArguments() == null ? null : getArguments().getString("tag");
        View view = inflater.inflate(R.layout.encrypt_image_grid_fragment, container, false);
        gridView = (GridView) view.findViewById(R.id.encrypt_gridView);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                if (listener != null) {
                    listener.onPhotoSelected(tag, photos.get(position));
                    // Redraws after the host has handled the tap, so the new selection index is
                    // shown on the cell.
                    adapter.notifyDataSetChanged();
                }
            }
        });
        // The photos are fetched only after the adapter is attached; a null list leaves the grid
        // as it was.
        ArrayList<? extends PhotoItem> list = listener == null ? null : listener.getPhotoList(tag);
        if (list != null) {
            setPhotos(list);
        }
        return view;
    }

    public void setPhotos(List<? extends PhotoItem> list) {
        // Clearing first makes this a replacement rather than an append; list must not be null, or
        // addAll throws.
        photos.clear();
        photos.addAll(list);
        adapter.notifyDataSetChanged();
    }

    /** Empties the grid and scrolls back to its top, before another album's photos are set. */
    public void reset() {
        photos.clear();
        adapter.notifyDataSetChanged();
        if (gridView != null) {
            // Skipped when onCreateView has not run yet, because only then is gridView null.
            gridView.setSelection(0);
        }
    }

    /** Redraws the selection counts. */
    public void refresh() {
        adapter.notifyDataSetChanged();
    }

    private class PhotoAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return photos.size();
        }

        @Override
        public Object getItem(int position) {
            return photos.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Positions serve as ids, so an id changes whenever the list is replaced.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;
            // Reuses a recycled cell when there is one, so its thumbnail and count are always
            // overwritten below.
            if (view == null) {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_encryptitem, parent, false);
            }
            PhotoItem photo = photos.get(position);
            ImageView imageView = (ImageView) view.findViewById(R.id.imageView);
            // Only ImageItem photos load a thumbnail, by their URI string, through the shared
            // loader with THUMBNAIL_OPTIONS.
            if (photo instanceof ImageItem) {
                ImageLoader.getInstance().displayImage(((ImageItem) photo).getUri().toString(), imageView, THUMBNAIL_OPTIONS);
            }
            TextView count = (TextView) view.findViewById(R.id.num_text);
            // The count shows only above zero: an index of 2 shows "2", while 0 hides the view
            // (its text is still set).
            count.setVisibility(photo.getSelectedIndex() > 0 ? View.VISIBLE : View.GONE);
            count.setText(String.valueOf(photo.getSelectedIndex()));
            return view;
        }
    }
}
