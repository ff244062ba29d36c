/*
 * Drives registration end to end against the test server: the phone and SMS code step on the
 * login-register screen, the user name and password step, and then the real-name dialog that the
 * third screen opens after a delay. The first test follows each started intent into the next
 * screen and checks the result on the server. The second feeds refused input and expects a toast
 * for each, setting up server state with direct calls where a screen needs it. Toasts, started
 * intents and preferences are shared global state, so each step reads them in order.
 */
package com.jalnenix.zecf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.jalnenix.zecf.activity.LoginRegisterActivity;
import com.jalnenix.zecf.activity.MainActivity;
import com.jalnenix.zecf.activity.NoShareNoGoBackActivity;
import com.jalnenix.zecf.activity.RegisterSecondActivity;
import com.jalnenix.zecf.activity.RegisterThirdActivity;
import com.jalnenix.zecf.dialog.RealNameDialog;
import com.jalnenix.zecf.utils.SPUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Register (RegisterFragment, RegisterSecondActivity, RegisterThirdActivity, RealNameDialog). */
public class AccountRegisterTest extends AppTestBase {

    /** An 18-character ID number with its check digit. */
    static String idNumber(String first17) {
        // Each of the first 17 digits is multiplied by its weight here; the sum mod 11 picks the
        // check character below.
        int[] w = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (first17.charAt(i) - '0') * w[i];
        }
        // For "44030419770707001" the weighted sum is 269, and 269 % 11 = 5, so the appended
        // character is '7'.
        return first17 + "10X98765432".charAt(sum % 11);
    }

    /**
     * Resetting first stops an earlier toast with the same text from ending the wait before this
     * click has produced its own.
     */
    private static void clickFor(Activity a, int id, String toast) throws Exception {
        ShadowToast.reset();
        click(a, id);
        waitFor(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void registerFromMineTabVerifyRealNameAndLandOnMine() throws Exception {
        MainActivity home = launch(MainActivity.class);
        // Waits until the main screen has saved a non-empty value under this key before the Mine
        // tab is opened.
        waitFor(() -> !SPUtil.getString(home, "regAgreementWebview").isEmpty());
        click(home, R.id.rb_main_mine);
        LoginRegisterActivity a = follow(LoginRegisterActivity.class);
        click(a, R.id.rb_register);
        String phone = "14720000001";
        type(a, R.id.et_register_phoneNum, phone);
        clickFor(a, R.id.btn_register_code, "短信验证码已发送");
        TextView codeBtn = (TextView) a.findViewById(R.id.btn_register_code);
        // The code button now shows a countdown and cannot be clicked until it ends.
        assertTrue(codeBtn.getText().toString().endsWith("秒再次获得"));
        assertFalse(codeBtn.isClickable());

        click(a, R.id.tv_register_agreement);
        Intent agreement = nextStarted();
        assertEquals(NoShareNoGoBackActivity.class.getName(), agreement.getComponent().getClassName());
        assertEquals(server.baseUrl() + "page/agreement", agreement.getStringExtra("url"));

        type(a, R.id.et_register_code, server.lastCode(phone));
        click(a, R.id.btn_register_next);
        // The next step checks the code with the server, so the intent comes only once the answer
        // has been handled. Peeking leaves the intent in place for follow to take.
        waitFor(() -> peekStarted() != null);
        RegisterSecondActivity second = follow(RegisterSecondActivity.class);
        type(second, R.id.et_register_userName, "acc0001");
        type(second, R.id.et_register_password, "Abcdefg1");
        click(second, R.id.btn_register_sure);
        // The screen closes only after the server accepts the registration.
        waitFor(second::isFinishing);
        assertEquals("恭喜您注册成功", ShadowToast.getTextOfLatestToast());

        RegisterThirdActivity third = follow(RegisterThirdActivity.class);
        assertEquals("注册成功", text(third, R.id.tv_title));
        // Advances the looper clock so that the delayed real-name dialog gets shown.
        idleFor(2000);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof RealNameDialog && dialog.isShowing());
        ((TextView) dialog.findViewById(R.id.et_realName_name)).setText("钱八");
        ((TextView) dialog.findViewById(R.id.et_realName_IDNumber)).setText(idNumber("44030419770707001"));
        dialog.findViewById(R.id.btn_realName_sure).performClick();
        waitFor(() -> !dialog.isShowing());

        MainActivity main = follow(MainActivity.class);
        waitFor(() -> findText(root(main), "acc0001") != null);
        String token = SPUtil.getString(main, "token");
        // The stored token is used to ask the server whether the account is now verified, which
        // proves the dialog's check reached it.
        assertTrue(call("profile/auth?app_token=" + token, null).getJSONObject("data").getBoolean("isauth"));
    }

    /**
     * Unlike nextStarted, this does not remove the intent from the queue.
     */
    private static Intent peekStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
    }

    @Test
    public void registerRulesAndRefusals() throws Exception {
        LoginRegisterActivity a = launch(LoginRegisterActivity.class);
        click(a, R.id.rb_register);
        clickFor(a, R.id.btn_register_code, "请输入手机号码");
        type(a, R.id.et_register_phoneNum, "12345678901");
        clickFor(a, R.id.btn_register_code, "请输入合理的手机号码");
        // A registered phone is refused with the server's message and gets no code.
        type(a, R.id.et_register_phoneNum, "13800000000");
        clickFor(a, R.id.btn_register_code, "该手机号已注册");
        // A refused phone leaves the button on its first label instead of starting a countdown.
        assertEquals("获取验证码", text(a, R.id.btn_register_code));
        type(a, R.id.et_register_phoneNum, "14720000002");
        clickFor(a, R.id.btn_register_next, "请输入验证码");
        type(a, R.id.et_register_code, "123");
        clickFor(a, R.id.btn_register_next, "请输入6位验证码");
        type(a, R.id.et_register_code, "123456");
        clickFor(a, R.id.btn_register_next, "短信验证码错误或已过期");
        // None of the refused steps started another screen.
        assertNull(nextStarted());

        // User name and password follow the first commit's patterns; a taken name is refused by the server.
        String phone = "14720000003";
        // Registers the phone and confirms its code directly on the server, so the second screen,
        // given the phone as an extra, can finish registration.
        call("register/mobile", "mobile=" + phone);
        call("register/code", "mobile=" + phone + "&code=" + server.lastCode(phone));
        RegisterSecondActivity s = launch(RegisterSecondActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), RegisterSecondActivity.class).putExtra("phoneNum", phone));
        // Each row holds a user name, a password and the toast expected when the two are
        // submitted.
        String[][] cases = {{"", "", "请输入用户名"}, {"ab_c", "", "请输入合理的用户名"}, {"acc0003", "", "请输入密码"},
                {"acc0003", "abcdefg1", "请按规范输入密码"}, {"demo", "Abcdefg1", "该用户名已被使用"}};
        for (String[] c : cases) {
            type(s, R.id.et_register_userName, c[0]);
            type(s, R.id.et_register_password, c[1]);
            clickFor(s, R.id.btn_register_sure, c[2]);
        }
        // No case finished the screen, including the name the server refused.
        assertFalse(s.isFinishing());

        // The real-name dialog: a wrong length is caught on screen, a bad ID number by the server,
        // and either way, like a skip, the user goes on to the Mine tab.
        login(newUser(), "Abcdefg1");
        // login() set this flag to true; clearing it lets the skip below prove that it sets the
        // flag again.
        SPUtil.putBoolean(s, "login", false);
        launch(RegisterThirdActivity.class);
        idleFor(2000);
        Dialog d = ShadowDialog.getLatestDialog();
        ((TextView) d.findViewById(R.id.et_realName_name)).setText("钱八");
        ((TextView) d.findViewById(R.id.et_realName_IDNumber)).setText("1234");
        ShadowToast.reset();
        d.findViewById(R.id.btn_realName_sure).performClick();
        // A wrong length is checked without the network, so the toast is already there with no
        // wait.
        assertEquals("您输入身份证号位数不正确", ShadowToast.getTextOfLatestToast());
        ((TextView) d.findViewById(R.id.et_realName_IDNumber)).setText("440304197707070010");
        d.findViewById(R.id.btn_realName_sure).performClick();
        waitFor(() -> "身份证号码不正确".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(d.isShowing());
        // Even after the server's refusal the dialog closes and the main screen is started.
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());

        SPUtil.putBoolean(s, "login", false);
        launch(RegisterThirdActivity.class);
        idleFor(2000);
        Dialog skip = ShadowDialog.getLatestDialog();
        skip.findViewById(R.id.btn_realName_jump).performClick();
        assertFalse(skip.isShowing());
        assertTrue(SPUtil.getBoolean(s, "login"));
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
    }
}
