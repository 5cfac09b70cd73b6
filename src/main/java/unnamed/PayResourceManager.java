package unnamed;

import android.content.Context;

import com.brinedor.paymodel.AppPayItemInfo;
import com.brinedor.paymodel.ResType;

import java.io.File;

/**
 * Finds the resource of a pay filter item by its id: a downloaded group leaves it at
 * files/filters/<id>.png, a bundled one lies at assets filters/<id>.png.
 */
public class PayResourceManager {
    private static PayResourceManager instance;
    private final Context context;

    private PayResourceManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized PayResourceManager getInstance(Context context) {
        if (instance == null) {
            instance = new PayResourceManager(context);
        }
        return instance;
    }

    public PayItemResource getResource(AppPayItemInfo info) {
        if (info == null) {
            return null;
        }
        String name = "filters/" + info.id + ".png";
        File downloaded = new File(context.getFilesDir(), name);
        if (downloaded.exists()) {
            return new PayItemResource(info, ResType.ONLINE, downloaded.getPath());
        }
        return new PayItemResource(info, ResType.ASSET, name);
    }
}
