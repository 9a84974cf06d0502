package com.misanix.cloudcheckwork;

import android.app.Activity;
import android.app.Service;
import android.widget.TextView;

import com.misanix.cloudcheckwork.activity.SplashActivity;
import com.misanix.cloudcheckwork.activity.StandByActivity;
import com.misanix.cloudcheckwork.dao.MyCardUserUtil;
import com.misanix.cloudcheckwork.net.HttpConnectionUtil;
import com.misanix.cloudcheckwork.util.DownloadAPK;
import com.misanix.cloudcheckwork.util.SPUtils;

import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

import schoolserver.SchoolServer;

/**
 * Each test gets a fresh stand-in server on 127.0.0.1:38082 and an AndroidSystem. The app, Bugly
 * and Umeng install uncaught-exception handlers that end the process; the JVM's own handler is put
 * back so that a stray exception of an earlier test's timer thread cannot end the test JVM.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public abstract class AppTestBase {
    private static final Thread.UncaughtExceptionHandler JVM_HANDLER = (thread, e) -> e.printStackTrace();
    protected Thread.UncaughtExceptionHandler appHandler;
    protected SchoolServer server;
    protected AndroidSystem system;

    @Before
    public void setUpSystem() throws IOException {
        appHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(JVM_HANDLER);
        server = new SchoolServer(new File(System.getProperty("schoolserver.data", "stubs/server/data.json")));
        server.start();
        system = new AndroidSystem();
    }

    @After
    public void tearDownSystem() throws InterruptedException {
        Thread.setDefaultUncaughtExceptionHandler(JVM_HANDLER);
        // The heartbeat's Timer and the HTTP client's retries outlive the test; a late beat or
        // retry would reach the next test's server.
        for (ServiceController<? extends Service> service : system.services) {
            service.destroy();
        }
        server.stop();
        ThreadPoolExecutor requests = (ThreadPoolExecutor) HttpConnectionUtil.getInstance()
                .getHttpclient(RuntimeEnvironment.getApplication()).getThreadPool();
        long end = System.currentTimeMillis() + 15000;
        while (requests.getActiveCount() > 0 && System.currentTimeMillis() < end) {
            Thread.sleep(50);
        }
    }

    /** Binds this device to the first school in the server's state, as an earlier registration did. */
    protected void bindMachine() {
        String imei = DownloadAPK.getMacAddress(CheckWorkApplication.getApplicContext());
        SPUtils.set("imei", imei);
        SPUtils.set("schoolName", "yangguang");
        server.machines.put(imei, 1L);
    }

    /**
     * Starts a bound machine as the app does, until the standby screen has pulled the card list and
     * the first heartbeat has set the clock (under Robolectric that moves the looper's clock too).
     */
    protected StandByActivity openStandby() {
        bindMachine();
        system.launch(SplashActivity.class, null);
        MyCardUserUtil cards = new MyCardUserUtil(CheckWorkApplication.getApplicContext());
        assertTrue(system.runUntil(() -> on(StandByActivity.class)
                && cards.queryByCardSignature("0004481382").getCardSignature() != null
                && 1 == SPUtils.get("lineState", 0), 10000));
        return system.find(StandByActivity.class);
    }

    protected String text(int id) {
        return ((TextView) system.current().findViewById(id)).getText().toString();
    }

    protected static List<String> spoken() {
        List<String> said = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("SpeechSynthesizer")) {
            said.add(item.msg);
        }
        return said;
    }

    protected boolean on(Class<? extends Activity> type) {
        Activity a = system.current();
        return a != null && type.isInstance(a);
    }
}
