/*
 * Loads collage layout templates from a JSON asset once, when the singleton is first requested,
 * and answers queries by image count and Info_Ratio. The constructor reads the text through
 * readAsset and passes each array element to parseLayout. parseLayout adds each layout to
 * allLayouts and, when it is flagged, also to favoriteLayouts. The query methods filter these
 * lists into new lists that keep the asset's order.
 */
package unnamed;

import android.content.res.AssetManager;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;

import com.brinedor.ad.StaticFlurryEvent;
import com.obrora.application.ObroRaApplication;
import com.calmedex.model.res.collage.Info_Ratio;
import com.calmedex.model.res.collage.TPhotoCollageComposeInfo;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CollageLayoutManager {

    private static volatile CollageLayoutManager instance;

    private List<TPhotoCollageComposeInfo> allLayouts;

    private List<TPhotoCollageComposeInfo> favoriteLayouts;
    public static CollageLayoutManager getInstance() {
        if (instance == null) {
            synchronized (CollageLayoutManager.class) {
                if (instance == null) {
                    instance = new CollageLayoutManager();
                }
            }
        }
        return instance;
    }

    /**
     * Reads the whole asset into one buffer sized by available() and decodes it with the platform
     * default charset. Any failure, including a missing application context or asset, is logged
     * and gives null instead of an exception.
     */
    private String readAsset(String path) {
        try {
            AssetManager assetManager = ObroRaApplication.appContext.getAssets();
            InputStream inputStream;
            inputStream = assetManager.open(path);
            int size = inputStream.available();
            byte[] buffer = new byte[size];
            inputStream.read(buffer);
            inputStream.close();
            return new String(buffer);
        } catch (Throwable e) {
            StaticFlurryEvent.logException(e);
        }
        return null;
    }

    /**
     * Errors inside one layout are handled by parseLayout, so only a malformed top-level array or
     * a non-object element reaches this catch. In that case, later elements are skipped and
     * layouts already added stay.
     */
    private CollageLayoutManager() {

        String json = readAsset("collage/obrora_collage.txt");

        try {
            JSONArray ary = new JSONArray(json);
            for (int i = 0; i < ary.length(); i++) {
                JSONObject layout = ary.getJSONObject(i);
                parseLayout(layout);
            }
        } catch (JSONException e) {
            DebugLog.printStackTrace(e);
        }

    }

    /**
     * Converts origin plus size into Rect's left, top, right, bottom form: (10, 20, 30, 40) gives
     * Rect(10, 20, 40, 60).
     */
    private Rect makeRect(int x, int y, int w, int h) {
        return new Rect(x, y, x + w, y + h);
    }

    private void addFavoriteLayout(TPhotoCollageComposeInfo layout){
        if (favoriteLayouts == null) {
            favoriteLayouts = new ArrayList<>();
        }
        favoriteLayouts.add( layout);
    }
    /**
     * Both lists start null and are created by the first add, so they stay null if no layout
     * parses.
     */
    private void addLayout(TPhotoCollageComposeInfo layout) {
        if (allLayouts == null) {
            allLayouts = new ArrayList<>();
        }

        allLayouts.add( layout);
    }

    /**
     * Publishes the layout only after every required key parsed; a JSONException nulls it, so a
     * partly filled layout is never added. Required keys are roundRadius, defaultEdge, imageCount,
     * defaultInnerSpacing, icon, name, infoRatio and vectorPointsArray. bFav is optional and
     * defaults to false.
     */
    private void parseLayout(JSONObject obj) {

        TPhotoCollageComposeInfo layout = new TPhotoCollageComposeInfo();

        boolean isFav = false;
        try {
            if (obj.has("bFav")) {
                isFav = obj.getBoolean("bFav");
            }

            layout.setRoundRadius(obj.getInt("roundRadius"));
            layout.setDefaultEdge(obj.getInt("defaultEdge"));
            layout.setImageCount(obj.getInt("imageCount"));
            layout.setDefaultSpace(obj.getInt("defaultInnerSpacing"));
            layout.setIcon(obj.getString("icon"));
            layout.setName(obj.getString("name"));
            // The string must exactly match an Info_Ratio constant name. Otherwise valueOf throws
            // IllegalArgumentException, which is not a JSONException.
            layout.setInfoRatio(Info_Ratio.valueOf(obj.getString("infoRatio")));

            // If both frameArray and trackPointsArray exist, only the rectangles are read. If
            // neither exists, neither setter is called.
            if (obj.has("frameArray")) {
                List<Rect> rects = new ArrayList<>();
                JSONArray ary = obj.getJSONArray("frameArray");
                for (int i = 0; i < ary.length(); i++) {
                    JSONObject rectObj = ary.getJSONObject(i);
                    int x = rectObj.getInt("x");
                    int y = rectObj.getInt("y");
                    int w = rectObj.getInt("w");
                    int h = rectObj.getInt("h");
                    rects.add(makeRect(x, y, w, h));
                }
                layout.setPhotoFrameArray(rects);

            } else if (obj.has("trackPointsArray")) {

                List<List<Point>> trackPointsArray = new ArrayList<>();
                JSONArray trackArray = obj.getJSONArray("trackPointsArray");
                for (int i = 0; i < trackArray.length(); i++) {
                    JSONArray pointsArray = trackArray.getJSONArray(i);

                    List<Point> pointList = new ArrayList<>();
                    for (int j = 0; j < pointsArray.length(); j++) {
                        JSONObject pointObj = pointsArray.getJSONObject(j);
                        int x = pointObj.getInt("x");
                        int y = pointObj.getInt("y");
                        pointList.add(new Point(x, y));
                    }
                    trackPointsArray.add( pointList);
                }

                layout.setTrackPointsArray(trackPointsArray);
            }

            // Read for every layout, whichever branch ran above. Coordinates are doubles narrowed
            // to float, unlike the integer frame and track points.
            List<List<PointF>> vectorPointsArray = new ArrayList<>();
            JSONArray vectorArray = obj.getJSONArray("vectorPointsArray");
            for (int i = 0; i < vectorArray.length(); i++) {
                JSONArray pointsArray = vectorArray.getJSONArray(i);

                List<PointF> pointList = new ArrayList<>();
                for (int j = 0; j < pointsArray.length(); j++) {
                    JSONObject pointObj = pointsArray.getJSONObject(j);
                    float x = (float) pointObj.getDouble("x");
                    float y = (float) pointObj.getDouble("y");
                    pointList.add(new PointF(x, y));
                }
                vectorPointsArray.add( pointList);
            }

            layout.setVectorPointsArray( vectorPointsArray);

        } catch (JSONException e) {
            DebugLog.printStackTrace(e);
            layout = null;
        }

        if (layout != null) {
            addLayout(layout);
            // A favorite is the same object in both lists, so edits made through one list show in
            // the other.
            if (isFav) {
                addFavoriteLayout( layout);
            }
        }

    }



    /**
     * Despite taking only a count, this looks at favorites alone. It returns a new list of those
     * whose image count matches, or an empty list when there are no favorites.
     */
    public List<TPhotoCollageComposeInfo> getLayoutsByCount(int count) {
        List<TPhotoCollageComposeInfo> layouts = new ArrayList<>();
        if (favoriteLayouts == null) {
            return layouts;
        }

        for (int i = 0; i < favoriteLayouts.size(); i++) {
            TPhotoCollageComposeInfo layout = favoriteLayouts.get(i);
            if (layout.getImageCount() == count) {
                layouts.add( layout);
            }
        }

        return layouts;
    }


    public List<TPhotoCollageComposeInfo> getLayoutsByCountAndRatio(int count, Info_Ratio ratio) {

        if(ratio == Info_Ratio.Ratio_None){
            // 无比例时返回收藏的布局
            return getLayoutsByCount(count);
        }

        List<TPhotoCollageComposeInfo> layouts = new ArrayList<>();
        // A ratio other than Ratio_None searches every parsed layout, favorite or not, and keeps
        // those matching both count and ratio exactly.
        for (int i = 0; i < allLayouts.size(); i++) {
            TPhotoCollageComposeInfo layout = allLayouts.get(i);
            if (layout.getImageCount() == count && layout.getInfoRatio() == ratio) {
                layouts.add( layout);
            }
        }

        return layouts;


    }


}
