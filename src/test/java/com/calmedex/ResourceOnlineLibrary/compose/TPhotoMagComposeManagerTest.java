/*
 * Exercises TPhotoMagComposeManager and the parsers and feeds around it against a local
 * MaterialServer, which is started before and stopped after each test; the server address is
 * published through the system property that TServiceUrls reads. The looper is paused, so
 * asynchronous results arrive only while waitFor idles the main looper. Callbacks store those
 * results in the one-slot result array that waitFor watches. The tests cover fetching the list,
 * downloading and unzipping a template, archiving and reloading it, deleting it, rejecting zips
 * without conf.json, and the feed and timestamp refreshes.
 */
package com.calmedex.ResourceOnlineLibrary.compose;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.brinedor.ad.ApplicationState;
import com.calmedex.ResourceOnlineLibrary.TOnlineResOperationDelegate;
import com.calmedex.ResourceOnlineLibrary.TOnlineResOperationInterface;
import com.calmedex.ResourceOnlineLibrary.TServiceUrls;
import com.obrora.activity.link.model.TPhotoLinkComposeInfo;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;
import java.util.ArrayList;

import materialserver.MaterialServer;
import opens.components.http.AsyncOnlineResDownLoader;
import opens.components.http.EOnlineDownType;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

import unnamed.ComposeInfoParser;
import unnamed.OnlineAdManager;
import unnamed.OnlineUpdateChecker;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class TPhotoMagComposeManagerTest {
    private MaterialServer server;
    /**
     * The slot is shared by the callbacks and waitFor, and null means nothing has arrived yet. A
     * test must therefore reset it to null before it starts a second asynchronous step.
     */
    private final Object[] result = new Object[1];

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ApplicationState.init(app, true, "SplashScreenActivity", "ObroRaActivity");
        server = new MaterialServer(new File("stubs/server/packs"), 0);
        server.start();
        System.setProperty(TServiceUrls.SERVER_PROPERTY, "localhost:" + server.getPort());
    }

    @After
    public void tearDown() {
        System.clearProperty(TServiceUrls.SERVER_PROPERTY);
        server.stop();
    }

    /**
     * Waits at most 200 × 50 ms, about 10 seconds, and returns quietly on timeout; the cast or
     * assertion that follows then fails instead.
     */
    private void waitFor() throws InterruptedException {
        for (int i = 0; i < 200 && result[0] == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** A template the server lists is downloaded, unzipped and then found. */
    @Test
    public void listedTemplateIsDownloadedUnzippedAndFound() throws Exception {
        // This list request is the first one the server records, which is why the zip fetch is
        // checked at index 1 further down.
        new AsyncOnlineResDownLoader().download(
                TServiceUrls.rebase("http://mirror-a.example/home/ZineMaterial/getMaterialList/?os=android"),
                new AsyncOnlineResDownLoader.DownloadOnlineResCallback() {
                    public void onRequestSuccess(EOnlineDownType type, String body) {
                        result[0] = body;
                    }

                    public void onRequestError(EOnlineDownType type, Error error) {
                        result[0] = error;
                    }
                });
        waitFor();
        // The body is JSON with a data array, and its first entry must parse to a compose info for
        // resource 2001.
        JSONArray list = new JSONObject((String) result[0]).getJSONArray("data");
        TPhotoComposeInfo listed = ComposeInfoParser.parse(list.getJSONObject(0));
        assertEquals(2001, listed.resId);

        TPhotoMagComposeManager manager = new TPhotoMagComposeManager();
        // Before the download the template must be absent, and the manager must report exactly 27
        // local infos.
        assertFalse(manager.isExistedByResId(2001));
        assertEquals(27, manager.getLocalComposeInfos().size());
        // Cleared so that waitFor waits for the download callback rather than returning at once on
        // the list body still in the slot.
        result[0] = null;
        // Only the two download callbacks record anything. Failure stores the string "failed" and
        // success stores the info, which is later compared with what the manager finds.
        manager.setoperationDelegate(new TOnlineResOperationDelegate() {
            public void updateStarting(TOnlineResOperationInterface o) {}
            public void updateFailed(TOnlineResOperationInterface o, int code) {}
            public void updateFinished(TOnlineResOperationInterface o, ArrayList<Object> infos) {}
            public void newResourceCount(TOnlineResOperationInterface o, int count) {}
            public void downloadStarting(Object info) {}
            public void downloadUploadData(float progress, Object info) {}
            public void downloadFailed(int code, Object info) { result[0] = "failed"; }
            public void downloadFinished(Object info) { result[0] = info; }
        });
        manager.downloadRes(listed);
        waitFor();

        TPhotoComposeInfo found = manager.getComposeInfoByResId(2001);
        assertNotNull(found);
        assertEquals(found, result[0]);
        assertEquals(2, found.photoMaskInfoArray.size());
        assertTrue(new File(found.photoMaskInfoArray.get(1).maskImagePath).isFile());
        // Index 1 because index 0 holds the list request made at the start of the test.
        assertTrue(server.requests.get(1).startsWith("GET /zips/templates/obrora_style_2001.zip"));
        // After archive, a fresh manager must read the entry back with its image count of 2, so
        // the state outlives the instance that downloaded it.
        manager.archive();
        assertEquals(2, new TPhotoMagComposeManager().getComposeInfoByResId(2001).imageCount);

        // Deleting must remove the entry and its folder and record the delete tag among the
        // deleted and hidden ids.
        manager.deleteInfo(found);
        assertFalse(manager.isExistedByResId(2001));
        assertFalse(new File(found.folderName).exists());
        assertTrue(manager.getDeleteAndHideInfoIds().contains(found.getDeleteTag()));
    }

    /** A downloaded strips template is still a strips template after the archive is read again. */
    @Test
    public void archivedStripsTemplateIsFoundAgain() throws Exception {
        // A link info is built in memory, flagged isLinkInfo and handed to MagInfoDownloadFinished
        // as if it had been downloaded. After archive, a new manager must still return it through
        // getLinkComposeInfoByResId, so the link kind survives the archive.
        TPhotoLinkComposeInfo link = new TPhotoLinkComposeInfo();
        link.resId = 2901;
        link.width = 320;
        link.height = 960;
        link.isLinkInfo = true;
        TPhotoMagComposeManager manager = new TPhotoMagComposeManager();
        manager.MagInfoDownloadFinished(link);
        manager.archive();

        TPhotoLinkComposeInfo found = new TPhotoMagComposeManager().getLinkComposeInfoByResId(2901);
        assertNotNull(found);
    }

    /** A zip without conf.json is no template, so the download is reported as failed. */
    @Test
    public void zipWithoutConfIsNoTemplate() throws Exception {
        // Builds a valid in-memory zip that holds only bg.png. parseZip must return null both for
        // it and for three bytes that are not a zip at all.
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ZipOutputStream zip = new ZipOutputStream(bytes);
        zip.putNextEntry(new ZipEntry("bg.png"));
        zip.write(new byte[]{1, 2, 3});
        zip.close();
        assertNull(ComposeInfoParser.parseZip(bytes.toByteArray(), 2999));
        assertNull(ComposeInfoParser.parseZip(new byte[]{1, 2, 3}, 2999));
    }

    /** The materials feed and the update timestamp come from the (stand-in) server. */
    @Test
    public void materialsFeedAndTimestampComeFromTheServer() throws Exception {
        // Both singletons refresh at the same time. The loop idles until the
        // ACTION_MAG_MATERIAL_NEW broadcast has been seen and the feed holds at least two infos,
        // for at most about 10 seconds.
        OnlineAdManager.getInstance().refresh();
        OnlineUpdateChecker.getInstance().refresh();
        Intent update = null;
        for (int i = 0; i < 200 && (update == null || OnlineAdManager.getInstance().getComposeInfos().size() < 2); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            // All broadcasts are rescanned on each pass because the shadow keeps every intent sent
            // so far; the last matching one is kept.
            for (Intent intent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
                if ("ACTION_MAG_MATERIAL_NEW".equals(intent.getAction())) {
                    update = intent;
                }
            }
        }
        assertEquals(2001, OnlineAdManager.getInstance().getComposeInfos().get(0).resId);
        assertEquals(2, OnlineAdManager.getInstance().getComposeInfos().size());
        assertNotNull(update);
        // The request log is searched as one string, so any request line containing the timestamp
        // path counts.
        assertTrue(server.requests.toString().contains("/home/ZineMaterial/getTimestamp/"));
    }
}
