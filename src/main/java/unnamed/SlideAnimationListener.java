package unnamed;

/**
 * Listener holder for SlideAnimator: OnStop runs when the slide has ended.
 */
public class SlideAnimationListener {

    public interface OnStop {
        void onStop();
    }
}
