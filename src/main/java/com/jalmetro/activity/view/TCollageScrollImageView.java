/*
 * Collage cell that pairs a pannable, zoomable masked image view with a title label pinned to the
 * top and a caption label pinned to the bottom. setFrame places the cell by writing its
 * FrameLayout margins and size. When animated, it runs a short scale animation followed by a
 * translate animation and only applies the new layout params once the translate ends. The
 * lpFrameLayout and cuRectF fields carry that pending layout and the last applied rectangle
 * between setFrame and the animation callbacks. renderInCanvas redraws the image and both labels
 * into an external canvas at their on-screen offsets.
 */
package com.jalmetro.activity.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.os.Handler;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;

import com.calmedex.view.ImagesMovingView;

import calmedex.sephiroth.android.library.imagezoom.MaskScrollImageViewTouch;

public class TCollageScrollImageView extends BaseView implements Animation.AnimationListener {
    private MaskScrollImageViewTouch centerView;
    private AutoResizeTextView titleLabel;
    private AutoResizeTextView captionLabel;

    /**
     * Last bitmap handed in through the constructor or an update method; getImage and
     * getCenterBitmap both return it.
     */
    private Bitmap centerSrcBmp;
    private String TAG = "TCollageScrollImageView";

    /**
     * Last frame applied by setFrame. isSameRect compares against it to skip repeat calls. It
     * starts as all zeros, so a first frame of all zeros is skipped too.
     */
    private RectF cuRectF = new RectF();
    private Animation transanimation;
    private Animation scalesanimation;
    /**
     * Layout params already rewritten for the target frame. In the animated path they are applied
     * only when the translate animation ends.
     */
    private FrameLayout.LayoutParams lpFrameLayout;

    public TCollageScrollImageView(Context context, Bitmap centerBitmap) {
        super(context);

        centerSrcBmp = centerBitmap;
        createSubViews(context, centerBitmap);
    }

    public Bitmap getImage() {
        return centerSrcBmp;
    }

