/*
 * Single-method contract to load ads for a context and report into an AdLoadResult.
 */
package unnamed;

import android.content.Context;

public interface AdLoader {

    public void load(Context context, AdLoadResult result);

}
