/*
 * Builds a vertical strip of template blocks inside the magazine compose host and exports it as
 * one shared image. onCreateView wraps a FrameLayout in a ScrollView, then loadImages fills
 * imageArray before loadLinkInfoByResid turns the template into linkInfoList and loadLinkViews
 * adds one positioned view per entry. The host supplies the photos, a cache of their bitmaps and
 * the compose manager. goNext reads the same shared state: it renders composeView through
 * drawStrip, saves the file, counts a use of the template and starts the share activity.
 */
package com.obrora.activity.compose;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import com.obrora.activity.PhotoShareActivity;
import com.obrora.activity.R;
import com.obrora.activity.link.LinkComposeFragement;
import com.obrora.activity.link.model.TLinkImage;
import com.obrora.activity.link.model.TLinkInfo;
import com.obrora.activity.link.model.TMetaInfo;
import com.obrora.activity.link.model.TPhotoLinkComposeInfo;
import com.obrora.activity.link.view.BaseViewFactory;
import com.obrora.activity.link.view.LinkBaseView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import unnamed.ImageSaver;

/**
 * A strips ("link") template inside the magazine compose screen: the template's header, body and
 * footer blocks stacked at the screen width over its background colour and tiled background image,
 * the selected photos placed into them in order. goNext
 * draws the strip at the saved width, saves it as an image file and opens the share page.
 */
public class MagComposeLinkFragement extends Fragment {

    /**
     * Key under which newInstance stores the template id; onCreateView falls back to id 0 when no
     * arguments were set.
     */
    private static final String ARG_RES_ID = "MagComposeLinkFragement_resId";

    /** Width in pixels of the saved strip. */
    static final int OUTPUT_WIDTH = 640;

    /**
     * Set in onAttach by a cast, so a host that is not a MagComposeActivity makes attachment throw
     * ClassCastException.
     */
    private MagComposeActivity mActivity;
    private FrameLayout composeView;
    /**
     * Stays null until a known template id is loaded, and goNext does nothing while it is null.
     */
    private TPhotoLinkComposeInfo linkInfo;
    /**
     * One entry per selected URI in selection order; loadLinkViews hands them out front to back.
     */
    private final ArrayList<TLinkImage> imageArray = new ArrayList<TLinkImage>();
    /**
     * Filled by handleLinkList from the template and the photos; each entry becomes at most one
     * block view.
     */
    private final ArrayList<TLinkInfo> linkInfoList = new ArrayList<TLinkInfo>();

