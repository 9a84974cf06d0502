/*
 * Checks what the standby screen displays and what its controls do: the banner pager and its dots,
 * the album list (a gallery on a wide screen), the school-switch button and the network dialog.
 * Each test opens the standby screen and waits for server data to arrive. It then reads views by
 * id, the saved preferences or the server's records.
 */
package com.misanix.cloudcheckwork.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Gallery;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.misanix.cloudcheckwork.AppTestBase;
import com.misanix.cloudcheckwork.R;
import com.misanix.cloudcheckwork.util.SPUtils;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

public class StandbyDisplayTest extends AppTestBase {

    /**
     * Gives the drawable resource that the i-th dot's background was created from, so selected and
     * normal dots can be told apart.
     */
    private int dotResource(LinearLayout dots, int i) {
        return shadowOf(dots.getChildAt(i).getBackground()).getCreatedFromResId();
    }

    /**
     * Three banners give three dots, and the pager holds more pages than banners. Page 4 maps to
     * dot 4 % 3 = 1, so dot 1 shows as selected and dot 0 as normal. The machine info held by the
     * server must also carry the app's package name.
     */
    @Test
    public void standbyShowsTheSchoolItsBannersAndAlbums() {
        openStandby();
        LinearLayout dots = (LinearLayout) system.view("ll_pager_num");
        ListView albums = (ListView) system.view("lv_listview");
        assertTrue(system.runUntil(() -> dots.getChildCount() == 3 && albums.getAdapter().getCount() == 3, 10000));
        assertEquals("阳光实验小学", text(R.id.tv_schoolname));
        assertEquals("yangguang", text(R.id.bg_textuser));
        assertEquals("当前有网络", text(R.id.wifi_name));
        assertEquals(View.GONE, system.view("rl_outline").getVisibility());
        ViewPager pager = (ViewPager) system.view("splash_viewpager");
        assertTrue(pager.getAdapter().getCount() > 3);
        pager.setCurrentItem(4);
        assertEquals(R.drawable.icon_dot_normal, dotResource(dots, 0));
        assertEquals(R.drawable.home_page_dot_select, dotResource(dots, 1));
        assertEquals("com.misanix.cloudcheckwork", server.machineInfo.get(SPUtils.get("imei", "")).get("packageName"));
    }

    /**
     * The w1080dp-h1920dp qualifiers select the wide layout, where the albums sit in a Gallery.
     * After message 607 is handled on the activity's handler, the selection is expected to move
     * from 0 to 1.
     */
    @Test
    @Config(qualifiers = "w1080dp-h1920dp")
    public void wideScreenShowsTheAlbumsInTheGallery() {
        StandByActivity standby = openStandby();
        Gallery albums = (Gallery) system.view("gallery");
        assertTrue(system.runUntil(() -> albums.getAdapter().getCount() == 3, 10000));
        standby.handler.sendEmptyMessage(607);
        // Advancing the test clock by 100 lets the posted message be processed before the position
        // is read.
        system.step(100);
        assertEquals(1, albums.getSelectedItemPosition());
    }

    /**
     * Switching school unbinds the machine on the server, clears the saved account, sets the line
     * down and returns to registration.
     */
    @Test
    public void switchingSchoolClearsThePreferencesAndOpensRegistration() {
        openStandby();
        system.click("rl_change_user");
        assertTrue(system.runUntil(() -> on(RegisterActivity.class), 10000));
        assertEquals("", SPUtils.get("schoolName", ""));
        assertEquals(0, (int) SPUtils.get("lineState", 0));
        assertTrue(server.machines.isEmpty());
    }

    /**
     * With the server stopped, the switch is refused by a toast and the standby screen stays. A
     * first back press only asks for a second press.
     */
    @Test
    public void switchingSchoolWithNoAnswerIsRefusedAndBackAsksAgain() {
        openStandby();
        server.stop();
        system.click("rl_change_user");
        assertTrue(system.runUntil(() -> "离线模式禁止退出当前账号".equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertTrue(on(StandByActivity.class));
        system.current().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出云签到", ShadowToast.getTextOfLatestToast());
    }

    /**
     * The dialog's retry button runs a heartbeat, and its text follows the outcome. With the line
     * set down it reconnects and sets lineState back to 1; with the machine unknown it reports
     * failure; with the server stopped it asks to check the local network. Each step builds on the
     * one before, so their order matters.
     */
    @Test
    public void networkDialogShowsTheLineAndRetriesWithAHeartbeat() {
        openStandby();
        system.click("wifi_area");
        assertTrue(system.runUntil(() -> on(AlterDialogActivity.class), 10000));
        assertEquals("已连接服务器", text(R.id.tv_state1_info));
        SPUtils.set("lineState", 0);
        system.click("state1_offline");
        assertTrue(system.runUntil(() -> "连接服务器成功".equals(text(R.id.tv_state1_info)), 10000));
        assertEquals(1, (int) SPUtils.get("lineState", 0));
        server.machines.clear();
        system.click("state1_offline");
        assertTrue(system.runUntil(() -> "连接服务器失败".equals(text(R.id.tv_state1_info)), 10000));
        server.stop();
        system.click("state1_offline");
        assertTrue(system.runUntil(() -> "连接服务器失败，请检查本地网络".equals(text(R.id.tv_state1_info)), 10000));
        // The close image dismisses the dialog, and the short step lets the standby screen return
        // to the front.
        system.click("dialog_iamge");
        system.step(20);
        assertTrue(on(StandByActivity.class));
    }
}
