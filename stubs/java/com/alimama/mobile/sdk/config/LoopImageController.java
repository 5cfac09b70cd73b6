// Stand-in for the Alimama SDK (com.alimama.mobile.sdk.config): the large-image ad reports.
package com.alimama.mobile.sdk.config;

import android.app.Activity;

public class LoopImageController {
    public static class MMLargeImage {
        public void reportImpression(Activity activity, MMPromoter promoter) {
        }

        public void reportClick(Activity activity, MMPromoter promoter) {
        }
    }
}
