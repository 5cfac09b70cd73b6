package unnamed;

import android.content.res.Resources;

/**
 * Scale applied to overlay text: the user's system font scale, so captions follow the text size
 * chosen in the device settings.
 */
public class TextScaleConfig {

    public static float getTextScale() {
        float scale = Resources.getSystem().getConfiguration().fontScale;
        return scale > 0 ? scale : 1.0f;
    }
}
