package unnamed;

import org.json.JSONObject;

/**
 * One text font: its file, the name shown to the user, where an online font is downloaded from,
 * its icon and preview art, and the size scale that evens out its glyph size.
 */
public class FontInfo {
    public String fileName;
    public boolean online;
    public String displayName;
    public String url;
    public int iconRes;
    public int previewRes;
    public float scale = 1.0f;

    /**
     * Reads an archived font; the keys are the field names. Returns null when the entry has no
     * file name.
     */
    public static FontInfo fromJson(JSONObject obj) {
        if (obj == null) {
            return null;
        }
        String fileName = obj.optString("fileName", null);
        if (fileName == null || fileName.length() == 0) {
            return null;
        }
        FontInfo font = new FontInfo();
        font.fileName = fileName;
        font.online = obj.optBoolean("online", false);
        font.displayName = obj.optString("displayName", fileName);
        font.url = obj.optString("url", null);
        font.iconRes = obj.optInt("iconRes", 0);
        font.previewRes = obj.optInt("previewRes", 0);
        font.scale = (float) obj.optDouble("scale", 1.0);
        return font;
    }
}
