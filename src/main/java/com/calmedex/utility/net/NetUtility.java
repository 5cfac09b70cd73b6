/*
 * Runs blocking HTTP GETs. normalHttpRequest builds an encoded URL and hands it to httpGet, which
 * collects the body in memory, while download streams the body to a file. All three end in get,
 * which opens the connection, rejects any status but 200 and copies the body into the given
 * stream.
 */
package com.calmedex.utility.net;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/** Plain HTTP requests. */
public class NetUtility {
    /**
     * Ten seconds, which normalHttpRequest uses for both the connect and the read timeout.
     */
    private static final int READ_TIMEOUT = 10000;

    private NetUtility() {
    }

    /**
     * GETs scheme://host:port/path with the params as the query and returns the whole body.
     * A status other than 200 throws IOException.
     */
    public static byte[] normalHttpRequest(Context context, String scheme, String host, int port, String path,
            Map<String, String> params) throws URISyntaxException, IOException {
        StringBuilder query = new StringBuilder();
        if (params != null) {
            for (Map.Entry<String, String> e : params.entrySet()) {
                if (query.length() > 0) {
                    query.append('&');
                }
                query.append(encode(e.getKey())).append('=').append(encode(e.getValue()));
            }
        }
        // The URI constructor needs an absolute path when a host is given, so a leading slash is
        // added.
        String fullPath = path.startsWith("/") ? path : "/" + path;
        URI uri = new URI(scheme, null, host, port, fullPath, null, null);
        String url = uri.toString();
        // The query is appended after the URI is built, so the already-encoded pairs are not
        // quoted a second time.
        return httpGet(query.length() > 0 ? url + "?" + query : url, READ_TIMEOUT);
    }

    private static String encode(String s) throws IOException {
        // URLEncoder writes spaces as '+', so they become %20 here; a null key or value becomes
        // the text "null" through String.valueOf.
        return URLEncoder.encode(String.valueOf(s), "UTF-8").replace("+", "%20");
    }

    /** GETs the url and returns the whole body. A status other than 200 throws IOException. */
    public static byte[] httpGet(String url, int timeout) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        get(url, timeout, out);
        return out.toByteArray();
    }

    /**
     * GETs the url into the file, through a ".part" file beside it, so that a failed download
     * leaves no file. A status other than 200 throws IOException.
     */
    public static void download(String url, File target, int timeout) throws IOException {
        File part = new File(target.getPath() + ".part");
        // The .part file is opened before the request, so a path that cannot be written throws
        // before any network use.
        OutputStream out = new FileOutputStream(part);
        try {
            get(url, timeout, out);
            out.close();
            // Any old target is deleted first, so the rename does not meet an existing file.
            target.delete();
            if (!part.renameTo(target)) {
                throw new IOException("Cannot write " + target);
            }
        } finally {
            out.close();
            // Runs on success too. After a good rename the .part file is already gone; after any
            // failure this removes the partial download.
            part.delete();
        }
    }

    private static void get(String url, int timeout, OutputStream out) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(timeout);
            connection.setReadTimeout(timeout);
            // getResponseCode sends the request; any status other than 200, 204 and 206 included,
            // throws.
            int code = connection.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + code + " for " + url);
            }
            InputStream in = connection.getInputStream();
            try {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            } finally {
                in.close();
            }
        } finally {
            connection.disconnect();
        }
    }
}
