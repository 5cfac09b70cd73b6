/*
 * Shares an image to one chosen installed app by sending an ACTION_SEND intent restricted to that
 * app's package. Each per-service entry point fills in default text and resource strings. It then
 * hands off to shareNormalItem, or for non-square Instagram images to shareInstagramCropImageItem.
 * Those workers check that the package is installed, post the actual send 100 ms later on a
 * Handler, show a toast on failure, log a Flurry event on success and report through
 * ShareCallBack. The WeChat entry points skip this path and go through WeChatShareAssistant
 * instead.
 */
package com.brinedor.share;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.obrora.activity.R;
import com.calmedex.utility.image.ImageKeeper;

import java.io.File;
import java.util.List;

/**
 * Holds no fields and only static members, so the same calls can be made from any activity without
 * shared state.
 */
public class ShareAssistant {
	
	/**
	 * Saves the bitmap as a PNG through ImageKeeper, wraps the returned path in a file URI and
	 * starts an intent that only thirdPackage can receive. Any exception along the way, including
	 * from startActivity, turns into a false return instead of propagating.
	 */
	public static boolean shareThirdPart(Activity activity, String thirdPackage, String title, String text, Bitmap bitmap, int width, int height) {
		boolean succ = true;
		try {
			String fileUrl= ImageKeeper.stPutPNG("insta_share.png", bitmap);
			
			File f=new File(fileUrl);
			Uri uri=Uri.fromFile(f);
			
			Intent shareIntent = new Intent(Intent.ACTION_SEND);
	
			shareIntent.setType("image/*");
			shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
			shareIntent.putExtra(Intent.EXTRA_TITLE, title);
			shareIntent.putExtra(Intent.EXTRA_TEXT, text);
			shareIntent.setPackage(thirdPackage);
			// Throws ActivityNotFoundException when nothing in the package accepts the intent,
			// which the catch reports as false.
			activity.startActivity(shareIntent);
		} catch (Exception ex) {
			succ = false;
		}
		return succ;
	}
	
	/**
	 * Same as the bitmap overload but sends a caller-supplied URI, so nothing is written to
	 * storage here.
	 */
	public static boolean shareThirdPart(Activity activity, String thirdPackage, String title, String text, Uri uri, int width, int height) {
		boolean succ = true;
		try {
			Intent shareIntent = new Intent(Intent.ACTION_SEND);
			
			shareIntent.setType("image/*");
			shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
			shareIntent.putExtra(Intent.EXTRA_TITLE, title);
			shareIntent.putExtra(Intent.EXTRA_TEXT, text);
			shareIntent.setPackage(thirdPackage);
			activity.startActivity(shareIntent);
		} catch (Exception ex) {
			succ = false;
		}
		return succ;
	}
	
	/**
	 * JPEG variant that also recycles the bitmap once it is saved, so the caller must not draw or
	 * reuse it afterwards. If saving throws, the bitmap is left as it was and false is returned.
	 */
	public static boolean shareThirdPartAndRecyle(Activity activity, String thirdPackage, String title, String text, Bitmap bitmap, int width, int height) {
		boolean succ = true;
		try {
			String fileUrl= ImageKeeper.stPutJPG("insta_share.jpg", bitmap);
			
			File f=new File(fileUrl);
			Uri uri=Uri.fromFile(f);
			
			// Recycling after the save and before the intent is sent is fine because the intent
			// carries only the file URI, not the pixels.
			if (bitmap != null && !bitmap.isRecycled()) {
				bitmap.recycle();
			}
			
			Intent shareIntent = new Intent(Intent.ACTION_SEND);
			shareIntent.setType("image/*");
			shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
			shareIntent.putExtra(Intent.EXTRA_TITLE, title);
			shareIntent.putExtra(Intent.EXTRA_TEXT, text);
			shareIntent.setPackage(thirdPackage);
			activity.startActivity(shareIntent);
		} catch (Exception ex) {
			succ = false;
		}
		return succ;
	}
	
	/**
	 * Takes already-encoded bytes and passes them to ImageKeeper under a .jpg name instead of
	 * compressing a bitmap here.
	 */
	public static boolean shareThirdPart(Activity activity, String thirdPackage, String title, String text, byte[] mapBytes, int width, int height) {
		boolean succ = true;
		try {
			String fileUrl= ImageKeeper.stPutJPG("insta_share.jpg", mapBytes);
						
			File f=new File(fileUrl);
			Uri uri=Uri.fromFile(f);
			Intent shareIntent = new Intent(Intent.ACTION_SEND);
			
			shareIntent.setType("image/*");
			shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
			shareIntent.putExtra(Intent.EXTRA_TITLE, title);
			shareIntent.putExtra(Intent.EXTRA_TEXT, text);
			shareIntent.setPackage(thirdPackage);
			activity.startActivity(shareIntent);
		} catch (Exception ex) {
			succ = false;
		}
		return succ;
	}
	
