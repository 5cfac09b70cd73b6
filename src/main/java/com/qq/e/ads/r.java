package com.qq.e.ads;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.net.Uri;
import android.webkit.WebView;

public final class r implements com.qq.e.comm.l {
  private String title;
  private String detailUrl;
  private String downloadUrl;
  private b adView;

  @Override
  public final void a(Uri params, com.qq.e.comm.f adView, WebView webView) {
    final r handler = this;

    this.title = params.getQueryParameter("title");
    String detailUrlTemp = params.getQueryParameter("detailurl");
    String downloadUrlTemp = params.getQueryParameter("downloadurl");
    if ((c.a.b(this.title)) && (c.a.b(detailUrlTemp))) {
      this.detailUrl = detailUrlTemp;
      this.downloadUrl = downloadUrlTemp;
      this.adView = ((b) adView);
      String[] items = null;
      if (com.qq.e.b.a.a_4 < 8)
        items = new String[] { "详情", "取消" };
      else
        items = new String[] { "下载", "详情", "取消" };
      AlertDialog.Builder adbuilder = new AlertDialog.Builder(adView.j()).setTitle(this.title).setItems(items, new DialogInterface.OnClickListener() {
        public final void onClick(DialogInterface dialogInterface, int which) {
            if (which == 0)
              if (com.qq.e.b.a.a_4 < 8) {
                Uri tempUri = Uri.parse("gdtmsg://e.qq.com/a?url=" + Uri.encode(handler.detailUrl));
                ((com.qq.e.comm.l)handler.adView.l().get("/choosebroswer")).a(tempUri, handler.adView, null);
              } else {
                try {
                    Uri tempUri = Uri.parse("gdtmsg://e.qq.com/download?url=" + (handler.downloadUrl == null ? "" : Uri.encode(handler.downloadUrl)) + "&apptitle=" + Uri.encode(handler.title));
                    ((com.qq.e.comm.l)handler.adView.l().get("/appdownload")).a(tempUri, handler.adView, null);
                } catch (Exception ignored) {}
              }
            else if ((which == 1) && (com.qq.e.b.a.a_4 >= 8)) {
                Uri tempUri = Uri.parse("gdtmsg://e.qq.com/a?url=" + Uri.encode(handler.detailUrl));
                ((com.qq.e.comm.l)handler.adView.l().get("/choosebroswer")).a(tempUri, handler.adView, null);
            }
          }
        });
      adbuilder.show();
    }
  }
}
