/*
 * Drives the standby screen's card-swipe handling end to end. Each test opens the standby screen
 * and types a card number into the swipe field. It then waits on what the screen shows, what is
 * spoken, what the test server received and what the local record table holds. The helpers poll
 * with runUntil, so checks tolerate work that finishes later or on other threads. Each test
 * changes the server state, lineState, network reachability, the camera path or the serial-port
 * property to steer the swipe into one branch; values changed globally are put back in finally
 * blocks.
 */
package com.misanix.cloudcheckwork.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Camera;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.misanix.cloudcheckwork.AppTestBase;
import com.misanix.cloudcheckwork.R;
import com.misanix.cloudcheckwork.bean.CardUser;
import com.misanix.cloudcheckwork.dao.MyCardUserUtil;
import com.misanix.cloudcheckwork.dao.MyRecords;
import com.misanix.cloudcheckwork.util.SPUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.math.BigInteger;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.Map;

public class CardSwipeTest extends AppTestBase {

    /**
     * Enters a card number as text typed into the "ground_qiandao" view. The tests treat ten-digit
     * numbers as well formed and use "123" as a number of the wrong length.
     */
    private void swipe(String card) {
        system.type("ground_qiandao", card);
    }

    /**
     * The wait's result is ignored, so a timeout surfaces through assertEquals with both the
     * expected and the actual text of the name view.
     */
    private void shows(String message) {
        system.runUntil(() -> message.equals(text(R.id.name)), 10000);
        assertEquals(message, text(R.id.name));
    }

    /**
     * Returns the wait's result instead of asserting, so every caller wraps it in assertTrue.
     */
    private boolean speaks(String words) {
        return system.runUntil(() -> spoken().contains(words), 10000);
    }

    /**
     * A record for card 0002345678 is already stored, with an empty local photo, no cloud photo
     * and flag 0. Swiping 0004481382 must add exactly one sign-in on the server, for the swiped
     * card, and leave that stored record unchanged; the record is expected at id 1.
     */
    @Test
    public void typedCardOfThePulledListIsSignedInOnTheServer() {
        openStandby();
        Context context = RuntimeEnvironment.getApplication();
        MyRecords records = new MyRecords(context);
        records.insert_table(new MyCardUserUtil(context).queryByCardSignature("0002345678"), "", "2026-12-01 08:00:00", null, 0L);
        swipe("0004481382");
        assertTrue(system.runUntil(() -> server.signIns.size() == 1, 10000));
        // Gives the app half a second more after the sign-in, so a late change to the stored
        // record would show up before it is read.
        system.run(500);
        assertEquals("0002345678", records.query_table("1").getCardSignature());
        assertEquals("0004481382", server.signIns.get(0).get("cardSignature"));
        shows("系统未找到摄像头,将上传默认照片。");
        // Gpio.set logs each write as pin=value under the tag "Gpio", so this proves the swipe
        // wrote 0 to gpio35.
        assertTrue(ShadowLog.getLogsForTag("Gpio").stream().anyMatch(l -> l.msg.equals("gpio35=0")));
    }

    /**
     * "123" has three digits where the accepted numbers have ten, so it is refused locally with
     * the unrecognised-card text and a spoken prompt to swipe again.
     */
    @Test
    public void cardNumberOfAnotherLengthIsRejected() {
        openStandby();
        swipe("123");

        shows("卡片未识别");
        assertTrue(speaks("卡号错误，重新刷卡"));
    }

    /**
     * The three numbers are unknown locally, and the server answers them in turn as nonexistent,
     * unbound and valid. The last proceeds to the no-camera photo message, and at that moment no
     * sign-in has reached the server.
     */
    @Test
    public void cardsNotInTheLocalTableAreCheckedWithTheServer() {
        openStandby();
        swipe("0001111111");
        shows("卡号不存在");
        assertTrue(speaks("卡号不存在"));
        swipe("0009999999");
        shows("卡号未绑定");
        assertTrue(speaks("卡号未绑定"));
        swipe("0003456789");
        shows("系统未找到摄像头,将上传默认照片。");
        assertTrue(server.signIns.isEmpty());
    }

    /**
     * With the server stopped the card check gets no answer, and lineState 0 selects the spoken
     * offline message. The later "123" swipe shows the length check still works without the
     * server.
     */
    @Test
    public void unansweredCheckSpeaksOfflineWhenTheLineIsDown() {
        openStandby();
        server.stop();
        SPUtils.set("lineState", 0);
        swipe("0001111111");
        assertTrue(speaks("考勤机已离线"));
        swipe("123");
        shows("卡片未识别");
    }

    /**
     * The check is again unanswered, but lineState stays as openStandby left it (1, per
     * HeartBeatServiceTest), which selects the lookup-failure message instead.
     */
    @Test
    public void unansweredCheckSpeaksFailureWhenTheLineIsUp() {
        openStandby();
        server.stop();
        swipe("0001111111");
        assertTrue(speaks("卡号联网查询失败"));
    }

