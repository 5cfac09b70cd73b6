package unnamed;

import com.brinedor.recommendapp.RecommendAppInfo;
import com.brinedor.recommendapp.RecommendFuncInfo;

/**
 * Taps on the recommendation lists: a function of this app, or another app.
 */
public interface HorizontalItemListener {
    void onFuncItemClicked(RecommendFuncInfo info);

    void onAppItemClicked(RecommendAppInfo info);
}
