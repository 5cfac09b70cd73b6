/*
 * Abstract SDK entry point: subclasses must handle activity results and initialise with a list of
 * activities to ignore. requestAdConfig and cleatCacheData default to doing nothing.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;

public abstract class AdSdk {

    public abstract boolean HandleResult(int requestCode, int resultCode, Intent data, Activity activity);

    public abstract void initSDK(Context context, ArrayList<Class<? extends Activity>> adIgnoredActivitys);

    public void requestAdConfig(Context context) {

    }

    public void cleatCacheData() {
    }

}
