package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.brinedor.recommendapp.RecommendListInfo;
import com.calmedex.ResourceOnlineLibrary.FileManager;
import com.calmedex.ResourceOnlineLibrary.TServiceUrls;
import com.calmedex.utility.net.NetUtility;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The recommendation groups of the home screen and the share page. init starts from the last
 * list the server sent (kept in the "ChannelManager" preferences), else from the built-in list in
 * assets (recommend/recommend_list.json), and asks the server (ServerUrls.getAdRecommendUrl, through
 * TServiceUrls.rebase) for
 * a new one in the background; a new list is announced with the broadcast the home screen listens
 * for (ACTION_RCOMMEND_ONLINE_COMPLETE). A list is a JSON array of groups, or an object holding it under
 * "recommendList".
 */
public class ChannelManager {

    static final String PREFS = "ChannelManager";
    static final String KEY_LIST = "recommendList";
    static final String ASSET = "recommend/recommend_list.json";

    private static ChannelManager instance;

    public volatile ArrayList<RecommendListInfo> recommendList = new ArrayList<RecommendListInfo>();

    public static synchronized ChannelManager getInstance() {
        if (instance == null) {
            instance = new ChannelManager();
        }
        return instance;
    }

    public void init(final Context context) {
        final SharedPreferences sp = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String saved = sp.getString(KEY_LIST, null);
        ArrayList<RecommendListInfo> list = saved != null ? parse(saved, false) : null;
        if (list == null || list.isEmpty()) {
            list = parse(readAsset(context), true);
        }
        if (list != null) {
            recommendList = list;
        }
        new Thread() {
            @Override
            public void run() {
                try {
                    String json = new String(NetUtility.httpGet(TServiceUrls.rebase(ServerUrls.getAdRecommendUrl()), 10000), "UTF-8");
                    ArrayList<RecommendListInfo> fresh = parse(json, false);
                    if (fresh != null && !fresh.isEmpty()) {
                        recommendList = fresh;
                        sp.edit().putString(KEY_LIST, json).apply();
                        context.sendBroadcast(new Intent("ACTION_RCOMMEND_ONLINE_COMPLETE"));
                    }
                } catch (Throwable e) {
                    // keep the list we have
                }
            }
        }.start();
    }

    /** The groups in json (isLocal marks items of the built-in list), or null when it is not a list. */
    static ArrayList<RecommendListInfo> parse(String json, boolean isLocal) {
        if (json == null) {
            return null;
        }
        try {
            String trimmed = json.trim();
            JSONArray groups = trimmed.startsWith("[") ? new JSONArray(trimmed)
                    : new JSONObject(trimmed).getJSONArray(KEY_LIST);
            ArrayList<RecommendListInfo> list = new ArrayList<RecommendListInfo>();
            for (int i = 0; i < groups.length(); i++) {
                RecommendListInfo info = new RecommendListInfo();
                info.copyFromGson(groups.getJSONObject(i));
                for (int j = 0; j < info.recommendInfos.size(); j++) {
                    info.recommendInfos.get(j).isLocal = isLocal;
                }
                list.add(info);
            }
            return list;
        } catch (Exception e) {
            return null;
        }
    }

    private static String readAsset(Context context) {
        try {
            return FileManager.readStream(context.getAssets().open(ASSET));
        } catch (Exception e) {
            return null;
        }
    }
}
