/*
 * Drives a full-screen launch ad through a hidden WebView page: the page's script decides which ad
 * sources to call, and this singleton makes the native requests and passes the results back as
 * JavaScript calls. preLoadJs loads either the cached page from app storage or the bundled asset
 * page and sets bJsLoading. excuteJsWithDelegate stores the caller's listener, activity and
 * container, then calls requestAd at once or leaves it for TWebViewClient to run when the page
 * finishes. Source results return through onLaunchRequestSuccess/Failed, setBaiduState and
 * setGDTState, each of which invokes a named page function. loadNewHtml downloads a replacement
 * page in the background, checks it against an MD5 response header and renames it into the
 * cached-page folder, so a later preLoadJs picks it up.
 */
package com.brinedor.ads;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.brinedor.ad.StaticFlurryEvent;
import com.brinedor.appInfo.FDeviceInfos;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

import unnamed.AdListener;
import unnamed.Md5Utils;

/**
 * Js广告辅助类
 */
public class FullLaunchJSHelpr implements LaunchHandle.LaunchHandleListener {

    /**
     * Single shared instance, created lazily under the class lock in shareInstance; TWebViewClient
     * also reads it directly to reach the WebView.
     */
    static FullLaunchJSHelpr instance = null;

    private static String TAG = "FullLaunchJSHelpr";


    /**
     * Created on the first preLoadJs with the application context. Every request and response
     * method calls into it, so preLoadJs has to run first; otherwise those calls throw, the
     * surrounding catch absorbs the error, and nothing reaches the page.
     */
    WebView mWebView;                            // web视图对象

    /**
     * True from the moment preLoadJs starts a page load until TWebViewClient.onPageFinished or
     * dispatchResult clears it; while it is true, ad requests are deferred.
     */
    boolean bJsLoading = false;

    /**
     * Set when excuteJsWithDelegate arrives during a page load, so that onPageFinished runs
     * requestAd once the page's functions exist.
     */
    boolean bNeedRequestAd = false;

    /**
     * Context from the first shareInstance call; later calls with another context do not replace
     * it.
     */
    Context mCtx = null;

    /**
     * Name of the cached page inside JSFolderName; loadNewHtml writes a download under the temp
     * name first and then renames it to this one.
     */
    static String KJSFileName = "FullLaunchJs.html";
    private static String KJSTempFileName = "FullLaunchJsTemp.html";
    /**
     * Absolute folder paths from createRootDir, or null when no storage directory could be
     * resolved; a null folder makes the matching file-name getter return null.
     */
    String JSFolderName;
    private String JSTempFolderName;

    private static int EXCUTE_NONE = 0;
    private static int EXCUTE_START = 1;
    private static int EXCUTE_FINISH = 2;
    private static int EXCUTE_RESPONSED = 3;

    /**
     * Held weakly so this long-lived singleton does not keep the caller's activity and container
     * alive; requestBaidu checks for cleared references before using them.
     */
    private WeakReference<ViewGroup> adContainer = null;
    private WeakReference<Activity> mainActivity = null;;

    /**
     * Caller's listener from excuteJsWithDelegate; dispatchResult in TWebViewClient reports the
     * final result to it, and requestBaidu forwards an ad close to it.
     */
    LaunchHandle.LaunchHandleListener listener;

    /**
     * Private so instances come only from shareInstance; the folders are resolved once, here.
     */
    private FullLaunchJSHelpr(Context ctx) {
        mCtx = ctx;
        createFolders(ctx);
    }

    /**
     * 静态创建实例
     */
    public static FullLaunchJSHelpr shareInstance(Context ctx) {
        synchronized (FullLaunchJSHelpr.class) {
            if (instance == null) {
                instance = new FullLaunchJSHelpr(ctx);
            }
            return instance;
        }
    }

    /**
     * For a folder <root>/JSFolderName the result is <root>/JSFolderName/FullLaunchJs.html; a null
     * folder gives null.
     */
    private String getJSFileName(Context ctx) {
        if (JSFolderName != null) {
            return JSFolderName + File.separator + KJSFileName;
        }
        return null;
    }

    final String getJSTempFileName(Context ctx) {
        if (JSTempFolderName != null) {
            return JSTempFolderName + File.separator + KJSTempFileName;
        }
        return null;
    }

    /**
     * 创建文件夹
     */
    private void createFolders(Context ctx) {
        // Each folder is resolved separately, so either one may end up null on its own.
        JSFolderName = createRootDir(ctx, "JSFolderName");
        JSTempFolderName = createRootDir(ctx, "JSTempFolderName");
    }