    private void createSubViews(Context context, Bitmap centerBitmap) {
        centerView = new MaskScrollImageViewTouch(context);

        // A tap on the image is re-raised as a click on this whole cell, so click listeners set on
        // the cell see it.
        centerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                performClick();
            }
        });
        centerView.setImageBitmap(centerBitmap);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        lp.gravity = Gravity.LEFT | Gravity.TOP;
        addView(centerView, lp);

        // Label heights and margins are given in raw pixels and doubled on dense screens. At
        // density 3.0 the title is 100px tall with 10px side margins; at 2.0 it stays 50px with
        // 5px margins.
        int ratio = 1;
        float density = this.getResources().getDisplayMetrics().density;
        if (density > 2.1) {
            ratio = 2;
        }

        titleLabel = new AutoResizeTextView(context);
        titleLabel.setTextSize(25);
        titleLabel.setMinTextSize(15);
        titleLabel.setTextColor(Color.WHITE);
        titleLabel.setShadowLayer(2.0f, 2.0f, 2.0f, Color.BLACK);
        lp = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, 50 * ratio);
        lp.gravity = Gravity.LEFT | Gravity.TOP;
        lp.leftMargin = 5 * ratio;
        lp.rightMargin = 5 * ratio;
        titleLabel.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        titleLabel.setSingleLine(true);
        titleLabel.setEllipsize(null);
        addView(titleLabel, lp);

        titleLabel.setOnClickListener(new ViewClickDelegate(this));

        captionLabel = new AutoResizeTextView(context);
        captionLabel.setTextSize(15);
        captionLabel.setMinTextSize(8);
        captionLabel.setTextColor(Color.WHITE);
        captionLabel.setShadowLayer(1.0f, 1.0f, 1.0f, Color.BLACK);
        lp = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, 30 * ratio);
        // Bottom gravity keeps the caption against the lower edge; renderInCanvas mirrors this by
        // positioning it from the view's height.
        lp.gravity = Gravity.LEFT | Gravity.BOTTOM;
        lp.leftMargin = 5 * ratio;
        lp.rightMargin = 5 * ratio;
        addView(captionLabel, lp);
        captionLabel.setSingleLine(true);
        captionLabel.setEllipsize(null);
        captionLabel.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);

        captionLabel.setOnClickListener(new ViewClickDelegate(this));
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    /**
     * The stored bitmap is replaced even when centerView is null. The same-scale variant differs
     * only in passing false to the image view's setImageBitmap.
     */
    public void updateCenterViewImage(Bitmap centerBitmap) {
        centerSrcBmp = centerBitmap;
        if (centerView != null) {
            centerView.setImageBitmap(centerBitmap);
        }
    }

    public void updateCenterViewImageWithSameScale(Bitmap centerBitmap) {
        centerSrcBmp = centerBitmap;
        if (centerView != null) {
            centerView.setImageBitmap(centerBitmap, false);
        }
    }

    public Bitmap getCenterBitmap() {
        return centerSrcBmp;
    }

    public MaskScrollImageViewTouch getCenterView() {
        return centerView;
    }

    public AutoResizeTextView getTitleView() {
        return titleLabel;
    }

    public AutoResizeTextView getCaptionView() {
        return captionLabel;
    }

    /**
     * Only labels that already hold text are touched. Setting the same string again after
     * resetTextSize makes the label process its text once more at the cell's new size.
     */
    private void resetTextLayout() {
        if (titleLabel.getText().toString().length() > 0) {
            titleLabel.resetTextSize();
            String str = titleLabel.getText().toString();
            titleLabel.setText(str);
        }


        if (captionLabel.getText().toString().length() > 0) {
            captionLabel.resetTextSize();

            String str = captionLabel.getText().toString();
            captionLabel.setText(str);

        }

    }

    /**
     * frame, the field inherited from BaseView, is updated before the same-rect check, so it
     * tracks the latest request even when nothing else changes.
     */
    @Override
    public void setFrame(RectF frame1, boolean animated) {
        frame.left = frame1.left;
        frame.top = frame1.top;
        frame.right = frame1.right;
        frame.bottom = frame1.bottom;


        if (isSameRect(frame1)) {
            return;
        }

        lpFrameLayout = (FrameLayout.LayoutParams) this.getLayoutParams();
        // Offsets measure from the old margins to the new position, truncated to whole pixels.
        // Moving from leftMargin 100 to a left of 160.7 gives dX = 60.
        float dX = (int) frame1.left - lpFrameLayout.leftMargin;
        float dY = (int) frame1.top - lpFrameLayout.topMargin;

        float oldWidth = lpFrameLayout.width;
        float oldHeight = lpFrameLayout.height;

        lpFrameLayout.leftMargin = (int) frame1.left;
        lpFrameLayout.topMargin = (int) frame1.top;
        lpFrameLayout.width = (int) frame1.width();
        lpFrameLayout.height = (int) frame1.height();

        if (animated) {
            this.clearAnimation();
            transanimation = new TranslateAnimation(0, dX, 0, dY);
            transanimation.setAnimationListener(this);
            transanimation.setInterpolator(new AccelerateDecelerateInterpolator());
            transanimation.setDuration(300);

            // Ratios of the new size to the old one: growing from 200px to 300px wide gives
            // scaleToX = 1.5.
            float scaleToX = frame1.width() / oldWidth;
            float scaleToY = frame1.height() / oldHeight;

            scalesanimation = new ScaleAnimation(1, scaleToX, 1, scaleToY);
            scalesanimation.setAnimationListener(this);
            scalesanimation.setInterpolator(new AccelerateDecelerateInterpolator());
            scalesanimation.setDuration(50);


            // Only the 50ms scale animation starts here. onAnimationEnd then chains the 300ms
            // translate and applies the new params when that ends.
            setAnimation(scalesanimation);

        } else {

            // Without animation the params take effect at once, followed by the same zoomTo call
            // the animated path makes at its end.
            this.setLayoutParams(lpFrameLayout);
            centerView.zoomTo(1, 2f);
        }

        // The new frame is recorded in both paths, so the next identical setFrame call returns
        // early.
        cuRectF.left = frame1.left;
        cuRectF.top = frame1.top;
        cuRectF.bottom = frame1.bottom;
        cuRectF.right = frame1.right;
        resetTextLayout();
    }

    private boolean isSameRect(RectF frame1) {
        return frame1.left == cuRectF.left && frame1.top == cuRectF.top
                && frame1.bottom == cuRectF.bottom && frame1.right == cuRectF.right;
    }

    /**
     * Each child is drawn with save, translate to its offset, clip to its size and restore, so
     * children cannot paint outside their own area or leak transforms into one another.
     */
    @Override
    public void renderInCanvas(Canvas canvas) {
        if (centerView != null) {
            canvas.save();

            FrameLayout.LayoutParams centerViewLP = (FrameLayout.LayoutParams) centerView.getLayoutParams();
            canvas.translate(centerViewLP.leftMargin, centerViewLP.topMargin);
            canvas.clipRect(0, 0, centerView.getWidth(), centerView.getHeight());
            centerView.renderInCanvas(canvas);
            canvas.restore();
        }

        if (titleLabel != null) {
            canvas.save();

            FrameLayout.LayoutParams centerViewLP = (FrameLayout.LayoutParams) titleLabel.getLayoutParams();
            canvas.translate(centerViewLP.leftMargin, centerViewLP.topMargin);
            canvas.clipRect(0, 0, titleLabel.getWidth(), titleLabel.getHeight());
            titleLabel.draw(canvas);
            canvas.restore();
        }

        if (captionLabel != null) {
            canvas.save();

            FrameLayout.LayoutParams centerViewLP = (FrameLayout.LayoutParams) captionLabel.getLayoutParams();
            // The caption's y offset is the view height minus the caption height. In a 400px-tall
            // cell with a 30px caption it is drawn at y = 370, matching its bottom gravity.
            canvas.translate(centerViewLP.leftMargin, this.getHeight() - centerViewLP.height);
            canvas.clipRect(0, 0, captionLabel.getWidth(), captionLabel.getHeight());
            captionLabel.draw(canvas);
            canvas.restore();
        }
    }

    @Override
    public void setImageMovingDelegate(ImagesMovingView.ImageMovingDelegate imageMovingDelegate) {
        if (centerView != null) {
            centerView.setMovingListener(imageMovingDelegate);
        }
    }

    @Override
    public void setLongClickDelegate(OnLongClickListener longClickListener) {
        if (centerView != null) {
            centerView.setOnLongClickListener(longClickListener);
        }
    }

    /**
     * Never intercepts, so touches always reach the children and the image view can handle its own
     * panning and zooming.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return false;
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // A finished scale animation starts the translate animation if one was created, which
        // gives the scale-then-move sequence.
        if (animation == scalesanimation && transanimation != null) {
            setAnimation(transanimation);
        }

        if (animation == transanimation) {
            // The params are applied through a posted Runnable rather than inside this callback.
            // This defers the layout change until the animation callback has returned.
            Handler handler = new Handler();
            Runnable r = new Runnable() {
                public void run() {
                    TCollageScrollImageView.this.setLayoutParams(lpFrameLayout);
                    centerView.zoomTo(1, 2f);
                }
            };
            handler.postDelayed(r, 0);
        }
    }

    @Override
    protected void init() {

    }


    /**
     * Turns the image view's scrolling on or off; does nothing before centerView exists.
     */
    public void setImageTouchViewScrollEnabled(boolean isEnabled){
        if (centerView != null) {
            centerView.setScrollEnabled(isEnabled);
        }
    }

    /**
     * The border is drawn by the image view, so it is invalidated to redraw with the new setting.
     */
    public void showSelectedBorder() {
        centerView.setShowBorder(true);

        centerView.invalidate();
    }

    public void hideSelectedBorder() {
        centerView.setShowBorder(false);

        centerView.invalidate();
    }
}
