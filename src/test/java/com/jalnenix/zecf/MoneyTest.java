/*
 * Drives the money management, money details and monthly bill screens against the test server and
 * checks their figures against one another. rows reads each list item through the adapter into a
 * five-field array; loadAll, sum and the filter loops compare those arrays by position. loadAll
 * pages by pulling up until the end-of-data toast. Several tests replace server responses with
 * server.override and restore them in finally blocks, and some steps rely on pages that earlier
 * steps already loaded.
 */
package com.jalnenix.zecf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import com.jalnenix.zecf.activity.LoginRegisterActivity;
import com.jalnenix.zecf.activity.MainActivity;
import com.jalnenix.zecf.activity.MoneyDetailsActivity;
import com.jalnenix.zecf.activity.MoneyManageActivity;
import com.jalnenix.zecf.activity.MonthlyBillActivity;
import com.jalnenix.zecf.pulltorefresh.PullToRefreshScrollView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Money management, money details and the monthly bill, reached from the Mine tab. */
public class MoneyTest extends AppTestBase {

    /** The rows shown, each as {type, time, amount, colour, has an icon}. */
    private static List<Object[]> rows(MoneyDetailsActivity details) {
        // The adapter is read instead of the visible children, so rows scrolled off screen are
        // counted too.
        ListView list = (ListView) details.findViewById(R.id.lv_moneyDetails);
        ListAdapter adapter = list.getAdapter();
        List<Object[]> rows = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            // A null convertView makes the adapter inflate a fresh view for every position, so
            // each array reflects that item alone.
            View row = adapter.getView(i, null, list);
            TextView money = (TextView) row.findViewById(R.id.tv_moneyDetails_money);
            ImageView icon = (ImageView) row.findViewById(R.id.iv_moneyDetails_type);
            rows.add(new Object[]{((TextView) row.findViewById(R.id.tv_moneyDetails_type)).getText().toString(),
                    ((TextView) row.findViewById(R.id.tv_moneyDetails_time)).getText().toString(),
                    money.getText().toString(), money.getCurrentTextColor(),
                    icon.getDrawable() != null});
        }
        return rows;
    }

    /**
     * Resolves a colour resource to the int that getCurrentTextColor returns, so row colours
     * compare as plain ints.
     */
    private static int color(int id) {
        return RuntimeEnvironment.getApplication().getResources().getColor(id);
    }

    /**
     * Waits for at least one row, so it never returns for an empty list; the empty-account test
     * launches directly for that reason.
     */
    private static MoneyDetailsActivity details(Intent intent) throws Exception {
        MoneyDetailsActivity details = launch(MoneyDetailsActivity.class, intent);
        waitFor(() -> rows(details).size() > 0);
        return details;
    }

    /** Pulls up until the screen says that everything is loaded. */
    private static List<Object[]> loadAll(MoneyDetailsActivity details) throws Exception {
        PullToRefreshScrollView scroll = (PullToRefreshScrollView) details.findViewById(R.id.sv_moneyDetails);
        // Clearing toasts first keeps an end toast from an earlier call from stopping this loop at
        // once.
        ShadowToast.reset();
        while (!"数据已经全部加载".equals(ShadowToast.getTextOfLatestToast())) {
            int before = rows(details).size();
            // Scrolling far past the content puts the view at its bottom, where a pull-up is taken
            // as a request for the next page.
            scroll.getRefreshableView().scrollTo(0, 100000);
            pull(scroll, false);
            // Returns on more rows or on any toast; the loop condition then decides whether that
            // toast was the end message.
            waitFor(() -> rows(details).size() > before || ShadowToast.getTextOfLatestToast() != null);
        }
        return rows(details);
    }

    /**
     * Opens the filter popup from the title's right button, picks an item, and requires that
     * picking it closes the popup.
     */
    private static void filter(MoneyDetailsActivity details, int item) {
        click(details, R.id.rl_title_right);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        popup.getContentView().findViewById(item).performClick();
        assertTrue(!popup.isShowing());
    }

    /**
     * Starting at scale 2 makes a month with no matching rows return "0.00" rather than "0", as
     * the bill shows it. substring(1) drops the sign, so "+1.50" and "+2.25" add up to "3.75".
     */
    private static String sum(List<Object[]> rows, String type, String month) {
        BigDecimal sum = BigDecimal.ZERO.setScale(2);
        for (Object[] row : rows) {
            if (row[0].equals(type) && ((String) row[1]).startsWith(month)) {
                sum = sum.add(new BigDecimal(((String) row[2]).substring(1)));
            }
        }
        return sum.toPlainString();
    }

    @Test
    public void moneyManagementSumsTheRecordsAndOpensRechargeAndWithdrawalDetails() throws Exception {
        loginDemo();
        MoneyManageActivity manage = launch(MoneyManageActivity.class);
        waitFor(() -> text(manage, R.id.tv_moneyManage_allAsset).length() > 0);
        // These totals come from the demo account's fixture records, which the detail lists below
        // break down.
        assertEquals("350000.00元", text(manage, R.id.tv_moneyManage_allRecharge));
        assertEquals("20000.00元", text(manage, R.id.tv_moneyManage_allWithdraw));
        assertEquals("2.00元", text(manage, R.id.tv_moneyManage_withdrawFee));
        // Available balance, frozen money and money to collect must add up exactly to the total
        // asset.
        BigDecimal parts = BigDecimal.ZERO;
        for (int id : new int[]{R.id.tv_moneyManage_balance, R.id.tv_moneyManage_freezeMoney, R.id.tv_moneyManage_collectMoney}) {
            parts = parts.add(new BigDecimal(text(manage, id).replace("元", "")));
        }
        assertEquals(text(manage, R.id.tv_moneyManage_allAsset), parts.toPlainString() + "元");

        click(manage, R.id.ll_moneyManange_allRecharge);
        Intent recharge = nextStarted();
        // Type 1 selects recharges only: two records, 50000 and 300000, which add up to the
        // 350000.00 above.
        assertEquals(1, recharge.getIntExtra("type", -1));
        List<Object[]> rows = rows(details(recharge));
        assertEquals(2, rows.size());
        assertEquals("充值", rows.get(0)[0]);
        assertEquals("+50000.00", rows.get(0)[2]);
        assertEquals("+300000.00", rows.get(1)[2]);

        click(manage, R.id.ll_moneyManange_allWithdraw);
        rows = rows(details(nextStarted()));
        assertEquals(2, rows.size());
        // The withdrawal list holds the withdrawal and its fee as separate rows, matching the
        // 20000.00 and 2.00 on the summary.
        assertEquals("提现-20000.00", rows.get(0)[0] + "" + rows.get(0)[2]);
        assertEquals("提现手续费-2.00", rows.get(1)[0] + "" + rows.get(1)[2]);
    }

    @Test
    public void moneyDetailsPagesAllAndFiltersEachKindWithItsColour() throws Exception {
        loginDemo();
        MainActivity main = launch(MainActivity.class);
        waitFor(() -> text(main, R.id.tv_mine_userName).length() > 0);
        click(main, R.id.ll_mine_moneyDetails);
        MoneyDetailsActivity details = details(nextStarted());
        // The first page holds 10 rows; loadAll then pulls up for the rest.
        assertEquals(10, rows(details).size());
        List<Object[]> all = loadAll(details);
        assertTrue(all.size() > 10);
        // Type, time and amount together must be unique, so no page was added twice.
        assertEquals(all.size(), new java.util.HashSet<>(all.stream().map(r -> r[0] + " " + r[1] + r[2]).toList()).size());
        // tags and kinds run in parallel: the colour at index k applies to every type listed in
        // kinds[k].
        int[] tags = {R.color.textNomalColor, R.color.textRedColor, R.color.textHintColor, R.color.textNomalColor};
        String[][] kinds = {{"充值", "众筹收益", "续投奖励"}, {"提现", "提现手续费"}, {"投资冻结"}, {"解冻返还"}};
        for (Object[] row : all) {
            boolean known = false;
            for (int k = 0; k < kinds.length; k++) {
                if (java.util.Arrays.asList(kinds[k]).contains(row[0])) {
                    known = true;
                    assertEquals(row[0] + " colour", color(tags[k]), row[3]);
                    assertEquals(row[0] + " icon", true, row[4]);
                    // Only income kinds (group 0) and unfreeze returns (group 3) carry "+";
                    // withdrawals and investment freezes carry "-".
                    assertEquals(row[0] + " sign", k == 0 || k == 3 ? "+" : "-", ((String) row[2]).substring(0, 1));
                }
            }
            // A row of any type outside the four groups fails here.
            assertTrue(row[0] + " is a known kind", known);
        }

        // Each filter shows just its own kinds, in the same order as in "all".
        int[] items = {R.id.ll_moneyDetails_recharge, R.id.ll_moneyDetails_withdrawal, R.id.ll_moneyDetails_earnings,
                R.id.ll_moneyDetails_continue, R.id.ll_moneyDetails_all};
        // shown runs in parallel with items; null stands for the "all" item, which keeps every
        // row.
        String[][] shown = {{"充值"}, {"提现", "提现手续费"}, {"众筹收益"}, {"续投奖励"}, null};
        for (int f = 0; f < items.length; f++) {
            List<String> expected = new ArrayList<>();
            // Back on "all", the list starts again from its first page.
            for (Object[] row : f < 4 ? all : all.subList(0, 10)) {
                if (shown[f] == null || java.util.Arrays.asList(shown[f]).contains(row[0])) {
                    expected.add(row[0] + " " + row[1] + " " + row[2]);
                }
            }
            filter(details, items[f]);
            // The wait is on the row count only; the contents and their order are compared right
            // after.
            waitFor(() -> rows(details).size() == expected.size());
            List<String> got = new ArrayList<>();
            for (Object[] row : rows(details)) {
                got.add(row[0] + " " + row[1] + " " + row[2]);
            }
            assertEquals(expected, got);
        }
        // After all the filter changes, paging "all" again must reach the same total as before.
        assertEquals(all.size(), loadAll(details).size());
    }

    @Test
    public void monthlyBillSumsThisMonthAndLeadsToItsDetailsAndTheRaiseTab() throws Exception {
        loginDemo();
        MainActivity main = launch(MainActivity.class);
        waitFor(() -> text(main, R.id.tv_mine_userName).length() > 0);
        click(main, R.id.ll_mine_monthlyBill);
        MonthlyBillActivity bill = follow(MonthlyBillActivity.class);
        waitFor(() -> text(bill, R.id.tv_monthlyBill_rank).length() > 0);
        Date now = new Date();
        // Row times begin with this "yyyy年MM月" pattern, which the later startsWith checks rely on.
        String month = new SimpleDateFormat("yyyy年MM月").format(now);
        // Parsing drops the leading zero, so month "05" gives "5" in the label.
        String m = String.valueOf(Integer.parseInt(new SimpleDateFormat("MM").format(now)));
        assertEquals(new SimpleDateFormat("yyyy/MM").format(now), text(bill, R.id.tv_monthlyBill_month));
        assertEquals(m + "月总众筹", text(bill, R.id.tv_monthlyBill_monthRaise));
        // The rank must be a positive whole number with no leading zero.
        assertTrue(text(bill, R.id.tv_monthlyBill_rank).matches("[1-9]\\d*名"));
        BigDecimal percents = BigDecimal.ZERO;
        String[] labels = {"车辆", "房产", "其他"};
        int[] ids = {R.id.tv_monthlyBill_car, R.id.tv_monthlyBill_house, R.id.tv_monthlyBill_other};
        for (int i = 0; i < 3; i++) {
            String label = text(bill, ids[i]);
            assertTrue(label, label.matches(labels[i] + "\\d+\\.\\d\\d%"));
            // The slice drops the two-character label and the trailing %, so "车辆33.33%" gives
            // 33.33.
            percents = percents.add(new BigDecimal(label.substring(2, label.length() - 1)));
        }
        // The 0.02 tolerance allows for rounding in three two-decimal percentages.
        assertEquals(100, percents.doubleValue(), 0.02);

        // The details of the month: every row is of this month, and the bill's sums are theirs.
        click(bill, R.id.btn_monthlyBill_details);
        Intent intent = nextStarted();
        // The details screen is told the first day of the current month.
        assertEquals(new SimpleDateFormat("yyyy-MM-01").format(now), intent.getStringExtra("date"));
        List<Object[]> rows = loadAll(details(intent));
        for (Object[] row : rows) {
            assertTrue((String) row[1], ((String) row[1]).startsWith(month));
        }
        // The bill's total has no 元 suffix and equals the sum of this month's investment-freeze
        // rows; the three sums after it do carry 元.
        assertEquals(sum(rows, "投资冻结", month), text(bill, R.id.tv_monthlyBill_totalMoney));
        assertEquals(sum(rows, "众筹收益", month) + "元", text(bill, R.id.tv_monthlyBill_income));
        assertEquals(sum(rows, "续投奖励", month) + "元", text(bill, R.id.tv_monthlyBill_continue));
        assertEquals(sum(rows, "提现手续费", month) + "元", text(bill, R.id.tv_monthlyBill_withdrawal));

        // Entering a raise returns to MainActivity with the raise tab checked and its pager
        // present.
        click(bill, R.id.btn_monthlyBill_enterRaise);
        MainActivity raise = follow(MainActivity.class);
        assertTrue(((RadioButton) raise.findViewById(R.id.rb_main_raise)).isChecked());
        assertNotNull(raise.findViewById(R.id.vp_raise));
    }

    @Test
    public void emptyAccountShowsZerosAndNoDataAndAnEndedTokenSendsToLogin() throws Exception {
        String mobile = newUser();
        login(mobile, "Abcdefg1");
        MoneyDetailsActivity details = launch(MoneyDetailsActivity.class);
        // The no-data view is awaited instead of calling details, which would wait for rows
        // forever.
        waitFor(() -> details.findViewById(R.id.app_no_data).getVisibility() == View.VISIBLE);
        assertEquals(0, rows(details).size());

        MoneyManageActivity manage = launch(MoneyManageActivity.class);
        waitFor(() -> text(manage, R.id.tv_moneyManage_allAsset).length() > 0);
        assertEquals("0.00元", text(manage, R.id.tv_moneyManage_allAsset));
        assertEquals("0.00元", text(manage, R.id.tv_moneyManage_allRecharge));

        // A newer login elsewhere ends this token: the next pull-down goes to the login screen.
        call("login", "userormobile=" + mobile + "&password=" + new com.jalnenix.zecf.utils.CipherUtil().generatePassword("Abcdefg1"));
        pull(manage.findViewById(R.id.psv_moneyManage), true);
        // A pull-down with the ended token must finish the screen as well as start the login
        // screen.
        waitFor(manage::isFinishing);
        assertEquals(LoginRegisterActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    /**
     * Settles rather than waiting for more rows, so it also returns when the page load fails and
     * the list stays the same.
     */
    private static void pullUp(MoneyDetailsActivity details) throws Exception {
        BrowseBaseTest.pullList((PullToRefreshScrollView) details.findViewById(R.id.sv_moneyDetails), false);
        BrowseBaseTest.settle();
    }

    @Test
    public void pullUpAfterAFailedLoadKeepsTheScreenAndAsksForTheFailedPageAgain() throws Exception {
        loginDemo();
        // An empty body makes every deal-list request fail, the first page included.
        server.override("profile/deal", "");
        MoneyDetailsActivity details = launch(MoneyDetailsActivity.class);
        try {
            BrowseBaseTest.settle();
            // A pull-up after the failed first load must not break the screen.
            pullUp(details);
        } finally {
            server.override("profile/deal", null);
        }
        // With normal responses back, a pull-down loads the first page of 10.
        pull(details.findViewById(R.id.sv_moneyDetails), true);
        waitFor(() -> rows(details).size() == 10);
        // Only the next page fails this time.
        server.override("profile/deal", "");
        try {
            pullUp(details);
        } finally {
            server.override("profile/deal", null);
        }
        pullUp(details);
        // More than 10 rows proves the page that failed was requested again rather than skipped.
        assertTrue(rows(details).size() > 10);
    }

    @Test
    public void switchingBackToAPagedFilterShowsItsFirstPageOnce() throws Exception {
        loginDemo();
        // A canned list with one row per page and two pages, so paging gives two identical rows.
        server.override("profile/recharge", "{\"code\":0,\"msg\":\"成功\",\"data\":{\"dataList\":{\"currentpage\":1,"
                + "\"lastpage\":2,\"totalitem\":2,\"contentList\":[{\"addtime\":1,\"type\":\"充值\",\"affectmoney\":\"+1.00\",\"tag\":\"income\"}]}}}");
        try {
            MoneyDetailsActivity details = details(new Intent(RuntimeEnvironment.getApplication(), MoneyDetailsActivity.class).putExtra("type", 1));
            pullUp(details);
            assertEquals(2, rows(details).size());
            filter(details, R.id.ll_moneyDetails_all);
            BrowseBaseTest.settle();
            filter(details, R.id.ll_moneyDetails_recharge);
            BrowseBaseTest.settle();
            // Returning to the recharge filter must show its first page once, not add it to the
            // rows already shown.
            assertEquals(1, rows(details).size());
        } finally {
            server.override("profile/recharge", null);
        }
    }
}
