/*
 * Builds and runs one ObjectAnimator on a view's translationY. animate creates the builder, and
 * translate, duration and onEnd each store a setting and return the same builder. start reads the
 * stored settings to build the animation. If translate is never called, from and to both stay 0,
 * so the view does not move during the animation.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.view.View;

/**
 * Fluent vertical-slide animation of one view: animate(view).translate(from, to).duration(ms)
 * .onEnd(listener).start(); translate moves translationY from one value to the other.
 */
public class ViewAnimator {

    private final View view;
    private float from, to;
    /**
     * Length in milliseconds used when duration is never called.
     */
    private long duration = 300;
    private AnimatorListeners.OnAnimationEnd onEnd;

    private ViewAnimator(View view) {
        this.view = view;
    }

    public static ViewAnimator animate(View view) {
        return new ViewAnimator(view);
    }

    public ViewAnimator translate(float from, float to) {
        this.from = from;
        this.to = to;
        return this;
    }

    public ViewAnimator duration(long millis) {
        duration = millis;
        return this;
    }

    public ViewAnimator onEnd(AnimatorListeners.OnAnimationEnd listener) {
        onEnd = listener;
        return this;
    }

    public void start() {
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationY", from, to);
        animator.setDuration(duration);
        // The end listener is attached only when one was given. It reads the onEnd field when the
        // animation ends, not when start runs.
        if (onEnd != null) {
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    onEnd.onAnimationEnd();
                }
            });
        }
        animator.start();
    }
}
