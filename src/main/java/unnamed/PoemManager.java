/*
 * Decides whether to show a "poem" screen that carries an ad, loads that ad, and opens
 * PoemActivity once the ad arrives. checkAndShowPoem runs the checks in shouldShowPoem, which
 * reads a remote config from AdPolicy using "po"-prefixed keys. When every check passes,
 * loadPoemAd asks an ad loader for ads, and its listener stores the results in adItems before
 * starting the activity. After loadAd the flow is asynchronous, and popup blocking is checked
 * again just before the activity starts.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import com.brinedor.ad.StaticFlurryEvent;
import com.brinedor.appInfo.FDeviceInfos;
import com.brinedor.autowakeup.LocalPushHelpr;
import com.oneday.poem.activity.PoemActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PoemManager {
	/**
	 * Holds the ads from the latest finished load. It is null until a load finishes and is set
	 * back to null at the start of each load. It is public static so other classes can read the
	 * loaded ads.
	 */
	public static List<Object> adItems;

	public static void checkAndShowPoem(Context context) {
		// Every failure is caught here, so the caller is never interrupted.
		try {
			boolean isShowPoem = shouldShowPoem(context);
			DebugLog.debug("PoemManager", "checkSwitch " + isShowPoem);
			if (isShowPoem) { // 查到打开，直接调用SDK加载广告
				StaticFlurryEvent.logFabricEvent("poemunlock");
				loadPoemAd(context);
			}
		} catch (Throwable e) {
			DebugLog.printStackTrace(e);
		}
	}

	private static boolean isTimeToShow(Context context, int leastDuration, int poemStartHour) {
		boolean flag = false;
		try {
			long curTime = System.currentTimeMillis();

			Calendar calendar = Calendar.getInstance();
			calendar.setTimeInMillis(curTime);
			int hour = calendar.get(Calendar.HOUR_OF_DAY);
			// Hours at or before the start hour are excluded. With a start hour of 8, showing is
			// allowed from 09:00 on; the default of 0 excludes only the midnight hour.
			if (hour <= poemStartHour) {
				return false;
			}

			long lastPoemTime = FDeviceInfos.getLastPoemTime(context);
			// For example, 6 hours needs at least 21,600,000 ms since the last poem. If this
			// throws, flag stays false and nothing is shown.
			if ((curTime - lastPoemTime) >= 3600 * 1000L * leastDuration) {
				flag = true;
			}

		} catch (Throwable e) {
			DebugLog.printStackTrace(e);
		}

		return flag;
	}

	/**
	 * 需要关闭的情况，直接return false
	 * 其余情况，都返回true
	 * 具体的展示频率，通过"po_"开头的字段控制
	 *
	 * @param context
	 * @return 是否要展示Poem
	 */
	private static boolean shouldShowPoem(Context context) {
		// The three local checks run before any config is read.
		if (!DensityUtil.isSwitchOn(context)) {
			return false;
		}

		if (FDeviceInfos.isPopupBlocked(context)) {
			return false;
		}

		if (AdPolicy.isAdDisabled()) {
			return false;
		}

		try {
			JSONObject jsonObj = AdPolicy.getConfig(context);
			// Step 1
			boolean isOpen = jsonObj.has("po") ? jsonObj.getBoolean("po") : false;
			if (!isOpen) {
				return false;
			}

			// Step 2
			if (jsonObj.has("po_osv")) {
				int osv = jsonObj.getInt("po_osv");
				// The poem shows only on SDK levels below po_osv. With po_osv 26, an SDK 28 device
				// returns false and an SDK 24 device goes on.
				if (osv <= Build.VERSION.SDK_INT) {
					return false;
				}
			}

			// Step 3
			if (!AdPolicy.checkUpdatePeriod(context,
					jsonObj.has("po_ups") ? jsonObj.getInt("po_ups") : 0,
					jsonObj.has("po_upd") ? jsonObj.getInt("po_upd") : 0)) {
				// If po_ups or po_upd is missing, 0 is passed for it to the update-period check.
				return false;
			}

			// Step 4
			if (jsonObj.has("po_nsim")) {
				if (jsonObj.getBoolean("po_nsim")) {
					if (!AdPolicy.hasSimCard(context)) {
						return false;
					}
				}
			}

			// Step 5
			int it = 3; // default
			if (jsonObj.has("po_it")) {
				it = jsonObj.getInt("po_it");
			}
			// The minimum interval is in hours, 3 by default, which is 3 × 3600 × 1000 =
			// 10,800,000 ms. The 1000L makes the last multiplication use long arithmetic.
			if (!AdPolicy.isIntervalPassed(context, it * 3600 * 1000L)) {
				return false;
			}

			// Step 6
			if (jsonObj.has("po_ot")) {
				if (!AdPolicy.checkOpenTimes(context, jsonObj.getInt("po_ot"))) {
					return false;
				}
			}

			// Step 7
			if (jsonObj.has("po_sp")) {
				if (!AdPolicy.checkShowPercent(context, jsonObj.getInt("po_sp"))) {
					return false;
				}
			}

			// Step 8
			int pststart = 0;
			if (jsonObj.has("po_sh")) {
				pststart = jsonObj.getInt("po_sh");
			}
			int pstduration = 24;
			if (jsonObj.has("po_pst")) {
				pstduration = jsonObj.getInt("po_pst");
			}
			// The duration is raised to at least 6 hours, so a po_pst of 4 acts as 6.
			pstduration = pstduration > 6 ? pstduration : 6;
			if (!isTimeToShow(context, pstduration, pststart)) {
				return false;
			}

		} catch (Throwable e) {
			// Any config error, such as a value of the wrong type, hides the poem.
			DebugLog.printStackTrace(e);
			return false;
		}

		return true;
	}

	private static void loadPoemAd(final Context context) {
		// Cleared first, so a failed or still-pending load leaves no old ads behind.
		adItems = null;
		String placementId = null;
		JSONObject jsonObj = AdPolicy.getConfig(context);
		if (jsonObj.has("po_id")) {
			try {
				placementId = jsonObj.getString("po_id");
			} catch (JSONException e) {
				DebugLog.printStackTrace(e);
			}
		}

		// The load ends without a word if po_id is missing or empty, if po_tp is missing or
		// negative, or if no loader is available.
		if (TextUtils.isEmpty(placementId)) {
			return;
		}

		int adType = -1;
		if (jsonObj.has("po_tp")) {
			try {
				adType = jsonObj.getInt("po_tp");
			} catch (Throwable e) {
				DebugLog.printStackTrace(e);
			}
		}

		if (adType < 0) {
			return;
		}

		AdPlacement adPositionLoader = AdVariantFacade.getAdPositionLoader();
		if (adPositionLoader == null) {
			return;
		}

		adPositionLoader.setFabricEvent("PoemActivityLoadContent");
		adPositionLoader.loadAd(context, placementId, adType, new AdResultListener() {
			@Override
			public void onAdClicked() {
				DebugLog.debug("PoemManager", "onAdClicked");
			}

			@Override
			public void onAdFailed() {
				DebugLog.debug("PoemManager", "onAdFailed");
			}

			@Override
			public void onAdFinished(List<Object> list, AdWallConfig adWallConfig) {
				// The list the loader passes in is copied into a new list, and any previous list
				// is emptied first.
				if(adItems != null) {
					adItems.clear();
					adItems = null;
				}

				adItems = new ArrayList<Object>();
				adItems.addAll(list);

				DebugLog.debug("PoemManager", "onAdFinished");
				// Uses LocalPushHelpr.s_appContext, not the context passed to loadPoemAd.
				openPoemActivity(LocalPushHelpr.s_appContext);
			}
		});
	}

	private static void openPoemActivity(Context context) {
		try {
			// Checked again because the block state can change while the ad loads.
			if (FDeviceInfos.isPopupBlocked(context)) {
				return;
			}

			Intent intent = new Intent(context, PoemActivity.class);
			// Android requires NEW_TASK when an activity is started from a non-Activity context.
			// NO_HISTORY removes the activity from the back stack once the user leaves it.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
			context.startActivity(intent);
		} catch (Throwable e) {
			DebugLog.printStackTrace(e);
		}
	}

}
