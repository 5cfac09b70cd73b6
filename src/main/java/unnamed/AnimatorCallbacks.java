/*
 * A single no-argument callback interface for an animation's end.
 */
package unnamed;

/**
 * Listeners of AlphaAnimator.
 */
public class AnimatorCallbacks {

    public interface OnAnimationEnd {
        void onAnimationEnd();
    }
}
