/*
 * Receives the WeChat SDK's callbacks for this app and turns each one into an action before
 * closing. The activity passes its launch intent, and any later intent, to the IWXAPI, which calls
 * back onReq or onResp on this activity; both callbacks end by finishing the activity. A
 * successful response records in shared preferences that the pending share's style was shared,
 * broadcasts the success with the resource id, and clears the pending share held by
 * AppDataManager. A receiver for that broadcast action is registered while the activity is started
 * and unregistered when it stops.
 */
package com.obrora.activity.wxapi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Window;

import com.obrora.activity.FullscreenActivity;
import com.obrora.activity.ObroRaActivity;
import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.calmedex.model.res.TResInfo;

import unnamed.AppDataManager;

public class WXEntryActivity extends FullscreenActivity implements IWXAPIEventHandler {
    private static String appId = "YOUR_WECHAT_APP_ID";
    private static String appSecret = "YOUR_WECHAT_APP_SECRET";
    private BroadcastReceiver shareReceiver;
    private IWXAPI wxApi;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // The third argument is the SDK's signature-check flag, set to true here.
        wxApi = WXAPIFactory.createWXAPI(this, appId, true);
        // handleIntent parses the SDK payload in the intent and calls onReq or onResp on this
        // handler.
        wxApi.handleIntent(this.getIntent(), this);

        shareReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {

            }
        };


    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent makes later getIntent calls return this newest intent
        // instead of the one that first launched the activity.
        this.setIntent(intent);
        wxApi.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
        switch (baseReq.getType()) {
            // Only a get-message request from WeChat opens the main screen; every other request
            // type just falls through to finish.
            case ConstantsAPI.COMMAND_GETMESSAGE_FROM_WX: {
                Intent intent = new Intent();
                intent.setClass(this, ObroRaActivity.class);
                startActivity(intent);
            }
            break;
            case ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX:
                break;
            case ConstantsAPI.COMMAND_SHOWMESSAGE_FROM_WX:
                break;
            case ConstantsAPI.COMMAND_LAUNCH_BY_WX:
                break;
            default:
                break;
        }


        // Finishing after every request type means the activity never stays on screen once the
        // callback has been dispatched.
        this.finish();
    }

    @Override
    public void onResp(BaseResp response) {
        switch (response.errCode) {
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
            // A denied or cancelled share leaves the pending share in AppDataManager untouched, so
            // it is still set afterwards.
            case BaseResp.ErrCode.ERR_USER_CANCEL:

                break;
            case BaseResp.ErrCode.ERR_OK:

                if (AppDataManager.getInstance().shareResInfo != null) {

                    TResInfo resForSave = AppDataManager.getInstance().shareResInfo;

                    // The style is recorded only when the id is non-null, non-empty and not "0";
                    // for example, id "12" stores key "hasSharedID_12" as true.
                    if (resForSave.shareStyleID != null && !resForSave.shareStyleID.equals("") && !resForSave.shareStyleID.equalsIgnoreCase("0")) {
                        SharedPreferences.Editor editor = this.getSharedPreferences("shareStyleID", Context.MODE_PRIVATE).edit();
                        editor.putBoolean("hasSharedID_" + AppDataManager.getInstance().shareResInfo.shareStyleID, true);
                        editor.commit();
                    }

                    Intent it = new Intent("ACTION_MAG_MATERIAL_SHARETOWECHAT");
                    it.putExtra("sharesucceed", true);
                    it.putExtra("shareInfoId", resForSave.resId);
                    sendBroadcast(it);
                }
                // The pending share is cleared on every successful response, even when it was
                // already null.
                AppDataManager.getInstance().shareResInfo = null;

                break;
            default:
                break;
        }
        this.finish();
    }

    @Override
    protected void onStart() {
        super.onStart();
        registerShareReceiver();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Unregistering here pairs with the registration in onStart, so the receiver is registered
        // exactly while the activity is started.
        unregisterReceiver(shareReceiver);
    }

    public void registerShareReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("ACTION_MAG_MATERIAL_SHARETOWECHAT");
        registerReceiver(shareReceiver, intentFilter);
    }
}
