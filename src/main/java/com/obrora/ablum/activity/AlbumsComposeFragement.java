/*
 * Each action (creation, filter pick, group unlock, flip, save) ends in compose, which shows a
 * progress dialog and runs a ComposeTask. Its compose callback loads the chosen photos once and
 * draws the page from the activity's TPhotoComposeInfo. onComposed then either shows the bitmap in
 * pageView or hands it to savePage. The flip flags and the chosen filter are fields read by every
 * later composition, so a change applies to the preview and to the save alike. The photo list is
 * shared with onDestroy, and both hold its lock while touching it.
 */
package com.obrora.ablum.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.brinedor.pay.view.FilterFolderListView;
import com.brinedor.paymodel.AppPayGroup;
import com.brinedor.paymodel.AppPayItemInfo;
import com.brinedor.paymodel.AppPayType;
import com.calmedex.ResourceOnlineLibrary.compose.TDecorateInfo;
import com.calmedex.ResourceOnlineLibrary.compose.TPhotoComposeInfo;
import com.calmedex.ResourceOnlineLibrary.compose.TPhotoMaskInfo;
import com.obrora.ablum.TAblumManager;
import com.obrora.activity.compose.MagComposeFragement;
import com.obrora.activity.R;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import unnamed.AssetBitmapLoader;
import unnamed.ComposeTask;
import unnamed.FilterRepository;
import unnamed.ImageFilterProcessor;
import unnamed.PayResourceManager;

/**
 * Composes one album page of AlbumsComposeActivity: the page template's background, the chosen
 * photos (centre-cropped, in order, through the chosen filter) in its photo frames, each cut by its
 * mask as on the magazine page, its foreground and its decorations. flip() mirrors the photo frames and masks where
 * the template allows it; applyEdit() saves the page into the album folder, tells the album page
 * screen ("AlbumsComposeFinished") and closes with "SavePhoto". The filter strip below the page
 * picks a filter of an open group; a locked or not-downloaded group opens its gallery and "+" the
 * pay list, both over the page in the activity.
 */
public class AlbumsComposeFragement extends Fragment {

    /**
     * Output width in pixels; the height keeps the template's ratio, so a 1000 x 1500 template
     * gives s = 0.64 and a 640 x 960 page.
     */
    private static final int PAGE_WIDTH = 640;
    /**
     * Decoding halves the photo while the halved longest side would still reach this, leaving that
     * side between 1280 and 2559 pixels when the source is at least 1280.
     */
    private static final int MAX_PHOTO_SIDE = 1280;

