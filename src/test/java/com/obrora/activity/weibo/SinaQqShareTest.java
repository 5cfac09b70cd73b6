/*
 * Tests sharing through Sina after its sign-in, through QQ and through Facebook. Shadows replace
 * WeiboOAuthClient, SinaWeiboClient and QqShareClient and write what they receive into static
 * fields, which the tests then assert on. The Sina test signs in with a request token, waits for
 * the callback to start the editor and posts from it. The QQ test posts image bytes kept in
 * memory. The Facebook test installs a package so that the share intent is sent to that app.
 * postFrom presses next on the editor and waits for it to finish.
 */
package com.obrora.activity.weibo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebView;

import com.calmedex.globalstore.ShareImageData;
import com.obrora.activity.R;
import com.obrora.activity.ShareEditActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import unnamed.OAuthException;
import unnamed.QqShareClient;
import unnamed.QqShareParams;
import unnamed.ResponseAccessToken;
import unnamed.SinaAccessToken;
import unnamed.SinaWeiboClient;
import unnamed.WeiboOAuthClient;

/** Sharing through Sina (after its sign-in) and QQ; test-side shadows answer for the two services. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {SinaQqShareTest.SinaAnswers.class, SinaQqShareTest.SinaPosts.class, SinaQqShareTest.QqPosts.class})
public class SinaQqShareTest {
    // These fields are written by the shadows below, which Robolectric creates itself, so they are
    // static to be visible to the tests. They are not cleared between tests.
    static String postedText;
    static String postedToken;
    static String postedPath;
    static byte[] postedImage;
    // getAccessToken sets this, and the Sina test requires false, which means the access-token
    // exchange must not run on the main thread.
    static boolean tokenAskedOnMainThread;

    @After
    public void tearDown() {
        // ShareImageData is a shared instance, so resetting it stops a file name or in-memory
        // bytes from one test leaking into the next.
        ShareImageData.getInstance().reset();
    }

    private static ShareEditActivity postFrom(Intent intent) throws InterruptedException {
        ShareEditActivity edit = Robolectric.buildActivity(ShareEditActivity.class, intent).setup().get();
        edit.findViewById(R.id.next_btn).performClick();
        // This polls up to 100 times at 50 ms, about 5 seconds, because the post finishes the
        // editor only after its background work is done.
        for (int i = 0; i < 100 && !edit.isFinishing(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return edit;
    }

    @Test
    public void sinaSignInThenPostsTextAndImage() throws Exception {
        File image = File.createTempFile("share", ".jpg");
        image.deleteOnExit();
        // The file holds three bytes just so it exists. Only its path is compared with what is
        // posted.
        Files.write(image.toPath(), new byte[] {1, 2, 3});
        ShareImageData.getInstance().setFilename(image.getPath());
        SinaAuthroizeActivity auth = Robolectric.buildActivity(SinaAuthroizeActivity.class,
                new Intent().putExtra("com.calmedex.android.source", "share")).setup().get();
        WebView webView = auth.findViewById(R.id.webView1);
        // The WebViewClient is attached only after the request token is fetched, so this waits for
        // it before checking the loaded URL.
        for (int i = 0; i < 100 && shadowOf(webView).getWebViewClient() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // req1 comes from SinaAnswers.getRequestToken, and the callback scheme is the one matched
        // in the redirect below.
        assertEquals("http://api.t.sina.com.cn/oauth/authorize?oauth_token=req1&oauth_callback=obrora://SinaCallBackActivity",
                shadowOf(webView).getLastLoadedUrl());

        // links and redirects load in the page; the redirect to the callback ends the sign-in
        assertFalse(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "http://api.t.sina.com.cn/oauth/authorize?form=1"));
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "obrora://SinaCallBackActivity?oauth_verifier=v9"));
        Intent next = null;
        // The editor is started only after the token exchange ends off the main thread, so this
        // keeps idling until it shows up.
        for (int i = 0; i < 100 && next == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(auth).getNextStartedActivity();
        }
        assertFalse(tokenAskedOnMainThread);
        assertEquals("sina", next.getStringExtra("com.calmedex.android.weibo"));

        ShareEditActivity edit = postFrom(next);
        // The value is token + "/" + secret as recorded by SinaPosts, which matches the tok7 and
        // sec7 handed out by SinaAnswers.
        assertEquals("tok7/sec7", postedToken);
        // Sina's text is two spaces, the share message and a trailing period. The QQ and Facebook
        // texts below have no period.
        assertEquals("  " + edit.getString(R.string.share_edit_msg) + ".", postedText);
        assertEquals(image.getPath(), postedPath);
        assertEquals(edit.getString(R.string.share_edit_sina_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void qqPostsTextAndImage() throws Exception {
        ShareImageData.getInstance().setInMemory(true);
        // The image is given as in-memory bytes, and the QQ shadow must receive exactly these
        // three.
        ShareImageData.getInstance().setData(new byte[] {4, 5, 6});

        ShareEditActivity edit = postFrom(new Intent().putExtra("com.calmedex.android.weibo", "qq"));
        assertEquals("  " + edit.getString(R.string.share_edit_msg), postedText);
        assertArrayEquals(new byte[] {4, 5, 6}, postedImage);
        assertEquals(edit.getString(R.string.share_edit_qq_success), ShadowToast.getTextOfLatestToast());
    }

    /** Sharing through Facebook: the image and the edited text go to the Facebook app (installed here) as the share page sends them. */
    @Test
    public void facebookGetsTextAndImage() throws Exception {
        File image = File.createTempFile("share", ".jpg");
        image.deleteOnExit();
        ShareImageData.getInstance().setFilename(image.getPath());
        PackageInfo facebook = new PackageInfo();
        facebook.packageName = "com.facebook.katana";
        // Installing a package under this name is what makes the app treat Facebook as present.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(facebook);

        ShareEditActivity edit = Robolectric.buildActivity(ShareEditActivity.class,
                new Intent().putExtra("com.calmedex.android.weibo", "facebook")).setup().get();
        edit.findViewById(R.id.next_btn).performClick();
        // idleFor moves the main looper's clock forward 300 ms, so delayed work after the tap runs
        // before the started intent is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        Intent sent = shadowOf(edit).getNextStartedActivity();
        assertEquals("com.facebook.katana", sent.getPackage());
        assertEquals("  " + edit.getString(R.string.share_edit_msg), sent.getStringExtra(Intent.EXTRA_TEXT));
        // The stream extra's Uri path must be the temp file's path.
        assertEquals(image.getPath(), ((Uri) sent.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
        assertTrue(edit.isFinishing());
    }

    /** Test-only Sina sign-in: the service hands out a request token, then an access token. */
    @Implements(WeiboOAuthClient.class)
    public static class SinaAnswers {
        /**
         * This always returns a token made from form-encoded text with oauth_token req1, which is
         * the value expected in the authorize URL.
         */
        @Implementation
        protected ResponseAccessToken getRequestToken(Context context, String key, String secret, String callbackUrl) {
            return new ResponseAccessToken("oauth_token=req1&oauth_token_secret=rs1");
        }

        @Implementation
        protected OAuthException getAccessToken(Context context, String pin) {
            tokenAskedOnMainThread = Looper.myLooper() == Looper.getMainLooper();
            return new OAuthException("oauth_token=tok7&oauth_token_secret=sec7");
        }
    }

    /** Test-only Sina service: keeps what is posted and accepts it. */
    @Implements(SinaWeiboClient.class)
    public static class SinaPosts {
        @Implementation
        protected void setAccessToken(SinaAccessToken token) {
            // The token and secret are joined with "/" so that one string comparison checks both.
            postedToken = token.getToken() + "/" + token.getTokenSecret();
        }

        @Implementation
        protected void shareImage(Context context, String text, String imagePath) {
            // Both values are kept for the test to assert on, and nothing is sent.
            postedText = text;
            postedPath = imagePath;
        }
    }

    /** Test-only QQ service: keeps what is posted and accepts it. */
    @Implements(QqShareClient.class)
    public static class QqPosts {
        @Implementation
        protected String postImage(QqShareParams params, String format, String content, String clientIp,
                                   String longitude, String latitude, byte[] image) {
            // This records the content and image bytes and returns ret 0 as the service's JSON
            // reply, which the share page treats as success and reports with
            // share_edit_qq_success.
            postedText = content;
            postedImage = image;
            return "{\"ret\":0}";
        }
    }
}