    public static MagComposeLinkFragement newInstance(int resId) {
        MagComposeLinkFragement fragment = new MagComposeLinkFragement();
        Bundle args = new Bundle();
        args.putInt(ARG_RES_ID, resId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = (MagComposeActivity) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ScrollView scrollView = new ScrollView(getActivity());
        composeView = new FrameLayout(getActivity());
        scrollView.addView(composeView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // Photos must be loaded first, because loadLinkInfoByResid reads imageArray for the meta
        // info and the block list.
        loadImages();
        int resId = getArguments() != null ? getArguments().getInt(ARG_RES_ID) : 0;
        loadLinkInfoByResid(resId);
        return scrollView;
    }

    /**
     * The selected photos with their metadata; decoded once per screen and kept by the host.
     */
    private void loadImages() {
        // Cleared so a second onCreateView does not append the photos again.
        imageArray.clear();
        List<String> uris = mActivity.getSelectedUrlStrings();
        if (uris == null) {
            return;
        }
        ArrayList<Bitmap> bitmaps = mActivity.getCropedBitmaps();
        // The cached bitmaps are reused only when their count matches the URIs; with 3 URIs and 2
        // cached bitmaps, all 3 photos are decoded again and the cache is replaced.
        if (bitmaps == null || bitmaps.size() != uris.size()) {
            bitmaps = new ArrayList<Bitmap>();
            for (String uri : uris) {
                bitmaps.add(MagComposeFragement.decodePhoto(getActivity(), uri, MagComposeFragement.MAX_PHOTO_SIDE));
            }
            mActivity.setCropedBitmaps(bitmaps);
        }
        for (int i = 0; i < uris.size(); i++) {
            TLinkImage image = new TLinkImage();
            image.image = bitmaps.get(i);
            // A photo whose metadata cannot be read is still kept with null meta info, so bitmap
            // and URI indexes stay aligned.
            try {
                image.metaInfo = new TMetaInfo(getActivity(), Uri.parse(uris.get(i)));
            } catch (Exception e) {
                image.metaInfo = null;
            }
            imageArray.add(image);
        }
    }

    /**
     * Lays out the strip template with this id; an unknown id leaves the strip as it is.
     */
    public void loadLinkInfoByResid(int resId) {
        TPhotoLinkComposeInfo info = mActivity.getComposeManager().getLinkComposeInfoByResId(resId);
        // Before onCreateView, composeView is null, so the call is ignored and any earlier
        // template stays in place.
        if (info == null || composeView == null) {
            return;
        }
        linkInfo = info;
        if (imageArray.size() > 0) {
            // The strip takes the meta info of the last selected photo.
            linkInfo.metaInfo = imageArray.get(imageArray.size() - 1).metaInfo;
        }
        LinkComposeFragement.handleLinkList(linkInfo, imageArray, linkInfoList);
        loadLinkViews();
    }

    /**
     * One block view per link, stacked at the screen width with each block's own aspect ratio;
     * the photos are handed out in order.
     */
    private void loadLinkViews() {
        // Old blocks are removed so that loading another template replaces the strip instead of
        // stacking onto it.
        composeView.removeAllViews();
        composeView.setBackgroundColor(linkInfo.backgroundColor);
        if (linkInfo.backgoundImagePath != null && linkInfo.backgoundImagePath.length() > 0) {
            Bitmap background = linkInfo.getBitmapByPath(linkInfo.backgoundImagePath);
            // The tiled image replaces the plain colour only when it decodes.
            if (background != null) {
                BitmapDrawable drawable = new BitmapDrawable(getResources(), background);
                drawable.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
                composeView.setBackgroundDrawable(drawable);
            }
        }
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        int imgIndex = 0;
        int linkY = 0;
        for (int i = 0; i < linkInfoList.size(); i++) {
            TLinkInfo link = linkInfoList.get(i);
            LinkBaseView linkView = BaseViewFactory.getBaseViewByNibName(link.xibName, getActivity());
            if (linkView == null) {
                continue;
            }
            // Keeps the block's original aspect ratio; a 320x160 block on a 1080-pixel screen gets
            // 1080 / 320 * 160 = 540 pixels of height.
            int height = (int) ((float) screenWidth / linkView.getOriWith() * linkView.getOriHeight());
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(screenWidth, height);
            lp.gravity = Gravity.LEFT | Gravity.TOP;
            // FrameLayout children overlap, so each block is pushed down by the summed heights of
            // the blocks above it.
            lp.topMargin = linkY;
            composeView.addView(linkView, lp);
            linkView.setTag(i + 1);
            // A block gets photos only while enough remain; with 3 photos and two 2-photo blocks,
            // the first takes photos 0 and 1, and the second (2 + 1 < 3 fails) shows the meta info
            // instead. A block whose view cannot be created consumes neither photos nor height.
            if (link.imgCount == 1 && imgIndex < imageArray.size()) {
                linkView.handleImage(imageArray.get(imgIndex), null, true);
                imgIndex += 1;
            } else if (link.imgCount == 2 && imgIndex + 1 < imageArray.size()) {
                linkView.handleImage(imageArray.get(imgIndex), imageArray.get(imgIndex + 1), true);
                imgIndex += 2;
            } else {
                linkView.handleData(linkInfo.metaInfo, null);
            }
            linkY += height;
        }
    }

    /**
     * Saves the strip and opens the share page with it. A strip that cannot be drawn or saved
     * shows a message instead.
     */
    public void goNext() {
        if (getActivity() == null || linkInfo == null) {
            return;
        }
        // Rendered at the fixed output width, not the screen width.
        Bitmap strip = drawStrip(OUTPUT_WIDTH);
        File file = strip != null ? ImageSaver.saveBitmap(strip) : null;
        // The bitmap is recycled once saving has been attempted, whether or not a file was
        // written.
        if (strip != null) {
            strip.recycle();
        }
        if (file == null) {
            Toast.makeText(getActivity(), R.string.mag_save_failed, Toast.LENGTH_SHORT).show();
            return;
        }
        // The file is added to the gallery and the use is counted only after a successful save.
        ImageSaver.addToGallery(file.getAbsolutePath(), getActivity());
        mActivity.getComposeManager().addUseCount(linkInfo);
        Intent intent = new Intent(getActivity(), PhotoShareActivity.class);
        intent.putExtra("PhotoShareActivity_ToShareImageUri", Uri.fromFile(file).toString());
        intent.putExtra("ImageUriToShare_IsLink", true);
        // The share tag is passed only when the template asks for it and the tag is non-empty.
        if (linkInfo.isShouldFirst() && linkInfo.shareTag != null && linkInfo.shareTag.length() > 0) {
            intent.putExtra("share_tag", linkInfo.shareTag);
        }
        startActivity(intent);
        getActivity().overridePendingTransition(R.anim.activity_open_enter, 0);
    }

    /**
     * The strip drawn at the given width, keeping its on-screen aspect ratio; null when it has no
     * size.
     */
    Bitmap drawStrip(int width) {
        // A strip that has never been laid out is measured at the screen width with unbounded
        // height, so its size follows its content.
        if (composeView.getWidth() == 0) {
            int screenWidth = getResources().getDisplayMetrics().widthPixels;
            composeView.measure(View.MeasureSpec.makeMeasureSpec(screenWidth, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            composeView.layout(0, 0, composeView.getMeasuredWidth(), composeView.getMeasuredHeight());
        }
        if (composeView.getWidth() == 0 || composeView.getHeight() == 0) {
            return null;
        }
        // With an on-screen size of 1080x2160 and a width of 640, scale is about 0.593 and the
        // bitmap height is round(2160 * 0.593) = 1280.
        float scale = width / (float) composeView.getWidth();
        // Math.max keeps the height at least 1, because createBitmap rejects a zero height.
        Bitmap bitmap = Bitmap.createBitmap(width, Math.max(1, Math.round(composeView.getHeight() * scale)),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // The canvas is scaled instead of the view, so the on-screen layout stays unchanged.
        canvas.scale(scale, scale);
        composeView.draw(canvas);
        return bitmap;
    }
}
