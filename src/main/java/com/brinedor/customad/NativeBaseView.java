/*
 * Builds a fixed tree of child views once, in the constructor, and then hands the sizing to the
 * subclass through resetView. Every part sits in nativeFrame, which is a FrameLayout, so the parts
 * are stacked rather than flowed, and a subclass must place each one by size and margin. The
 * spinner, the social label and the two icon backgrounds start INVISIBLE, and a subclass shows
 * them itself. LoadAdImage fetches a picture on a new thread and sets it on the main thread. The
 * click and size-change listeners are only held here.
 */
package com.brinedor.customad;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import unnamed.ImageLoader;

/**
 * The card a native ad is shown in: a picture band (with a progress spinner), a "sponsored"
 * label, the advertiser's icon, title and text, and a call-to-action strip. A subclass sizes the
 * parts in resetView, which runs at the end of construction, and fills them from its network's
 * ad.
 */
public abstract class NativeBaseView extends FrameLayout {

    public interface AliNativeClickListener {
        void onClickAd();
    }

    public interface OnSizeChangeListener {
        void onSizeChangeListener(int width, int height);
    }

    /** Call-to-action colours, by style index. */
    private static final int[] ACTION_COLORS = {0xFF2E8BFF, 0xFF2EB872};

    protected Context mContext;
    protected Activity mActivity;

    protected FrameLayout nativeFrame, imageFrame, iconFrame, textFrame, clickFrame, titleParent, adbodyParent,
            nativeAdContainer;
    protected ImageView nativeAdImage, icon_roundbg, iconBG;
    protected TextView nativeAdTitle, nativeAdBody, nativeAdSocialContext;
    protected Button nativeAdCallToAction;
    protected ProgressBar progressBar;

    public AliNativeClickListener aliNativeClickListener;
    public OnSizeChangeListener onSizeChangeListener;

    public NativeBaseView(Context context) {
        super(context);
        mContext = context;
        // mActivity is null when the card is built from a context that is not an Activity, such as
        // the application context, so any use of it must check for null.
        mActivity = context instanceof Activity ? (Activity) context : null;

        nativeFrame = new FrameLayout(context);
        addView(nativeFrame, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        imageFrame = new FrameLayout(context);
        nativeAdImage = new ImageView(context);
        imageFrame.addView(nativeAdImage, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // The spinner is added after the image so that it draws on top of it, centred in the band.
        // It stays INVISIBLE until a subclass shows it.
        progressBar = new ProgressBar(context);
        progressBar.setVisibility(INVISIBLE);
        imageFrame.addView(progressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        nativeFrame.addView(imageFrame, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        nativeAdSocialContext = new TextView(context);
        nativeAdSocialContext.setVisibility(INVISIBLE);
        nativeFrame.addView(nativeAdSocialContext, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        iconFrame = new FrameLayout(context);
        iconBG = new ImageView(context);
        iconBG.setVisibility(INVISIBLE);
        iconFrame.addView(iconBG, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        icon_roundbg = new ImageView(context);
        icon_roundbg.setVisibility(INVISIBLE);
        iconFrame.addView(icon_roundbg, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        nativeFrame.addView(iconFrame, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        textFrame = new FrameLayout(context);
        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(LinearLayout.VERTICAL);
        titleParent = new FrameLayout(context);
        nativeAdTitle = new TextView(context);
        titleParent.addView(nativeAdTitle, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // Zero height with weight 1 on both rows gives the title and the body half of the text
        // frame's height each, however long their text is.
        texts.addView(titleParent, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        adbodyParent = new FrameLayout(context);
        nativeAdBody = new TextView(context);
        adbodyParent.addView(nativeAdBody, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        texts.addView(adbodyParent, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        textFrame.addView(texts, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        nativeFrame.addView(textFrame, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        clickFrame = new FrameLayout(context);
        nativeAdCallToAction = new Button(context);
        clickFrame.addView(nativeAdCallToAction, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Gravity.BOTTOM pins the call-to-action strip to the bottom of nativeFrame, whatever
        // height the strip has.
        nativeFrame.addView(clickFrame, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));

        nativeAdContainer = new FrameLayout(context);
        // This container is added last, so it draws above every other part, and at MATCH_PARENT it
        // covers the whole card. The order of addView calls here is the drawing order.
        nativeFrame.addView(nativeAdContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        setBackgroundColor(Color.WHITE);
        // resetView runs inside this constructor, before any subclass field initializer or
        // constructor body. An override can rely only on the fields set above, not on its own.
        resetView();
    }

    /** Sizes and places the parts for this kind of card. */
    protected abstract void resetView();

    /**
     * Picks a colour by style index modulo the table length. With two entries, style 3 gives index
     * 1 and style -2 gives index 0.
     */
    protected int getColor(int style) {
        return ACTION_COLORS[Math.abs(style) % ACTION_COLORS.length];
    }

    /** Loads a picture from its URL into an ImageView, off the main thread. */
    public static class LoadAdImage {
        /**
         * The handler is bound to the main looper when the loader is created, whichever thread
         * creates it, so results are always posted to the main thread.
         */
        private final Handler handler = new Handler(Looper.getMainLooper());

        public void getPicture(final String url, final ImageView target) {
            new Thread() {
                @Override
                public void run() {
                    // The fetch blocks, so it runs on a new thread started for each call. No
                    // thread is reused or cancelled.
                    final Bitmap bitmap = ImageLoader.fetch(url);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // A failed fetch returns null and leaves whatever image the target
                            // already shows.
                            if (bitmap != null) {
                                target.setImageBitmap(bitmap);
                            }
                        }
                    });
                }
            }.start();
        }
    }
}
