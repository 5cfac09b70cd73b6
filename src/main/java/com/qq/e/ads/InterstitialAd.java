/*
 * Displays an interstitial ad, either in its own activity or in a popup over the host activity,
 * using one WebView shared by all instances. The constructor checks that the ad activities and
 * download service resolve from the manifest, then builds the static ad object. loadAd renders the
 * ad HTML into a new static WebView and registers a route that stores the apurl query value and
 * tells the listener. show passes that value to InterstitialAdActivity, while showAsPopupWindown
 * puts the WebView in a PopupWindow, locks orientation and registers a close route. A static
 * showing flag blocks a second display until onBack, the close route, closePopupWindow or a
 * failure clears it.
 */
package com.qq.e.ads;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.util.Log;
import android.view.Gravity;
import android.view.Surface;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.PopupWindow;

import com.qq.e.comm.DownloadService;

public class InterstitialAd {
  /**
   * These four fields are static, so every instance shares them; a later constructor or loadAd
   * replaces what earlier instances use.
   */
  private static com.qq.e.comm.d adWebView;
  private static m ad;
  private Context context;
  private String apUrl;
  private static InterstitialAdListener listener;
  private PopupWindow popupWindow;
  private static boolean showing = false;
  /**
   * Holds the requested orientation captured by showAsPopupWindown, restored when the popup
   * closes.
   */
  int savedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;

  public InterstitialAd(Context context, String appId, String posId) {
    this.context = context;
    try {
      // Any Throwable from this reporting block is only logged, so the component checks below
      // still run.
      if (com.qq.e.b.b.b) {
        com.qq.e.a.a.a();
        com.qq.e.a.a.a(context, appId);
        com.qq.e.a.a.a();
        com.qq.e.a.a.a("adinit", "inters");
      }
    } catch (Throwable e) {
      Log.e("gdt_mob_log", "UNKNOWN Exception", e);
    }
    // Each activity and service must resolve from the manifest. If one is missing, a code is
    // reported and ad keeps its previous value, which may be null.
    try {
      Intent intent = new Intent();
      intent.setClass(context, InterstitialAdActivity.class);
      if (context.getPackageManager().resolveActivity(intent,
          PackageManager.MATCH_DEFAULT_ONLY) == null) {
        com.qq.e.comm.a.a(307);
        return;
      }
      intent.setClass(context, GdtBrowserActivity.class);
      if (context.getPackageManager().resolveActivity(intent,
          PackageManager.MATCH_DEFAULT_ONLY) == null) {
        com.qq.e.comm.a.a(306);
        return;
      }
      intent.setClass(context, DownloadService.class);
      if (context.getPackageManager().resolveService(intent,
          PackageManager.MATCH_DEFAULT_ONLY) == null) {
        com.qq.e.comm.a.a(305);
        return;
      }
      // Every interstitial uses the fixed 300 by 250 size; only posId varies.
      AdSize adSize = new AdSize(300, 250, "inte");
      ad = new m(context, adSize, posId);
    } catch (Throwable e) {
      Log.e("gdt_mob_log", "UNKNOWN Exception", e);
    }
  }

  public void setAdListener(InterstitialAdListener listener) {
    InterstitialAd.listener = listener;
  }

  public void loadAd() {
    // If the constructor stopped at a failed check, loading does nothing and no listener callback
    // fires.
    if (ad == null) {
      return;
    }
    final AdRequest adRequest = new AdRequest();
    String data = ad.a(adRequest);
    // The route is registered after the WebView exists but before content loads, so the page can
    // call it as soon as it runs.
    adWebView = new com.qq.e.comm.d(ad);
    ad.l().put("/receiveAdImg", new com.qq.e.comm.l() {
      public final void a(Uri uri, com.qq.e.comm.f aView, WebView webView) {
        InterstitialAd.this.apUrl = uri.getQueryParameter("apurl");
        if (InterstitialAd.listener != null) {
          InterstitialAd.listener.onAdReceive();
        }
      }
    });
    adWebView.loadDataWithBaseURL("http://e.qq.com/", data, "text/html", "utf-8", null);
  }

  /**
   * showing allows only one interstitial at a time. It is cleared on failure, onBack, the close handler
   * and closePopupWindow.
   */
  public synchronized void show() {
    if (showing) {
      return;
    }
    try {
      showing = true;
      Intent intent = new Intent();
      intent.setClass(context, InterstitialAdActivity.class);
      // apUrl stays null until the receive route has run.
      intent.putExtra("apurl", this.apUrl);
      context.startActivity(intent);
    } catch (Throwable e) {
      showing = false;
      Log.e("gdt_mob_log", "UNKNOWN Exception", e);
    }
  }

