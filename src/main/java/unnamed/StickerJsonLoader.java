/*
 * Passes sticker JSON to a callback class looked up by name through reflection, building a new
 * instance for each dispatch.
 */
package unnamed;

import org.json.JSONArray;

import java.lang.reflect.Constructor;

public class StickerJsonLoader {
    private static StickerJsonCallback loadHandler() {
        StickerJsonCallback handler = null;
        try {
            Constructor<?> c =
                    Class.forName("interfacefolder.TiezhiJsonHelper").getDeclaredConstructor();
            handler = (StickerJsonCallback) (c.newInstance());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return handler;
    }

    public static void dispatchStickerJson(JSONArray tiezhiArray, String paywall)  {
        try {
            StickerJsonCallback handler = loadHandler();
            // If the class is missing or its no-argument constructor fails, the data is dropped
            // after the stack trace is logged. Errors thrown by the callback are also caught and
            // logged.
            if (handler == null) {
                return;
            }

            handler.onStickerJson(tiezhiArray, paywall);
        }
        catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
