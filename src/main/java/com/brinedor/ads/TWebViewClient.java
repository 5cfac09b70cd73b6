package com.brinedor.ads;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.crashlytics.android.Crashlytics;
import com.brinedor.ad.StaticFlurryEvent;
import com.brinedor.appInfo.FDeviceInfos;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URLEncoder;
import java.util.Iterator;

import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONObject;

import unnamed.EventConstants;
import unnamed.JsonUtils;
import unnamed.LaunchConstants;
import unnamed.LaunchUtils;

class TWebViewClient extends WebViewClient {
    /**
     * Shared helper whose WebView, context, flags and listener every handler here reads or writes.
     */
    final FullLaunchJSHelpr helper;

    TWebViewClient(FullLaunchJSHelpr helper) {
        this.helper = helper;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
    }

    /**
     * Fires for each finished load, including the asset or cached page from preLoadJs. Clearing
     * bJsLoading first lets later excuteJsWithDelegate calls run requestAd directly.
     */
    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        helper.bJsLoading = false;
        // Runs the request that excuteJsWithDelegate deferred while the page was loading; the flag
        // itself is not reset here.
        if (helper.bNeedRequestAd) {
            helper.requestAd();
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {

        if (url.startsWith("brinedor://", 0)) {
            Uri tUri = Uri.parse(url);
            String tType = tUri.getQueryParameter("type");
                if (tType != null && tType.compareTo("callOCFuc") == 0) {
                    // getQueryParameter returns decoded values, or null for an absent key;
                    // callOcFuc treats null and empty alike.
                    String tFucName = tUri.getQueryParameter("fucName");
                    String tParams = tUri.getQueryParameter("params");
                    String tCallBack = tUri.getQueryParameter("callBack");
                    String tBackParams = tUri.getQueryParameter("backParams");
                    String tErrBack = tUri.getQueryParameter("errBack");

                    // Reflection errors from callOcFuc are caught here so that a bad call does not
                    // stop URL handling.
                    try {
                        callOcFuc(tFucName, tParams, tCallBack, tBackParams, tErrBack);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }


            return true;
        }

        return false;
    }

    // 通过反射调用js请求的本类方法，并把返回值传给js回调
    @SuppressLint("NewApi")
    public void callOcFuc(String functionName, String paramStr, String callBackName, String backParams, String errBackName) throws IllegalAccessException, InvocationTargetException {
        if ((functionName != null) && (functionName.length() > 0)) {
            Class tCls = this.getClass();
            Method tMeth = null;
            try {
                Object tr = null;
                if ((paramStr != null) && (paramStr.length() > 0)) {
                    tMeth = tCls.getDeclaredMethod(functionName, String.class);

                    if ((callBackName != null) && (callBackName.length() > 0)) {
                        tr = tMeth.invoke(this, paramStr);
                    } else {
                        tMeth.invoke(this, paramStr);
                        return;
                    }
                } else {
                    tMeth = tCls.getDeclaredMethod(functionName);
                    if ((callBackName != null) && (callBackName.length() > 0)) {
                        tr = tMeth.invoke(this);
                    } else {
                        tMeth.invoke(this);
                        return;
                    }
                }

                String backStr = "";
                // A null or non-String result becomes an empty string. backStr goes into the
                // single-quoted argument as is; getDeviceData URL-encodes its JSON before
                // returning, which keeps quotes out of it.
                if ((tr != null) && (tr instanceof String)) {
                    backStr = (String) tr;
                }


                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
                    // backParams, when non-empty, is passed back as a second argument so the page
                    // can match the reply to its call.
                    if (backParams != null && backParams.length() > 0) {
                        FullLaunchJSHelpr.instance.mWebView.evaluateJavascript(String.format("javascript:%s('%s','%s')", callBackName, backStr, backParams), null);
                    } else {
                        helper.mWebView.evaluateJavascript(String.format("javascript:%s('%s')", callBackName, backStr), null);
                    }
                } else {
                    if (backParams != null && backParams.length() > 0) {
                        helper.mWebView.loadUrl(String.format("javascript:%s('%s','%s')", callBackName, backStr, backParams));
                    } else {
                        helper.mWebView.loadUrl(String.format("javascript:%s('%s')", callBackName, backStr));
                    }
                }
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * 获取设备数据
     */
    private String getDeviceData(String backParms) {
        String tResult = "{}";
        JSONObject tShowResult = new JSONObject();

        try {
            JSONObject brinedorDic = FDeviceInfos.getDeviceInfo(helper.mCtx);
            tShowResult.put("basicData", brinedorDic);
        } catch (Throwable e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }


        try {
            tResult = URLEncoder.encode(tShowResult.toString(), "utf-8");
        } catch (Throwable e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }

        return tResult;
    }

    /**
     * 配置请求参数
     * @param paramDict
     */
    private void excuteUrl(String paramDict){
        try {
            final JSONObject tPramDic = new JSONObject(paramDict);
            final String url = JsonUtils.getString(tPramDic, "url");
            if (url == null || url.length() <= 0) return;
            final String method = JsonUtils.getString(tPramDic, "method");
            final JSONObject headerDic = JsonUtils.getJSONObject(tPramDic, "headerDic");
            final JSONObject paramsDic = JsonUtils.getJSONObject(tPramDic, "paramDic");
            String apiName = JsonUtils.getString(tPramDic, "apiName");
            final String callback = JsonUtils.getString(tPramDic, "callback");

            String tAddUrl = "";
            if (paramsDic != null) {

                Iterator<String> tKeys = paramsDic.keys();
                while (tKeys != null && tKeys.hasNext()) {
                    String tKey = tKeys.next();
                    tAddUrl = tAddUrl + URLEncoder.encode(tKey, "utf-8") + "=" + URLEncoder.encode(String.valueOf(JsonUtils.getString(paramsDic, tKey)), "utf-8") + "&";
                }
            }

            boolean bGet = true;
            // Only a case-insensitive POST selects POST; null or any other value means GET.
            if (method != null && method.compareToIgnoreCase("POST") == 0) {
                bGet = false;
            }

            if (tAddUrl.length() > 0) {
                if (!url.contains("?")) {
                    tAddUrl = url + "?" + tAddUrl;
                } else {
                    tAddUrl = url + "&" + tAddUrl;
                }
            } else {
                tAddUrl = url;
            }


            if (apiName != null && apiName.length() > 0) {
                StaticFlurryEvent.logFabricEvent(EventConstants.CATEGORY, apiName, "request");
            }
            final String requestUrl = tAddUrl;
            final boolean isGetMode = bGet;
            // The request runs on a new thread, and the results are posted to the main looper,
            // since the WebView must be called on the UI thread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        HttpClient client = new DefaultHttpClient();
                        client.getParams();
                        if (isGetMode) {
                            final HttpGet get = new HttpGet(requestUrl);
                            if (headerDic != null) {

                                Iterator<String> tKeys = headerDic.keys();
                                while (tKeys != null && tKeys.hasNext()) {
                                    String tKey = tKeys.next();
                                    String tValue = JsonUtils.getString(headerDic, tKey);
                                    get.addHeader(tKey, tValue);
                                }
                            }

                            // BasicResponseHandler returns the body for statuses below 300 and
                            // throws for the rest, which sends those responses to the catch below.
                            final String responseBody = client.execute(get, new BasicResponseHandler());
                            if(helper.mCtx != null){
                                new Handler(helper.mCtx.getMainLooper()).post(new Runnable() {
                                    @Override
                                    public void run() {
                                        try{
                                            // The body is URL-encoded and passed as the callback's
                                            // single argument; without a callback name the
                                            // response is dropped.
                                            if (responseBody != null && callback != null) {
                                                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
                                                    helper.mWebView.evaluateJavascript(String.format("javascript:%s('%s')", callback, URLEncoder.encode(responseBody, "utf-8")), null);
                                                } else {
                                                    helper.mWebView.loadUrl(String.format("javascript:%s('%s')", callback, URLEncoder.encode(responseBody, "utf-8")));
                                                }
                                            }
                                        }catch (Throwable e){
                                            e.printStackTrace();
                                        }
                                    }
                                });
                            }
                        } else {
                            // Same as the GET branch except for the request type; the query string
                            // built above is the only payload.
                            final HttpPost post = new HttpPost(requestUrl);
                            if (headerDic != null) {

                                Iterator<String> tKeys = headerDic.keys();
                                while (tKeys != null && tKeys.hasNext()) {
                                    String tKey = tKeys.next();
                                    String tValue = JsonUtils.getString(headerDic, tKey);
                                    post.addHeader(tKey, tValue);
                                }
                            }

                            final String responseBody = client.execute(post, new BasicResponseHandler());
                            if(helper.mCtx != null){
                                new Handler(helper.mCtx.getMainLooper()).post(new Runnable() {
                                    @Override
                                    public void run() {
                                        try{
                                            if (responseBody != null && callback != null) {
                                                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
                                                    helper.mWebView.evaluateJavascript(String.format("javascript:%s('%s')", callback, URLEncoder.encode(responseBody, "utf-8")), null);
                                                } else {
                                                    helper.mWebView.loadUrl(String.format("javascript:%s('%s')", callback, URLEncoder.encode(responseBody, "utf-8")));
                                                }
                                            }
                                        }catch (Throwable e){
                                            e.printStackTrace();
                                        }
                                    }
                                });
                            }
                        }


                    } catch (Throwable e) {
                        // Any failure, including a network error or a status of 300 or above,
                        // calls the callback with an empty string through loadUrl on every API
                        // level.
                        new Handler(helper.mCtx.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    if (callback != null) {
                                        helper.mWebView.loadUrl(String.format("javascript:%s('%s')", callback, ""));
                                    }
                                } catch (Throwable e) {
                                    e.printStackTrace();
                                }
                            }
                        });

                    }
                }
            }).start();


        } catch (Throwable e) {
        }

    }

    /**
     * 执行失败
     * @param paramDict
     */
    private void valueFailed(String paramDict) {
        try {
            JSONObject tPramDic = new JSONObject(paramDict);
            String apiName = tPramDic.getString("apiName");
            int errCode = tPramDic.getInt("errCode");
            String errMsg = tPramDic.getString("errMsg");
            helper.logEvent(apiName, "request_failed");
        } catch (Throwable e) {
        }
    }

    /**
     * 加载百度
     */
    private void excuteBaiduLaunch() {
        // Acts only when LaunchUtils.isBaiduLaunchable is true; otherwise this call sends the page
        // no baiduResponse. requestBaidu is posted to run on the main thread after the current URL
        // handling returns.
        try {
            boolean bIns = LaunchUtils.isBaiduLaunchable(helper.mCtx);
            if (bIns) {
                StaticFlurryEvent.logFabricEvent(EventConstants.CATEGORY, LaunchConstants.KBAIDULAUNCH, "request");
                new Handler(helper.mCtx.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        helper.requestBaidu();
                    }
                });
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 加载头条
     */
    private void excuteTouTiao() {
        // Logs the request event and starts GBPLaunchHandle; its answer reaches the page as
        // toutiaoResponse.
        StaticFlurryEvent.logFabricEvent(EventConstants.CATEGORY, LaunchConstants.KTOUTIAOLAUNCH, "request");
        helper.requestTouTiao();
    }

    /**
     * 加载广点通
     */
    private void excuteGDTLaunch() {
        // Logs the request event and starts the GDT load; its answer reaches the page through
        // gdtResponse.
        StaticFlurryEvent.logFabricEvent(EventConstants.CATEGORY, LaunchConstants.KGDTLAUNCH, "request");
        helper.requestGDT();
    }

    /**
     *  分发结果
     * @param result
     */
    private void dispatchResult(String result) {
        try {
            helper.bJsLoading = false;
            if (result != null && result.length() > 0) {
                if (helper.listener != null) {
                    helper.listener.onLaunchRequestSuccess(result);
                }
            } else {
                if (helper.listener != null) {
                    helper.listener.onLaunchRequestFailed();
                }
            }
        } catch (Throwable e) {
        }
    }

}
