/*
 * A builder for sliding views. The setters only record the views, values, timing and end listener.
 * start then makes one translationY animator per view and plays them all together as one set, so
 * every view moves through the same values in step. The settings should be made before start,
 * which reads them once.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import java.util.ArrayList;
import java.util.List;

/**
 * Fluent slide of one or more views: animate(views).translationY(from, to).decelerate()
 * .duration(ms).onStop(listener).start() moves translationY through the given values.
 */
public class SlideAnimator {

    /**
     * Every view listed here gets its own animator in start.
     */
    private final View[] views;
    /**
     * This array is passed as is to each animator. One value slides from the view's current
     * translationY to it; two values slide from the first to the second.
     */
    private float[] values = new float[0];
    private boolean decelerate;
    /**
     * The duration in milliseconds, used when duration() is never called.
     */
    private long duration = 300;
    /**
     * This listener is called from the set's end callback; when it is null, no listener is added.
     */
    private SlideAnimationListener.OnStop onStop;

    private SlideAnimator(View[] views) {
        this.views = views;
    }

    public static SlideAnimator animate(View[] views) {
        return new SlideAnimator(views);
    }

    /**
     * The varargs array is kept, not copied, and is used when start runs.
     */
    public SlideAnimator translationY(float... values) {
        this.values = values;
        return this;
    }

    public SlideAnimator decelerate() {
        decelerate = true;
        return this;
    }

    public SlideAnimator duration(long millis) {
        duration = millis;
        return this;
    }

    public SlideAnimator onStop(SlideAnimationListener.OnStop listener) {
        onStop = listener;
        return this;
    }

    /**
     * Each call builds a new AnimatorSet, so calling start twice runs two separate sets on the
     * same views.
     */
    public void start() {
        List<Animator> animators = new ArrayList<>();
        for (View view : views) {
            animators.add(ObjectAnimator.ofFloat(view, "translationY", values));
        }
        AnimatorSet set = new AnimatorSet();
        // Playing the animators together keeps all the views in step, sharing one duration and one
        // interpolator.
        set.playTogether(animators);
        set.setDuration(duration);
        if (decelerate) {
            // Without decelerate the set keeps its default interpolator.
            set.setInterpolator(new DecelerateInterpolator());
        }
        if (onStop != null) {
            set.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    onStop.onStop();
                }
            });
        }
        set.start();
    }
}
