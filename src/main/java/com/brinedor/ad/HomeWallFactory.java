package com.brinedor.ad;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import java.lang.ref.WeakReference;

import unnamed.HomeWallAd;

/**
 * The native "home wall" ad shown on the home screen (position 1) and the share page (2). Its
 * network never fills here, so every request ends in onHomeWallLoadfailed and the container
 * stays empty.
 */
public class HomeWallFactory {

    public interface HomeWallClickListener {
        void onHomeWallClicked(String url);
    }

    public interface fotoHomeWalladListener {
        void onHomeWallReceived(HomeWallAd homeWall);

        void onHomeWallLoadfailed();
    }

    public static boolean IsHomawallLoaded = false;
    public static boolean needHomeAnimation = false;

    private static WeakReference<FrameLayout> container;

    public static void createHomeWallAdView(Activity activity, FrameLayout adContainer, int position, String param,
                                            HomeWallClickListener clickListener, final fotoHomeWalladListener adListener) {
        createHomeWallAdView(activity, adContainer, position, param, clickListener, adListener, 0);
    }

    public static void createHomeWallAdView(Activity activity, FrameLayout adContainer, int position, String param,
                                            HomeWallClickListener clickListener, final fotoHomeWalladListener adListener,
                                            int edgeDp) {
        container = new WeakReference<FrameLayout>(adContainer);
        IsHomawallLoaded = false;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (adListener != null) {
                    adListener.onHomeWallLoadfailed();
                }
            }
        });
    }

    // The carousel rotates the items of a loaded wall; with none loaded there is nothing to play.
    public static void startCirclePlay() {
    }

    public static void stopCirclePlay() {
    }

    public static void setHasLeft(boolean left) {
    }

    public static void clearView() {
        FrameLayout c = container != null ? container.get() : null;
        if (c != null) {
            c.removeAllViews();
        }
        container = null;
    }

    public static void clearNativeView() {
        IsHomawallLoaded = false;
        needHomeAnimation = false;
    }
}
