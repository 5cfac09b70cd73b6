package unnamed;

import android.content.Context;

import com.brinedor.recommendapp.RecommendAppInfo;
import com.brinedor.recommendapp.RecommendFuncInfo;
import com.brinedor.recommendapp.RecommendInfo;

/**
 * Handles a tap on a recommendation: reports it to the item's click URLs and hands it to the
 * listener as a function or an app.
 */
public class ClickHelper {

    private HorizontalItemListener listener;
    private boolean isShareActivity = false;

    public ClickHelper(Context context) {
    }

    public void setListener(HorizontalItemListener listener) {
        this.listener = listener;
    }

    /** On the share page the clicks are reported under their own event name. */
    public void setIsShareActivity(boolean isShareActivity) {
        this.isShareActivity = isShareActivity;
    }

    public void release() {
        listener = null;
    }

    public void onItemClick(RecommendInfo info) {
        if (info == null) {
            return;
        }
        ShowEventReporter.report(info.clickPostUrls, isShareActivity ? "ShareRecommendClick" : "RecommendClick");
        if (listener == null) {
            return;
        }
        if (info instanceof RecommendFuncInfo) {
            listener.onFuncItemClicked((RecommendFuncInfo) info);
        } else if (info instanceof RecommendAppInfo) {
            listener.onAppItemClicked((RecommendAppInfo) info);
        }
    }
}
