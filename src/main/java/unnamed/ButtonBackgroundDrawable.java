/*
 * A single-layer drawable that reacts to view state: it darkens while pressed and fades to about
 * half opacity when the enabled state is absent.
 */
package unnamed;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;

/**
 * A button background made from one drawable: it darkens while the button is pressed and fades
 * while it is disabled.
 */
public class ButtonBackgroundDrawable extends LayerDrawable {

    public ButtonBackgroundDrawable(Drawable drawable) {
        super(new Drawable[]{drawable});
    }

    @Override
    public boolean isStateful() {
        // Returning true makes the view pass state changes on to onStateChange.
        return true;
    }

    @Override
    protected boolean onStateChange(int[] states) {
        boolean pressed = false;
        boolean enabled = false;
        // The state array lists only the active states, so a missing state_enabled means the
        // button is disabled.
        for (int state : states) {
            if (state == android.R.attr.state_pressed) {
                pressed = true;
            } else if (state == android.R.attr.state_enabled) {
                enabled = true;
            }
        }
        if (pressed) {
            // SRC_ATOP with black at alpha 80/255 darkens only the pixels the drawable actually
            // paints.
            setColorFilter(Color.argb(80, 0, 0, 0), PorterDuff.Mode.SRC_ATOP);
        } else {
            clearColorFilter();
        }
        setAlpha(enabled ? 255 : 120);
        invalidateSelf();
        return true;
    }
}
