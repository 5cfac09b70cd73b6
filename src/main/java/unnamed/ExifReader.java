package unnamed;

import android.content.Context;
import android.media.ExifInterface;
import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

/**
 * The EXIF capture time and GPS position of a photo: "TAG_DATETIME" ("yyyy:MM:dd HH:mm:ss"),
 * "TAG_GPS_LATITUDE" and "TAG_GPS_LONGITUDE" (decimal degrees); a tag the photo lacks is absent.
 */
public class ExifReader {

	public static HashMap<String, String> read(Context context, Uri uri) throws IOException {
		HashMap<String, String> tags = new HashMap<String, String>();
		InputStream in = context.getContentResolver().openInputStream(uri);
		try {
			ExifInterface exif = new ExifInterface(in);
			String dateTime = exif.getAttribute(ExifInterface.TAG_DATETIME);
			if (dateTime != null) {
				tags.put("TAG_DATETIME", dateTime);
			}
			float[] latLong = new float[2];
			if (exif.getLatLong(latLong)) {
				tags.put("TAG_GPS_LATITUDE", String.valueOf(latLong[0]));
				tags.put("TAG_GPS_LONGITUDE", String.valueOf(latLong[1]));
			}
		} finally {
			in.close();
		}
		return tags;
	}

	public static HashMap<String, String> readExif(Context context, Uri uri) throws IOException {
		return read(context, uri);
	}
}
