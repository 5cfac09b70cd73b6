/*
 * Sends an image from the current Activity to another installed app in one of three ways: an
 * explicit ACTION_SEND intent aimed at a package, the Messenger SDK, or WechatSender. Each
 * per-platform shareTo method only picks a package name, a fallback text, toast strings and an
 * event tag. It then hands off to shareUriToPackage or shareBitmapToPackage, which check
 * installation with isAppInstalled, post the real send to a Handler after a short delay, and
 * report through ShareCallback. new Handler() binds to the calling thread's Looper, so the delayed
 * paths must be started from a thread that has one, such as the UI thread.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.widget.Toast;

import com.facebook.messenger.MessengerUtils;
import com.facebook.messenger.ShareToMessengerParams;
import com.brinedor.ad.StaticFlurryEvent;
import com.calmedex.utility.image.ImageKeeper;
import com.obrora.activity.R;

import java.io.File;

public class  ShareHelper {


    /**
     * isInstalled false means the target app was not found. isShared reports only whether the send
     * call returned without error, not whether the user finished sharing inside the other app.
     */
    public static interface ShareCallback{
        public void onResult(boolean isInstalled, boolean isShared);
    }

    /**
     * Returns true at once, before the send is tried, so the real outcome reaches only the
     * callback after the 300 ms delay. There is no install check on this path. Any failure shows
     * the generic share-error toast and reports (false,false).
     */
    public static boolean  shareToMessenger(final Activity activity, final Uri imageUri, final ShareCallback callback){

        new Handler().postDelayed( new Runnable(){

            @Override
            public void run() {


                boolean  ret = sendToMessenger( activity, imageUri);

                if(ret == false){
                    String string = activity.getString(R.string.shareError);
                    Toast.makeText(activity, string, Toast.LENGTH_LONG).show();

                    if( callback != null){
                        callback.onResult(false,false);
                    }
                } else {
                    // On success the text of shareTag2 is logged as the event name.
                    StaticFlurryEvent.logEvent(activity.getString(R.string.shareTag2));

                    if( callback != null){
                        callback.onResult(true,true);
                    }
                }
            }

        }, 300);

        return true;
    }

    /**
     * Any exception from building the params or from the SDK call is caught and turned into false.
     * That false is the only failure signal shareToMessenger receives.
     */
    private static boolean  sendToMessenger(Activity activity,Uri imageUri ){

        try {

            ShareToMessengerParams shareToMessengerParams =
                    ShareToMessengerParams.newBuilder(imageUri, "image/*")
                            .build();
            MessengerUtils.shareToMessenger(
                    activity,
                    2578,
                    shareToMessengerParams);

            return true;
        } catch(Exception ex){

            ex.printStackTrace();
            return false;
        }

    }


    /**
     * setPackage limits delivery to packageName. If that app has no activity matching the intent,
     * startActivity throws ActivityNotFoundException, which is caught and logged, and the method
     * returns false.
     */
    public static boolean shareUriToApp(Activity activity, String packageName, String subject,String text,
                                        Uri fileUri, int resLogo, int strTitle)
    {

        boolean ret = false;
        try {
            Intent shareIntent = new Intent("android.intent.action.SEND");
            shareIntent.setType("image/*");
            shareIntent.putExtra(Intent.EXTRA_STREAM, fileUri);
            // The package-based callers in this class pass the platform display name here (for
            // example "Twitter"), not the caller's own subject argument.
            shareIntent.putExtra(Intent.EXTRA_TITLE, subject);
            shareIntent.putExtra(Intent.EXTRA_TEXT, text);
            shareIntent.setPackage(packageName);

            // Reaching the next line means only that the intent was dispatched. Nothing waits for
            // a result from the target app.
            activity.startActivity(shareIntent);

            ret = true;
        }
        catch (Exception e) {
            StaticFlurryEvent.logException(e);
        }

        return ret;
    }

    /**
     * Builds the same intent as shareUriToApp, but first writes bmp to a JPEG through ImageKeeper
     * and shares a file URI to that file. After a successful write the bitmap is recycled, so the
     * caller must not draw it again. If the write step throws, the bitmap is left as it was.
     */
    public static boolean shareBitmapToApp(Activity activity, String packageName, String subject,String text,
                                           Bitmap bmp, int resLogo, int strTitle)
    {

        boolean ret = false;
        try {

            // Every call writes under the same name. If stPutJPG returns null, new File throws
            // NullPointerException and the method returns false.
            String filePath  = ImageKeeper.stPutJPG( "insta_share.jpg", bmp);
            File fdir	= new File(filePath);
            Uri uri	= Uri.fromFile(fdir);

            // Recycling waits until stPutJPG has read the pixels; the intent carries the file
            // URI, not the bitmap.
            if(bmp != null && bmp.isRecycled() == false) {
                bmp.recycle();
            }

            Intent shareIntent = new Intent("android.intent.action.SEND");
            shareIntent.setType("image/*");
            shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
            shareIntent.putExtra(Intent.EXTRA_TITLE, subject);
            shareIntent.putExtra(Intent.EXTRA_TEXT, text);
            shareIntent.setPackage(packageName);

            activity.startActivity(shareIntent);

            ret = true;
        }
        catch (Exception e) {
            StaticFlurryEvent.logException(e);
        }

        return ret;
    }


    /**
     * A null packagename returns false straight away. For a missing package, getPackageInfo throws
     * NameNotFoundException and packageInfo stays null, so the result is false. That exception is
     * also logged, so every not-installed check records an exception event.
     */
    public static boolean isAppInstalled(Context context,String packagename) {

        if(packagename == null)	{
            return false;
        }

        PackageInfo packageInfo = null;
        try
        {
            // Flags 0 request no extra package details; only whether the lookup succeeds matters.
            packageInfo = context.getPackageManager().getPackageInfo(packagename, 0);
        } catch (PackageManager.NameNotFoundException e)	{
            e.printStackTrace();

            StaticFlurryEvent.logException(e);
        }

        return packageInfo != null;
    }



    public static void shareToFacebook(final Activity activity,final Uri fileUri,final String subject, final Object bundle,
                                       String text, final ShareCallback callback)
    {

        String strShareTitle = "Facebook";

        // A null text becomes "", so EXTRA_TEXT is never null for this target. An empty string
        // from the caller is kept as it is.
        final String shareText = text ==null ? "" : text;
        final String shareFailedText = activity.getString(R.string.shareError);
        final String failedTag = "ShareFaceBook";
        final String notInstallText = activity.getString(R.string.shareFacebookNotInstall);

        shareUriToPackage(activity, fileUri, "com.facebook.katana", strShareTitle, shareText, shareFailedText, failedTag,
                notInstallText, callback);
    }

    public static void shareToTwitter(final Activity activity,final Uri fileUri,final String subject, final Object bundle,
                                      String text, final ShareCallback callback)
    {

        String strShareTitle = "Twitter";

        // Unlike the Facebook path, a null text falls back to a hashtag default instead of "".
        String shareText = text ==null ? "#ObroRa" : text;
        final String shareFailedText = activity.getString(R.string.shareError);
        final String failedTag = "ShareTwitter";
        final String notInstallText = activity.getString(R.string.shareTwitterNotInstall);

        shareUriToPackage(activity, fileUri, "com.twitter.android", strShareTitle, shareText, shareFailedText, failedTag,
                notInstallText, callback);
    }


    public static void shareToLine(Activity activity,final Uri fileUri, final String subject,
                                   final Object bundle, final ShareCallback callback)
    {


        String strShareTitle = "Line";

        // This method has no text parameter. It always sends the shareTag2 string, which is the
        // same string shareToMessenger logs on success.
        final String shareText = activity.getString(R.string.shareTag2);
        final String shareFailedText = activity.getString(R.string.shareError);
        final String failedTag = "ShareLine";
        final String notInstallText = activity.getString(R.string.shareLineNotInstall);

        shareUriToPackage(activity, fileUri, "jp.naver.line.android", strShareTitle, shareText, shareFailedText, failedTag,
                notInstallText, callback);
    }


    public static void shareToInstagram(Activity activity,final Uri fileUri, final String subject, final Object bundle,
                                        String text, final ShareCallback callback)
    {

        String strShareTitle = "Instagram";


        // Null and empty text both end up as "", so any non-empty text passes through unchanged.
        String shareText = text ==null || text.length() ==0 ? "" : text;
        final String shareFailedText = activity.getString(R.string.shareError);
        final String failedTag = "ShareInstagram";
        final String notInstallText = activity.getString(R.string.shareInstagramNotInstall);

        shareUriToPackage(activity, fileUri, "com.instagram.android", strShareTitle, shareText, shareFailedText, failedTag,
                notInstallText, callback);
    }

    /**
     * Set up the same way as shareToInstagram, but takes a Bitmap and so goes through
     * shareBitmapToPackage. The bitmap is written to a file and recycled only when the delayed
     * Runnable runs.
     */
    public static void shareBitmapToInstagram(Activity activity, Bitmap bmp, final String subject, final Object bundle,
                                        String text, final ShareCallback callback)
    {

        String strShareTitle = "Instagram";

        String shareText = text ==null || text.length() ==0 ? "" : text;
        final String shareFailedText = activity.getString(R.string.shareError);
        final String failedTag = "ShareInstagram";
        final String notInstallText = activity.getString(R.string.shareInstagramNotInstall);

        shareBitmapToPackage(activity, bmp, "com.instagram.android", strShareTitle, shareText, shareFailedText, failedTag,
                notInstallText, callback);
    }


    public static void shareToTumblr(Activity activity,final Uri fileUri, final String subject, final Object bundle,
                                     String text,final ShareCallback callback)
    {

        String strShareTitle = "Tumblr";

        String shareText = text == null ? "" : text ;
        final String shareFailedText = activity.getString(R.string.shareError);
        final String failedTag = "ShareTumblr";
        final String notInstallText = activity.getString(R.string.shareTumblrNotInstall);

        shareUriToPackage(activity, fileUri, "com.tumblr", strShareTitle, shareText, shareFailedText, failedTag,
                notInstallText, callback);
    }

    public static void shareToSina(Activity activity,final Uri fileUri,String subject, final Object bundle,
                                   String text,final ShareCallback callback)
    {

        String strShareTitle = "Sina";

        // A null text gets the same fixed hashtag default that shareToQQWeibo uses. Non-null text,
        // including "", is sent as given.
        String shareText =  text ==null ? "#拼立得#" : text;
        final String shareFailedText = activity.getString(R.string.shareError);
        final String failedTag = "ShareSina";
        final String notInstallText = activity.getString(R.string.shareSinaNotInstall);

        shareUriToPackage(activity, fileUri, "com.sina.weibo", strShareTitle, shareText, shareFailedText, failedTag,
                notInstallText, callback);
    }

    public static void shareToQZone(Activity activity,final Uri fileUri,String subject, final Object bundle,
                                    String text,final ShareCallback callback)
    {

        String strShareTitle = "QZone";

        String shareText =  text ==null ? "" : text;
        final String shareFailedText = activity.getString(R.string.shareError);
        final String failedTag = "ShareQzone";
        final String notInstallText = activity.getString(R.string.shareQzoneNotInstall);

        shareUriToPackage(activity, fileUri, "com.qzone", strShareTitle, shareText, shareFailedText, failedTag,
                notInstallText, callback);
    }

    public static void shareToQQ(Activity activity,final Uri fileUri,String subject, final Object bundle,String text,
                                 final ShareCallback callback)
    {

        String strShareTitle = "QZone";

        String shareText =  text ==null ? "" : text;
        final String shareFailedText = activity.getString(R.string.shareError);
        final String failedTag = "ShareQQ";
        final String notInstallText = activity.getString(R.string.shareQQNotInstall);

        shareUriToPackage(activity, fileUri, "com.tencent.mobileqq", strShareTitle, shareText, shareFailedText, failedTag,
                notInstallText, callback);
    }

    public static void shareToQQWeibo(Activity activity,final Uri fileUri,String subject, final Object bundle,
                                      String text, final ShareCallback callback)
    {

        String strShareTitle = "QQWeibo";

        String shareText =  text ==null ? "#拼立得#" : text;
        final String shareFailedText = activity.getString(R.string.shareError);
        final String failedTag = "ShareQQWeibo";
        final String notInstallText = activity.getString(R.string.shareQWeiboNotInstall);


        shareUriToPackage(activity, fileUri, "com.tencent.WBlog", strShareTitle, shareText, shareFailedText, failedTag,
                notInstallText, callback);
    }




    /**
     * This path has no package-name check and no Handler delay. WechatSender reports installation
     * and sends in the same call, and true selects the timeline scene. isShared is the return of
     * sendImageFile, which is false when the file is missing or cannot be decoded. The event is
     * logged in that case too.
     */
    public static void shareToWechatMoments(Activity activity,String imageFilePath, String subject,
                                            final Object bundle,final ShareCallback callback)
    {
        WechatSender wechatSender = new WechatSender(activity);

        if(wechatSender.isWechatInstalled() == false){
            Toast.makeText(activity, activity.getString(R.string.shareMomentNotInstall), Toast.LENGTH_LONG).show();

            if(callback != null){
                callback.onResult(false,false);
            }

        } else {

            boolean   ret=   wechatSender.sendImageFile( imageFilePath, true );

            StaticFlurryEvent.logEvent("ShareWechatTimeLine");
            if(callback != null){
                callback.onResult(true,ret);
            }


        }
    }




    /**
     * Works like shareToWechatMoments, except that false selects a one-to-one chat and a different
     * event name is logged.
     */
    public static void shareToWechat(Activity activity, String imageFilePath, String subject,
                                     final Object bundle, final ShareCallback callback)
    {
        WechatSender wechatSender = new WechatSender(activity);

        if(wechatSender.isWechatInstalled() == false){
            Toast.makeText(activity, activity.getString(R.string.shareWechatNotInstall), Toast.LENGTH_LONG).show();

            if(callback != null){
                callback.onResult(false,false);
            }

        } else {


            boolean   ret=   wechatSender.sendImageFile( imageFilePath, false );

            StaticFlurryEvent.logEvent("ShareWechat");

            if(callback != null){
                callback.onResult(true,ret);
            }
        }


    }


    /**
     * The install check runs at once, so the not-installed toast and the (false,false) callback
     * happen before this method returns. Otherwise the send is posted to run 200 ms later on the
     * caller's Looper, and the callback fires from there.
     */
    protected static void shareBitmapToPackage(final Activity activity, final Bitmap bmp, final String packageName, final String subject, final String text,
                                         final String shareFailedTxt, final String failedTag, String notInstallTxt, final ShareCallback callback)
    {
        if(isAppInstalled(activity,packageName) == false){
            Toast.makeText(activity, notInstallTxt, Toast.LENGTH_LONG).show();

            if(callback != null){
                callback.onResult(false,false);
            }

        } else {

            // The Runnable holds bmp until it runs, and shareBitmapToApp recycles it then. The
            // caller must not recycle or reuse the bitmap in the meantime, or the JPEG write will
            // fail.
            new Handler().postDelayed( new Runnable(){

                @Override
                public void run() {

                    boolean   ret=   shareBitmapToApp( activity, packageName, subject, text,
                            bmp, -1, -1 );
                    if(ret == false){

                        Toast.makeText(activity, shareFailedTxt, Toast.LENGTH_LONG).show();

                        if( callback != null){
                            // The app was found but the send failed, so this reports (true,false),
                            // unlike the (false,false) of the not-installed branch.
                            callback.onResult(true,false);
                        }
                    } else {
                        // On success the failedTag value is logged as the event name. On failure
                        // the only log is the exception logged inside shareBitmapToApp.
                        StaticFlurryEvent.logEvent(failedTag);

                        if( callback != null){
                            callback.onResult(true,true);
                        }
                    }
                }

            }, 200);
        }
    }
    /**
     * Counterpart of shareBitmapToPackage for URIs, with the same callback rules. It reports
     * (false,false) at once if the app is not installed. After 200 ms it reports (true,false) if
     * startActivity threw, or (true,true) if it returned. For example, shareToTwitter with the app
     * absent shows the shareTwitterNotInstall text immediately and never posts the Runnable.
     */
    protected static void shareUriToPackage(final Activity activity, final Uri fileUri, final String packageName, final String subject, final String text,
                                               final String shareFailedTxt, final String failedTag, String notInstallTxt, final ShareCallback callback)
    {
        if(isAppInstalled(activity,packageName) == false){
            Toast.makeText(activity, notInstallTxt, Toast.LENGTH_LONG).show();

            if(callback != null){
                callback.onResult(false,false);
            }

        } else {

            new Handler().postDelayed( new Runnable(){

                @Override
                public void run() {

                    // fileUri is passed through unchanged and never checked for null. The delay
                    // runs before the intent is built, so a URI whose file is removed within those
                    // 200 ms is still sent.
                    boolean   ret=   shareUriToApp( activity, packageName, subject, text,
                            fileUri, -1, -1 );
                    if(ret == false){

                        Toast.makeText(activity, shareFailedTxt, Toast.LENGTH_LONG).show();

                        if( callback != null){
                            callback.onResult(true,false);
                        }
                    } else {
                        StaticFlurryEvent.logEvent(failedTag);

                        if( callback != null){
                            callback.onResult(true,true);
                        }
                    }
                }

            }, 200);
        }
    }
}
