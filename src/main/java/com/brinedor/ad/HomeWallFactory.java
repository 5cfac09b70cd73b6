/*
 * Asks AdVariantFacade for the flavour's native wall, then loads it on the main thread. Only when
 * a view loads does it replace the container's content with the wall and report through
 * fotoHomeWalladListener; a missing wall or a failed load is reported as a load failure. The
 * static loaded flag and a weak reference to the last container are shared with clearView and
 * clearNativeView.
 */
package com.brinedor.ad;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.brinedor.fotovariant.nativeAds.FotoNativeBaseWall;

import java.lang.ref.WeakReference;

import unnamed.AdListener;
import unnamed.AdVariantFacade;
import unnamed.HomeWallAd;

/**
 * The native "home wall" ad shown on the home screen (position 1) and the share page (2): the
 * flavour's native wall, put into the container once its ad loads.
 */
public class HomeWallFactory {

    /**
     * Receives the URL of a tapped wall item.
     */
    public interface HomeWallClickListener {
        void onHomeWallClicked(String url);
    }

    /**
     * onHomeWallReceived is called with null here; by then the wall already sits in the container.
     */
    public interface fotoHomeWalladListener {
        void onHomeWallReceived(HomeWallAd homeWall);

        void onHomeWallLoadfailed();
    }

    /**
     * True only after the most recent request has loaded a view; each request and clearNativeView
     * reset it.
     */
    public static boolean IsHomawallLoaded = false;
    public static boolean needHomeAnimation = false;

    /**
     * Weak, so this static field does not keep a finished screen's views alive.
     */
    private static WeakReference<FrameLayout> container;

    public static void createHomeWallAdView(Activity activity, FrameLayout adContainer, int position, String param,
                                            HomeWallClickListener clickListener, final fotoHomeWalladListener adListener) {
        // Uses an edge of 0.
        createHomeWallAdView(activity, adContainer, position, param, clickListener, adListener, 0);
    }

    public static void createHomeWallAdView(final Activity activity, final FrameLayout adContainer, final int position,
                                            final String param, HomeWallClickListener clickListener,
                                            final fotoHomeWalladListener adListener, int edgeDp) {
        // Each call replaces the remembered container, so clearView empties only the latest one.
        container = new WeakReference<FrameLayout>(adContainer);
        IsHomawallLoaded = false;
        // A null wall means the flavour offers none; it is reported as a failed load inside the
        // posted task.
        final FotoNativeBaseWall wall = AdVariantFacade.createNativeWallWithListener(activity, null);
        // Posting to the main looper keeps the view changes on the UI thread and makes every
        // listener callback arrive later, never during this call.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (wall == null) {
                    if (adListener != null) {
                        adListener.onHomeWallLoadfailed();
                    }
                    return;
                }
                wall.loadAd(activity, new AdListener() {
                    @Override
                    public void adLoaded(String content) {
                    }

                    @Override
                    public void adLoaded(View adView) {
                        IsHomawallLoaded = true;
                        // Cleared first so the container holds this wall alone.
                        adContainer.removeAllViews();
                        adContainer.addView(wall);
                        // The position lets the wall lay itself out for the home screen or the
                        // share page.
                        wall.reloadView(activity, position);
                        if (adListener != null) {
                            adListener.onHomeWallReceived(null);
                        }
                    }

                    @Override
                    public void adFailed() {
                        if (adListener != null) {
                            adListener.onHomeWallLoadfailed();
                        }
                    }
                }, param, false);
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
        // Dropped, so further clearView calls do nothing until the next request.
        container = null;
    }

    public static void clearNativeView() {
        // Resets only the flags; the views in the container are left as they are.
        IsHomawallLoaded = false;
        needHomeAnimation = false;
    }
}
