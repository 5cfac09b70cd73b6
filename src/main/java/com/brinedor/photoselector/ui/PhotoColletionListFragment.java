/*
 * Lists the albums the host activity supplies and reports taps back to it. onAttach casts the host
 * to CollectionListener. onCreateView reads the tag and both colors that newInstance wrote,
 * refills albums from getCollections and binds the adapter. Each row casts its item to PhotoAlbum,
 * so the host's list must hold only PhotoAlbum objects. setSelectedAlbum stores a bucket id and
 * redraws, and any row whose album has that id gets selectedColor.
 */
package com.brinedor.photoselector.ui;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.obrora.activity.R;

import java.util.ArrayList;

import unnamed.ImageItem;
import unnamed.PhotoAlbum;
import unnamed.PhotoItem;

/**
 * List of the device's albums (name, photo count, newest photo as cover). The albums come from the
 * host activity, which implements CollectionListener and is told which album was tapped. The
 * selected album's name has selectedColor, the others normalColor.
 */
public class PhotoColletionListFragment extends Fragment {

    /**
     * The tag is the string given to newInstance, so the host can tell which list is asking.
     */
    public interface CollectionListener {
        ArrayList<? extends PhotoItem> getCollections(String tag);

        void onCollectionSelected(String tag, Object item);
    }

    private String tag;
    private int selectedColor;
    private int normalColor;
    /**
     * Null until setSelectedAlbum is called; then equals never matches, so every row uses
     * normalColor.
     */
    private String selectedBucketId;
    private CollectionListener listener;
    private final ArrayList<PhotoItem> albums = new ArrayList<PhotoItem>();
    private final AlbumAdapter adapter = new AlbumAdapter();

    public static PhotoColletionListFragment newInstance(String tag, int selectedColor, int normalColor) {
        PhotoColletionListFragment fragment = new PhotoColletionListFragment();
        Bundle args = new Bundle();
        args.putString("tag", tag);
        args.putInt("selectedColor", selectedColor);
        args.putInt("normalColor", normalColor);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Throws ClassCastException when the activity does not implement CollectionListener.
        listener = (CollectionListener) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        // The arguments come from newInstance; a fragment created any other way has none, and this
        // line throws.
        tag = args.getString("tag");
        selectedColor = args.getInt("selectedColor");
        normalColor = args.getInt("normalColor");
        View view = inflater.inflate(R.layout.view_photocollectionlist, container, false);
        ListView listView = (ListView) view.findViewById(R.id.photocollectionlistview);
        // Cleared so that a recreated view does not add the same albums twice.
        albums.clear();
        ArrayList<? extends PhotoItem> list = listener == null ? null : listener.getCollections(tag);
        if (list != null) {
            albums.addAll(list);
        }
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                if (listener != null) {
                    // The tapped album is passed as a plain Object, the type the interface
                    // declares.
                    listener.onCollectionSelected(tag, albums.get(position));
                }
            }
        });
        return view;
    }

    public void setSelectedAlbum(String bucketId) {
        selectedBucketId = bucketId;
        adapter.notifyDataSetChanged();
    }

    private class AlbumAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return albums.size();
        }

        @Override
        public Object getItem(int position) {
            return albums.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;
            if (view == null) {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_listcollectionitem, parent, false);
            }
            // Throws ClassCastException for an item that is not a PhotoAlbum.
            PhotoAlbum album = (PhotoAlbum) albums.get(position);
            TextView name = (TextView) view.findViewById(R.id.textCollectionName);
            name.setText(album.getName());
            // getBucketId must not return null here; the comparison decides between the two colors
            // from the arguments.
            name.setTextColor(album.getBucketId().equals(selectedBucketId) ? selectedColor : normalColor);
            ((TextView) view.findViewById(R.id.collectionPhotosCount)).setText(String.valueOf(album.getPhotos().size()));
            ImageView cover = (ImageView) view.findViewById(R.id.imageCollectionCover);
            // The first photo is the cover; an empty album sets a null bitmap, which clears a
            // recycled row's old cover.
            ImageItem first = album.getPhotos().isEmpty() ? null : album.getPhotos().get(0);
            // 60dp in pixels; for example, a density of 2 gives a 120 by 120 thumbnail, loaded
            // each time the row binds.
            int size = (int) (60 * parent.getResources().getDisplayMetrics().density);
            cover.setImageBitmap(first == null ? null : first.getThumbnail(parent.getContext(), size, size));
            return view;
        }
    }
}
