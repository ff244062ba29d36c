/*
 * Exercises the Mine tab of MainActivity under Robolectric against the test server held in
 * `server`: each test logs an account in, selects the tab through mineTab, then checks view texts,
 * background drawable ids, the latest dialog and the intents the tab starts. Clicks and checks
 * alternate, so each click that starts something is read back through nextStarted or prompt before
 * the next click. The show-or-hide choice for the amounts is kept in the "isShowMoney" preference,
 * so it carries over to a new MainActivity. Tests that swap the profile response restore it in a
 * finally block, so later tests get the normal data.
 */
package com.jalnenix.zecf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.ImageView;

import com.jalnenix.zecf.activity.AppointRaiseActivity;
import com.jalnenix.zecf.activity.BindBankSencondActivity;
import com.jalnenix.zecf.activity.LoginRegisterActivity;
import com.jalnenix.zecf.activity.MainActivity;
import com.jalnenix.zecf.activity.MoneyDetailsActivity;
import com.jalnenix.zecf.activity.MoneyManageActivity;
import com.jalnenix.zecf.activity.MonthlyBillActivity;
import com.jalnenix.zecf.activity.MyMessageActivity;
import com.jalnenix.zecf.activity.MyRaiseActivity;
import com.jalnenix.zecf.activity.MyVoteOneActivity;
import com.jalnenix.zecf.activity.NoShareNoGoBackActivity;
import com.jalnenix.zecf.activity.PersonalDataActivity;
import com.jalnenix.zecf.activity.RealNameActivity;
import com.jalnenix.zecf.activity.SettingActivity;
import com.jalnenix.zecf.pulltorefresh.PullToRefreshScrollView;
import com.jalnenix.zecf.utils.SPUtil;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Mine tab (MyFragment): the account header, the eye, the set-up prompt and every row. */
public class MineTabTest extends AppTestBase {

    /**
     * Returns only once the user name view has text, which the tests take as the sign that the
     * profile has been bound; prompts tied to the profile are only looked for after this.
     */
    private static MainActivity mineTab() throws Exception {
        MainActivity main = launch(MainActivity.class);
        click(main, R.id.rb_main_mine);
        waitFor(() -> text(main, R.id.tv_mine_userName).length() > 0);
        return main;
    }

    /**
     * Reads the resource id the background drawable was created from through Robolectric's
     * drawable shadow, so icons compare with R.drawable constants instead of pixels; the cast
     * fails if the view is not an ImageView.
     */
    private static int background(MainActivity main, int id) {
        return shadowOf(((ImageView) main.findViewById(id)).getBackground()).getCreatedFromResId();
    }

