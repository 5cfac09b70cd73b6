/*
 * Shows the stored MAG_MASK_INFO resources in a list and deletes one when a cell reports a click.
 * onCreate builds a thumbnail worker, an adapter over the shared mItems list and a ResourceLoader,
 * then loads that single type and copies the results into mItems. onItemClick asks the loader to
 * delete the resource; removeItem then drops it from mItems, refreshes the adapter and toggles the
 * empty-list tip. Thumbnails come from ThumbnailWorker, which decodes a resource's icon bitmap and
 * keys its cache by the icon.
 */
package com.calmedex.ResourceOnlineLibrary.compose.manage;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.brinedor.ad.StaticFlurryEvent;
import com.brinedor.comlib.util.ImageCache;
import com.obrora.activity.R;
import com.calmedex.ResourceOnlineLibrary.EOnlineResType;
import com.calmedex.model.res.TResInfo;

import java.util.ArrayList;

import unnamed.ImageWorker;
import unnamed.ResourceLoader;
import unnamed.ResourceManagerBase;

/**
 * Fragment for material manage library.
 */
public class ManageMaterialFragement extends Fragment implements
        ResourceLoader.LoadListener, ManageCellItemView.ItemClickCallback {


    /** The m tag. */
    private String mTag = "ManageMaterialFragement";

    /** The m activity. */
    protected ManageOnlineLibActivity mActivity;

    /** The m adapter. */
    protected ManageAdapter mAdapter;
    
    /** The m items. */
    protected ArrayList<TResInfo> mItems = new ArrayList<TResInfo>(0);
    
    /** The m tips text. */
    private TextView mTipsText;

    /** The m image worker. */
    private ImageWorker mImageWorker;
    
    /** The resource manager. */
    private ResourceLoader mResManager;
    
    /** The list view widget. */
    private ListView mListView;
    
    /** cache image worker. */
    private ImageWorker mCacheWorker = null;

    /**
     * Runs after onAttach, so getActivity is available to createImageWorker here.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mImageWorker = createImageWorker();

        mAdapter = new ManageAdapter(ManageMaterialFragement.this.getActivity(), mItems,
                mImageWorker, this);
        mResManager=new ResourceLoader();
        mResManager.setListener(this);
        ArrayList<String> resTypes=new ArrayList<String>(2);
        resTypes.add(ResourceManagerBase.getStringByResType(EOnlineResType.MAG_MASK_INFO));
        mResManager.loadTypes(resTypes);
        // Copies loaded resources into mItems; each must be a TResInfo, or the cast throws.
        for (Object res : mResManager.getResources()) mItems.add((TResInfo) res);
        mAdapter.setItemList(mItems);
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // The host must be a ManageOnlineLibActivity; otherwise this cast throws
        // ClassCastException.
        mActivity = (ManageOnlineLibActivity)activity;
        
        Log.d(mTag, "onAttach");
    }

    @Override
    public void onResume() {
        super.onResume();
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.insta_manage_fragement, container, false);
        mListView = (ListView)v.findViewById(R.id.list);
        mListView.setAdapter(mAdapter);
        // A transparent selector, so tapping a row draws no highlight.
        mListView.setSelector(new ColorDrawable(0));
        mTipsText = (TextView)v.findViewById(R.id.tipsText);
        // Needs mTipsText, so it can run only after the lookup above.
        updateTipsVisibility();

        if (mImageWorker != null) {
            mImageWorker.setCompressFormat(Bitmap.CompressFormat.JPEG);
        }
        return v;
    }
    
    /**
     * Creates the thumbnail image worker and its cache params once.
     */
    private ImageWorker createImageWorker() {
        // The worker and its cache are built once per fragment instance and reused on later calls.
        if (mCacheWorker == null) {
            //decide on a cacheParams for a particular online res thumbnails
            ImageCache.ImageCacheParams cacheParams =
                    new ImageCache.ImageCacheParams(getActivity().getApplicationContext(), ImageCache.DEFAULT_CACHE_DIR);

            cacheParams.diskCacheEnabled = true;
            cacheParams.compressFormat = Bitmap.CompressFormat.JPEG;

            // Passes 0.05 as the memory cache size percentage for thumbnails.
            cacheParams.setMemCacheSizePercent(0.05f);

            //create a worker for thumbnails
            mCacheWorker = new ThumbnailWorker(getActivity(), getThumbnailSize());
            mCacheWorker.init(getActivity().getSupportFragmentManager(), cacheParams);
        }

        return mCacheWorker;
    }
    
    /**
     * Show/hide tips text.
     */
    public void updateTipsVisibility() {
        // Shows the tip only when there is nothing to list.
        if (mItems == null || mItems.size() == 0) {
            mTipsText.setVisibility(View.VISIBLE);
        } else {
            mTipsText.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Notifies an item is deleted.
     *
     * @param info the info
     */
    public void removeItem(TResInfo info) {
        // Does nothing while detached, since mActivity is set only in onAttach.
        if (mActivity == null) {
            return;
        }
        
        if (mItems == null) {
            return;
        }
        
        // Matches by resId, removes only the first match and returns; with no match nothing
        // changes and the tip is not updated.
        for (int i = 0; i < mItems.size(); i++) {
            TResInfo item = mItems.get(i);
            if (item.resId == info.resId) {
                mItems.remove(item);
                if (mAdapter != null) {
                    mAdapter.setItemList(mItems);
                }
                
                updateTipsVisibility();
                return;
            }
        }
        
    }

    /**
     * Deletes from storage first, then from the list and the adapter.
     */
    @Override
    public void onItemClick(Object obj) {
        TResInfo info =(TResInfo)obj;
        Log.v(mTag, mTag + "confirm delete :" + info.resId);
        
        //delete the item material
        mResManager.deleteResource(info,EOnlineResType.MAG_MASK_INFO);
        //update list and tips;
        removeItem(info);
    }



    /**
     * The Class ThumbnailWorker.
     */
    class ThumbnailWorker extends ImageWorker {

        /**
         * Instantiates a new thumbnail worker.
         *
         * @param context
         *            the context
         * @param imageWidth
         *            the image width
         */
        public ThumbnailWorker(Context context, int imageWidth) {
            super(context, imageWidth);
        }


        /**
         * Prefers the resource's own icon bitmap. If data is not a TResInfo, or getting the icon
         * throws, it falls back to the base worker with the data's string form; the exception is
         * printed and logged through StaticFlurryEvent.
         */
        @Override
        protected Bitmap processBitmap(Object data) {

            if (data instanceof TResInfo) {

                TResInfo info = (TResInfo) data;
                try {
                    return info.getIconBitmap();
                } catch (Exception e) {
                    e.printStackTrace();
                    StaticFlurryEvent.logException(e);
                }
            }

            return super.processBitmap(String.valueOf(data));
        }

        @Override
        protected String getCacheKey(Object data) {
            // Items whose icon field is null all share one cache key; the others use getIcon.
            if (data instanceof TResInfo) {
                TResInfo info = (TResInfo) data;
                return (info.icon != null) ? info.getIcon() : "";
            }
            return String.valueOf(data);
        }

    }

    /**
     * get Thumbnail Size
     *
     * @return the thumbnail size
     */
    public int getThumbnailSize() {
        // Fixed size passed to ThumbnailWorker as its image width.
        return 320;
    }
}
