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
import android.view.Surface;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.PopupWindow;

import com.qq.e.comm.DownloadService;

public class InterstitialAd {
  /**
   * These static fields are shared by every instance, so a newer ad replaces an older one's web
   * view, listener and show state.
   */
  private static com.qq.e.comm.d e;
  private static m d;
  private Context b_3;
  private String f;
  private static InterstitialAdListener c;
  private PopupWindow h;
  private static boolean g = false;
  int a_4 = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;

  public InterstitialAd(Context context, String appId, String posId) {
    this.b_3 = context;
    // A failure here is only logged, and construction goes on.
    try {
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
    // reported and d keeps its previous value, which may be null.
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
      AdSize adSize = new AdSize(300, 250, "inte");
      d = new m(context, adSize, posId);
    } catch (Throwable e) {
      Log.e("gdt_mob_log", "UNKNOWN Exception", e);
    }
  }

  public void setAdListener(InterstitialAdListener listener) {
    InterstitialAd.c = listener;
  }

  /**
   * The handler is registered before the page loads so the page can call it. It saves the "apurl"
   * value and notifies the listener.
   */
  public void loadAd() {
    if (d == null) {
      return;
    }
    final AdRequest adRequest = new AdRequest();
    String data = d.a(adRequest);
    e = new com.qq.e.comm.d(d);
    d.l().put("/receiveAdImg", new com.qq.e.comm.l() {
      public final void a(Uri uri, com.qq.e.comm.f aView, WebView webView) {
        InterstitialAd.this.f = uri.getQueryParameter("apurl");
        if (InterstitialAd.c != null) {
          InterstitialAd.c.onAdReceive();
        }
      }
    });
    // The base URL gives the HTML an e.qq.com origin for resolving relative links.
    e.loadDataWithBaseURL("http://e.qq.com/", data, "text/html", "utf-8", null);
  }

  /**
   * g allows only one interstitial at a time. It is cleared on failure, onBack, the close handler
   * and closePopupWindow.
   */
  public synchronized void show() {
    if (g) {
      return;
    }
    try {
      g = true;
      Intent intent = new Intent();
      intent.setClass(b_3, InterstitialAdActivity.class);
      intent.putExtra("apurl", this.f);
      b_3.startActivity(intent);
    } catch (Throwable e) {
      g = false;
      Log.e("gdt_mob_log", "UNKNOWN Exception", e);
    }
  }

  public synchronized void showAsPopupWindown() {
    final InterstitialAd thisAd = this;
    if (g) {
      return;
    }
    try {
      g = true;
      this.h = new PopupWindow(this.b_3.getApplicationContext());
      this.h.setHeight(m.b);
      this.h.setWidth(m.a);
      this.h.setBackgroundDrawable(new ColorDrawable(0));
      // The one shared web view is reused. A view can have only one parent, so it is detached from
      // any earlier parent first.
      WebView view = getAdWebView();
      if (view.getParent() != null) {
        ((ViewGroup) view.getParent()).removeView(view);
      }
      this.h.setContentView(view);
      this.h.setOutsideTouchable(false);
      this.h.setTouchable(true);
      this.h.setFocusable(false);
      // b_3 must be an Activity. Otherwise the cast throws, the catch below clears g, and nothing
      // is shown.
      final Activity activity = (Activity) this.b_3;
      // Saved here and restored when the popup closes.
      this.a_4 = activity.getRequestedOrientation();
      // lock the current orientation while the popup is shown
      if (this.a_4 == -1) {
        Activity hostActivity = (Activity) this.b_3;
        int rotation = hostActivity.getWindowManager().getDefaultDisplay().getRotation();
        int oritentation = hostActivity.getResources().getConfiguration().orientation;
        if (oritentation == Configuration.ORIENTATION_PORTRAIT)
          activity
              .setRequestedOrientation(rotation == Surface.ROTATION_0
                      || rotation == Surface.ROTATION_270 ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                      : ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);
        else if (oritentation == Configuration.ORIENTATION_LANDSCAPE) {
          activity
              .setRequestedOrientation(rotation == Surface.ROTATION_0
                      || rotation == Surface.ROTATION_90 ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                      : ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
        } else {
          activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        }
      }
      this.h.showAtLocation(activity.getWindow().getDecorView(), 17, 0, 0);
      // A null f becomes "null". Escaping keeps quotes from ending the JS string literal.
      view.loadUrl("javascript:GDTInterstitialAd.expandAd('" + escapeJsString(String.valueOf(this.f)) + "');");

      // The page calls this route to close. It clears g, restores the saved orientation and
      // releases the popup.
      d.l().put("/closeInterstitialAd", new com.qq.e.comm.l() {
        public final void a(Uri uri, com.qq.e.comm.f aView, WebView webView) {
          InterstitialAd.g = false;
          activity.setRequestedOrientation(thisAd.a_4);
          InterstitialAd.this.h.dismiss();
          InterstitialAd.this.h = null;
        }
      });
    } catch (Throwable e) {
      g = false;
      Log.e("gdt_mob_log", "UNKNOWN Exception", e);
    }
  }

  /**
   * With no popup open, this still clears g and restores the saved orientation.
   */
  public void closePopupWindow() {
    g = false;
    Activity activity = (Activity) this.b_3;
    activity.setRequestedOrientation(this.a_4);
    if (this.h != null) {
      this.h.dismiss();
      this.h = null;
      activity.setRequestedOrientation(this.a_4);
    }
  }

  protected static m a() {
    return d;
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
        for (int p = hex.length(); p < 4; p++) {
          sb.append('0');
        }
        sb.append(hex);
      }
    }
    return sb.toString();
  }

  public static WebView getAdWebView() {
    return e;
  }

  /**
   * Clears g so a later show can run, then tells the listener.
   */
  public static void onBack() {
    g = false;
    if (c != null)
      c.onBack();
  }
}