    /**
     * Uses the most recent dialog only, so a newer dialog must already be up when this runs. The
     * dialog is returned so the caller can press its sure or cancel button.
     */
    private static Dialog prompt(String message) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertNotNull(findText(dialog.getWindow().getDecorView(), message));
        return dialog;
    }

    /**
     * Gives the short class name, such as ".activity.MyRaiseActivity", or null when the click
     * started nothing.
     */
    private static String started(MainActivity main, int row) {
        click(main, row);
        Intent intent = nextStarted();
        return intent == null ? null : intent.getComponent().getShortClassName();
    }

    @Test
    public void mineTabShowsTheAccountAndEveryRowOpensItsScreen() throws Exception {
        // The token is kept to build the expected withdrawal URL further down.
        String token = loginDemo();
        MainActivity main = mineTab();
        assertEquals("demo", text(main, R.id.tv_mine_userName));
        assertEquals(R.drawable.vip_mine_icon, background(main, R.id.iv_mine_vip));
        waitFor(() -> ((ImageView) main.findViewById(R.id.riv_mine_userPhoto)).getDrawable() != null);
        String total = text(main, R.id.tv_mine_totalMoney), collect = text(main, R.id.tv_mine_collectMoney),
                available = text(main, R.id.tv_mine_availableMoney);
        // Only the format of the total is checked; the three strings are kept to compare after
        // hiding, showing and on the management screen.
        assertTrue(total.matches("\\d+\\.\\d\\d"));

        // The eye hides the three amounts, the choice outlives a reload, and a second tap shows them.
        click(main, R.id.rl_mine_isShowMoney);
        assertEquals("******", text(main, R.id.tv_mine_totalMoney));
        assertEquals(R.drawable.is_show_money, background(main, R.id.iv_mine_isShowMoney));
        // A second launch builds a new activity, so hidden amounts here can only come from the
        // stored preference.
        MainActivity again = mineTab();
        assertEquals("******", text(again, R.id.tv_mine_availableMoney));
        assertEquals("******", text(again, R.id.tv_mine_collectMoney));
        click(again, R.id.rl_mine_isShowMoney);
        assertEquals(available, text(again, R.id.tv_mine_availableMoney));
        assertEquals(collect, text(again, R.id.tv_mine_collectMoney));
        assertEquals(total, text(again, R.id.tv_mine_totalMoney));

        // The same amounts as the money management summary.
        click(again, R.id.ll_mine_reward);
        // The amounts captured on the tab must reappear with the 元 suffix, so both screens show
        // the same account figures.
        MoneyManageActivity manage = follow(MoneyManageActivity.class);
        waitFor(() -> text(manage, R.id.tv_moneyManage_allAsset).length() > 0);
        assertEquals(total + "元", text(manage, R.id.tv_moneyManage_allAsset));
        assertEquals(collect + "元", text(manage, R.id.tv_moneyManage_collectMoney));
        assertEquals(available + "元", text(manage, R.id.tv_moneyManage_balance));

        // Recharge is refused with a toast, and the null check also keeps a stale intent from
        // being read by the next started call.
        click(again, R.id.ll_mine_recharge);
        assertEquals("亲，移动充值收费，请到网站充值", ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted());
        assertEquals(".activity.MyRaiseActivity", started(again, R.id.ll_mine_myRaise));
        assertEquals(".activity.MyVoteOneActivity", started(again, R.id.ll_mine_myVotes));
        assertEquals(".activity.PersonalDataActivity", started(again, R.id.ll_mine_personalDate));
        assertEquals(".activity.PersonalDataActivity", started(again, R.id.riv_mine_userPhoto));
        assertEquals(".activity.MonthlyBillActivity", started(again, R.id.ll_mine_monthlyBill));
        // Money details opened from this tab carries type 0, unlike the recharge and withdrawal
        // lists in MoneyTest, which carry other types.
        click(again, R.id.ll_mine_moneyDetails);
        Intent details = nextStarted();
        assertEquals(MoneyDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals(0, details.getIntExtra("type", -1));
        click(again, R.id.rl_mine_setting);
        Intent setting = nextStarted();
        assertEquals(SettingActivity.class.getName(), setting.getComponent().getClassName());
        // Both settings pages are plain paths under the server's base URL.
        assertEquals(server.baseUrl() + "page/fee", setting.getStringExtra("moneyDescWebview"));
        assertEquals(server.baseUrl() + "page/about", setting.getStringExtra("aboutUs"));
        click(again, R.id.ll_mine_withdrawal);
        Intent withdraw = nextStarted();
        assertEquals(NoShareNoGoBackActivity.class.getName(), withdraw.getComponent().getClassName());
        // The withdrawal URL carries uid 1 and this login's token, so it changes with every login.
        assertEquals(server.baseUrl() + "page/withdraw?uid=1&app_type=android&app_token=" + token,
                withdraw.getStringExtra("url"));

        // The two rows that nothing reached before.
        click(again, R.id.rl_mine_myMessage);
        assertEquals("我的消息", text(follow(MyMessageActivity.class), R.id.tv_title));
        click(again, R.id.ll_mine_appointRaise);
        assertEquals("预约众筹", text(follow(AppointRaiseActivity.class), R.id.tv_title));
    }

    @Test
    public void setUpPromptLeadsToTheMissingStepAndTokenFailureSendsToLogin() throws Exception {
        // A new account: no real name yet, an ordinary member.
        String mobile = newUser();
        // The token is reused for the real-name API call and the expected hosting URL.
        String token = login(mobile, "Abcdefg1");
        MainActivity main = mineTab();
        assertEquals(R.drawable.user_nomal_icon, background(main, R.id.iv_mine_vip));
        assertEquals("0.00", text(main, R.id.tv_mine_availableMoney));
        // The real-name prompt comes up with the first load; its sure button must open
        // RealNameActivity.
        prompt("请先实名验证!").findViewById(R.id.tv_exit_sure).performClick();
        assertEquals(RealNameActivity.class.getName(), nextStarted().getComponent().getClassName());
        // The withdrawal row repeats the prompt instead of opening the page.
        click(main, R.id.ll_mine_withdrawal);
        prompt("请先实名验证!").findViewById(R.id.tv_exit_cancel).performClick();
        assertNull(nextStarted());

        // Real name done elsewhere: a pull-down reload asks for the escrow account next.
        call("profile/checkrealname?app_token=" + token, "username=测试&code=3" + mobile + "123");
        pull(main.findViewById(R.id.sv_mine), true);
        // Waiting for part of the new message matters because the old real-name dialog stays the
        // latest until the reload shows its successor.
        waitFor(() -> findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "托管") != null);
        prompt("请先开通三方托管").findViewById(R.id.tv_exit_sure).performClick();
        Intent hosting = nextStarted();
        assertEquals(NoShareNoGoBackActivity.class.getName(), hosting.getComponent().getClassName());
        assertEquals(server.baseUrl() + "page/hosting/android/?app_token=" + token, hosting.getStringExtra("url"));

        // An account with escrow but no card is asked to bind one.
        login("zhouba", "Abcdefg1");
        mineTab();
        prompt("请先绑定银行卡!").findViewById(R.id.tv_exit_sure).performClick();
        assertEquals(BindBankSencondActivity.class.getName(), nextStarted().getComponent().getClassName());

        // A token ended by a newer login of the same user sends the tab to the login screen.
        login(mobile, "Abcdefg1");
        // Logging the same user in again through the API, with the password passed through
        // CipherUtil, ends the client's token, so the next load must fail authentication.
        call("login", "userormobile=" + mobile + "&password=" + new com.jalnenix.zecf.utils.CipherUtil().generatePassword("Abcdefg1"));
        MainActivity ended = launch(MainActivity.class);
        // Started intents are drained until one targets the login screen, since other starts may
        // come first.
        waitFor(() -> {
            Intent next = nextStarted();
            return next != null && next.getComponent().getClassName().equals(LoginRegisterActivity.class.getName());
        });
        // The user name stays empty and the activity is not finished: the login screen is only
        // started on top of it.
        assertEquals("", text(ended, R.id.tv_mine_userName));
        assertFalse(ended.isFinishing());
    }

    @Test
    public void failedOrPhonelessProfileKeepsTheTabUsable() throws Exception {
        String token = loginDemo();
        // The real profile is saved before the override so a modified copy can be served later.
        JSONObject profile = call("profile?app_token=" + token, null);
        // An empty body makes the profile load fail.
        server.override("profile", "");
        try {
            MainActivity main = launch(MainActivity.class);
            // Setting the flag before the tab loads makes the amounts start hidden.
            SPUtil.putBoolean(main, "isShowMoney", true);
            click(main, R.id.rb_main_mine);
            PullToRefreshScrollView scroll = (PullToRefreshScrollView) main.findViewById(R.id.sv_mine);
            pull(scroll, true);
            BrowseBaseTest.settle();
            // A failed reload must still stop the refresh indicator.
            assertFalse(BrowseBaseTest.refreshing(scroll));
            // Hidden amounts stay hidden while there is nothing to show.
            click(main, R.id.rl_mine_isShowMoney);
            // With no profile loaded, the eye tap must leave the stored choice unchanged.
            assertTrue(SPUtil.getBoolean(main, "isShowMoney"));
            // An account without a bound phone loads and is asked to bind one.
            profile.getJSONObject("data").remove("mobile");
            server.override("profile", profile.toString());
            pull(scroll, true);
            waitFor(() -> text(main, R.id.tv_mine_userName).equals("demo"));
            prompt("请先绑定手机号码!");
        } finally {
            // A null override restores the server's normal profile response for later tests.
            server.override("profile", null);
        }
    }
}
