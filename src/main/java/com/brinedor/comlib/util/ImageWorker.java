/*
 * Fills ImageViews with bitmaps without blocking the main thread. loadImage shows a memory hit at
 * once; otherwise it cancels the view's task for other data, puts an AsyncDrawable holding a new
 * task into the view and runs that task on the two-thread executor. The task waits while work is
 * paused, tries the disk cache, then processBitmap, and stores what it got in both levels. Back on
 * the main thread it sets the bitmap only if the view still shows its drawable. The view holds the
 * drawable, the drawable weakly holds the task and the task weakly holds the view, and comparing
 * these tells a reused view apart.
 */
package com.brinedor.comlib.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.support.v4.app.FragmentManager;
import android.widget.ImageView;

import java.lang.ref.WeakReference;

/**
 * Loads bitmaps into ImageViews off the main thread: the memory cache is asked first, then a
 * background task asks the disk cache and else processBitmap(). A task is cancelled when its
 * ImageView is given other data.
 */
public abstract class ImageWorker {
    private static final int FADE_IN_TIME = 200;

    protected Context mContext;
    protected Resources mResources;
    private ImageCache mImageCache;
    private Bitmap mLoadingBitmap;
    private boolean mFadeInBitmap = true;
    /**
     * Volatile because worker threads read it; when set, tasks skip loading and results are not
     * shown.
     */
    private volatile boolean mExitTasksEarly = false;
    /**
     * Read and written under mPauseWorkLock; while true, tasks wait before loading.
     */
    protected boolean mPauseWork = false;
    private final Object mPauseWorkLock = new Object();

    protected ImageWorker(Context context) {
        mContext = context;
        mResources = context.getResources();
    }

    /** The key the bitmap of this data is cached under. */
    protected String getImageKey(Object data) {
        return String.valueOf(data);
    }

    /** Makes the bitmap of the data; runs on a worker thread. */
    protected abstract Bitmap processBitmap(Object data);

