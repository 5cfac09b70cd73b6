/*
 * Forwards state changes to a handler class looked up by name at run time, building a fresh
 * instance on every call.
 */
package unnamed;

import java.lang.reflect.Constructor;

public class StateHandlerLoader {
    private static StateHandler loadHandler() {
        StateHandler handler = null;
        try {
            Constructor<?> c =
                Class.forName("azy").getDeclaredConstructor();
            handler = (StateHandler) (c.newInstance());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return handler;
    }

    public static void notifyState(Object receiver, boolean isTrue) {
        try {
            StateHandler handler = loadHandler();
            // If the class is absent or cannot be built, the notification is dropped after its
            // stack trace is logged.
            if (handler == null) {
                return;
            }

            handler.onStateChanged(receiver, isTrue);
        }
        catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