    /**
     * Set in onAttach and cleared in onDestroy under the photos lock; composition checks it, so a
     * destroyed fragment draws and shows nothing.
     */
    private AlbumsComposeActivity activity;
    private ImageView pageView;
    /**
     * Decoded once, then reused by every composition; its monitor orders loading, drawing and
     * recycling.
     */
    private final List<Bitmap> photos = new ArrayList<Bitmap>();
    private boolean flipH;
    private boolean flipV;
    private FilterFolderListView filterStrip;
    /**
     * Null, or a filter named "Original" or "原图", leaves the photos unchanged.
     */
    private AppPayItemInfo filter;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast fails with ClassCastException if any other activity hosts this fragment.
        this.activity = (AlbumsComposeActivity) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.albums_compose_fragment, container, false);
        pageView = (ImageView) view.findViewById(R.id.composeImageView);
        filterStrip = (FilterFolderListView) view.findViewById(R.id.filterView2);
        filterStrip.setmListener(new FilterFolderListView.FilterFolderListener() {
            @Override
            public void onFilterClicked(int position, String name, boolean selected, AppPayType payType) {
                // This only previews: compose(false) redraws pageView with the repository item at
                // the clicked position.
                filter = FilterRepository.getInstance(activity).getItem(position);
                compose(false);
            }

            @Override
            public void onMoreClicked() {
                activity.showPayMainFragment(false);
            }

            @Override
            public void onGroupClicked(AppPayGroup group) {
                activity.showFilterGallery(group);
            }
        });
        reset();
        return view;
    }

    /** Starts the page again from the chosen photos, unflipped. */
    public void reset() {
        flipH = false;
        flipV = false;
        compose(false);
    }

    /** Mirrors the page's photo frames: horizontally where allowed, else vertically. */
    public void flip() {
        TPhotoComposeInfo info = activity.getComposeInfo();
        if (info == null) {
            return;
        }
        // Horizontal wins: a template allowing both only ever toggles flipH, and one allowing
        // neither just recomposes.
        if (info.isHFlip) {
            flipH = !flipH;
        } else if (info.isVFlip) {
            flipV = !flipV;
        }
        compose(false);
    }

    /** A filter group was unlocked and applied: the page is made again with its first filter. */
    public void applyFilterGroup(int groupId) {
        AppPayGroup group = FilterRepository.getInstance(activity).getGroupById(groupId);
        // An unknown or empty group keeps the previous filter but still recomposes.
        if (group != null && group.filterInfos != null && !group.filterInfos.isEmpty()) {
            filter = group.filterInfos.get(0);
        }
        if (filterStrip != null) {
            filterStrip.clearSelectedView();
        }
        compose(false);
    }

    /** Saves the page and returns to the album. */
    public void applyEdit() {
        compose(true);
    }

    private void compose(final boolean save) {
        // Before onAttach or after onDestroy there is no activity to show a dialog or supply the
        // template.
        if (activity == null) {
            return;
        }
        activity.showProgressDialog(activity.getString(R.string.processing_tip));
        new ComposeTask(new ComposeTask.Composer() {
            @Override
            public Bitmap compose() {
                // onDestroy recycles the photos under this same lock, so a page is never drawn
                // from recycled bitmaps, and the null check inside sees a destroy that came first.
                synchronized (photos) {
                    if (activity == null) {
                        return null;
                    }
                    if (photos.isEmpty()) {
                        // Photos load lazily on the first composition. If every decode failed, the
                        // list stays empty and loading is tried again next time.
                        loadPhotos();
                    }
                    return composePage(activity.getComposeInfo());
                }
            }

            @Override
            public void onComposed(Bitmap bitmap) {
                if (activity == null || activity.isFinishing()) {
                    return;
                }
                activity.dismissProgressDialog();
                // Null means no template, a zero-sized one or a destroyed fragment; the dialog is
                // already dismissed.
                if (bitmap == null) {
                    return;
                }
                if (save) {
                    savePage(bitmap);
                } else if (pageView != null) {
                    pageView.setImageBitmap(bitmap);
                }
            }
        }).execute();
    }

    private void savePage(Bitmap bitmap) {
        // The broadcast carries the saved file's path and the page index, so the album page screen
        // can place the page before this screen closes.
        String path = activity.saveBitmap(bitmap);
        Intent finished = new Intent("AlbumsComposeFinished");
        finished.putExtra("AlbumsComposeBitmap", path);
        finished.putExtra("AlbumsComposeIndex", activity.getComposeIndex());
        activity.sendBroadcast(finished);
        Intent result = new Intent();
        result.putExtra("SavePhoto", true);
        activity.setResult(Activity.RESULT_OK, result);
        activity.closeActivity();
    }

    private void loadPhotos() {
        List<String> uris = activity.getSelectedImageUris();
        if (uris == null) {
            return;
        }
        for (String uri : uris) {
            // Unreadable photos are skipped, so later photos move up to fill earlier frames.
            Bitmap b = decode(Uri.parse(uri));
            if (b != null) {
                photos.add(b);
            }
        }
    }

    private Bitmap decode(Uri uri) {
        try {
            BitmapFactory.Options o = new BitmapFactory.Options();
            // The first pass reads only the size; the stream is opened again because that pass
            // consumed it.
            o.inJustDecodeBounds = true;
            InputStream in = activity.getContentResolver().openInputStream(uri);
            BitmapFactory.decodeStream(in, null, o);
            in.close();
            o.inSampleSize = 1;
            // For a 4000 px side: 4000/2 = 2000 ≥ 1280 gives 2, then 4000/4 = 1000 stops the loop,
            // decoding about 2000 px.
            while (Math.max(o.outWidth, o.outHeight) / (o.inSampleSize * 2) >= MAX_PHOTO_SIDE) {
                o.inSampleSize *= 2;
            }
            o.inJustDecodeBounds = false;
            in = activity.getContentResolver().openInputStream(uri);
            Bitmap b = BitmapFactory.decodeStream(in, null, o);
            in.close();
            return b;
        } catch (Exception e) {
            return null;
        }
    }

    /** A template file of the page: from the album's cache folder, else from the assets. */
    private Bitmap loadTemplate(String folder, String file) {
        if (file == null || file.length() == 0) {
            return null;
        }
        String relative = folder == null || folder.length() == 0 ? file : folder + "/" + file;
        File cached = new File(TAblumManager.instance().getAblumCacheDir(), relative);
        // A copy in the album cache folder takes precedence over the asset of the same relative
        // path.
        return cached.exists() ? BitmapFactory.decodeFile(cached.getPath()) : AssetBitmapLoader.loadBitmap(relative);
    }

    Bitmap composePage(TPhotoComposeInfo info) {
        if (info == null || info.width <= 0 || info.height <= 0) {
            return null;
        }
        float s = PAGE_WIDTH / (float) info.width;
        // The height is rounded and kept at least 1, so createBitmap never gets 0.
        Bitmap out = Bitmap.createBitmap(PAGE_WIDTH, Math.max(1, Math.round(info.height * s)), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        RectF all = new RectF(0, 0, out.getWidth(), out.getHeight());
        canvas.drawColor(Color.WHITE);
        drawImage(canvas, loadTemplate(info.folderName, info.backgoundImagePath), all, paint);
        if (info.photoMaskInfoArray != null) {
            for (int i = 0; i < info.photoMaskInfoArray.size(); i++) {
                TPhotoMaskInfo mask = info.photoMaskInfoArray.get(i);
                // innerFrame is preferred. A mask with neither frame is skipped but still uses up
                // its index i.
                RectF frame = mask.innerFrame != null ? mask.innerFrame : mask.backgroundFrame;
                if (frame == null) {
                    continue;
                }
                RectF r = new RectF(frame.left * s, frame.top * s, frame.right * s, frame.bottom * s);
                // Mirroring across the page: with a width of 640, a frame from 40 to 240 moves to
                // 400 to 600.
                if (flipH) {
                    r.set(out.getWidth() - r.right, r.top, out.getWidth() - r.left, r.bottom);
                }
                if (flipV) {
                    r.set(r.left, out.getHeight() - r.bottom, r.right, out.getHeight() - r.top);
                }
                // Photos repeat when frames outnumber them: 3 photos over 5 frames use photos 0,
                // 1, 2, 0, 1.
                Bitmap photo = photos.isEmpty() ? null : photos.get(i % photos.size());
                if (photo != null) {
                    Bitmap filtered = applyFilter(photo);
                    Bitmap layer = MagComposeFragement.maskedPhoto(filtered,
                            loadTemplate(info.folderName, mask.maskImagePath), r, flipH, flipV, paint);
                    canvas.drawBitmap(layer, null, r, paint);
                    // The masked layer and any filtered copy are recycled at once; the cached
                    // photo itself is kept for the next composition.
                    layer.recycle();
                    if (filtered != photo) {
                        filtered.recycle();
                    }
                }
            }
        }
        // Drawn after all photos, so the foreground covers the frame edges.
        drawImage(canvas, loadTemplate(info.folderName, info.foregroundImagePath), all, paint);
        if (info.decorateInfoArray != null) {
            for (TDecorateInfo deco : info.decorateInfoArray) {
                if (deco.frame != null) {
                    // Decorations are scaled by s but not mirrored by the flip flags.
                    MagComposeFragement.drawDecoration(canvas, deco, new RectF(deco.frame.left * s, deco.frame.top * s,
                            deco.frame.right * s, deco.frame.bottom * s), deco.rotation,
                            loadTemplate(info.folderName, deco.imagePath), deco.text, s, paint);
                }
            }
        }
        return out;
    }

    /** The photo through the chosen filter, as the collage editor filters a photo; the original for none. */
    private Bitmap applyFilter(Bitmap photo) {
        if (filter == null || "Original".equals(filter.name) || "原图".equals(filter.name)) {
            return photo;
        }
        // A mutable copy is handed to the filter, so the cached photo stays unfiltered for later
        // compositions.
        return ImageFilterProcessor.applyFilter(activity, photo.copy(Bitmap.Config.ARGB_8888, true),
                PayResourceManager.getInstance(activity).getResource(filter), 1.0f,
                ImageFilterProcessor.blur(activity, photo, true, 0.2f, 0f, 0f));
    }

    private static void drawImage(Canvas canvas, Bitmap b, RectF r, Paint paint) {
        if (b != null) {
            canvas.drawBitmap(b, null, r, paint);
            // Each template bitmap is decoded anew per composition and recycled right after
            // drawing.
            b.recycle();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Holding the lock keeps a running composition from losing its photos mid-page; nulling
        // activity makes any later callback stop early.
        synchronized (photos) {
            for (Bitmap b : photos) {
                b.recycle();
            }
            photos.clear();
            activity = null;
        }
    }
}
