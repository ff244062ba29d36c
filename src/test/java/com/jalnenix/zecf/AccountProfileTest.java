package com.jalnenix.zecf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.Spinner;

import com.jalnenix.zecf.activity.BindBankFirstActivity;
import com.jalnenix.zecf.activity.BindBankSencondActivity;
import com.jalnenix.zecf.activity.LoginRegisterActivity;
import com.jalnenix.zecf.activity.MainActivity;
import com.jalnenix.zecf.activity.ModifyPhoneNumActivity;
import com.jalnenix.zecf.activity.ModifyUserNameActivity;
import com.jalnenix.zecf.activity.MyBankActivity;
import com.jalnenix.zecf.activity.NoShareNoGoBackActivity;
import com.jalnenix.zecf.activity.PersonalDataActivity;
import com.jalnenix.zecf.activity.RealNameActivity;
import com.jalnenix.zecf.utils.CipherUtil;
import com.jalnenix.zecf.utils.SPUtil;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Personal data, real-name verification, binding or changing the mobile, binding a bank card. */
public class AccountProfileTest extends AppTestBase {

    private static void clickFor(Activity a, int id, String toast) throws Exception {
        ShadowToast.reset();
        click(a, id);
        waitFor(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
    }

    private static JSONObject profile(String path) throws Exception {
        return call(path + "?app_token=" + SPUtil.getString(RuntimeEnvironment.getApplication(), "token"), null)
                .getJSONObject("data");
    }

    /** Opens 资料中心 from the Mine tab and waits for the states to load. */
    private static ActivityController<PersonalDataActivity> personalData() throws Exception {
        MainActivity main = launch(MainActivity.class);
        waitFor(() -> SPUtil.getString(main, "mobile").length() > 0);
        click(main, R.id.ll_mine_personalDate);
        Intent intent = nextStarted();
        assertEquals(PersonalDataActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<PersonalDataActivity> c = Robolectric.buildActivity(PersonalDataActivity.class, intent).setup();
        waitFor(() -> text(c.get(), R.id.tv_personalData_userName).length() > 0);
        return c;
    }

    /** Logs a new user in, verified as 周十 with the ID number made from the given 17 digits; returns the token. */
    private static String newVerifiedUser(String first17) throws Exception {
        String token = login(newUser(), "Abcdefg1");
        call("profile/checkrealname?app_token=" + token, "username=%E5%91%A8%E5%8D%81&code=" + AccountRegisterTest.idNumber(first17));
        return token;
    }

    private static String opened(Activity a, int row) {
        click(a, row);
        Intent i = nextStarted();
        return i == null ? null : i.getComponent().getClassName() + " " + i.getStringExtra("url");
    }

    @Test
    public void personalDataShowsStatesAndEachRowOpensItsScreen() throws Exception {
        String mobile = newUser();
        login(mobile, "Abcdefg1");
        ActivityController<PersonalDataActivity> c = personalData();
        PersonalDataActivity p = c.get();
        assertEquals("u" + mobile.substring(7), text(p, R.id.tv_personalData_userName));
        assertEquals("未认证", text(p, R.id.tv_personalData_realName));
        assertEquals("未开通", text(p, R.id.tv_personalData_hosting));
        assertEquals("未绑定", text(p, R.id.tv_personalData_bank));
        String page = server.baseUrl() + "page/";
        assertEquals(NoShareNoGoBackActivity.class.getName() + " " + page + "avatar", opened(p, R.id.ll_personalData_avatar));
        assertEquals(ModifyUserNameActivity.class.getName() + " null", opened(p, R.id.ll_personalData_userName));
        assertEquals(RealNameActivity.class.getName() + " null", opened(p, R.id.ll_personalData_realName));
        assertEquals(NoShareNoGoBackActivity.class.getName() + " " + page + "hosting/android/?app_token="
                + SPUtil.getString(p, "token"), opened(p, R.id.ll_personalData_hosting));
        assertEquals(BindBankSencondActivity.class.getName() + " null", opened(p, R.id.ll_personalData_bank));
        assertEquals(ModifyPhoneNumActivity.class.getName() + " null", opened(p, R.id.ll_personalData_phone));
        assertEquals("修改用户名", text(launch(ModifyUserNameActivity.class), R.id.tv_title));

        // A newer login elsewhere ends the stored token (4101): on return the screen sends the user to log in.
        call("login", "userormobile=" + mobile + "&password=" + new CipherUtil().generatePassword("Abcdefg1"));
        c.pause().resume();
        waitFor(p::isFinishing);
        assertEquals(LoginRegisterActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void realNameVerifiedThenProfileReadsVerified() throws Exception {
        login(newUser(), "Abcdefg1");
        ActivityController<PersonalDataActivity> c = personalData();
        click(c.get(), R.id.ll_personalData_realName);
        RealNameActivity r = follow(RealNameActivity.class);
        type(r, R.id.et_realName_name, "孙九");
        type(r, R.id.et_realName_IDNumber, "440304197707070020");
        clickFor(r, R.id.btn_realName_sure, "身份证号码不正确");
        type(r, R.id.et_realName_IDNumber, AccountRegisterTest.idNumber("44030419770707003"));
        click(r, R.id.btn_realName_sure);
        waitFor(r::isFinishing);
        assertEquals("验证成功", ShadowToast.getTextOfLatestToast());
        c.pause().resume();
        waitFor(() -> "已认证".equals(text(c.get(), R.id.tv_personalData_realName)));
        assertEquals("孙九", profile("profile/banklist").getString("realName"));
        // Once verified, the row opens nothing.
        assertNull(opened(c.get(), R.id.ll_personalData_realName));
    }

    @Test
    public void realNameRulesRefusalsAndTokenFailure() throws Exception {
        newVerifiedUser("44030419770707004");
        String taken = AccountRegisterTest.idNumber("44030419770707004");
        login(newUser(), "Abcdefg1");
        RealNameActivity r = launch(RealNameActivity.class);
        String[][] cases = {{"", "", "请输入真实姓名"}, {"孙九", "", "请输入身份证号"},
                {"孙九", "44030419770707", "您输入身份证号位数不正确"}, {"孙九", taken, "该身份证号已被认证"}};
        for (String[] c : cases) {
            type(r, R.id.et_realName_name, c[0]);
            type(r, R.id.et_realName_IDNumber, c[1]);
            clickFor(r, R.id.btn_realName_sure, c[2]);
        }
        assertFalse(r.isFinishing());
        SPUtil.putString(r, "token", "unknown");
        type(r, R.id.et_realName_IDNumber, AccountRegisterTest.idNumber("44030419770707005"));
        click(r, R.id.btn_realName_sure);
        waitFor(r::isFinishing);
        assertEquals(LoginRegisterActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void bindMobileThenChangeIt() throws Exception {
        login(newUser(), "Abcdefg1");
        // Nothing stored yet: the screen binds a mobile.
        ModifyPhoneNumActivity b = launch(ModifyPhoneNumActivity.class);
        assertEquals("绑定手机号", text(b, R.id.tv_title));
        type(b, R.id.et_bindPhone_phoneNum, "14721000001");
        clickFor(b, R.id.btn_bindPhone_code, "短信验证码已发送");
        type(b, R.id.et_bindPhone_code, server.lastCode("14721000001"));
        click(b, R.id.btn_modifyPhone_sure);
        waitFor(b::isFinishing);
        assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
        assertEquals("14721000001", profile("profile").getString("mobile"));

        // With a stored mobile the screen changes it.
        ModifyPhoneNumActivity m = launch(ModifyPhoneNumActivity.class);
        assertEquals("修改手机号", text(m, R.id.tv_title));
        assertEquals("147****0001", text(m, R.id.tv_modifyPhone_oldPhoto));
        type(m, R.id.et_modifyPhone_old, "14721000001");
        type(m, R.id.et_modifyPhone_new, "14721000002");
        clickFor(m, R.id.btn_modifyPhone_code, "短信验证码已发送");
        type(m, R.id.et_modifyPhone_code, server.lastCode("14721000002"));
        click(m, R.id.btn_modifyPhone_sure);
        waitFor(m::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals("14721000002", profile("profile").getString("mobile"));
        assertEquals("147****0002", SPUtil.getString(m, "mobilePhone"));
    }

    @Test
    public void mobileRulesRefusalsAndTokenFailure() throws Exception {
        String mine = newUser();
        login(mine, "Abcdefg1");
        SPUtil.putString(RuntimeEnvironment.getApplication(), "mobile", mine);
        ModifyPhoneNumActivity m = launch(ModifyPhoneNumActivity.class);
        String[][] cases = {{"", "", "", "请输入原手机号码"}, {mine, "", "", "请输入新手机号码"},
                {"123", "14721000003", "", "原手机号码输入不合理"}, {mine, "123", "", "新手机号码输入不合理"},
                {mine, "14721000003", "", "请输入验证码"}, {mine, "14721000003", "123", "请输入6位验证码"},
                {"13612345678", "14721000003", "123456", "原手机号码不正确"},
                {mine, "14721000003", "123456", "短信验证码错误或已过期"}};
        for (String[] c : cases) {
            type(m, R.id.et_modifyPhone_old, c[0]);
            type(m, R.id.et_modifyPhone_new, c[1]);
            type(m, R.id.et_modifyPhone_code, c[2]);
            clickFor(m, R.id.btn_modifyPhone_sure, c[3]);
        }
        // No code goes to a mobile someone already uses.
        type(m, R.id.et_modifyPhone_new, "13800000000");
        clickFor(m, R.id.btn_modifyPhone_code, "该手机号已注册");
        assertFalse(m.isFinishing());
        assertEquals(mine, profile("profile").getString("mobile"));

        // Binding with an unknown token toasts the server's message and opens login.
        SPUtil.remove(m, "mobile");
        SPUtil.putString(m, "token", "unknown");
        ModifyPhoneNumActivity b = launch(ModifyPhoneNumActivity.class);
        type(b, R.id.et_bindPhone_phoneNum, "14721000003");
        type(b, R.id.et_bindPhone_code, "123456");
        click(b, R.id.btn_modifyPhone_sure);
        waitFor(b::isFinishing);
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        assertEquals(LoginRegisterActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void bindBankCardAndSeeIt() throws Exception {
        newVerifiedUser("44030419770707006");
        ActivityController<PersonalDataActivity> c = personalData();
        click(c.get(), R.id.ll_personalData_bank);
        BindBankSencondActivity second = follow(BindBankSencondActivity.class);
        waitFor(() -> "周十".equals(text(second, R.id.tv_bank_owner)));
        type(second, R.id.et_bank_number, "6222000011112222333");
        type(second, R.id.et_bank_sureNumber, "6222000011112222333");
        click(second, R.id.btn_bank_sure);
        BindBankFirstActivity first = follow(BindBankFirstActivity.class);
        waitFor(() -> text(first, R.id.tv_bank_realName).contains("周十"));
        idleFor(100);
        ((Spinner) first.findViewById(R.id.sp_bank_kind)).setSelection(1, false);
        ((Spinner) first.findViewById(R.id.sp_bank_provice)).setSelection(2, false);
        idleFor(100);
        ((Spinner) first.findViewById(R.id.sp_bank_city)).setSelection(1, false);
        idleFor(100);
        type(first, R.id.et_bank_deposit, "南山支行");
        click(first, R.id.btn_bank_next);
        waitFor(first::isFinishing);
        assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
        assertTrue(second.isFinishing());

        PersonalDataActivity p = follow(PersonalDataActivity.class);
        waitFor(() -> "已绑定".equals(text(p, R.id.tv_personalData_bank)));
        click(p, R.id.ll_personalData_bank);
        MyBankActivity bank = follow(MyBankActivity.class);
        waitFor(() -> text(bank, R.id.tv_myBank_bankName).length() > 0);
        assertEquals("周十", text(bank, R.id.tv_myBank_realName));
        assertEquals("中国建设银行", text(bank, R.id.tv_myBank_bankName));
        assertEquals("6222 **** **** 2333", text(bank, R.id.tv_myBank_bankNum));
        assertEquals("广东  深圳市  南山支行", text(bank, R.id.tv_myBank_deposit));
    }

    @Test
    public void bankCardRulesRefusalAndTokenFailure() throws Exception {
        String token = newVerifiedUser("44030419770707007");
        BindBankSencondActivity s = launch(BindBankSencondActivity.class);
        String[][] cases = {{"", "", "请输入银行卡号"}, {"6222000011112222333", "", "请再次输入银行卡号"},
                {"6222000011112222333", "6222000011112222334", "两次输入的银行卡卡号不一致"}};
        for (String[] c : cases) {
            type(s, R.id.et_bank_number, c[0]);
            type(s, R.id.et_bank_sureNumber, c[1]);
            clickFor(s, R.id.btn_bank_sure, c[2]);
        }
        assertNull(nextStarted());

        // The spinners start on their first entries; the branch name must be filled in.
        BindBankFirstActivity f = launch(BindBankFirstActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), BindBankFirstActivity.class).putExtra("bankNum", "123"));
        waitFor(() -> text(f, R.id.tv_bank_realName).contains("周十"));
        idleFor(100);
        clickFor(f, R.id.btn_bank_next, "请填写支行名称");
        // A card number the server refuses binds nothing and the screen stays.
        type(f, R.id.et_bank_deposit, "南山支行");
        Dialog loading = ShadowDialog.getLatestDialog();
        click(f, R.id.btn_bank_next);
        Dialog progress = ShadowDialog.getLatestDialog();
        assertNotSame(loading, progress);
        waitFor(() -> !progress.isShowing());
        assertFalse(f.isFinishing());
        assertEquals(4401, call("profile/getbank/?app_token=" + token, null).getInt("code"));

        // With an unknown token both card screens send the user to log in.
        SPUtil.putString(f, "token", "unknown");
        for (Class<? extends Activity> type : java.util.Arrays.asList(BindBankSencondActivity.class, MyBankActivity.class)) {
            Activity a = launch(type);
            waitFor(a::isFinishing);
            assertEquals(LoginRegisterActivity.class.getName(), nextStarted().getComponent().getClassName());
        }
    }

    @Test
    public void bindMobileFailingOnTheServerKeepsTheScreenAndClosesTheDialog() throws Exception {
        login(newUser(), "Abcdefg1");
        ModifyPhoneNumActivity b = launch(ModifyPhoneNumActivity.class);
        type(b, R.id.et_bindPhone_phoneNum, "14721000009");
        type(b, R.id.et_bindPhone_code, "123456");
        server.override("profile/checkmobile", "");
        try {
            click(b, R.id.btn_modifyPhone_sure);
            Dialog dialog = ShadowDialog.getLatestDialog();
            waitFor(() -> !dialog.isShowing() || b.isFinishing());
            assertFalse(b.isFinishing());
            assertFalse(dialog.isShowing());
        } finally {
            server.override("profile/checkmobile", null);
        }
    }
}