    public void loadImage(Object data, ImageView imageView) {
        if (data == null || imageView == null) {
            return;
        }
        String key = getImageKey(data);
        Bitmap bitmap = mImageCache != null ? mImageCache.getBitmapFromMemCache(key) : null;
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
        } else if (cancelPotentialWork(data, imageView)) {
            BitmapWorkerTask task = new BitmapWorkerTask(data, key, imageView);
            // The placeholder marks the view as busy with this task; a null mLoadingBitmap leaves
            // an empty drawable until the result comes.
            imageView.setImageDrawable(new AsyncDrawable(mResources, mLoadingBitmap, task));
            // At most two loads run at once; the rest queue.
            task.executeOnExecutor(AsyncTask.DUAL_THREAD_EXECUTOR);
        }
    }

    public void setLoadingImage(Bitmap bitmap) {
        mLoadingBitmap = bitmap;
    }

    public void setLoadingImage(int resId) {
        mLoadingBitmap = BitmapFactory.decodeResource(mResources, resId);
    }

    public void addImageCache(FragmentManager fragmentManager, ImageCache.ImageCacheParams cacheParams) {
        mImageCache = ImageCache.getInstance(fragmentManager, cacheParams);
    }

    public ImageCache getImageCache() {
        return mImageCache;
    }

    public void changeImageCompressFormat(Bitmap.CompressFormat format) {
        if (mImageCache != null) {
            mImageCache.setCompressFormat(format);
        }
    }

    public void setImageFadeIn(boolean fadeIn) {
        mFadeInBitmap = fadeIn;
    }

    public void setExitTasksEarly(boolean exitTasksEarly) {
        mExitTasksEarly = exitTasksEarly;
        // Unpausing too lets waiting tasks wake, see the flag and end without loading.
        setPauseWork(false);
    }

    public void setPauseWork(boolean pauseWork) {
        synchronized (mPauseWorkLock) {
            mPauseWork = pauseWork;
            // Only unpausing wakes waiters; each re-checks the flag and its own cancel state.
            if (!mPauseWork) {
                mPauseWorkLock.notifyAll();
            }
        }
    }

    public void clearCache() {
        if (mImageCache != null) {
            mImageCache.clearCache();
        }
    }

    public static void cancelWork(ImageView imageView) {
        BitmapWorkerTask task = getBitmapWorkerTask(imageView);
        if (task != null) {
            task.cancel(true);
        }
    }

    /** Cancels the view's task for other data; false when a task for this data already runs. */
    public static boolean cancelPotentialWork(Object data, ImageView imageView) {
        BitmapWorkerTask task = getBitmapWorkerTask(imageView);
        if (task != null) {
            // Equal data means the view already loads this image, so no new task starts; a task
            // for other data is cancelled with interrupt.
            if (task.mData == null || !task.mData.equals(data)) {
                task.cancel(true);
            } else {
                return false;
            }
        }
        return true;
    }

    private static BitmapWorkerTask getBitmapWorkerTask(ImageView imageView) {
        if (imageView != null) {
            Drawable drawable = imageView.getDrawable();
            if (drawable instanceof AsyncDrawable) {
                return ((AsyncDrawable) drawable).getBitmapWorkerTask();
            }
        }
        return null;
    }

    private void setImageBitmap(ImageView imageView, Bitmap bitmap) {
        if (mFadeInBitmap) {
            // The bitmap fades in from transparent over FADE_IN_TIME ms.
            TransitionDrawable td = new TransitionDrawable(new Drawable[] {
                    new ColorDrawable(android.graphics.Color.TRANSPARENT), new BitmapDrawable(mResources, bitmap) });
            imageView.setImageDrawable(td);
            td.startTransition(FADE_IN_TIME);
        } else {
            imageView.setImageBitmap(bitmap);
        }
    }

    private class BitmapWorkerTask extends AsyncTask<Void, Void, Bitmap> {
        private final Object mData;
        private final String mKey;
        private final WeakReference<ImageView> imageViewReference;

        BitmapWorkerTask(Object data, String key, ImageView imageView) {
            mData = data;
            mKey = key;
            imageViewReference = new WeakReference<ImageView>(imageView);
        }

        @Override
        protected Bitmap doInBackground(Void... params) {
            // Waiting happens under the lock that setPauseWork notifies; an interrupt from
            // cancel(true) ends the task with null.
            synchronized (mPauseWorkLock) {
                while (mPauseWork && !isCancelled()) {
                    try {
                        mPauseWorkLock.wait();
                    } catch (InterruptedException e) {
                        return null;
                    }
                }
            }
            Bitmap bitmap = null;
            // Each stage is skipped once the task is cancelled, its view shows another task or
            // exit-early is set.
            if (mImageCache != null && !isCancelled() && getAttachedImageView() != null && !mExitTasksEarly) {
                bitmap = mImageCache.getBitmapFromDiskCache(mKey);
            }
            if (bitmap == null && !isCancelled() && getAttachedImageView() != null && !mExitTasksEarly) {
                bitmap = processBitmap(mData);
            }
            // A bitmap read from disk is added again too; addBitmapToCache leaves the existing
            // file alone, so this fills the memory level.
            if (bitmap != null && mImageCache != null) {
                mImageCache.addBitmapToCache(mKey, bitmap);
            }
            return bitmap;
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            // A bitmap that arrives after exit-early was set is cached but not shown.
            if (mExitTasksEarly) {
                bitmap = null;
            }
            ImageView imageView = getAttachedImageView();
            if (bitmap != null && imageView != null) {
                setImageBitmap(imageView, bitmap);
            }
        }

        @Override
        protected void onCancelled(Bitmap bitmap) {
            // Wakes tasks waiting on the pause lock so they re-check their own cancel state.
            synchronized (mPauseWorkLock) {
                mPauseWorkLock.notifyAll();
            }
        }

        /** The view, as long as it still shows this task. */
        private ImageView getAttachedImageView() {
            ImageView imageView = imageViewReference.get();
            // Null when the view is gone or now holds another task's placeholder or a final
            // bitmap, so a reused view never gets a stale image.
            return this == getBitmapWorkerTask(imageView) ? imageView : null;
        }
    }

    /** Placeholder drawable that remembers the task loading into its view. */
    private static class AsyncDrawable extends BitmapDrawable {
        private final WeakReference<BitmapWorkerTask> taskReference;

        AsyncDrawable(Resources res, Bitmap bitmap, BitmapWorkerTask task) {
            super(res, bitmap);
            taskReference = new WeakReference<BitmapWorkerTask>(task);
        }

        BitmapWorkerTask getBitmapWorkerTask() {
            return taskReference.get();
        }
    }
}