  public synchronized void showAsPopupWindown() {
    final InterstitialAd thisAd = this;
    if (showing) {
      return;
    }
    try {
      showing = true;
      // The application context is passed here, while the host Activity is used below for
      // placement and orientation.
      this.popupWindow = new PopupWindow(this.context.getApplicationContext());
      // Height comes from m.b and width from m.a.
      this.popupWindow.setHeight(m.b);
      this.popupWindow.setWidth(m.a);
      this.popupWindow.setBackgroundDrawable(new ColorDrawable(0));
      // If loadAd never ran this is null, the next line throws, and the catch below clears
      // showing.
      WebView view = getAdWebView();
      // A view can have only one parent, so the WebView is detached from any earlier container
      // before it becomes the popup content.
      if (view.getParent() != null) {
        ((ViewGroup) view.getParent()).removeView(view);
      }
      this.popupWindow.setContentView(view);
      this.popupWindow.setOutsideTouchable(false);
      this.popupWindow.setTouchable(true);
      this.popupWindow.setFocusable(false);
      // context must be an Activity. Otherwise the cast throws, the catch below clears showing, and nothing
      // is shown.
      final Activity activity = (Activity) this.context;
      // Captured before any lock so the close route and closePopupWindow can restore it.
      this.savedOrientation = activity.getRequestedOrientation();
      // lock the current orientation while the popup is shown
      if (this.savedOrientation == ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED) {
        Activity hostActivity = (Activity) this.context;
        int rotation = hostActivity.getWindowManager().getDefaultDisplay().getRotation();
        int orientation = hostActivity.getResources().getConfiguration().orientation;
        // Example: landscape at ROTATION_270 fails the first test and locks REVERSE_LANDSCAPE;
        // portrait at ROTATION_0 locks PORTRAIT.
        if (orientation == Configuration.ORIENTATION_PORTRAIT)
          activity
              .setRequestedOrientation(rotation == Surface.ROTATION_0
                      || rotation == Surface.ROTATION_270 ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                      : ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);
        else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
          activity
              .setRequestedOrientation(rotation == Surface.ROTATION_0
                      || rotation == Surface.ROTATION_90 ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                      : ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
        } else {
          // An undefined configuration orientation leaves the activity unlocked.
          activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        }
      }
      // Centered over the decor view with no offset.
      this.popupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
      // A null apUrl becomes "null". Escaping keeps quotes from ending the JS string literal.
      view.loadUrl("javascript:GDTInterstitialAd.expandAd('" + escapeJsString(String.valueOf(this.apUrl)) + "');");

      // The page calls this route to close. It clears showing, restores the saved orientation and
      // releases the popup.
      ad.l().put("/closeInterstitialAd", new com.qq.e.comm.l() {
        public final void a(Uri uri, com.qq.e.comm.f aView, WebView webView) {
          InterstitialAd.showing = false;
          // activity and thisAd are captured from this call, so closing restores the orientation
          // saved by this display.
          activity.setRequestedOrientation(thisAd.savedOrientation);
          InterstitialAd.this.popupWindow.dismiss();
          // Nulling lets closePopupWindow skip the dismiss if it runs afterwards.
          InterstitialAd.this.popupWindow = null;
        }
      });
    } catch (Throwable e) {
      showing = false;
      Log.e("gdt_mob_log", "UNKNOWN Exception", e);
    }
  }

  /**
   * With no popup open, this still clears showing and restores the saved orientation.
   */
  public void closePopupWindow() {
    // context must be an Activity; otherwise the next line throws ClassCastException to the caller
    // after showing is already cleared.
    showing = false;
    Activity activity = (Activity) this.context;
    activity.setRequestedOrientation(this.savedOrientation);
    if (this.popupWindow != null) {
      this.popupWindow.dismiss();
      this.popupWindow = null;
      activity.setRequestedOrientation(this.savedOrientation);
    }
  }

  protected static m a() {
    // Returns the shared ad object, which is null if no constructor has passed the component
    // checks.
    return ad;
  }

  private static String escapeJsString(String value) {
    StringBuilder sb = new StringBuilder(value.length());
    for (int i = 0; i < value.length(); i++) {
      char ch = value.charAt(i);
      if ((ch >= 'a' && ch <= 'z') || (ch >= 'A' && ch <= 'Z') || (ch >= '0' && ch <= '9')) {
        sb.append(ch);
      } else {
        String hex = Integer.toHexString(ch);
        sb.append("\\u");
        // Pads to four hex digits; a char is 16 bits, so toHexString never gives more than four.
        for (int p = hex.length(); p < 4; p++) {
          sb.append('0');
        }
        sb.append(hex);
      }
    }
    return sb.toString();
  }

  public static WebView getAdWebView() {
    return adWebView;
  }

  /**
   * Clears showing so a later show can run, then tells the listener.
   */
  public static void onBack() {
    // Static and shared, so this clears the flag for every instance but neither dismisses a popup
    // nor restores orientation.
    showing = false;
    if (listener != null)
      listener.onBack();
  }
}
