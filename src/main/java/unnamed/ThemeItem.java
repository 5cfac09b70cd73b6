package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.jalmetro.activity.model.enums.THEME_TYPE;
import com.obrora.application.ObroRaApplication;

import java.io.InputStream;

/** A tile theme: its icon in the assets, the info view it shows (by class name) and its type. */
public class ThemeItem {
	public String iconPath;
	/** Simple class name of the info view; "" for no info view. */
	public String viewName;
	public THEME_TYPE type;
	/** Asset path of a preview image, where the theme has one. */
	public String image;

	/** An image from the assets; null when the path is null or the file is missing. */
	public Bitmap getBitmap(String assetPath) {
		if (assetPath == null) {
			return null;
		}
		Context context = ObroRaApplication.appContext;
		try {
			InputStream in = context.getAssets().open(assetPath);
			try {
				return BitmapFactory.decodeStream(in);
			} finally {
				in.close();
			}
		} catch (Exception e) {
			return null;
		}
	}
}
