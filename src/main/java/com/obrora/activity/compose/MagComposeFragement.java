package com.obrora.activity.compose;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.InputFilter;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.obrora.activity.PhotoShareActivity;
import com.obrora.activity.R;
import com.obrora.activity.view.TDecorateLayoutInfo;
import com.obrora.application.ObroRaApplication;
import com.calmedex.ResourceOnlineLibrary.EOnlineResType;
import com.calmedex.ResourceOnlineLibrary.FileManager;
import com.calmedex.ResourceOnlineLibrary.compose.TDecorateInfo;
import com.calmedex.ResourceOnlineLibrary.compose.TPhotoComposeInfo;
import com.calmedex.ResourceOnlineLibrary.compose.TPhotoMaskInfo;
import com.calmedex.model.res.EResType;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import unnamed.AssetBitmapLoader;
import unnamed.GeoAddress;
import unnamed.Geocoder;
import unnamed.GeocodingCallback;
import unnamed.ImageCropTask;
import unnamed.ImageSaver;
import unnamed.TypefaceCache;

/**
 * The magazine page of MagComposeActivity: the host's chosen photos composed into its chosen
 * template. The page is drawn in template units scaled to the output width: the page background,
 * then each photo slot (slot background, the photo cropped to the slot and cut by the slot's mask,
 * the slot foreground), the page foreground, and the decorations (images and texts). Photo i goes
 * into slot i; with fewer photos than slots they repeat.
 *
 * Flipping mirrors the layout (slot and decoration positions and the mask shapes), never the
 * photos. A tap on an editable text decoration opens a text editor. goNext draws the page at full
 * size, saves it as an image file, adds it to the media store and opens the share page.
 */
public class MagComposeFragement extends Fragment {

    private static final String TAG = "MagComposeFragement";

    /** Width in pixels of the saved page. */
    static final int OUTPUT_WIDTH = 1080;
    /** Width of the saved page on low-memory devices. */
    static final int LOW_MEMORY_OUTPUT_WIDTH = 640;
    /** Longest side a selected photo is decoded to. */
    static final int MAX_PHOTO_SIDE = 1280;

    private MagComposeActivity mActivity;
    private FrameLayout mainComposeLayout;
    private ImageView composeImageView;
    private View filterContainer;

