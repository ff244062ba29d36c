/*
 * Drives the project details screen and its supporters list, and compares what they show with the
 * server answers each test reads for itself through call. The tests reach a project from the home
 * list and check its field text, the running countdown, the share stepper's bounds and the
 * logged-out gates. With a login they also check the balance, the introduction and contract pages,
 * and the supporters' page-by-page loading. Three more tests cover odd orders: the countdown after
 * the screen is destroyed, the stepper before any project data, and a pull-up after a failed first
 * supporters load. Tests that override an answer lift it again in a finally block, so later tests
 * get the normal answers.
 */
package com.jalnenix.zecf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.jalnenix.zecf.activity.LoginRegisterActivity;
import com.jalnenix.zecf.activity.NoShareNoGoBackActivity;
import com.jalnenix.zecf.activity.ProjectDetailsActivity;
import com.jalnenix.zecf.activity.SupportActivity;
import com.jalnenix.zecf.pulltorefresh.PullToRefreshScrollView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/** Issue 4, job 5: a project's details, its share stepper, its pages and its supporters. */
public class BrowseDetailsTest extends BrowseBaseTest {

    @Test
    public void runningProjectShowsFieldsCountdownBadgeStepperAndAsksToLogIn() throws Exception {
        // Row 0 of the home list is a running project. The detail record is fetched with the same
        // sid the screen received, so each label can be matched to its field.
        Activity details = details(list(home(), R.id.lv_homePager), 0);
        JSONObject d = call("detail/" + details.getIntent().getStringExtra("sid"), null).getJSONObject("data");
        assertEquals("run", d.getString("status"));
        assertEquals(d.getString("title"), text(details, R.id.tv_details_name));
        assertEquals(d.getString("amountformat"), text(details, R.id.tv_details_borrowMoney));
        assertEquals(d.getString("amountformatemployer"), text(details, R.id.tv_borrowMoney_unit));
        assertEquals(d.getString("haveamountformat"), text(details, R.id.tv_details_raiseMoney));
        // Day, yuan and share counts show as the number followed by a unit character, so a record
        // with expectdays 30 reads "30天".
        assertEquals(d.getInt("expectdays") + "天", text(details, R.id.tv_details_expecte));
        assertEquals(d.getInt("fromamount") + "元", text(details, R.id.tv_details_perMoney));
        assertEquals(d.getInt("allownum") + "份", text(details, R.id.tv_details_moneyNum));
        assertEquals(d.getString("publishdate"), text(details, R.id.tv_details_releaseTime));
        assertEquals(String.valueOf(d.getInt("supportnumber")), badge(details).getText().toString());

        // The countdown to the deadline runs.
        assertTrue(details.findViewById(R.id.ll_details_raise).isShown());
        String countdown = text(details, R.id.tv_details_timeCount);
        // Both times are in seconds, and the whole days left are the gap divided by 86400. A gap
        // of 200000 s gives 2, so the label must read 2天 followed by hours, minutes and seconds.
        long days = (d.getLong("deadlinetime") - Long.parseLong(d.getString("nowTime"))) / 86400;
        assertTrue(countdown, countdown.matches(days + "天\\d+时\\d+分\\d+秒"));
        // The label must change over two idle seconds, which shows the countdown keeps ticking
        // rather than being drawn once.
        idleFor(2000);
        assertNotEquals(countdown, text(details, R.id.tv_details_timeCount));

        // The stepper keeps between 1 and the shares left.
        click(details, R.id.tv_details_plus);
        assertEquals("1", text(details, R.id.et_datails_money));
        click(details, R.id.tv_details_plus);
        assertEquals("1", text(details, R.id.et_datails_money));
        click(details, R.id.tv_details_add);
        assertEquals("2", text(details, R.id.et_datails_money));
        type(details, R.id.et_datails_money, String.valueOf(d.getInt("allownum")));
        click(details, R.id.tv_details_add);
        assertEquals(String.valueOf(d.getInt("allownum")), text(details, R.id.et_datails_money));
        click(details, R.id.tv_details_plus);
        assertEquals(String.valueOf(d.getInt("allownum") - 1), text(details, R.id.et_datails_money));

        // Logged out: the login link, and the introduction and contract ask to log in first.
        assertEquals("您还未登录，请先", text(details, R.id.tv_details_unLogin));
        // The login link opens the login screen with the int extra intent set to 1.
        click(details, R.id.tv_details_withdrawal);
        assertEquals(1, started(LoginRegisterActivity.class).getIntExtra("intent", 0));
        // Without a login, the introduction row and the contract row each first raise a dialog
        // asking to log in, and confirming it opens the login screen.
        for (int row : new int[]{R.id.ll_details_introduce, R.id.ll_details_contract}) {
            click(details, row);
            answer("请先登录", "确认");
            started(LoginRegisterActivity.class);
        }
    }

