/*
 * Decides whether tapping a resource should be intercepted with a prompt instead of a download.
 * checkDownloadLimits runs each check in turn: app version, review flag, then either the
 * special-material view or the other-store prompt, then share-to-unlock. It returns true if any of
 * them showed something. Each check shows its own dialog or screen, so one call can bring up more
 * than one. Dialog buttons open the store, a browser activity, or a share through WechatSender,
 * with shareThumbnail fetching an image on a worker thread first.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Log;

import com.brinedor.ad.StaticFlurryEvent;
import com.brinedor.adbuttonlib.TWebBrowActivity;
import com.brinedor.appInfo.FDeviceInfos;
import com.brinedor.inapppay.R;
import com.obrora.application.ObroRaApplication;
import com.calmedex.model.res.TResInfo;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class ResourceDownloadLimiter {
    /**
     * Chooses which of two fixed labels handleResourceClick logs and passes to
     * MaterialTypeChecker.showMaterial.
     */
    public boolean materialLibrary = false;
    Context context;
    TResInfo resInfo;
    /**
     * promptShareToUnlock replaces this with a sender built on the application context;
     * shareThumbnail uses whichever instance is current when it runs.
     */
    WechatSender shareHelper;

    public ResourceDownloadLimiter(Context context, TResInfo resInfo) {
        this.context = context;
        this.resInfo = resInfo;
        this.shareHelper = new WechatSender(this.context);
    }

    /**
     * Used by MarketLinkClickListener and the dialog listeners here to start activities.
     */
    final Context getContext() {
        return this.context;
    }

    /**
     * All checks run even after one returns true, because the results are combined only at the
     * end. For example, an outdated app version together with a share requirement shows two
     * dialogs. A null resInfo returns false without any prompt.
     */
    public boolean checkDownloadLimits() {
        if (this.resInfo == null) {
            return false;
        } else {
            boolean versionError = this.checkAppVersion(this.resInfo);
            boolean isReviewing = this.reviewIfNeeded(this.resInfo);
            boolean requestedResInfo = false;
            boolean showResClick = false;
            // Only one of the special-material view and the other-store prompt runs, depending on
            // isSpecialMaterial.
            if (MaterialTypeChecker.isSpecialMaterial(this.resInfo)) {
                showResClick = this.handleResourceClick(this.resInfo);
            } else {
                requestedResInfo = this.promptOtherAppStore(this.resInfo);
            }

            boolean downloadGP = this.promptShareToUnlock(this.resInfo);
            return versionError || isReviewing || requestedResInfo || downloadGP || showResClick;
        }
    }

    private boolean handleResourceClick(TResInfo resInfo) {
        // Returns false and shows nothing when resInfo is null, the network is restricted or
        // unavailable, or the material is not special.
        if (resInfo != null && !NetworkUtils.isNetworkRestricted(this.getContext()) && MaterialTypeChecker.isSpecialMaterial(resInfo)) {
            if (!NetworkUtils.isNetworkAvailable(ObroRaApplication.appContext)) {
                return false;
            } else {
                String stringids;
                if (this.materialLibrary) {
                    stringids = "素材库";
                } else {
                    stringids = "杂志拼图素材条";
                }

                // The event is logged with the resId before showMaterial opens the material, and
                // true reports that this click was handled.
                StaticFlurryEvent.logFabricEvent("示例应用-第二版-素材点击-" + stringids, "素材点击", String.valueOf(resInfo.resId));
                MaterialTypeChecker.showMaterial(this.getContext(), stringids, String.valueOf(resInfo.resId));
                return true;
            }
        } else {
            return false;
        }
    }

    private boolean checkAppVersion(TResInfo resInfo) {
        boolean toret = false;
        if (resInfo == null) {
            return false;
        } else {
            String appVer = FDeviceInfos.getAppVersion(this.getContext());
            // The check is skipped, returning false, when the resource has no version or the app
            // version is unknown.
            if (resInfo.version != null && resInfo.version.length() > 0 && appVer != null) {
                Log.v("TMagDownloadLimitHelpr", "TMagDownloadLimitHelpr downloadResInfo version:" + resInfo.version);
                Log.v("TMagDownloadLimitHelpr", "TMagDownloadLimitHelpr client version:" + appVer);

                try {
                    // When the app version is not supported for resInfo.version, a dialog is
                    // shown. Its positive button opens the store for MarketHelper.defaultPackage
                    // and its negative button only closes it; both buttons get empty labels here.
                    if (!VersionUtils.isVersionSupported(resInfo.version, appVer)) {
                        TipDialog alertDialog = (new TipDialog.Builder(this.getContext())).setNegativeButtonColor(-7829368).setPositiveButtonColor(-10041094).setMessageColor(-13224394).setNegativeButton("", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        }).setPositiveButton("", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                MarketHelper.openMarket(ResourceDownloadLimiter.this.getContext(), MarketHelper.defaultPackage);
                            }
                        }).setMessage(R.string.online_update_alert).create();
                        // With cancelling and outside touches disabled, the dialog closes only
                        // through one of its two buttons.
                        alertDialog.setCancelable(false);
                        alertDialog.setCanceledOnTouchOutside(false);
                        alertDialog.show();
                        return true;
                    }
                } catch (Exception e) {
                    StaticFlurryEvent.logException(e);
                }

                return toret;
            } else {
                return toret;
            }
        }
    }

    /**
     * Only notifies AppConstants when the info needs reviewing; it always returns false, so it
     * never intercepts a click by itself.
     */
    private boolean reviewIfNeeded(TResInfo info) {
        if (info != null && info.needReviewing) {
            AppConstants.onReviewNeeded();
        }

        return false;
    }

    private boolean promptOtherAppStore(final TResInfo resInfo) {
        // The other-store prompt needs an otherAppStoreId that is longer than 4 characters, is not
        // the text "null", and that isAppInstalled reports as not installed.
        if (resInfo.otherAppStoreId != null && !resInfo.otherAppStoreId.equalsIgnoreCase("null") && resInfo.otherAppStoreId.length() > 4 && !DensityUtil.isAppInstalled(this.getContext(), resInfo.otherAppStoreId)) {
            Log.v("TMagDownloadLimitHelpr", "TMagDownloadLimitHelpr google play stroe package name:" + "com.android.vending");
            Log.v("TMagDownloadLimitHelpr", "TMagDownloadLimitHelpr otherAppStoreId name:" + resInfo.otherAppStoreId);
            // The dialog is shown only when one of the two store packages named here is installed;
            // otherwise false is returned and nothing is shown.
            if ("com.android.vending" != null && DensityUtil.isAppInstalled(this.getContext(), "com.android.vending") || DensityUtil.isAppInstalled(this.getContext(), "com.qihoo.appstore")) {
                Log.v("TMagDownloadLimitHelpr", "TMagDownloadLimitHelpr installed google play store , down other App");
                AlertDialog.Builder builder = new AlertDialog.Builder(this.getContext());
                builder.setTitle(this.getContext().getResources().getString(com.obrora.activity.R.string.tip));
                builder.setMessage(this.getContext().getResources().getString(com.obrora.activity.R.string.down_other_app));
                builder.setPositiveButton(this.getContext().getResources().getString(com.obrora.activity.R.string.download_now), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            // A non-empty dlUrl opens TWebBrowActivity with that url as
                            // "webUriString"; otherwise the market details URI for otherAppStoreId
                            // is opened. A failure to start either one is only logged.
                            if (resInfo.dlUrl != null && !resInfo.dlUrl.equalsIgnoreCase("")) {
                                Intent browserIntent = new Intent(ResourceDownloadLimiter.this.getContext(), TWebBrowActivity.class);
                                browserIntent.putExtra("webUriString", resInfo.dlUrl);
                                ResourceDownloadLimiter.this.getContext().startActivity(browserIntent);
                            } else {
                                Uri uri = Uri.parse("market://details?id=" + resInfo.otherAppStoreId);
                                Intent intent = new Intent("android.intent.action.VIEW", uri);
                                ResourceDownloadLimiter.this.getContext().startActivity(intent);
                            }
                        } catch (ActivityNotFoundException e) {
                            StaticFlurryEvent.logException(e);
                        } catch (Exception e) {
                            StaticFlurryEvent.logException(e);
                        }

                    }
                });
                builder.setNegativeButton(this.getContext().getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                builder.create().show();
                // true marks the click as intercepted even though the user may still press cancel.
                return true;
            } else {
                Log.v("TMagDownloadLimitHelpr", "TMagDownloadLimitHelpr not installed  google play store or 360");
                return false;
            }
        } else {
            return false;
        }
    }

    private boolean promptShareToUnlock(final TResInfo resInfo) {
        // Applies only when sharing is required, share info exists, WechatSender reports itself
        // installed, and resInfo reports that it has not been shared yet.
        if (resInfo.needSharing && resInfo.wxdlShareInfo != null && this.shareHelper.isWechatInstalled() && !resInfo.hasSharedInfo()) {
            String str = this.getContext().getString(com.obrora.activity.R.string.sharing_to_unlock);
            // The sender is rebuilt on the application context and the check is repeated; if it
            // still reports installed, the more specific message replaces the default one.
            this.shareHelper = new WechatSender(this.getContext().getApplicationContext());
            if (resInfo.wxdlShareInfo != null && this.shareHelper.isWechatInstalled()) {
                str = this.getContext().getString(com.obrora.activity.R.string.sharing_to_wechat_to_unlock);
            }

            AlertDialog.Builder builder = new AlertDialog.Builder(this.getContext());
            builder.setTitle(this.getContext().getString(com.obrora.activity.R.string.tip));
            builder.setMessage(str);
            builder.setPositiveButton(this.getContext().getString(com.obrora.activity.R.string.sharenow), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Stored before either share path runs, so it is set even if the thumbnail
                    // fetch later fails.
                    AppDataManager.getInstance().shareResInfo = resInfo;
                    // A thumbnail url takes priority and goes through shareThumbnail; otherwise a
                    // non-empty title is sent as text. With neither, the click does nothing beyond
                    // storing resInfo.
                    if (resInfo.wxdlShareInfo.thumbUrl != null && resInfo.wxdlShareInfo.thumbUrl.length() != 0) {
                        ResourceDownloadLimiter.this.shareThumbnail(resInfo.wxdlShareInfo.thumbUrl, resInfo);
                    } else if (resInfo.wxdlShareInfo.title != null && resInfo.wxdlShareInfo.title.length() != 0) {
                        ResourceDownloadLimiter.this.shareHelper.sendTextToTimeline(resInfo.wxdlShareInfo.title);
                    }

                }
            });
            builder.setNegativeButton(this.getContext().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            });
            builder.create().show();
            return true;
        } else {
            return false;
        }
    }

    /**
     * Downloads imgurl on a new thread and decodes it as a bitmap. It then shares either a webpage
     * with that bitmap, when webpageUrl is set, or the title as text. A non-200 response, a
     * missing stream or an image that cannot be decoded ends silently with no share.
     */
    private void shareThumbnail(final String imgurl, final TResInfo info) {
        (new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap bmp = null;
                HttpURLConnection conn = null;
                InputStream inputStream = null;

                try {
                    URL url = new URL(imgurl);
                    conn = (HttpURLConnection) url.openConnection();
                    // Only a connect timeout of 8000 ms is set on this connection.
                    conn.setConnectTimeout(8000);
                    conn.setRequestMethod("GET");
                    if (conn.getResponseCode() == 200) {
                        inputStream = conn.getInputStream();
                    }

                    if (inputStream == null) {
                        return;
                    }

                    bmp = BitmapFactory.decodeStream(inputStream);
                    if (bmp == null) {
                        return;
                    }

                    if (info.wxdlShareInfo.webpageUrl != null && info.wxdlShareInfo.webpageUrl.length() != 0) {
                        ResourceDownloadLimiter.this.shareHelper.sendWebpage(info.wxdlShareInfo, bmp, true);
                    } else if (info.wxdlShareInfo.title != null && info.wxdlShareInfo.title.length() != 0) {
                        ResourceDownloadLimiter.this.shareHelper.sendTextToTimeline(info.wxdlShareInfo.title);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    StaticFlurryEvent.logException(e);
                } finally {
                    // The stream and connection are released in finally, which also covers the
                    // early returns above.
                    if (inputStream != null) {
                        try {
                            inputStream.close();
                        } catch (Exception ignored) {
                        }
                    }
                    if (conn != null) {
                        conn.disconnect();
                    }
                }

            }
        })).start();
    }
}