    /**
     * The ConnectivityManager shadow reports both mobile and Wi-Fi as DISCONNECTED while the
     * server keeps running, so the unknown card reaches the no-network message rather than a
     * server reply.
     */
    @Test
    public void unknownCardWithNoNetworkIsSpoken() {
        openStandby();
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        for (int type : new int[]{ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_WIFI}) {
            shadowOf(cm).setNetworkInfo(type, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                    type, 0, true, NetworkInfo.State.DISCONNECTED));
        }
        swipe("0001111111");
        assertTrue(speaks("卡号不存在且无网络"));
        swipe("123");
        shows("卡片未识别");
    }

    /**
     * Points the activity at a temporary file as its camera device and a temporary folder as its
     * photo directory, then brings the preview up. Each swipe is paired with one preview frame.
     * The teacher card is greeted by title and the pupil card by class and name; both sign-ins
     * carry an uploaded photo and no local photo file is left.
     */
    @Test
    public void cameraPhotoOfEachSwipeIsUploadedAndGreetsByUserType() throws Exception {
        StandByActivity standby = openStandby();
        File device = File.createTempFile("video", "0");
        File photos = Files.createTempDirectory("photos").toFile();
        ReflectionHelpers.setField(standby, "cameraPath", device.getPath());
        // SDPATH is static and outlives this test, which is why the finally block writes its usual
        // value back.
        ReflectionHelpers.setStaticField(StandByActivity.class, "SDPATH", photos.getPath() + "/");
        try {
            SurfaceView surface = (SurfaceView) standby.findViewById(R.id.surfaceView_small);
            ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(surface).getFakeSurfaceHolder();
            // The fake surface holder never creates a surface by itself, so each registered
            // callback is called here by hand to bring the preview up.
            for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
                callback.surfaceCreated(holder);
            }
            assertTrue(device.exists());
            Camera camera = ReflectionHelpers.getField(standby, "camera");
            Camera.Size size = camera.getParameters().getPreviewSize();
            // A preview frame in the camera's default NV21 format takes 1.5 bytes per pixel: a
            // full-size Y plane plus quarter-size U and V planes. A 640×480 preview, for example,
            // needs 640*480*3/2 = 460800 bytes.
            byte[] frame = new byte[size.width * size.height * 3 / 2];
            swipe("0004481382");
            // Each swipe is followed by one frame, so the photo for that swipe can be taken from
            // it.
            shadowOf(camera).invokePreviewCallback(frame);
            assertTrue(speaks("欢迎李明老师"));
            swipe("0002345678");
            shadowOf(camera).invokePreviewCallback(frame);
            shows("张小华");
            assertTrue(speaks("一年级二班张小华"));
            assertTrue(system.runUntil(() -> server.signIns.size() == 2, 10000));
            // Each sign-in's photoPath must be a key among the photos the server received.
            for (Map<String, Object> signIn : server.signIns) {
                assertTrue(server.photos.containsKey(signIn.get("photoPath")));
            }
            // An empty photo folder means each local copy was removed after upload.
            assertEquals(0, photos.list().length);
        } finally {
            ReflectionHelpers.setStaticField(StandByActivity.class, "SDPATH", "/mnt/sdcard/CloudCheckWork/");
        }
    }

    /**
     * updateForImage must upload a record stored with a local photo and no cloud photo. The server
     * must receive the photo under its MD5 and the sign-in must point to that MD5; both the row
     * and the file must then be gone.
     */
    @Test
    public void storedRecordWithALocalPhotoIsUploadedThenDeleted() throws Exception {
        StandByActivity standby = openStandby();
        File photo = File.createTempFile("swipe", ".jpg");
        byte[] bytes = "a photo taken at the swipe".getBytes();
        Files.write(photo.toPath(), bytes);
        Context context = RuntimeEnvironment.getApplication();
        MyRecords records = new MyRecords(context);
        CardUser user = new MyCardUserUtil(context).queryByCardSignature("0002345678");
        records.insert_table(user, photo.getPath(), "2026-12-01 08:00:00", null, 0L);
        // The no-argument query_table result, turned into a string, serves as the id of the row
        // just inserted.
        String id = records.query_table() + "";
        standby.updateForImage();
        // The test takes a null card signature as the sign that the row was deleted.
        assertTrue(system.runUntil(() -> records.query_table(id).getCardSignature() == null, 10000));
        // BigInteger(1, …) keeps the digest positive and %032x pads it to 32 hex digits. A digest
        // starting with byte 0x0f therefore prints as "0f…" instead of losing its leading zero.
        String md5 = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(bytes)));
        assertTrue(server.photos.containsKey(md5));
        assertEquals(md5, server.signIns.get(0).get("photoPath"));
        assertEquals("0002345678", server.signIns.get(0).get("cardSignature"));
        assertFalse(photo.exists());
    }

    /**
     * Constans reads the "entranceguard.serialport" property each time it opens the port. The
     * property is set before openStandby, so the reader opens this temp file, and the frame
     * written here must arrive as card 0004481382 and be signed in.
     */
    @Test
    public void serialFrameBecomesACardNumber() throws Exception {
        File reader = File.createTempFile("reader", ".bin");
        Files.write(reader.toPath(), new byte[]{(byte) 0xAA, 0x01, 0x02, 0x03, 0x00, 0x44, 0x61, 0x66});
        System.setProperty("entranceguard.serialport", reader.getPath());
        try {
            openStandby();
            assertTrue(system.runUntil(() -> server.signIns.size() == 1, 10000));
            assertEquals("0004481382", server.signIns.get(0).get("cardSignature"));
        } finally {
            // Cleared so that later tests fall back to the board's default port path.
            System.clearProperty("entranceguard.serialport");
        }
    }
}
