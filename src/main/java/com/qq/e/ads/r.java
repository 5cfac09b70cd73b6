package com.qq.e.ads;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.net.Uri;
import android.webkit.WebView;

public final class r implements com.qq.e.comm.l {
  private String d;
  private String b;
  private String c_3;
  private b a_4;

  @Override
  public final void a(Uri params, com.qq.e.comm.f adView, WebView webView) {
    final r dialog = this;

    this.d = params.getQueryParameter("title");
    String detailUrlTemp = params.getQueryParameter("detailurl");
    String downloadUrlTemp = params.getQueryParameter("downloadurl");
    if ((c.a.b(this.d)) && (c.a.b(detailUrlTemp))) {
      this.b = detailUrlTemp;
      this.c_3 = downloadUrlTemp;
      this.a_4 = ((b) adView);
      String[] arrayOfString = null;
      if (com.qq.e.b.a.a_4 < 8)
        arrayOfString = new String[] { "详情", "取消" };
      else
        arrayOfString = new String[] { "下载", "详情", "取消" };
      AlertDialog.Builder adbuilder = new AlertDialog.Builder(adView.j()).setTitle(this.d).setItems(arrayOfString, new DialogInterface.OnClickListener() {
        public final void onClick(DialogInterface dialogInterface, int which) {
            if (which == 0)
              if (com.qq.e.b.a.a_4 < 8) {
                Uri tempUri = Uri.parse("gdtmsg://e.qq.com/a?url=" + Uri.encode(dialog.b));
                ((com.qq.e.comm.l)dialog.a_4.l().get("/choosebroswer")).a(tempUri, dialog.a_4, null);
              } else {
                try {
                    Uri tempUri = Uri.parse("gdtmsg://e.qq.com/download?url=" + (dialog.c_3 == null ? "" : Uri.encode(dialog.c_3)) + "&apptitle=" + Uri.encode(dialog.d));
                    ((com.qq.e.comm.l)dialog.a_4.l().get("/appdownload")).a(tempUri, dialog.a_4, null);
                } catch (Exception ignored) {}
              }
            else if ((which == 1) && (com.qq.e.b.a.a_4 >= 8)) {
                Uri tempUri = Uri.parse("gdtmsg://e.qq.com/a?url=" + Uri.encode(dialog.b));
                ((com.qq.e.comm.l)dialog.a_4.l().get("/choosebroswer")).a(tempUri, dialog.a_4, null);
            }
          }
        });
      adbuilder.show();
    }
  }
}
