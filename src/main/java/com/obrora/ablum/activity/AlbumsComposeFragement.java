package com.obrora.ablum.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.calmedex.ResourceOnlineLibrary.compose.TPhotoComposeInfo;
import com.calmedex.ResourceOnlineLibrary.compose.TPhotoMaskInfo;
import com.obrora.ablum.TAblumManager;
import com.obrora.activity.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import unnamed.ComposeTask;

/**
 * Composes one album page of AlbumsComposeActivity: the page template's background, the chosen
 * photos (centre-cropped, in order) in its photo frames, and its foreground. flip() mirrors the
 * photo frames where the template allows it; applyEdit() saves the page into the album folder,
 * tells the album page screen ("AlbumsComposeFinished") and closes with "SavePhoto".
 */
public class AlbumsComposeFragement extends Fragment {

    private static final int PAGE_WIDTH = 640;
    private static final int MAX_PHOTO_SIDE = 1280;

    private AlbumsComposeActivity activity;
    private ImageView pageView;
    private final List<Bitmap> photos = new ArrayList<Bitmap>();
    private boolean flipH;
    private boolean flipV;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = (AlbumsComposeActivity) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.albums_compose_fragment, container, false);
        pageView = (ImageView) view.findViewById(R.id.composeImageView);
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
        if (info.isHFlip) {
            flipH = !flipH;
        } else if (info.isVFlip) {
            flipV = !flipV;
        }
        compose(false);
    }

    /** A filter group was unlocked: the page is made again. */
    public void applyFilterGroup(int groupId) {
        compose(false);
    }

    /** Saves the page and returns to the album. */
    public void applyEdit() {
        compose(true);
    }

    private void compose(final boolean save) {
        if (activity == null) {
            return;
        }
        new ComposeTask(new ComposeTask.Composer() {
            @Override
            public Bitmap compose() {
                synchronized (photos) {
                    if (photos.isEmpty()) {
                        loadPhotos();
                    }
                    return composePage(activity.getComposeInfo());
                }
            }

            @Override
            public void onComposed(Bitmap bitmap) {
                if (bitmap == null || activity == null || activity.isFinishing()) {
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
            Bitmap b = decode(Uri.parse(uri));
            if (b != null) {
                photos.add(b);
            }
        }
    }

    private Bitmap decode(Uri uri) {
        try {
            BitmapFactory.Options o = new BitmapFactory.Options();
            o.inJustDecodeBounds = true;
            InputStream in = activity.getContentResolver().openInputStream(uri);
            BitmapFactory.decodeStream(in, null, o);
            in.close();
            o.inSampleSize = 1;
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
        InputStream in = null;
        try {
            File cached = new File(TAblumManager.instance().getAblumCacheDir(), relative);
            in = cached.exists() ? new FileInputStream(cached) : activity.getAssets().open(relative);
            return BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            return null;
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
            } catch (Exception e) {
            }
        }
    }

    Bitmap composePage(TPhotoComposeInfo info) {
        if (info == null || info.width <= 0 || info.height <= 0) {
            return null;
        }
        float s = PAGE_WIDTH / (float) info.width;
        Bitmap out = Bitmap.createBitmap(PAGE_WIDTH, Math.max(1, Math.round(info.height * s)), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        RectF all = new RectF(0, 0, out.getWidth(), out.getHeight());
        canvas.drawColor(Color.WHITE);
        drawImage(canvas, loadTemplate(info.folderName, info.backgoundImagePath), all, paint);
        if (info.photoMaskInfoArray != null) {
            for (int i = 0; i < info.photoMaskInfoArray.size(); i++) {
                TPhotoMaskInfo mask = info.photoMaskInfoArray.get(i);
                RectF frame = mask.innerFrame != null ? mask.innerFrame : mask.backgroundFrame;
                if (frame == null) {
                    continue;
                }
                RectF r = new RectF(frame.left * s, frame.top * s, frame.right * s, frame.bottom * s);
                if (flipH) {
                    r.set(out.getWidth() - r.right, r.top, out.getWidth() - r.left, r.bottom);
                }
                if (flipV) {
                    r.set(r.left, out.getHeight() - r.bottom, r.right, out.getHeight() - r.top);
                }
                Bitmap photo = photos.isEmpty() ? null : photos.get(i % photos.size());
                if (photo != null) {
                    canvas.save();
                    canvas.clipRect(r);
                    canvas.drawBitmap(photo, centerCrop(photo, r), paint);
                    canvas.restore();
                }
            }
        }
        drawImage(canvas, loadTemplate(info.folderName, info.foregroundImagePath), all, paint);
        return out;
    }

    private static Matrix centerCrop(Bitmap b, RectF r) {
        float scale = Math.max(r.width() / b.getWidth(), r.height() / b.getHeight());
        Matrix m = new Matrix();
        m.setScale(scale, scale);
        m.postTranslate(r.centerX() - b.getWidth() * scale / 2, r.centerY() - b.getHeight() * scale / 2);
        return m;
    }

    private static void drawImage(Canvas canvas, Bitmap b, RectF r, Paint paint) {
        if (b != null) {
            canvas.drawBitmap(b, null, r, paint);
            b.recycle();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        synchronized (photos) {
            for (Bitmap b : photos) {
                b.recycle();
            }
            photos.clear();
        }
        activity = null;
    }
}
