/*
 * Holds one callback interface, called with no arguments when an animation ends.
 */
package unnamed;

/**
 * Listeners of ViewAnimator.
 */
public class AnimatorListeners {

    public interface OnAnimationEnd {
        void onAnimationEnd();
    }
}
