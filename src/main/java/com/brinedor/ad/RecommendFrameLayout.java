/*
 * A FrameLayout base that stores the main-wall flag for subclasses and can sway itself sideways
 * with a translationX animator. Once initGestureDetector has run, any touch-down seen while
 * intercepting stops the sway.
 */
package com.brinedor.ad;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * Base of the home header: keeps whether the main ad wall is visible, and runs a small idle
 * "monkey" sway that a touch or viewStoped() stops.
 */
public class RecommendFrameLayout extends FrameLayout {

    protected boolean mainWallVisible = true;
    private GestureDetector gestureDetector;
    private ObjectAnimator monkeyAnimator;

    public RecommendFrameLayout(Context context) {
        super(context);
    }

    public RecommendFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Subclasses must call this; until then touches leave the sway running.
     */
    protected void initGestureDetector() {
        gestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                viewStoped();
                // Returning false keeps the detector from claiming the gesture; super still
                // decides interception, so children get their touches.
                return false;
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (gestureDetector != null) {
            gestureDetector.onTouchEvent(ev);
        }
        return super.onInterceptTouchEvent(ev);
    }

    public void setMainWallVisible(boolean isVisible) {
        mainWallVisible = isVisible;
    }

    public void animationMonkey() {
        // Stops any running sway first so two animators never drive translationX at once.
        viewStoped();
        float dx = getResources().getDisplayMetrics().density * 3;
        // One cycle goes 0, +3dp, 0, -3dp, 0; with repeat count 2 it plays three cycles, 3.6
        // seconds in all.
        monkeyAnimator = ObjectAnimator.ofFloat(this, "translationX", 0f, dx, 0f, -dx, 0f);
        monkeyAnimator.setDuration(1200);
        monkeyAnimator.setRepeatCount(2);
        monkeyAnimator.setRepeatMode(ValueAnimator.RESTART);
        monkeyAnimator.start();
    }

    public void viewStoped() {
        if (monkeyAnimator != null) {
            monkeyAnimator.cancel();
            monkeyAnimator = null;
        }
        // Resets the offset so a sway cancelled mid-way does not leave the view shifted.
        setTranslationX(0f);
    }
}