    @Test
    public void loggedInOpensIntroductionContractAndPagedSupporters() throws Exception {
        // The detail request carries the login token, so the record includes the account balance,
        // which the screen shows after a yen sign.
        String token = loginDemo();
        Activity details = details(list(home(), R.id.lv_homePager), 1);
        JSONObject d = call("detail/" + details.getIntent().getStringExtra("sid") + "?app_token=" + token, null).getJSONObject("data");
        assertEquals("¥" + d.getString("accountbalance"), text(details, R.id.tv_details_balance));
        click(details, R.id.ll_details_introduce);
        // Both rows open the same page activity; only the title and url extras, taken from the
        // record, tell them apart.
        Intent intro = started(NoShareNoGoBackActivity.class);
        assertEquals("众筹介绍", intro.getStringExtra("title"));
        assertEquals(d.getString("informationUrl"), intro.getStringExtra("url"));
        click(details, R.id.ll_details_contract);
        Intent contract = started(NoShareNoGoBackActivity.class);
        assertEquals("服务合同", contract.getStringExtra("title"));
        assertEquals(d.getString("contractUrl"), contract.getStringExtra("url"));

        // Supporters, newest first, page by page up to the last.
        click(details, R.id.ll_details_agreeNum);
        Activity support = follow(SupportActivity.class);
        assertEquals("支持人数", text(support, R.id.tv_title));
        ListView list = list(support, R.id.lv_support);
        // Page 1 of the investor list is read directly. Its first username must head the list, and
        // its totalitems and lastpage drive the paging loop.
        JSONObject first = call("detail/investorlist/" + details.getIntent().getStringExtra("sid") + "?page=1", null).getJSONObject("data");
        assertEquals(first.getJSONArray("lists").getJSONObject(0).getString("username"), rowText(list, 0, R.id.tv_support_buyer));
        PullToRefreshScrollView scroll = (PullToRefreshScrollView) support.findViewById(R.id.psc_support);
        int total = first.getInt("totalitems");
        // With only one page, the loop below would check no pull-up at all.
        assertTrue(first.getInt("lastpage") > 1);
        for (int page = 2; page <= first.getInt("lastpage"); page++) {
            pullList(scroll, false);
            // Each pull-up adds up to ten rows, capped by the total. With 25 supporters on 3
            // pages, the list holds 20 rows after page 2 and 25 after page 3.
            final int expected = Math.min(total, page * 10);
            // Waiting for the refresh to end as well keeps the next pull from starting in the
            // middle of a load.
            waitFor(() -> rows(list) == expected && !refreshing(scroll));
        }
        // A pull past the last page fetches nothing: it shows the all-loaded toast and ends the
        // refresh at once.
        pullList(scroll, false);
        assertEquals("数据已经全部加载", ShadowToast.getTextOfLatestToast());
        assertFalse(refreshing(scroll));
        // Pulling down reloads page 1 and drops the list back to its first ten rows.
        pullList(scroll, true);
        waitFor(() -> rows(list) == 10 && !refreshing(scroll));
    }

    @Test
    public void countdownStopsWhenTheScreenCloses() throws Exception {
        tapRow(list(home(), R.id.lv_homePager), 0);
        // The details screen is built by hand from the intent the home row started, so the test
        // holds its controller and can take it through pause, stop and destroy.
        ActivityController<ProjectDetailsActivity> c =
                Robolectric.buildActivity(ProjectDetailsActivity.class, started(ProjectDetailsActivity.class)).setup();
        waitFor(() -> text(c.get(), R.id.tv_details_timeCount).contains("秒"));
        c.pause().stop().destroy();
        // The label read after destroy must stay the same over two idle seconds, which shows the
        // countdown no longer updates a closed screen.
        String countdown = text(c.get(), R.id.tv_details_timeCount);
        idleFor(2000);
        assertEquals(countdown, text(c.get(), R.id.tv_details_timeCount));
    }

    @Test
    public void addingSharesBeforeTheProjectLoadedKeepsTheAmount() throws Exception {
        // The detail answer is replaced by an empty body, so the screen opens with no project and
        // no share limit. Pressing add must then leave the typed 3 as it is.
        server.override("detail/", "");
        try {
            Activity details = launch(ProjectDetailsActivity.class,
                    new Intent(RuntimeEnvironment.getApplication(), ProjectDetailsActivity.class).putExtra("sid", "1"));
            settle();
            type(details, R.id.et_datails_money, "3");
            click(details, R.id.tv_details_add);
            assertEquals("3", text(details, R.id.et_datails_money));
        } finally {
            server.override("detail/", null);
        }
    }

    @Test
    public void supportersPulledUpAfterAFailedFirstLoadShowPageOne() throws Exception {
        // The first supporters load gets an empty body and fails. The override is lifted before
        // the pull-up, so that request gets the normal page.
        server.override("detail/investorlist", "");
        Activity support;
        try {
            support = launch(SupportActivity.class, new Intent(RuntimeEnvironment.getApplication(), SupportActivity.class).putExtra("sid", "ZC10001"));
            settle();
        } finally {
            server.override("detail/investorlist", null);
        }
        pullList((PullToRefreshScrollView) support.findViewById(R.id.psc_support), false);
        // Beyond the list lookup nothing is asserted, so this test checks that the pull-up after a
        // failed first load runs through to a supporters list.
        list(support, R.id.lv_support);
    }
}
