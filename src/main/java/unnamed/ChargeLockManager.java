/*
 * No-op implementation: every boolean query returns false, getFaceOcurTimes returns 0 and every
 * void method does nothing. AdVariantFacade.getChargeLockManager returns a plain instance when the
 * factory supplies none, giving callers a do-nothing default instead of null.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

public class ChargeLockManager {

    public boolean popSC3Activity(Activity ous) {
        return false;
    }

    public boolean isChargeSettingEnable(Context mContext) {
        return false;
    }

    public void popChargeTipsActivity(Activity ous, int time) {
    }

    public void popChargeTipsActivity(Activity ous, int time, int FontSize) {
    }

    public boolean needChargeLock() {
        return false;
    }

    public void recordWhetherOpenChargeLock(Context mContext) {
    }

    public boolean needShowOpenChargeActivity(Context mContext) {
        return false;
    }

    public boolean needShowNewSkinActivity(Context mContext) {
        return false;
    }

    public boolean needShowNewSkinNotNormal(Context mContext) {
        return false;
    }

    public void setBeautyFaceTimesZero(Context mContext) {
    }

    public boolean isLockScreenShow(Context mContext) {
        return false;
    }

    public void setLockScreenShow(Context mContext, boolean show) {
    }

    public void increaseFaceOccurTimes(Context mContext) {
    }

    /**
     * Returns 0 however often increaseFaceOccurTimes is called, since this class keeps no state.
     */
    public int getFaceOcurTimes(Context mContext) {
        return 0;
    }

    public void checkChargeLock(Context mcon) {
    }

}
