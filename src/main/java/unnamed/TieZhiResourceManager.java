package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.calmedex.ResourceOnlineLibrary.FileManager;
import com.calmedex.model.res.EResType;
import com.calmedex.model.res.collage.TTieZhiInfo;
import com.calmedex.model.res.collage.TTieZhiListInfo;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The sticker packs that ship with the app (assets/tiezhi/packs.json, pictures under
 * assets/tiezhi/), read once in the background and handed to the callback on the main thread.
 */
public class TieZhiResourceManager {

    public interface Callback {
        void onTieZhiListLoaded(List<TTieZhiListInfo> packs);

        void onDownloadStart();

        void onDownloadFinished(boolean success);
    }

    private static TieZhiResourceManager instance;
    private List<TTieZhiListInfo> packs;

    public static synchronized TieZhiResourceManager getInstance() {
        if (instance == null) {
            instance = new TieZhiResourceManager();
        }
        return instance;
    }

    public void loadTieZhiList(final Context context, final Callback callback) {
        final Context app = context.getApplicationContext();
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<TTieZhiListInfo> result = getPacks(app);
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onTieZhiListLoaded(result);
                        }
                    }
                });
            }
        }).start();
    }

    private synchronized List<TTieZhiListInfo> getPacks(Context context) {
        if (packs != null) {
            return packs;
        }
        List<TTieZhiListInfo> list = new ArrayList<TTieZhiListInfo>();
        try {
            JSONArray array = new JSONArray(FileManager.readStream(context.getAssets().open("tiezhi/packs.json")));
            for (int i = 0; i < array.length(); i++) {
                JSONObject obj = array.getJSONObject(i);
                TTieZhiListInfo pack = new TTieZhiListInfo();
                pack.listId = obj.getInt("listId");
                pack.typeId = obj.getInt("typeId");
                pack.listNameEN = obj.getString("listNameEN");
                pack.listNameCN = obj.getString("listNameCN");
                pack.listNameZH = obj.getString("listNameZH");
                pack.listIcon = obj.getString("listIcon");
                pack.listArray = new ArrayList<TTieZhiInfo>();
                JSONArray stickers = obj.getJSONArray("stickers");
                for (int j = 0; j < stickers.length(); j++) {
                    JSONObject s = stickers.getJSONObject(j);
                    TTieZhiInfo info = new TTieZhiInfo();
                    info.name = s.getString("name");
                    info.imagePath = s.getString("imagePath");
                    info.icon = info.imagePath;
                    info.setResType(EResType.ASSET);
                    pack.listArray.add(info);
                }
                list.add(pack);
            }
        } catch (Exception e) {
            DebugLog.printStackTrace(e);
        }
        packs = list;
        return packs;
    }
}
