/*
 * Registers the device with the Tencent XG push service and tags it by screen resolution and
 * language. When isGoogleApk is true, registPush does nothing and getXGToken returns an empty
 * string. registPush keeps the activity in a static field, registers with its application context,
 * then calls createTag; exceptions are sent to Crashlytics instead of being thrown.
 */
package com.brinedor.xgpush;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;

import com.crashlytics.android.Crashlytics;
import com.brinedor.comlib.TCommUtil;
import com.tencent.android.tpush.XGPushConfig;
import com.tencent.android.tpush.XGPushManager;

public class XGPushFactory {
	public static boolean isGoogleApk = true;

	public static boolean isXiaomiApk = true;

	private static Activity ac;

	public static void registPush(Activity ac) {
		if (isGoogleApk) return;
		if (ac == null) return;
		XGPushFactory.ac = ac;
		try {
			Context context = XGPushFactory.ac.getApplicationContext();
			XGPushManager.registerPush(context);
			createTag(ac, context);
		} catch (Exception e) {
			Crashlytics.logException(e);
		}
	}

	public static void createTag(Activity ac, Context context) {
		try {
			DisplayMetrics dm = new DisplayMetrics();
			ac.getWindowManager().getDefaultDisplay().getMetrics(dm);
			String wh = String.valueOf(dm.widthPixels) + "*" + String.valueOf(dm.heightPixels);
			// The tag is "width*height" in pixels, so a portrait 1080 by 1920 screen gives
			// "1080*1920". Any size outside this list, including the same screens reported in
			// landscape, gets the single fallback tag.
			if (wh.equalsIgnoreCase("720*1280") ||
					wh.equalsIgnoreCase("480*800") ||
					wh.equalsIgnoreCase("1080*1920") ||
					wh.equalsIgnoreCase("540*960") ||
					wh.equalsIgnoreCase("480*854") ||
					wh.equalsIgnoreCase("800*1280") ||
					wh.equalsIgnoreCase("320*480")
					) {
				XGPushManager.setTag(context, wh);
			} else {
				XGPushManager.setTag(context, "其他分辩率");
			}

			// Exactly one of the three language tags is set and the other two are deleted, so
			// after a language change the device holds only the new tag.
			if (TCommUtil.WTIsSimpleChinese()) {
				XGPushManager.setTag(context, "简体中文");
				XGPushManager.deleteTag(context, "繁体中文");
				XGPushManager.deleteTag(context, "英文");
			} else if (TCommUtil.WTIsTraditionalChinese()) {
				XGPushManager.setTag(context, "繁体中文");
				XGPushManager.deleteTag(context, "简体中文");
				XGPushManager.deleteTag(context, "英文");
			} else {
				XGPushManager.setTag(context, "英文");
				XGPushManager.deleteTag(context, "简体中文");
				XGPushManager.deleteTag(context, "繁体中文");
			}
		} catch (Exception e) {
			Crashlytics.logException(e);
		}

	}

	/**
	 * Returns "" for Google builds, and also when getToken throws; that exception is swallowed
	 * without logging.
	 */
	public static String getXGToken(Context ctx) {
		String xgrk = "";
		if (isGoogleApk) {
			return xgrk;
		}
		try {
			xgrk = XGPushConfig.getToken(ctx);
		} catch (Exception e) {

		}
		return xgrk;
	}

}
