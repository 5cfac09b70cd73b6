/*
 * Receives a sticker JSON array together with a paywall string.
 */
package unnamed;

import org.json.JSONArray;

public interface StickerJsonCallback {
    void onStickerJson(JSONArray tiezhiArray, String paywall);
}
