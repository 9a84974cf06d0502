/*
 * Exercises the login form of RegisterActivity against the test server. A good account binds the
 * machine and moves on to the standby screen with the heartbeat running; bad input and server
 * refusals end in alert dialogs whose messages are compared. Saved preferences pre-fill the form,
 * and the remember box decides whether the password stays saved.
 */
package com.misanix.cloudcheckwork.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.widget.CheckBox;

import com.misanix.cloudcheckwork.AppTestBase;
import com.misanix.cloudcheckwork.R;
import com.misanix.cloudcheckwork.service.HeartBeatService;
import com.misanix.cloudcheckwork.util.SPUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class RegisterActivityTest extends AppTestBase {

    /**
     * Launches a fresh registration screen and fills both fields. No button is pressed: the tests
     * expect the attempt to follow from the typing.
     */
    private void login(String name, String password) {
        system.launch(RegisterActivity.class, null);
        system.type("login_name", name);
        system.type("login_pwd", password);
    }

    /**
     * Returns the latest dialog's message, or null if none appeared within the wait. Robolectric
     * keeps reporting the latest dialog until a newer one opens.
     */
    private String alert() {
        system.runUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 10000);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return dialog == null ? null : shadowOf(dialog).getMessage().toString();
    }

    /**
     * Binding saves the school name, account and password in the preferences and registers this
     * machine's imei with the server under the value 1.
     */
    @Test
    public void goodAccountBindsTheMachineAndOpensTheStandbyScreen() {
        login("yangguang", "123456");
        assertTrue(system.runUntil(() -> on(StandByActivity.class) && system.find(HeartBeatService.class) != null, 10000));
        assertEquals("阳光实验小学", SPUtils.get("kindergartenName", ""));
        assertEquals("yangguang", SPUtils.get("schoolName", ""));
        assertEquals("123456", SPUtils.get("password", ""));
        assertEquals(Long.valueOf(1), server.machines.get(SPUtils.get("imei", "")));
    }

    /**
     * A saved account and password pre-fill the form and leave the remember box checked.
     */
    @Test
    public void savedNameAndPasswordFillTheFormWithTheVersionLine() {
        SPUtils.set("schoolName", "mingde");
        SPUtils.set("password", "654321");
        system.launch(RegisterActivity.class, null);
        assertEquals("mingde", text(R.id.login_name));
        assertEquals("654321", text(R.id.login_pwd));
        assertTrue(((CheckBox) system.view("cb_remember")).isChecked());
        assertEquals("版本号：1.0", text(R.id.version_name));
    }

    @Test
    public void emptyNameIsRefused() {
        login("", "123456");
        assertEquals("用户名不能为空", alert());
    }

    @Test
    public void emptyPasswordIsRefused() {
        login("yangguang", "");
        assertEquals("密码不能为空", alert());
    }

    /**
     * The second attempt stays in the same activity. The wait polls until the latest alert is no
     * longer the wrong-password one, since the old dialog would otherwise be read again. Neither
     * attempt binds a machine.
     */
    @Test
    public void wrongPasswordAndUnknownUserAreAlerted() {
        login("yangguang", "111111");
        assertEquals("密码错误", alert());
        system.type("login_name", "nobody");
        system.type("login_pwd", "123456");
        system.runUntil(() -> !"密码错误".equals(alert()), 10000);
        assertEquals("用户不存在", alert());
        assertTrue(server.machines.isEmpty());
    }

    @Test
    public void machineAlreadyBoundIsAlerted() {
        // bindMachine leaves this machine bound, so logging in with another account is refused.
        bindMachine();
        login("mingde", "654321");
        assertEquals("考勤机已经绑定过学校", alert());
    }

    /**
     * Unticking remember before a good login overwrites the saved "old" password with an empty
     * string. The default "x" tells an empty value from a missing one.
     */
    @Test
    public void uncheckedRememberClearsTheSavedPassword() {
        SPUtils.set("password", "old");
        system.launch(RegisterActivity.class, null);
        ((CheckBox) system.view("cb_remember")).setChecked(false);
        system.type("login_name", "yangguang");
        system.type("login_pwd", "123456");
        assertTrue(system.runUntil(() -> on(StandByActivity.class), 10000));
        assertEquals("", SPUtils.get("password", "x"));
    }
}
