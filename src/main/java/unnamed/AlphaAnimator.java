/*
 * start builds one AnimatorSet that fades all the given views in parallel with one shared duration
 * and alpha range. The defaults are 300 ms and alpha 0 to 1, so calling alpha is optional.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

/**
 * Fluent fade of views: of(views).setDuration(ms).alpha(from, to).setListener(listener).start().
 */
public class AlphaAnimator {

    private final View[] views;
    private long duration = 300;
    private float from = 0f, to = 1f;
    private AnimatorCallbacks.OnAnimationEnd listener;

    private AlphaAnimator(View[] views) {
        this.views = views;
    }

    public static AlphaAnimator of(View[] views) {
        return new AlphaAnimator(views);
    }

    public AlphaAnimator setDuration(long millis) {
        duration = millis;
        return this;
    }

    public AlphaAnimator alpha(float from, float to) {
        this.from = from;
        this.to = to;
        return this;
    }

    public AlphaAnimator setListener(AnimatorCallbacks.OnAnimationEnd listener) {
        this.listener = listener;
        return this;
    }

    public void start() {
        AnimatorSet set = new AnimatorSet();
        AnimatorSet.Builder builder = null;
        for (View view : views) {
            ObjectAnimator fade = ObjectAnimator.ofFloat(view, "alpha", from, to);
            // The first fade anchors the builder with play, and each later fade joins it with
            // with(), so all the views start together.
            builder = builder == null ? set.play(fade) : builder.with(fade);
        }
        // The set's duration overrides each child's own duration, so every fade runs for the same
        // length.
        set.setDuration(duration);
        // The listener is read at this point, so calling setListener after start has no effect on
        // a running fade.
        if (listener != null) {
            set.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    listener.onAnimationEnd();
                }
            });
        }
        // Each start creates a new set, so calling start twice runs two overlapping fades on the
        // same views.
        set.start();
    }
}
