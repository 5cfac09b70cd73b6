package com.brinedor.ads;

/**
 * A launch-ad request of one network; its listener is the package's LaunchHandleListener.
 */
public class LaunchHandle {

    public interface LaunchHandleListener extends com.brinedor.ads.LaunchHandleListener {
    }
}
