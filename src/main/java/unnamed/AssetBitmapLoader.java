package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.brinedor.ad.ApplicationState;

import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes a bitmap from the app's assets.
 */
public class AssetBitmapLoader {

    /** The bitmap at the asset path, or null when it is missing or not an image. */
    public static Bitmap loadBitmap(String assetPath) {
        InputStream in = null;
        try {
            in = ApplicationState.getmContext().getAssets().open(assetPath);
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