    /**
     * 创建根目录
     */
    private String createRootDir(Context ctx, String buttonType) {
        // Prefers the app's external files directory. If that throws (for example, a null result
        // from getExternalFilesDir makes exists() throw), it falls back to the internal cache
        // directory. The given name is appended as a subfolder and created if missing; any
        // Throwable in the outer block yields null.
        String appRootFolder = null;
        try {
            ctx = ctx.getApplicationContext();
            try {
                File appFilesDir = ctx.getExternalFilesDir(null);
                if (!appFilesDir.exists()) {
                    appFilesDir.mkdirs();
                }
                appRootFolder = appFilesDir.getAbsolutePath();
            } catch (Exception e) {
                File cacheDir = ctx.getCacheDir();
                if (cacheDir != null)
                    appRootFolder = cacheDir.getAbsolutePath();
            }

            if (appRootFolder != null) {
                // E.g. root <files> and buttonType JSFolderName give <files>/JSFolderName.
                appRootFolder = appRootFolder + "/" + buttonType;
                File subFolder = new File(appRootFolder);
                if (!subFolder.exists()) {
                    subFolder.mkdirs();
                }
            }
        } catch (Throwable e) {
            appRootFolder = null;
        }
        return appRootFolder;
    }




    /**
     * 预加载js
     */
    public void preLoadJs() {
        try {
            // The WebView is built only once; later calls reuse it and just reload the page.
            if (mWebView == null) {
                mWebView = new WebView(mCtx.getApplicationContext());
                mWebView.getSettings().setJavaScriptEnabled(true);
                mWebView.setWebViewClient(new TWebViewClient(this));
                // clearCache(true) drops cached resources, including disk files, when the view is
                // first created.
                mWebView.clearCache(true);
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
                    mWebView.setWebContentsDebuggingEnabled(true);
                }
            }
            // A local page is used only when the path is non-null and names an existing regular
            // file; otherwise the bundled asset page is loaded.
            String jsPath = getJSFileName(mCtx);
            boolean bLocal = true;
            if (jsPath != null) {
                File jsFile = new File(jsPath);
                boolean bExists = jsFile.exists();
                if (bExists && jsFile.isFile()) {
                    bLocal = true;
                } else {
                    bLocal = false;
                }
            } else {
                bLocal = false;
            }

            // Set before loadUrl so that an excuteJsWithDelegate arriving during the load defers
            // its request to onPageFinished.
            bJsLoading = true;

            if (bLocal) {
                String localFileUrl = "file://" + jsPath;
                mWebView.loadUrl(localFileUrl);
            } else {
                String localFileUrl = "file://" + "/android_asset/launchJS.html";
                mWebView.loadUrl(localFileUrl);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     *  执行js并设置代理
     * @param act
     * @param container
     * @param listener
     */
    public void excuteJsWithDelegate(Activity act, ViewGroup container,LaunchHandle.LaunchHandleListener listener) {
        try {

            // The listener and references are overwritten on every call; only the latest caller
            // receives results.
            this.listener = listener;
            mainActivity = new WeakReference<Activity>(act);
            adContainer = new WeakReference<ViewGroup>(container);

            // While the page is still loading its getThirdADs function may not be defined yet, so
            // the request waits for onPageFinished.
            if (bJsLoading) {
                bNeedRequestAd = true;
            } else {
                bNeedRequestAd = false;
                requestAd();
            }

        } catch (Throwable e) {
            e.printStackTrace();
            // On failure the loading flag is cleared and the caller is told about the failure at
            // once.
            if (listener != null) {
                bJsLoading = false;
                listener.onLaunchRequestFailed();
            }
        }
    }

    /**
     * 根据js执行代码
     */
    final void requestAd() {
        try {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
                mWebView.evaluateJavascript(String.format("javascript:%s()", "getThirdADs"), null);
            } else {
                mWebView.loadUrl(String.format("javascript:%s()", "getThirdADs"));
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onLaunchRequestSuccess(String result) {
        try {
            if (result != null) {
                mWebView.loadUrl(String.format("javascript:%s('%s')", "toutiaoResponse", URLEncoder.encode(result, "utf-8")));
            } else {
                mWebView.loadUrl(String.format("javascript:%s('%s')", "toutiaoResponse", ""));
            }
        } catch (Throwable e) {
        }
    }

    @Override
    public void onLaunchRequestFailed() {
        // A failure reaches the page as toutiaoResponse with an empty string, the same value a
        // null success sends.
        try {
            mWebView.loadUrl(String.format("javascript:%s('%s')", "toutiaoResponse", ""));
        } catch (Throwable e) {
        }

    }

    @Override
    public void onLaunchRequestClosed() {

    }

    /**
     * 数据加载状态统计，使用Fabric
     *
     * @param category 属于哪个类
     * @param action 事件状态
     */
    private void loadEvent(String category, String action) {

        if (category == null || action == null) {
            return;
        }

        try {
            StaticFlurryEvent.logADFabricEventWithKV(category, action);
            StaticFlurryEvent.logADEventWithKV(category, action);
        } catch (Throwable e) {
        }
    }

    /**
     * 数据加载事件统计，使用Fabric
     * @param category 属于哪个类
     * @param action 事件状态
     */
    final void logEvent(String category, String action) {
        // Logs a custom event named category_action, e.g. category splash and action
        // request_failed give splash_request_failed; errors are swallowed.
        try {
            Map<String, String> dict = new HashMap<String, String>();
            dict.put(category, action);
            Answers.getInstance().logCustom(new CustomEvent(category + '_' + action));
        } catch (Throwable e) {
        }
    }


    /**
     * 百度广告加载状态处理
     */
    public void setBaiduState(boolean isSuccess) {
        // Success sends the JSON {"hasData":"success"}, URL-encoded, to the page function
        // baiduResponse; failure sends an empty string.
        try {
            String content = "";
            if (isSuccess) {
                content = "{\"hasData\":\"success\"}";
            } else {
                content = "";
            }

            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
                mWebView.evaluateJavascript(String.format("javascript:%s('%s')", "baiduResponse", URLEncoder.encode(content, "utf-8")), null);
            } else {
                mWebView.loadUrl(String.format("javascript:%s('%s')", "baiduResponse", URLEncoder.encode(content, "utf-8")));
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }



    /**
     * 广点通广告状态加载处理
     */
    public void setGDTState(String surl) {

        try {
            // A null URL becomes an empty string, the same value adFailed sends, so the page reads
            // it as failure.
            if (surl == null) {
                surl = "";
            }

            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
                mWebView.evaluateJavascript(String.format("javascript:%s('%s')", "gdtResponse", URLEncoder.encode(surl, "utf-8")), null);
            } else {
                mWebView.loadUrl(String.format("javascript:%s('%s')", "gdtResponse", URLEncoder.encode(surl, "utf-8")));
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }


    /**
     * 请求头条
     */
    final void requestTouTiao() {
        // A new GBPLaunchHandle is made for each request with this helper as its listener, so the
        // outcome arrives in onLaunchRequestSuccess or onLaunchRequestFailed.
        try {
            GBPLaunchHandle h = new GBPLaunchHandle();
            h.request(mCtx, this);
        } catch (Throwable e) {
        }
    }

    /*
     * 请求百度
     */

    final void requestBaidu() {
        // Needs both the activity and the container to still be alive; if either reference is
        // gone, the page is told at once that this source failed.
        try {
            Activity act = null;
            if (mainActivity != null) {
                act = mainActivity.get();
            }

            if (act == null) {
                setBaiduState(false);
                return;
            }


            if (adContainer != null && adContainer.get() != null) {
                // adLoaded(String) and adFailed report to the page, while adClose goes straight to
                // the caller's listener as a close.
                FullLaunchBaiduHelpr.shareInstance().loadAd(act, adContainer.get(), new AdListener() {
                    @Override
                    public void adLoaded(String content) {
                        setBaiduState(true);
                    }

                    public void adLoaded(View view) {

                    }

                    @Override
                    public void adFailed() {
                        setBaiduState(false);
                    }

                    @Override
                    public void adClose() {
                        if (listener != null) {
                            listener.onLaunchRequestClosed();
                        }
                    }
                });
            } else {
                setBaiduState(false);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 请求广点通
     */
    final void requestGDT() {
        try {
            // Loads with the helper's context; the string given to adLoaded is forwarded to the
            // page unchanged, and a close is ignored.
            FullLaunchGDTHelpr.shareInstance().loadAd(mCtx, new AdListener() {
                @Override
                public void adLoaded(String s) {
                    setGDTState(s);
                }

                public void adLoaded(View view) {

                }

                @Override
                public void adFailed() {
                    setGDTState("");
                }

                @Override
                public void adClose() {

                }
            });
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取js的url
     */
    private String getJSUrl() {
        // The base host depends on the locale country and on test mode. Test mode is checked last,
        // so it wins; a failure during these checks keeps the default host. The path is fixed to
        // version v2 and carries os=android and the app id.
        String prifix = "https://cdn.api.sample-cdn.example";
        try {

            // Any country other than CN, compared case-insensitively, switches to the
            // international host; e.g. a US device outside test mode uses it.
            if (mCtx.getResources().getConfiguration().locale.getCountry().compareToIgnoreCase("cn") != 0) {
                prifix = "https://cdn.api.sample-cdn-intl.example";
            }

            if (FDeviceInfos.isTestMode(mCtx)) {
                prifix = "https://dev.api.sample-cdn.example";
            }

        } catch (Throwable e) {

        }
        String appId = FDeviceInfos.getAppId(mCtx);
        String versionStr = "v2";

        String url = String.format("%s/Advertise/fullscreen/%s/?os=android&appid=%s", prifix, versionStr, appId);

        return url;
    }

    /**
     * 加载新js
     */
    public void loadNewHtml() {
        // The URL is built on the calling thread, and the download runs on a new thread.
        final String jsUrl = getJSUrl();

        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpClient httpclient = null;
                try {
                    httpclient = new DefaultHttpClient();
                    httpclient.getParams();
                    HttpGet httpGet = new HttpGet(jsUrl);
                    httpGet.addHeader("Accept-Encoding", "gzip");
                    HttpResponse resp = httpclient.execute(httpGet);
                    if (resp != null && resp.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {

                        InputStream is = resp.getEntity().getContent();
                        // The body is always read through GZIPInputStream, so a response that is
                        // not gzip-compressed throws and ends the update quietly in the catch.
                        GZIPInputStream zipIS = new GZIPInputStream(is);
                        String content = inputStreamToString(zipIS);
                        zipIS.close();

                        // The page is kept only when an MD5 header is present and matches,
                        // ignoring case, the hash Md5Utils.md5 gives for the decoded content. Only
                        // the first MD5 header is checked; a missing or different value discards
                        // the download.
                        String md5 = Md5Utils.md5(content);

                        boolean bMatched = false;

                        for (Header item : resp.getAllHeaders()) {
                            if (item.getName().equalsIgnoreCase("MD5")) {
                                String value = item.getValue();
                                if (value.equalsIgnoreCase(md5)) {
                                    bMatched = true;
                                }
                                break;
                            }
                        }

                        if (!bMatched) {
                            return;
                        }

                        String tempFileName = getJSTempFileName(mCtx);
                        if (tempFileName != null) {
                            File oldFile = new File(tempFileName);
                            boolean bExist = oldFile.exists();
                            // A temp path that exists but is not a regular file, e.g. a directory,
                            // is deleted before the file is written.
                            if (bExist) {
                                boolean bFile = oldFile.isFile();
                                if (bFile) {

                                } else {
                                    oldFile.delete();
                                }
                            }

                            // The content goes to the temp file first and is then renamed into
                            // JSFolderName, so the cached page changes only by a whole-file
                            // rename.
                            File sfile = new File(tempFileName);
                            FileOutputStream sfos = new FileOutputStream(sfile);
                            try {
                                sfos.write(content.getBytes());
                                sfos.flush();
                            } finally {
                                sfos.close();
                            }

                            if (JSFolderName != null) {
                                moveFile(sfile.getAbsolutePath(), JSFolderName, KJSFileName);
                            }
                        }
                    }
                } catch (Throwable e) {
                } finally {
                    // Runs on every path, including the early return after an MD5 mismatch.
                    if (httpclient != null) {
                        httpclient.getConnectionManager().shutdown();
                    }
                }
            }
        }).start();
    }

    /**
     * Reads in 2048-byte chunks until read returns 0 or -1, then decodes the bytes with the
     * platform default charset; any error returns null.
     */
    final String inputStreamToString(InputStream is) {
        String resulString = null;
        try {
            byte[] buf = new byte[2048];
            int readLenth = 0;
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            while ((readLenth = is.read(buf)) > 0) {
                bos.write(buf, 0, readLenth);
            }
            resulString = new String(bos.toByteArray());
        } catch (Throwable e) {
        }
        return resulString;
    }

    // 文件移动
    final boolean moveFile(String oldPath, String newPath, String fileName) {
        boolean bSuccess = false;

        try {

            File olfFile = new File(oldPath);

            boolean isExists = olfFile.exists();
            if (isExists && olfFile.isFile()) {

            } else {
                return bSuccess;
            }

            File newFolder = new File(newPath);
            boolean newExists = newFolder.exists();
            if (newExists) {

            } else {
                newFolder.mkdirs();
            }

            File neuFile = new File(newPath + File.separator + fileName);

            bSuccess = olfFile.renameTo(neuFile);
        } catch (Exception e) {
            Crashlytics.logException(e);
        }
        return bSuccess;
    }
}