	/**
	 * The uri parameter is used as a package name. Null yields false without touching the
	 * PackageManager. getPackageInfo throws NameNotFoundException for a package that is not
	 * installed, and the catch treats that as not installed.
	 */
	public static boolean isAppInstalled(Context context, String uri) {
        boolean bInstalled = false;
        
        if (uri != null) {

        	PackageManager pm = context.getPackageManager();
        	PackageInfo packageInfo = null;
        	try {
        		packageInfo = pm.getPackageInfo(uri, 0);
        	} catch (PackageManager.NameNotFoundException e) {    			
        			e.printStackTrace();
        			packageInfo = null;
        	}            
        	if (packageInfo == null) {
        		bInstalled = false;
        	} else {
        		bInstalled = true;
        	}
        }
        
        return bInstalled;
	}
	
	/**
	 * Queries the activities that accept an image ACTION_SEND and picks out those whose activity
	 * class name contains sina.
	 */
	public static void thirdPartIterator(Context context) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("image/*");
		final PackageManager packageManager = context.getPackageManager();
		List<ResolveInfo> list = packageManager.queryIntentActivities(intent, 0); 
		
		for (ResolveInfo app : list) {
			String app_pkg_name = app.activityInfo.name;
			if (app.activityInfo.name.contains("sina")) {
				final ActivityInfo activity = app.activityInfo;
				new ComponentName(activity.applicationInfo.packageName, activity.name);
				
			} 
		}
	}
	
	/**
	 * isInstall is false only when the target app was not found. succ is true only after the send
	 * intent was started, or for WeChat, after the send call returned.
	 */
	public interface ShareCallBack {
		public void onResult(boolean isInstall, boolean succ);
	}

	/**
	 * A null text falls back to shareTag2. The fixed package name selects the Facebook app as the
	 * only receiver.
	 */
	public static void shareFacebookItem(final Activity activity, final Bitmap bmp, String bitmpaeTag, Object coversion, String text, final ShareCallBack callback) {
		if (text == null) {
			text = activity.getString(R.string.shareTag2);
		}
		
		shareNormalItem(activity, bmp, "com.facebook.katana", "Facebook", text, 
				activity.getString(R.string.shareError), "ShareFaceBook", activity.getString(R.string.shareFacebookNotInstall), callback);
	}
	
	public static void shareTwitterItem(final Activity activity, final Bitmap bmp, String bitmpaeTag, Object coversion, String text, final ShareCallBack callback) {
		if (text == null) {
			text = activity.getString(R.string.shareTag2);
		}
		shareNormalItem(activity, bmp, "com.twitter.android", "Twitter", text, 
				activity.getString(R.string.shareError), "ShareTwitter", activity.getString(R.string.shareTwitterNotInstall), callback);
	}
	
	public static void shareLineItem(final Activity activity, final Bitmap bmp, String bitmpaeTag, Object coversion, final ShareCallBack callback) {
		shareNormalItem(activity, bmp, "jp.naver.line.android", "Line", activity.getString(R.string.shareTag2), 
				activity.getString(R.string.shareError), "ShareLine", activity.getString(R.string.shareFacebookNotInstall), callback);
	}

	/**
	 * Unlike the other entry points, an empty string falls back to shareTag2 as well as null. A
	 * non-square bitmap is padded to a square copy and sent through the crop path. A square or
	 * null bitmap, or one whose padding fails, goes through shareNormalItem unchanged.
	 */
	public static void shareInstagramItem(final Activity activity, final Bitmap bmp, String bitmpaeTag, Object coversion, String text, final ShareCallBack callback) {		
		if (text == null || text.length() == 0) {
			text = activity.getString(R.string.shareTag2);
		}
		
		if (bmp != null && bmp.getWidth() != bmp.getHeight())
		{
			// instImage is a new bitmap, so the recycling done in the crop path leaves the
			// caller's bmp untouched.
			Bitmap instImage = generateInstagramImage(bmp);
			
			if (instImage != null)
			{
				shareInstagramCropImageItem(activity, instImage, "com.instagram.android", "Instagram", text, 
				activity.getString(R.string.shareError), "ShareInstagram", activity.getString(R.string.shareInstagramNotInstall), callback);
			}
			else
			{
				shareNormalItem(activity, bmp, "com.instagram.android", "Instagram", text, 
				activity.getString(R.string.shareError), "ShareInstagram", activity.getString(R.string.shareInstagramNotInstall), callback);
			}
			
		}
		else
		{
			shareNormalItem(activity, bmp, "com.instagram.android", "Instagram", text, 
			activity.getString(R.string.shareError), "ShareInstagram", activity.getString(R.string.shareInstagramNotInstall), callback);
		}

	}

	/**
	 * Returns a new square ARGB_8888 bitmap whose side is the larger of width and height, with the
	 * source centred on white. Returns null for a null input or when an Exception is thrown while
	 * building it.
	 */
	private static Bitmap generateInstagramImage(Bitmap bitmap) {
		int w, h;
		int length;
		Bitmap inst = null;

		if (bitmap != null) {
			try {
				w = bitmap.getWidth();
				h = bitmap.getHeight();
				length = h > w ? h : w;

				inst = Bitmap.createBitmap(length, length, Bitmap.Config.ARGB_8888);
				Canvas canvas = new Canvas(inst);
				// pad the image to a square on a white background
				canvas.drawColor(Color.WHITE);
				// For an 800x600 image the side is 800 and the offset is (0, 100), giving 100 px
				// of white above and below. Integer division puts an odd remainder at the bottom:
				// for 801x600 the top offset is 100 and 101 px remain below.
				canvas.drawBitmap(bitmap, ((length - w) / 2), ((length - h) / 2), null);
				canvas.save();
			} catch (Exception e) {
			}
		}

		return inst;
	}

	public static void shareTumblrItem(final Activity activity, final Bitmap bmp, String bitmpaeTag, Object coversion, String text, final ShareCallBack callback) {
		if (text == null) {
			text = activity.getString(R.string.shareTag2);
		}
		
		shareNormalItem(activity, bmp, "com.tumblr", "Tumblr", text, 
				activity.getString(R.string.shareError), "ShareTumblr", activity.getString(R.string.shareTumblrNotInstall), callback);
	}
	
	/**
	 * The Chinese services (Sina, QZone, QQ, QQWeibo) default to shareTag1, while the others
	 * default to shareTag2.
	 */
	public static void shareSinaItem(final Activity activity, final Bitmap bmp, String bitmpaeTag, Object coversion, String text, final ShareCallBack callback) {
		if (text == null) {
			text = activity.getString(R.string.shareTag1);
		}
		
		shareNormalItem(activity, bmp, "com.sina.weibo", "Sina", text, 
				activity.getString(R.string.shareError), "ShareSina", activity.getString(R.string.shareSinaNotInstall), callback);
	}
	
	public static void shareQQZoneItem(final Activity activity, final Bitmap bmp, String bitmpaeTag, Object coversion, String text, final ShareCallBack callback) {
		
		if (text == null) {
			text = activity.getString(R.string.shareTag1);
		}
		
		shareNormalItem(activity, bmp, "com.qzone", "QZone", text, 
				activity.getString(R.string.shareError), "ShareQzone", activity.getString(R.string.shareQzoneNotInstall), callback);
		
	}
	
	public static void shareQQItem(final Activity activity, final Bitmap bmp, String bitmpaeTag, Object coversion, String text, final ShareCallBack callback) {
		if (text == null) {
			text = activity.getString(R.string.shareTag1);
		}
		
		shareNormalItem(activity, bmp, "com.tencent.mobileqq", "QZone", text, 
				activity.getString(R.string.shareError), "ShareQQ", activity.getString(R.string.shareQQNotInstall), callback);
	}
	
	public static void shareQQWeiboItem(final Activity activity, final Bitmap bmp, String bitmpaeTag, Object coversion, String text, final ShareCallBack callback) {
		if (text == null) {
			text = activity.getString(R.string.shareTag1);
		}
		
		shareNormalItem(activity, bmp, "com.tencent.WBlog", "QQWeibo", text, 
				activity.getString(R.string.shareError), "ShareQQWeibo", activity.getString(R.string.shareQWeiboNotInstall), callback);
	}
	
	/**
	 * The install check and the send both go through WeChatShareAssistant rather than an intent.
	 * No result of the send call is inspected, so an installed app always reports (true, true)
	 * unless the send throws.
	 */
	public static void shareWeChatItem(final Activity activity, final Bitmap bmp, String bitmpaeTag, Object coversion, final ShareCallBack callback) {
		
		final WeChatShareAssistant wechat = new WeChatShareAssistant(activity);
		boolean isInstall = wechat.isWechatInstall();
		
		if (!isInstall) {
			Toast.makeText(activity, activity.getString(R.string.shareWechatNotInstall), Toast.LENGTH_LONG).show();
			if (callback != null) {
				callback.onResult(false, false);
			}
		} else {
			// The no-argument Handler binds to the calling thread's Looper, so this must be called
			// on a thread that has one, normally the UI thread. The send then runs 100 ms later on
			// that same thread.
			new Handler().postDelayed(new Runnable(){

				@Override
				public void run() {
					wechat.sendWeChatSession(bmp);
					
					FlurryAgent.logEvent("ShareWechat");
					if (callback != null) {
						callback.onResult(true, true);
					}
				}
				
			}, 100);
		}
	}
	
	/**
	 * Same flow as shareWeChatItem but posts to the WeChat timeline, with its own not-installed
	 * message and event name.
	 */
	public static void shareMomentItem(final Activity activity, final Bitmap bmp, String bitmpaeTag, Object coversion, final ShareCallBack callback) {
		
		final WeChatShareAssistant wechat = new WeChatShareAssistant(activity);
		boolean isInstall = wechat.isWechatInstall();
		if (!isInstall) {
			Toast.makeText(activity, activity.getString(R.string.shareMomentNotInstall), Toast.LENGTH_LONG).show();
			if (callback != null) {
				callback.onResult(false, false);
			}
		} else {
			new Handler().postDelayed(new Runnable(){

				@Override
				public void run() {
					wechat.sendWeChatTimeLine(bmp);

					FlurryAgent.logEvent("ShareWechatTimeLine");
					if (callback != null) {
						callback.onResult(true, true);
					}
				}
				
			}, 100);
		}
	}
	
	/**
	 * Worker for the padded Instagram image. It matches shareNormalItem except that it calls
	 * shareThirdPartAndRecyle, so bmp is saved as JPEG and recycled inside the delayed runnable.
	 * Callers must pass a bitmap they no longer need.
	 */
	protected static void shareInstagramCropImageItem(final Activity activity, final Bitmap bmp, final String thirdPackage,
			final String title, final String text, final String errorText, final String logEvent, 
			String notInstallText, final ShareCallBack callback) {
		// The install check runs right away, so the not-installed toast and the (false, false)
		// callback both happen before this method returns.
		final boolean isAppInstall = isAppInstalled(activity, thirdPackage);
		if (!isAppInstall) {
			Toast.makeText(activity, notInstallText, Toast.LENGTH_LONG).show();
			if (callback != null) {
				callback.onResult(false, false);
			}
		} else {
			// For an installed app the send and the callback run after this method has returned,
			// so callers see the result asynchronously.
			new Handler().postDelayed(new Runnable(){

				@Override
				public void run() {	
					final boolean isSucc = shareThirdPartAndRecyle(activity, thirdPackage, title, text, bmp, -1, -1);
					if (!isSucc) {
						Toast.makeText(activity, errorText, Toast.LENGTH_LONG).show();
						if (callback != null) {
							callback.onResult(true, false);
						}
					} else {
						FlurryAgent.logEvent(logEvent);
						if (callback != null) {
							callback.onResult(true, true);
						}
					}
				}
				
			}, 100);
		}
	}
	
	/**
	 * Worker for most services: checks the package, then 100 ms later saves bmp as PNG and fires
	 * the targeted intent. Outcomes are (false, false) when the app is not installed, (true,
	 * false) with an error toast when the intent fails, and (true, true) with a Flurry event named
	 * by logEvent when it starts. bmp is not recycled here, so its owner keeps it.
	 */
	protected static void shareNormalItem(final Activity activity, final Bitmap bmp, final String thirdPackage,
			final String title, final String text, final String errorText, final String logEvent, 
			String notInstallText, final ShareCallBack callback) {
		
		final boolean isAppInstall = isAppInstalled(activity, thirdPackage);
		if (!isAppInstall) {
			Toast.makeText(activity, notInstallText, Toast.LENGTH_LONG).show();
			if (callback != null) {
				callback.onResult(false, false);
			}
		} else {
			new Handler().postDelayed(new Runnable(){

				@Override
				public void run() {
					
					final boolean isSucc = shareThirdPart(activity, thirdPackage, title, text, bmp, -1, -1);
					if (!isSucc) {
						Toast.makeText(activity, errorText, Toast.LENGTH_LONG).show();
						if (callback != null) {
							callback.onResult(true, false);
						}
					} else {
						FlurryAgent.logEvent(logEvent);
						if (callback != null) {
							callback.onResult(true, true);
						}
					}
				}
				
			}, 100);
		}
	}
}
