package com.brinedor.photoselector.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.util.LruCache;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.obrora.activity.R;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import unnamed.ImageItem;
import unnamed.PhotoItem;

/**
 * Grid of the photos of one album. The photos come from the host activity, which implements
 * PhotoGridListener; a tap on a photo is reported to it. A photo in the selection shows how many
 * times it was picked.
 */
public class PhotoSelectorGridFragment extends Fragment {

    public interface PhotoGridListener {
        ArrayList<? extends PhotoItem> getPhotoList(String tag);

        void onPhotoSelected(String tag, PhotoItem photo);

        void onPhotoDeselected(String tag, PhotoItem photo);
    }

    private static final ExecutorService LOADER = Executors.newFixedThreadPool(2);
    private static final LruCache<String, Bitmap> THUMBNAILS = new LruCache<String, Bitmap>(4 * 1024 * 1024) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            return value.getByteCount();
        }
    };

    private String tag;
    private PhotoGridListener listener;
    private final List<PhotoItem> photos = new ArrayList<PhotoItem>();
    private GridView gridView;
    private final PhotoAdapter adapter = new PhotoAdapter();
    private final Handler handler = new Handler(Looper.getMainLooper());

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
                    adapter.notifyDataSetChanged();
                }
            }
        });
        ArrayList<? extends PhotoItem> list = listener == null ? null : listener.getPhotoList(tag);
        if (list != null) {
            setPhotos(list);
        }
        return view;
    }

    public void setPhotos(List<? extends PhotoItem> list) {
        photos.clear();
        photos.addAll(list);
        adapter.notifyDataSetChanged();
    }

    /** Empties the grid and scrolls back to its top, before another album's photos are set. */
    public void reset() {
        photos.clear();
        adapter.notifyDataSetChanged();
        if (gridView != null) {
            gridView.setSelection(0);
        }
    }

    /** Redraws the selection counts. */
    public void refresh() {
        adapter.notifyDataSetChanged();
    }

    private void loadThumbnail(final ImageView imageView, final ImageItem item) {
        final String key = item.getUri().toString();
        imageView.setTag(key);
        Bitmap cached = THUMBNAILS.get(key);
        imageView.setImageBitmap(cached);
        if (cached != null) {
            return;
        }
        final Context context = imageView.getContext().getApplicationContext();
        final int size = Math.max(imageView.getResources().getDisplayMetrics().widthPixels / 4, 1);
        LOADER.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = item.getThumbnail(context, size, size);
                if (bitmap == null) {
                    return;
                }
                THUMBNAILS.put(key, bitmap);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (key.equals(imageView.getTag())) {
                            imageView.setImageBitmap(bitmap);
                        }
                    }
                });
            }
        });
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
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;
            if (view == null) {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_encryptitem, parent, false);
            }
            PhotoItem photo = photos.get(position);
            ImageView imageView = (ImageView) view.findViewById(R.id.imageView);
            if (photo instanceof ImageItem) {
                loadThumbnail(imageView, (ImageItem) photo);
            }
            TextView count = (TextView) view.findViewById(R.id.num_text);
            count.setVisibility(photo.getSelectedIndex() > 0 ? View.VISIBLE : View.GONE);
            count.setText(String.valueOf(photo.getSelectedIndex()));
            return view;
        }
    }
}
