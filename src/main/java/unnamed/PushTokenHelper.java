package unnamed;

import android.content.Context;

import com.google.android.gcm.GCMRegistrar;

/**
 * Registers for push with the build's push service (the flavour's PushService, else GCM) and
 * tells the PushConfig once a token exists.
 */
public class PushTokenHelper {

    private static PushTokenHelper instance;
    private PushService pushService;

    public static synchronized PushTokenHelper getInstance() {
        if (instance == null) {
            instance = new PushTokenHelper();
        }
        return instance;
    }

    /** The heartbeat goes out after each push registration. */
    public static boolean isHeartBeatEnabled() {
        return true;
    }

    public void register(Context appContext, Context caller, String senderId) {
        PushConfig config = caller instanceof PushConfig ? (PushConfig) caller : null;
        if (config != null) {
            pushService = AdVariantFacade.getPushService(config);
        }
        if (pushService != null) {
            pushService.registerPush(appContext, senderId);
        } else {
            GCMRegistrar.checkDevice(appContext);
            GCMRegistrar.register(appContext, senderId);
        }
        String token = getToken(appContext);
        if (config != null && token != null && token.length() > 0) {
            config.onPushRegistered(token);
        }
    }

    public String getToken(Context context) {
        if (pushService != null) {
            return pushService.getToken(context);
        }
        return GCMRegistrar.getRegistrationId(context);
    }
}
