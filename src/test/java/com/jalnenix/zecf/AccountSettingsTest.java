/*
 * Tests logging out, changing the password and setting a gesture password from the Settings
 * screen. Most tests create and log in a new user, then drive the screens with clicks and typed
 * text. Outcomes are checked in toasts, started intents and shared preferences, and against the
 * server by calling it directly with a token or a fresh login. The gesture tests draw on the lock
 * view with synthetic touch events laid out on a three-by-three grid.
 */
package com.jalnenix.zecf;

import android.app.Activity;
import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.RadioButton;

import com.jalnenix.zecf.activity.LoginRegisterActivity;
import com.jalnenix.zecf.activity.MainActivity;
import com.jalnenix.zecf.activity.ModifyPasswordActivity;
import com.jalnenix.zecf.activity.SettingActivity;
import com.jalnenix.zecf.lock.GuideGesturePasswordActivity;
import com.jalnenix.zecf.lock.LockPatternView;
import com.jalnenix.zecf.utils.CipherUtil;
import com.jalnenix.zecf.utils.SPUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Log out, change password and gesture password, all from Settings. */
public class AccountSettingsTest extends AppTestBase {

    /**
     * Resets toasts first so the wait only ends on a toast shown after this click.
     */
    private static void clickFor(Activity a, int id, String toast) throws Exception {
        ShadowToast.reset();
        click(a, id);
        waitFor(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Logs in directly with the password hashed as the app does and returns only the server's
     * code. In these tests 0 means success and 4001 a wrong password. Each call also issues a new
     * token.
     */
    private static int loginCode(String user, String password) throws Exception {
        return call("login", "userormobile=" + user + "&password=" + new CipherUtil().generatePassword(password)).getInt("code");
    }

    /**
     * Set by settings(), so tests that begin with it can log the same user in again.
     */
    private String mobile;

    /** Settings of a new user, logged in. */
    private SettingActivity settings() throws Exception {
        mobile = newUser();
        login(mobile, "Abcdefg1");
        return launch(SettingActivity.class);
    }

    @Test
    public void logoutEndsTokenAndShowsHomeTab() throws Exception {
        String mobile = newUser();
        String token = login(mobile, "Abcdefg1");
        MainActivity main = launch(MainActivity.class);
        // newUser names each user "u" plus the last four digits of the mobile, so 13910000005
        // shows as "u0005".
        waitFor(() -> findText(root(main), "u" + mobile.substring(7)) != null);
        click(main, R.id.rl_mine_setting);
        SettingActivity s = follow(SettingActivity.class);
        click(s, R.id.btn_setting_exit);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(findText(dialog.getWindow().getDecorView(), "确定要退出登录吗？") != null);
        dialog.findViewById(R.id.tv_exit_sure).performClick();
        waitFor(s::isFinishing);
        assertEquals("退出成功", ShadowToast.getTextOfLatestToast());
        // After logging out, the old token gets code 4101 from the server.
        assertEquals(4101, call("profile?app_token=" + token, null).getInt("code"));
        assertFalse(SPUtil.getBoolean(s, "is_login"));
        assertEquals("", SPUtil.getString(s, "token"));
        MainActivity home = follow(MainActivity.class);
        // Logging out lands on the home tab, not on the Mine tab that was open.
        assertTrue(((RadioButton) home.findViewById(R.id.rb_main_homePager)).isChecked());
        assertTrue(home.findViewById(R.id.xsc_homePager).isShown());
    }

    @Test
    public void logoutCancelAndEndedToken() throws Exception {
        SettingActivity s = settings();
        String token = SPUtil.getString(s, "token");
        click(s, R.id.btn_setting_exit);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_exit_cancel).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // Cancelling sent nothing, so the token still works.
        assertEquals(0, call("profile?app_token=" + token, null).getInt("code"));
        // A refusal that is not a token failure keeps the screen and the login, and says so.
        server.override("logout", "{\"code\":5001,\"msg\":\"refused\"}");
        try {
            click(s, R.id.btn_setting_exit);
            ShadowDialog.getLatestDialog().findViewById(R.id.tv_exit_sure).performClick();
            waitFor(() -> "退出失败".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            server.override("logout", null);
        }
        assertFalse(s.isFinishing());
        assertTrue(SPUtil.getBoolean(s, "is_login"));
        // A login elsewhere ends this token (4101): logging out then sends the user to login.
        loginCode(mobile, "Abcdefg1");
        click(s, R.id.btn_setting_exit);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_exit_sure).performClick();
        // With the token ended, logging out closes Settings and opens the login screen instead of
        // the home tab.
        waitFor(s::isFinishing);
        assertEquals(LoginRegisterActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void changePasswordFromSettings() throws Exception {
        SettingActivity s = settings();
        click(s, R.id.ll_setting_motifyPsw);
        ModifyPasswordActivity m = follow(ModifyPasswordActivity.class);
        type(m, R.id.et_modifyPassword_old, "Abcdefg1");
        type(m, R.id.et_modifyPassword_new, "Changed99");
        type(m, R.id.et_modifyPassword_sure, "Changed99");
        click(m, R.id.btn_modifyPassword_sure);
        waitFor(m::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        // The old password now fails with 4001 and the new one logs in.
        assertEquals(4001, loginCode(mobile, "Abcdefg1"));
        assertEquals(0, loginCode(mobile, "Changed99"));
    }

    @Test
    public void changePasswordRulesRefusalAndTokenFailure() throws Exception {
        login(newUser(), "Abcdefg1");
        ModifyPasswordActivity m = launch(ModifyPasswordActivity.class);
        // Each row holds the old, new and confirm passwords and the toast expected. The rows break
        // the screen's checks one at a time, in the order shown.
        String[][] cases = {{"", "", "", "请输入原密码"}, {"Abcdefg1", "", "", "请输入新密码"},
                {"Abcdefg1", "changed99", "changed99", "请按规范输入密码"},
                {"Abcdefg1", "Changed99", "Changed98", "两次输入的新密码不一致"},
                {"Wrong1234", "Changed99", "Changed99", "原密码错误"}};
        for (String[] c : cases) {
            type(m, R.id.et_modifyPassword_old, c[0]);
            type(m, R.id.et_modifyPassword_new, c[1]);
            type(m, R.id.et_modifyPassword_sure, c[2]);
            clickFor(m, R.id.btn_modifyPassword_sure, c[3]);
        }
        assertFalse(m.isFinishing());
        // The server does not know this token, so the change request fails as a token failure.
        SPUtil.putString(m, "token", "unknown");
        // Only the old field is retyped; the new and confirm fields still hold "Changed99" from
        // the last row, so the local checks pass and the request reaches the server.
        type(m, R.id.et_modifyPassword_old, "Abcdefg1");
        click(m, R.id.btn_modifyPassword_sure);
        waitFor(m::isFinishing);
        assertEquals(LoginRegisterActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    /** Draws a pattern through the given dots (0-8, row by row) and lifts the finger. */
    private static void draw(LockPatternView v, int... dots) {
        // The view is split into a three-by-three grid. Dot n sits in column n % 3 and row n / 3,
        // and is touched at its cell's centre; in a 300-pixel view dot 5 is at (250, 150).
        float cell = v.getWidth() / 3f;
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < dots.length; i++) {
            // The first dot starts the touch and every later dot extends it, one millisecond
            // apart.
            int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i, action,
                    (dots[i] % 3 + 0.5f) * cell, (dots[i] / 3 + 0.5f) * cell, 0));
        }
        // Lifting the finger ends the drawing.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + dots.length, MotionEvent.ACTION_UP, 0, 0, 0));
    }

    @Test
    public void gesturePasswordDrawnTwiceIsStored() throws Exception {
        SettingActivity s = settings();
        click(s, R.id.ll_setting_lockPattern);
        GuideGesturePasswordActivity g = follow(GuideGesturePasswordActivity.class);
        LockPatternView v = (LockPatternView) g.findViewById(R.id.lpv_gesture);
        // A laid-out width is needed, or every dot would map to (0, 0).
        assertTrue(v.getWidth() > 0);
        draw(v, 0, 1, 2, 5);
        assertEquals("请再次绘制手势密码", text(g, R.id.tv_gesture_tip));
        draw(v, 0, 1, 2, 5);
        assertEquals("手势密码设置成功", ShadowToast.getTextOfLatestToast());
        assertTrue(g.isFinishing());
        assertTrue(SPUtil.getBoolean(g, "is_lock"));
        // The pattern is stored as the hash of its dot numbers joined in drawing order.
        assertEquals(new CipherUtil().generatePassword("0125"), SPUtil.getString(g, "gesturePassword"));
    }

    @Test
    public void gesturePasswordShortOrUnmatchedStartsOver() throws Exception {
        GuideGesturePasswordActivity g = launch(GuideGesturePasswordActivity.class);
        LockPatternView v = (LockPatternView) g.findViewById(R.id.lpv_gesture);
        // Three dots are below the minimum, so this drawing is rejected without becoming the first
        // one.
        draw(v, 0, 1, 2);
        assertEquals("至少连接4个点，请重新绘制", ShadowToast.getTextOfLatestToast());
        draw(v, 0, 3, 6, 7);
        assertEquals("请再次绘制手势密码", text(g, R.id.tv_gesture_tip));
        // The last dot differs from the first drawing, so both are dropped and the tip asks for a
        // first drawing again.
        draw(v, 0, 3, 6, 8);
        assertEquals("两次绘制不一致，请重新绘制", ShadowToast.getTextOfLatestToast());
        assertEquals("请绘制手势密码", text(g, R.id.tv_gesture_tip));
        // After starting over, the unmatched pattern is only a first drawing.
        draw(v, 0, 3, 6, 7);
        assertEquals("请再次绘制手势密码", text(g, R.id.tv_gesture_tip));
        assertFalse(g.isFinishing());
        // No pattern was stored, so the lock flag stays off.
        assertFalse(SPUtil.getBoolean(g, "is_lock"));
    }
}