    private TPhotoComposeInfo info;
    private ArrayList<Bitmap> photos;
    private boolean flipH;
    private boolean flipV;
    private Bitmap previewBitmap;
    /** Texts the user typed, by index in the template's decorateInfoArray. */
    private final Map<Integer, String> editedTexts = new HashMap<Integer, String>();
    /** The place of the magazine screens' location fix, once the geocoder has named it. */
    private String placeName;
    private boolean placeRequested;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = (MagComposeActivity) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.mag_compose_fragment, container, false);
        mainComposeLayout = (FrameLayout) v.findViewById(R.id.composeFrameLayout);
        composeImageView = (ImageView) v.findViewById(R.id.composeImageView);
        filterContainer = v.findViewById(R.id.filterContainerLayout);
        composeImageView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    return true;
                }
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    int index = textDecorationAt(event.getX(), event.getY());
                    if (index >= 0) {
                        editText(index);
                    } else {
                        hideFilterListView();
                    }
                    return true;
                }
                return false;
            }
        });
        loadPhotos();
        reloadNewInfo();
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        requestPlaceName();
    }

    @Override
    public void onDestroyView() {
        if (composeImageView != null) {
            composeImageView.setImageDrawable(null);
        }
        if (previewBitmap != null && !previewBitmap.isRecycled()) {
            previewBitmap.recycle();
        }
        previewBitmap = null;
        super.onDestroyView();
    }

    public FrameLayout getMainComposeLayout() {
        return mainComposeLayout;
    }

    public void hideFilterListView() {
        if (filterContainer != null) {
            filterContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Takes the host's current template; flips and typed texts start over.
     */
    public void reloadNewInfo() {
        if (mActivity == null) {
            return;
        }
        info = mActivity.getComposeInfo();
        flipH = false;
        flipV = false;
        editedTexts.clear();
        refreshPreview();
        requestPlaceName();
    }

    /**
     * Names, once per screen, the place of the location fix the host stored, when the template has
     * a location decoration; the page is redrawn with it.
     */
    private void requestPlaceName() {
        final ObroRaApplication.Geometry at = ObroRaApplication.geometry;
        if (placeRequested || info == null || info.decorateInfoArray == null
                || (at.getLocationLat() == 0 && at.getLocationLon() == 0)) {
            return;
        }
        for (TDecorateInfo deco : info.decorateInfoArray) {
            TDecorateLayoutInfo layoutInfo = new TDecorateLayoutInfo();
            layoutInfo.type = deco.type;
            if (layoutInfo.isLocation()) {
                placeRequested = true;
                new Geocoder(getActivity(), new GeocodingCallback() {
                    @Override
                    public void onAddressGotResult(GeoAddress address) {
                        placeName = address.getLocationName();
                        if (isAdded()) {
                            refreshPreview();
                        }
                    }
                }).requestAddress(at.getLocationLat(), at.getLocationLon());
                return;
            }
        }
    }

    /**
     * Steps through the flips the template allows: none, horizontal, vertical, both, none again.
     * A template that allows neither stays as it is.
     */
    public void flipInfo() {
        if (info == null || (!info.isHFlip && !info.isVFlip)) {
            return;
        }
        do {
            int state = (flipH ? 1 : 0) + (flipV ? 2 : 0);
            state = (state + 1) % 4;
            flipH = (state & 1) != 0;
            flipV = (state & 2) != 0;
        } while ((flipH && !info.isHFlip) || (flipV && !info.isVFlip));
        refreshPreview();
    }

    /**
     * Saves the page and opens the share page with it. A page that cannot be drawn or saved shows
     * a message instead.
     */
    public void goNext() {
        Context context = getActivity();
        if (context == null) {
            return;
        }
        hideFilterListView();
        int width = ObroRaApplication.isLowMemoryDevice() ? LOW_MEMORY_OUTPUT_WIDTH : OUTPUT_WIDTH;
        Bitmap page = composePage(width);
        File file = page != null ? ImageSaver.saveBitmap(page) : null;
        if (page != null && !page.isRecycled()) {
            page.recycle();
        }
        if (file == null) {
            Toast.makeText(context, R.string.mag_save_failed, Toast.LENGTH_SHORT).show();
            return;
        }
        ImageSaver.addToGallery(file.getAbsolutePath(), context);
        mActivity.getComposeManager().addUseCount(info);

        Intent intent = new Intent(context, PhotoShareActivity.class);
        intent.putExtra("PhotoShareActivity_ToShareImageUri", Uri.fromFile(file).toString());
        if (info.isShouldFirst() && info.shareTag != null && info.shareTag.length() > 0) {
            intent.putExtra("share_tag", info.shareTag);
        }
        startActivity(intent);
        getActivity().overridePendingTransition(R.anim.activity_open_enter, 0);
    }

    private void refreshPreview() {
        if (composeImageView == null) {
            return;
        }
        int width = getResources().getDisplayMetrics().widthPixels;
        Bitmap bitmap = composePage(width);
        composeImageView.setImageBitmap(bitmap);
        if (previewBitmap != null && previewBitmap != bitmap && !previewBitmap.isRecycled()) {
            previewBitmap.recycle();
        }
        previewBitmap = bitmap;
    }

    /**
     * The selected photos, decoded once per screen and kept by the host, which frees them when it
     * is destroyed.
     */
    private void loadPhotos() {
        List<String> uris = mActivity.getSelectedUrlStrings();
        ArrayList<Bitmap> kept = mActivity.getCropedBitmaps();
        if (kept != null && uris != null && kept.size() == uris.size()) {
            photos = kept;
            return;
        }
        photos = new ArrayList<Bitmap>();
        if (uris != null) {
            for (String uri : uris) {
                Bitmap bitmap = decodePhoto(getActivity(), uri, MAX_PHOTO_SIDE);
                if (bitmap != null) {
                    photos.add(bitmap);
                }
            }
        }
        mActivity.setCropedBitmaps(photos);
    }

    /**
     * Decodes a photo given as a content or file uri, or as a plain path, so that its longest side
     * is at most maxSide. Null when it cannot be read.
     */
    static Bitmap decodePhoto(Context context, String uriString, int maxSide) {
        if (uriString == null || uriString.length() == 0) {
            return null;
        }
        Uri uri = uriString.startsWith("/") ? Uri.fromFile(new File(uriString)) : Uri.parse(uriString);
        return ImageCropTask.decode(context, uri, maxSide);
    }

    /**
     * Draws the page at the given width in pixels; null without a template of positive size.
     */
    Bitmap composePage(int outWidth) {
        if (info == null || info.width <= 0 || info.height <= 0 || outWidth <= 0) {
            return null;
        }
        float s = outWidth / (float) info.width;
        int outHeight = Math.max(1, Math.round(info.height * s));
        Bitmap page = Bitmap.createBitmap(outWidth, outHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(page);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        RectF pageRect = new RectF(0, 0, outWidth, outHeight);

        canvas.drawColor(info.backgroundColor != 0 ? info.backgroundColor : Color.WHITE);
        drawImage(canvas, loadTemplateBitmap(info.getResType(), info.backgoundImagePath), pageRect, paint);

        if (info.photoMaskInfoArray != null) {
            for (int i = 0; i < info.photoMaskInfoArray.size(); i++) {
                TPhotoMaskInfo mask = info.photoMaskInfoArray.get(i);
                Bitmap photo = photos != null && photos.size() > 0 ? photos.get(i % photos.size()) : null;
                drawSlot(canvas, mask, photo, s, paint);
            }
        }

        drawImage(canvas, loadTemplateBitmap(info.getResType(), info.foregroundImagePath), pageRect, paint);
        int foregroundAlpha = Color.alpha(info.foregroundColor);
        if (foregroundAlpha > 0 && foregroundAlpha < 255) {
            canvas.drawColor(info.foregroundColor);
        }

        if (info.decorateInfoArray != null) {
            for (int i = 0; i < info.decorateInfoArray.size(); i++) {
                drawDecoration(canvas, i, info.decorateInfoArray.get(i), s, paint);
            }
        }
        return page;
    }

    private void drawSlot(Canvas canvas, TPhotoMaskInfo mask, Bitmap photo, float s, Paint paint) {
        RectF backgroundFrame = pageFrame(mask.backgroundFrame, s);
        RectF photoFrame = pageFrame(mask.innerFrame, s);
        if (photoFrame == null) {
            photoFrame = backgroundFrame;
        }
        if (photoFrame == null) {
            return;
        }
        if (backgroundFrame != null) {
            if (mask.backgroundColor != 0) {
                Paint fill = new Paint();
                fill.setColor(mask.backgroundColor);
                canvas.drawRect(backgroundFrame, fill);
            }
            drawImage(canvas, loadTemplateBitmap(mask.resType, mask.backgroundImagePath), backgroundFrame, paint);
        }

        Bitmap layer = maskedPhoto(photo, loadTemplateBitmap(mask.resType, mask.maskImagePath), photoFrame, flipH, flipV, paint);
        canvas.save();
        canvas.rotate(mirroredRotation(mask.rotation), photoFrame.centerX(), photoFrame.centerY());
        canvas.drawBitmap(layer, null, photoFrame, paint);
        canvas.restore();
        layer.recycle();

        RectF foregroundFrame = pageFrame(mask.foregroundFrame, s);
        if (foregroundFrame == null) {
            foregroundFrame = backgroundFrame != null ? backgroundFrame : photoFrame;
        }
        drawImage(canvas, loadTemplateBitmap(mask.resType, mask.foregroundImagePath), foregroundFrame, paint);
    }

    /**
     * The photo cropped to a slot of the frame's size and cut by the slot's mask (stretched to the
     * slot, mirrored by the flips; recycled here). The album page composes its slots with it too.
     */
    public static Bitmap maskedPhoto(Bitmap photo, Bitmap maskBitmap, RectF frame, boolean flipH, boolean flipV, Paint paint) {
        int w = Math.max(1, Math.round(frame.width()));
        int h = Math.max(1, Math.round(frame.height()));
        Bitmap layer = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas layerCanvas = new Canvas(layer);
        if (photo != null && !photo.isRecycled()) {
            layerCanvas.drawBitmap(photo, centerCrop(photo.getWidth(), photo.getHeight(), w, h), paint);
        }
        if (maskBitmap != null) {
            Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
            maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
            Matrix m = new Matrix();
            m.setScale(w / (float) maskBitmap.getWidth(), h / (float) maskBitmap.getHeight());
            m.postScale(flipH ? -1 : 1, flipV ? -1 : 1, w / 2f, h / 2f);
            layerCanvas.drawBitmap(maskBitmap, m, maskPaint);
            maskBitmap.recycle();
        }
        return layer;
    }

    private void drawDecoration(Canvas canvas, int index, TDecorateInfo deco, float s, Paint paint) {
        RectF frame = pageFrame(deco.frame, s);
        if (frame == null) {
            return;
        }
        drawDecoration(canvas, deco, frame, mirroredRotation(deco.rotation), loadTemplateBitmap(deco.resType, deco.imagePath),
                textOf(index, deco), s, paint);
    }

    /**
     * A decoration in its page frame, turned by the rotation (in radians, as the template parsers
     * store it): its picture (recycled here), then its text. The album page draws its decorations
     * with it too.
     */
    public static void drawDecoration(Canvas canvas, TDecorateInfo deco, RectF frame, float rotation, Bitmap image,
            String text, float s, Paint paint) {
        canvas.save();
        canvas.rotate((float) Math.toDegrees(rotation), frame.centerX(), frame.centerY());
        drawImage(canvas, image, frame, paint);
        if (text != null && text.length() > 0) {
            RectF textFrame = frame;
            if (deco.bubbleTextFrame != null && deco.bubbleTextFrame.width() > 0 && deco.bubbleTextFrame.height() > 0) {
                textFrame = new RectF(frame.left + deco.bubbleTextFrame.left * s, frame.top + deco.bubbleTextFrame.top * s,
                        frame.left + deco.bubbleTextFrame.right * s, frame.top + deco.bubbleTextFrame.bottom * s);
            }
            drawText(canvas, deco, text, textFrame, s);
        }
        canvas.restore();
    }

    /**
     * Writes the text into its frame in the decoration's font, colour and alignment (a Gravity,
     * as the template parsers store it), vertically centred. A text taller than its frame is shrunk until it fits.
     */
    private static void drawText(Canvas canvas, TDecorateInfo deco, String text, RectF frame, float s) {
        TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(deco.textColor != 0 ? deco.textColor : Color.BLACK);
        int style = (deco.isBold ? Typeface.BOLD : 0) | (deco.isItalic ? Typeface.ITALIC : 0);
        textPaint.setTypeface(TypefaceCache.getTypeface(deco.fontFamily, style));
        if (deco.isShadow) {
            textPaint.setShadowLayer(2 * s, 0, s, Color.argb(128, 0, 0, 0));
        }
        float size = deco.fontSize > 0 ? deco.fontSize * s : frame.height() * 0.6f;
        int gravity = deco.textAlignment & Gravity.HORIZONTAL_GRAVITY_MASK;
        Layout.Alignment alignment = gravity == Gravity.CENTER_HORIZONTAL ? Layout.Alignment.ALIGN_CENTER
                : (gravity == Gravity.RIGHT ? Layout.Alignment.ALIGN_OPPOSITE : Layout.Alignment.ALIGN_NORMAL);
        int width = Math.max(1, Math.round(frame.width()));
        StaticLayout layout;
        do {
            textPaint.setTextSize(size);
            layout = new StaticLayout(text, textPaint, width, alignment, 1.0f, 0.0f, false);
            size *= 0.9f;
        } while (layout.getHeight() > frame.height() && size > 4);
        canvas.save();
        canvas.clipRect(frame);
        canvas.translate(frame.left, frame.top + Math.max(0, (frame.height() - layout.getHeight()) / 2));
        layout.draw(canvas);
        canvas.restore();
    }

    /**
     * The user's text, else the current date for a date or time decoration, the place for a
     * location decoration once it is named, else the template's text.
     */
    String textOf(int index, TDecorateInfo deco) {
        if (editedTexts.containsKey(index)) {
            return editedTexts.get(index);
        }
        TDecorateLayoutInfo layoutInfo = new TDecorateLayoutInfo();
        layoutInfo.type = deco.type;
        if (layoutInfo.isTime()) {
            return new SimpleDateFormat("yyyy.MM.dd", Locale.getDefault()).format(new Date());
        }
        if (layoutInfo.isLocation() && placeName != null) {
            return placeName;
        }
        return deco.text;
    }

    /**
     * Index of the topmost editable text decoration under a point of the preview, or -1.
     */
    int textDecorationAt(float viewX, float viewY) {
        if (info == null || info.decorateInfoArray == null || previewBitmap == null || composeImageView == null) {
            return -1;
        }
        float[] point = {viewX - composeImageView.getPaddingLeft(), viewY - composeImageView.getPaddingTop()};
        Matrix inverse = new Matrix();
        composeImageView.getImageMatrix().invert(inverse);
        inverse.mapPoints(point);
        float s = previewBitmap.getWidth() / (float) info.width;
        for (int i = info.decorateInfoArray.size() - 1; i >= 0; i--) {
            TDecorateInfo deco = info.decorateInfoArray.get(i);
            RectF frame = pageFrame(deco.frame, s);
            if (deco.editable && frame != null && frame.contains(point[0], point[1])) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Opens the editor of a text decoration. The host's edit buttons hide while it is open; the
     * text is limited to the decoration's fontMaxCount when it has one.
     */
    private void editText(final int index) {
        final TDecorateInfo deco = info.decorateInfoArray.get(index);
        final EditText editText = new EditText(getActivity());
        editText.setText(textOf(index, deco));
        if (deco.fontMaxCount > 0) {
            editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(deco.fontMaxCount)});
        }
        mActivity.setButtonVisiableWhenTextClicked(false);
        new AlertDialog.Builder(getActivity())
                .setView(editText)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        editedTexts.put(index, editText.getText().toString());
                        refreshPreview();
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        if (mActivity != null) {
                            mActivity.setButtonVisiableWhenTextClicked(true);
                        }
                    }
                })
                .show();
    }

    /**
     * A template frame in page pixels, mirrored by the current flips; null for a missing or empty
     * frame.
     */
    private RectF pageFrame(RectF frame, float s) {
        if (frame == null || frame.width() <= 0 || frame.height() <= 0) {
            return null;
        }
        float left = frame.left;
        float top = frame.top;
        if (flipH) {
            left = info.width - frame.right;
        }
        if (flipV) {
            top = info.height - frame.bottom;
        }
        return new RectF(left * s, top * s, (left + frame.width()) * s, (top + frame.height()) * s);
    }

    /** A mirror by one axis turns a rotation the other way. */
    private float mirroredRotation(float rotation) {
        return flipH != flipV ? -rotation : rotation;
    }

    /** Scales and moves a source of the given size so that it covers the target and is centred. */
    static Matrix centerCrop(int srcW, int srcH, int dstW, int dstH) {
        float scale = Math.max(dstW / (float) srcW, dstH / (float) srcH);
        Matrix m = new Matrix();
        m.setScale(scale, scale);
        m.postTranslate((dstW - srcW * scale) / 2f, (dstH - srcH * scale) / 2f);
        return m;
    }

    private static void drawImage(Canvas canvas, Bitmap bitmap, RectF frame, Paint paint) {
        if (bitmap != null) {
            canvas.drawBitmap(bitmap, null, frame, paint);
            bitmap.recycle();
        }
    }

    /**
     * A template picture: a downloaded template's pictures are the online files named after the
     * url's last part; a built-in template's are assets. An absolute path is read as a file.
     * Null when the path is empty or the picture cannot be read.
     */
    private Bitmap loadTemplateBitmap(EResType resType, String path) {
        if (path == null || path.length() == 0 || getActivity() == null) {
            return null;
        }
        try {
            if (path.startsWith("/")) {
                return BitmapFactory.decodeFile(path);
            }
            if (resType == EResType.NETWORK) {
                String fileName = path.substring(path.lastIndexOf('/') + 1);
                return FileManager.getInstance().getOnlineBitmapRes(EOnlineResType.MAG_MASK_INFO, fileName);
            }
            return AssetBitmapLoader.loadBitmap(path);
        } catch (Exception e) {
            return null;
        }
    }
}
