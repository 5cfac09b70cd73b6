package unnamed;

import android.graphics.Bitmap;

import com.jalmetro.activity.model.enums.THEME_TYPE;


/** A tile theme: its icon in the assets, the info view it shows (by class name) and its type. */
public class ThemeItem {
	public String iconPath;
	/** Simple class name of the info view; "" for no info view. */
	public String viewName;
	public THEME_TYPE type;

	/** An image from the assets; null when the path is null or the file is missing. */
	public Bitmap getBitmap(String assetPath) {
		return assetPath == null ? null : AssetBitmapLoader.loadBitmap(assetPath);
	}
}
