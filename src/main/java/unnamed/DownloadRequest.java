package unnamed;

import com.calmedex.model.res.TResInfo;

/**
 * One download of a BaseDownloadAssistant: the resource, the response it is built from, and the
 * urls still to fetch.
 */
public class DownloadRequest {
    public TResInfo resInfo;
    public String responseJson;
    public java.util.ArrayList<Object> urls;
}
