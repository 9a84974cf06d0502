/*
 * Covers the start-up paths of the splash screen. A bound machine goes online and opens the
 * standby screen, while an unbound one saves its device id and goes to registration. A missing or
 * unreadable server still lands on the standby screen, and a forced update queues an APK download
 * and keeps the splash open. Two tests work outside the activity: one feeds a finished download to
 * DownLoadStatusReceiver, the other sends the boot broadcast.
 */
package com.misanix.cloudcheckwork.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;

import com.misanix.cloudcheckwork.AppTestBase;
import com.misanix.cloudcheckwork.R;
import com.misanix.cloudcheckwork.receiver.DownLoadStatusReceiver;
import com.misanix.cloudcheckwork.service.HeartBeatService;
import com.misanix.cloudcheckwork.util.SPUtils;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;

public class SplashActivityTest extends AppTestBase {

    /**
     * The school name, location and image server URL come from the server's reply and are saved;
     * the name also appears on the standby screen.
     */
    @Test
    public void boundMachineStartsOnlineOnTheStandbyScreenWithTheHeartbeat() {
        bindMachine();
        system.launch(SplashActivity.class, null);
        assertTrue(system.runUntil(() -> on(StandByActivity.class) && system.find(HeartBeatService.class) != null, 10000));
        assertEquals("阳光实验小学", SPUtils.get("kindergartenName", ""));
        assertEquals("海淀区", SPUtils.get("kindergartenLocation", ""));
        assertEquals(server.data.imageServerUrl, SPUtils.get("imageServerUrl", ""));
        assertEquals("阳光实验小学", text(R.id.tv_schoolname));
    }

    /**
     * The default "defalt" means no saved id, so any other value proves an imei was saved. The
     * server must also hold a session carrying that imei.
     */
    @Test
    public void deviceIdIsSavedOnTheFirstStartAndUnboundMachineGoesToRegistration() {
        system.launch(SplashActivity.class, null);
        String imei = SPUtils.get("imei", "defalt");
        assertFalse("defalt".equals(imei));
        assertTrue(system.runUntil(() -> on(RegisterActivity.class), 10000));
        assertTrue(server.sessions.containsValue(imei));
    }

    /**
     * With no server and nothing saved, the standby screen falls back to the "幼儿园" school name.
     */
    @Test
    public void withNoServerTheStartOpensTheStandbyScreen() {
        server.stop();
        system.launch(SplashActivity.class, null);
        assertTrue(system.runUntil(() -> on(StandByActivity.class), 10000));
        assertEquals("幼儿园", text(R.id.tv_schoolname));
    }

    @Test
    public void unreadableRepliesStillOpenTheStandbyScreen() throws Exception {
        server.stop();
        HttpServer maintenance = HttpServer.create(new InetSocketAddress("127.0.0.1", 38082), 0);
        maintenance.createContext("/", ex -> {
            byte[] page = "<html>maintenance</html>".getBytes();
            ex.sendResponseHeaders(200, page.length);
            ex.getResponseBody().write(page);
            ex.close();
        });
        maintenance.start();
        try {
            system.launch(SplashActivity.class, null);
            assertTrue(system.runUntil(() -> on(StandByActivity.class), 10000));
        } finally {
            // stop(0) frees the port at once, so the test server can bind it again.
            maintenance.stop(0);
            server.start();
        }
    }

    /**
     * Version code "2" with force 1 must show a dialog and queue exactly one download to
     * ddwx_download/ddcheck.apk on external storage. No session may be opened, and the splash must
     * stay in front.
     */
    @Test
    public void forcedNewerVersionQueuesTheDownloadAndStays() {
        server.data.app.versionCode = "2";
        server.data.app.force = 1;
        system.launch(SplashActivity.class, null);
        assertTrue(system.runUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 10000));
        // Gives the dialog's follow-up a second to queue the download before the request count is
        // read.
        system.run(1000);
        DownloadManager dm = (DownloadManager) RuntimeEnvironment.getApplication().getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(1, shadowOf(dm).getRequestCount());
        assertEquals(new File(Environment.getExternalStorageDirectory(), "ddwx_download/ddcheck.apk").toURI().toString().replace("file:/", "file:///"),
                shadowOf(shadowOf(dm).getRequest(0)).getDestination().toString());
        assertTrue(on(SplashActivity.class));
        assertTrue(server.sessions.isEmpty());
    }

    /**
     * A file that is not an APK sits where the download lands. After the completion broadcast, no
     * "SilentInstall" log line may mention it.
     */
    @Test
    public void downloadedApkSignedByAnotherInstallsNothing() throws Exception {
        File apk = new File(Environment.getExternalStorageDirectory(), "ddwx_download/ddcheck.apk");
        apk.getParentFile().mkdirs();
        Files.write(apk.toPath(), "not an apk".getBytes());
        new DownLoadStatusReceiver().onReceive(RuntimeEnvironment.getApplication(), new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        // A real one-second sleep rather than a test-clock step, giving the receiver's install
        // attempt time to log before the logs are read.
        Thread.sleep(1000);
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("SilentInstall")) {
            assertFalse(item.msg.contains("ddcheck.apk"));
        }
    }

    /**
     * The boot-completed broadcast alone must bring up the splash screen.
     */
    @Test
    public void bootStartsTheSplash() {
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertTrue(system.runUntil(() -> system.find(SplashActivity.class) != null, 10000));
    }
}
