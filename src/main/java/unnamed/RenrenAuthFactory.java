package unnamed;

import android.net.Uri;
import android.os.Bundle;

import com.calmedex.weibo.other.renren.Renren;
import com.calmedex.weibo.other.renren.exception.RenrenAuthError;

/**
 * Watches the Renren authorization pages: a URL at the redirect address carries the result (an
 * access_token, or an error) and ends the flow; other web pages load in place; anything else
 * opens outside.
 */
public class RenrenAuthFactory {

    public static ValueStore create(final Renren renren, final RenrenAuthListener listener, final String redirectUrl) {
        return new ValueStore() {

            /** An error while loading a page ends the authorization with that error. */
            @Override
            public void put(int type, String key, String value) {
                listener.onRenrenAuthError(new RenrenAuthError(String.valueOf(type), key));
            }

            @Override
            public boolean contains(String key) {
                return key != null && key.startsWith(redirectUrl);
            }

            /** 1: the URL was the redirect and is handled here; 2: a web page to load; 0: other. */
            @Override
            public int getInt(String key) {
                if (contains(key)) {
                    Bundle values = parse(key);
                    if (values.containsKey("access_token")) {
                        listener.onComplete(values);
                    } else if (values.containsKey("error")) {
                        listener.onRenrenAuthError(new RenrenAuthError(values.getString("error"),
                                values.getString("error_description")));
                    } else {
                        listener.onCancelAuthorize(values);
                    }
                    return 1;
                }
                if (key.startsWith("http://") || key.startsWith("https://") || key.startsWith("about:")) {
                    return 2;
                }
                return 0;
            }

            @Override
            public void remove(String key) {
            }
        };
    }

    /** The query and fragment parameters of a redirect URL. */
    static Bundle parse(String url) {
        Bundle values = new Bundle();
        Uri uri = Uri.parse(url);
        String[] parts = {uri.getEncodedQuery(), uri.getEncodedFragment()};
        for (String part : parts) {
            if (part == null) {
                continue;
            }
            for (String pair : part.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    values.putString(Uri.decode(pair.substring(0, eq)), Uri.decode(pair.substring(eq + 1)));
                }
            }
        }
        return values;
    }
}
