package unnamed;

import com.calmedex.model.res.collage.TTieZhiInfo;

/**
 * Sticker tap of the sticker panel: the sticker (null for the panel's close button) and whether
 * it came from a selection.
 */
public interface TieZhiClickListener {
    void onItemSelected(TTieZhiInfo info, boolean isFromSelect);
}
