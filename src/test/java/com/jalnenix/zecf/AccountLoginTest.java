package com.jalnenix.zecf;

import android.graphics.drawable.TransitionDrawable;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.jalnenix.zecf.activity.ForgetPasswordActivity;
import com.jalnenix.zecf.activity.LoginRegisterActivity;
import com.jalnenix.zecf.activity.MainActivity;
import com.jalnenix.zecf.utils.CipherUtil;
import com.jalnenix.zecf.utils.SPUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Log in (LoginFragment) and forgot password (ForgetPasswordActivity). */
public class AccountLoginTest extends AppTestBase {

    /** Types into the login page and taps 登录; waits for the answer when one is expected. */
    private static void tryLogin(LoginRegisterActivity a, String user, String password, String code, String toast) throws Exception {
        type(a, R.id.et_login_userName, user);
        type(a, R.id.et_login_password, password);
        type(a, R.id.et_login_code, code);
        ShadowToast.reset();
        click(a, R.id.btn_login);
        waitFor(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void loginByMobileKeepsTokenAndShowsMineTab() throws Exception {
        String mobile = newUser();
        LoginRegisterActivity login = launch(LoginRegisterActivity.class);
        tryLogin(login, mobile, "Abcdefg1", "", "登录成功");
        assertTrue(login.isFinishing());
        String token = SPUtil.getString(login, "token");
        assertEquals(0, call("profile?app_token=" + token, null).getInt("code"));
        MainActivity main = follow(MainActivity.class);
        waitFor(() -> findText(root(main), "u" + mobile.substring(7)) != null);
        assertTrue(main.findViewById(R.id.sv_mine).isShown());
    }

    @Test
    public void loginRulesCaptchaAfterThreeFailuresAndScreenControls() throws Exception {
        String mobile = newUser();
        String name = "u" + mobile.substring(7);
        LoginRegisterActivity a = launch(LoginRegisterActivity.class);
        tryLogin(a, "", "Abcdefg1", "", "请输入用户名");
        tryLogin(a, name, "", "", "请输入密码");

        // Show/hide password flips the field's transformation.
        TextView password = (TextView) a.findViewById(R.id.et_login_password);
        click(a, R.id.rl_password_eye);
        assertTrue(password.getTransformationMethod() instanceof HideReturnsTransformationMethod);
        click(a, R.id.rl_password_eye);
        assertTrue(password.getTransformationMethod() instanceof PasswordTransformationMethod);

        for (int i = 0; i < 3; i++) {
            tryLogin(a, name, "Wrong123", "", "用户名或密码错误");
        }
        View codeRow = a.findViewById(R.id.rl_login_code);
        assertFalse(codeRow.isShown());
        // Fourth try: the server asks for a code, the captcha row shows the picture from createCode.
        tryLogin(a, name, "Abcdefg1", "", "密码错误次数过多，请输入验证码");
        ImageView picture = (ImageView) a.findViewById(R.id.iv_login_codeIcon);
        // Glide fades the loaded picture in over the placeholder.
        waitFor(() -> codeRow.isShown() && picture.getDrawable() instanceof TransitionDrawable
                && ((TransitionDrawable) picture.getDrawable()).getDrawable(1) instanceof GlideBitmapDrawable);
        String first = server.lastCaptcha();
        tryLogin(a, name, "Abcdefg1", "12", "请输入4位验证码");
        // A wrong code is refused (4004) and a new captcha picture is loaded.
        Object shown = picture.getDrawable();
        type(a, R.id.et_login_code, first.equals("0000") ? "1111" : "0000");
        click(a, R.id.btn_login);
        waitFor(() -> picture.getDrawable() != shown && picture.getDrawable() instanceof TransitionDrawable);
        assertFalse(a.isFinishing());
        // The right code logs in, by user name this time.
        tryLogin(a, name, "Abcdefg1", server.lastCaptcha(), "登录成功");
        assertTrue(a.isFinishing());
        assertNotNull(follow(MainActivity.class));

        // "Forgot password" opens its screen.
        LoginRegisterActivity b = launch(LoginRegisterActivity.class);
        click(b, R.id.tv_login_forgetPassword);
        assertNotNull(follow(ForgetPasswordActivity.class));
    }

    @Test
    public void forgotPasswordSetsNewPassword() throws Exception {
        String mobile = newUser();
        LoginRegisterActivity login = launch(LoginRegisterActivity.class);
        click(login, R.id.tv_login_forgetPassword);
        ForgetPasswordActivity f = follow(ForgetPasswordActivity.class);
        type(f, R.id.et_forgetPassword_phoneNum, mobile);
        click(f, R.id.btn_forgetPassword_code);
        waitFor(() -> "短信验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(text(f, R.id.btn_forgetPassword_code).endsWith("秒再次获得"));
        type(f, R.id.et_forgetPassword_code, server.lastCode(mobile));
        type(f, R.id.et_forgetPassword_password, "Newpass12");
        click(f, R.id.btn_forgetPassword_sure);
        waitFor(f::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        LoginRegisterActivity again = follow(LoginRegisterActivity.class);
        tryLogin(again, mobile, "Abcdefg1", "", "用户名或密码错误");
        tryLogin(again, mobile, "Newpass12", "", "登录成功");
    }

    @Test
    public void forgotPasswordRulesAndRefusals() throws Exception {
        String mobile = newUser();
        ForgetPasswordActivity f = launch(ForgetPasswordActivity.class);
        String[][] cases = {
                {"", "", "", "请输入手机号码"},
                {"12345", "", "", "请输入合理的手机号码"},
                {mobile, "", "", "请输入验证码"},
                {mobile, "123", "", "请输入6位验证码"},
                {mobile, "123456", "", "请输入密码"},
                {mobile, "123456", "abcdefg1", "请按规范输入密码"},
                // The server refuses a code it did not send for this reset.
                {mobile, "123456", "Newpass12", "短信验证码错误或已过期"},
        };
        for (String[] c : cases) {
            type(f, R.id.et_forgetPassword_phoneNum, c[0]);
            type(f, R.id.et_forgetPassword_code, c[1]);
            type(f, R.id.et_forgetPassword_password, c[2]);
            ShadowToast.reset();
            click(f, R.id.btn_forgetPassword_sure);
            waitFor(() -> c[3].equals(ShadowToast.getTextOfLatestToast()));
        }
        // No code goes to a mobile that is not registered; the button stays usable.
        type(f, R.id.et_forgetPassword_phoneNum, "13612345678");
        click(f, R.id.btn_forgetPassword_code);
        waitFor(() -> "该手机号尚未注册".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("获取验证码", text(f, R.id.btn_forgetPassword_code));
        assertFalse(f.isFinishing());
        // The old password still logs in.
        assertEquals(0, call("login", "userormobile=" + mobile + "&password="
                + new CipherUtil().generatePassword("Abcdefg1")).getInt("code"));
    }
}
