package unnamed;

/**
 * Names of the launch (splash) ad networks, as the launch script and the event log use them.
 */
public class LaunchConstants {
    public static final String KBAIDULAUNCH = "baidu";
    public static final String KTOUTIAOLAUNCH = AdLauncher.KTOUTIAOLAUNCH;
    public static final String KGDTLAUNCH = AdLauncher.KGDTLAUNCH;
}
