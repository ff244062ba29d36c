/*
 * Tests buying shares from a running project's details against a test server, checking each
 * outcome in the server's own JSON as well as on screen. A ready account buys two shares and sees
 * the result page. After a pull-down refresh it sees fewer shares left, a lower balance and
 * perhaps one more supporter, while the server records the raised amount and a freeze record. A
 * fresh account is stopped in turn at login, real name and escrow, with nothing bought. Bad share
 * counts, a short balance and a login replaced by a newer one are refused without changing the
 * project.
 */
package com.jalnenix.zecf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.jalnenix.zecf.activity.LoginRegisterActivity;
import com.jalnenix.zecf.activity.MainActivity;
import com.jalnenix.zecf.activity.NoShareNoGoBackActivity;
import com.jalnenix.zecf.activity.RealNameActivity;
import com.jalnenix.zecf.pulltorefresh.PullToRefreshScrollView;
import com.jalnenix.zecf.utils.CipherUtil;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Issue 4, job 6: buying shares of a running project from its details. */
public class InvestTest extends BrowseBaseTest {

    /**
     * Types the share count, taps buy, and settles so that the dialog, toast or started screen it
     * leads to can be checked.
     */
    static void buy(Activity details, String shares) throws Exception {
        type(details, R.id.et_datails_money, shares);
        click(details, R.id.btn_details_buyNow);
        settle();
    }

    /**
     * Reads the detail with the user's token, which gives the account's balance alongside the
     * project's fields.
     */
    static JSONObject detail(String sid, String token) throws Exception {
        return call("detail/" + sid + "?app_token=" + token, null).getJSONObject("data");
    }

    @Test
    public void readyAccountBuysSharesAndTheServerRecordsIt() throws Exception {
        String token = loginDemo();
        MainActivity main = home();
        click(main, R.id.rb_main_raise);
        click(main, R.id.rb_raise_else);
        Activity details = details(list(main, R.id.lv_elseRaise), 0);
        String sid = details.getIntent().getStringExtra("sid");
        JSONObject before = detail(sid, token);
        assertEquals("run", before.getString("status"));
        // Whether the masked demo name is already on the first two supporter pages; if it is,
        // buying again adds no supporter, which the badge check allows for.
        boolean supported = call("detail/investorlist/" + sid + "?page=1", null).toString().contains("d***o")
                || call("detail/investorlist/" + sid + "?page=2", null).toString().contains("d***o");

        buy(details, "2");
        Intent result = started(NoShareNoGoBackActivity.class);
        assertEquals("投标结果", result.getStringExtra("title"));
        String page = fetch(result.getStringExtra("url"));
        // The result page names the project and the count of two shares.
        assertTrue(page, page.contains("投资成功：" + before.getString("title") + "，2份"));

        // Back on the details, a pull down shows the new balance, shares left and supporters.
        pullList((PullToRefreshScrollView) details.findViewById(R.id.psc_details), true);
        int allow = before.getInt("allownum");
        // Shares left drop by exactly two, so with an allownum of 50 the field reads "48份".
        waitFor(() -> text(details, R.id.tv_details_moneyNum).equals((allow - 2) + "份"));
        settle();
        BigDecimal price = new BigDecimal(before.getInt("fromamount"));
        // The balance drops by the price times two, computed in BigDecimal so the string matches
        // the screen: "100000.00" minus 1000 × 2 gives "98000.00".
        String balance = new BigDecimal(before.getString("accountbalance")).subtract(price.multiply(new BigDecimal(2))).toPlainString();
        assertEquals("¥" + balance, text(details, R.id.tv_details_balance));
        assertEquals(String.valueOf(before.getInt("supportnumber") + (supported ? 0 : 1)), badge(details).getText().toString());
        // The server's haveamount rises by exactly the amount paid, two times the share price.
        assertEquals(before.getInt("haveamount") + 2 * before.getInt("fromamount"), detail(sid, token).getInt("haveamount"));
        JSONObject record = call("profile/deal/getlist?page=1&app_token=" + token, null).getJSONObject("data")
                .getJSONObject("dataList").getJSONArray("contentList").getJSONObject(0);
        assertEquals("投资冻结", record.getString("type"));
        // affectmoney is the negative amount paid with two decimals, so a price of 1000 gives
        // "-2000.00".
        assertEquals("-" + price.multiply(new BigDecimal(2)).setScale(2), record.getString("affectmoney"));
    }

    @Test
    public void buyingAsksToLogInThenForRealNameThenForEscrow() throws Exception {
        MainActivity main = home();
        ListView projects = list(main, R.id.lv_homePager);
        Activity details = details(projects, 0);
        buy(details, "1");
        answer("请先登录", "确认");
        started(LoginRegisterActivity.class);

        // A new account (its mobile bound) has no real name yet.
        String mobile = newUser();
        String token = login(mobile, "Abcdefg1");
        // Details are reopened after each change of account state so that the screen reads the new
        // state.
        details = details(projects, 0);
        buy(details, "1");
        answer("请先实名认证", "确认");
        started(RealNameActivity.class);

        // With its real name recorded, the escrow account is still to be opened.
        assertEquals(0, call("profile/checkrealname?app_token=" + token,
                "username=%E7%8E%8B%E6%98%8E&code=440301" + mobile.substring(2)).getInt("code"));
        details = details(projects, 0);
        buy(details, "1");
        answer("请选绑定托管", "确认");
        Intent escrow = started(NoShareNoGoBackActivity.class);
        assertEquals("绑定托管", escrow.getStringExtra("title"));
        assertTrue(fetch(escrow.getStringExtra("url")).contains("开通资金托管"));
        // Nothing was bought on the way.
        assertEquals(0, call("profile/deal/getlist?page=1&app_token=" + token, null).getJSONObject("data")
                .getJSONObject("dataList").getInt("totalitem"));
    }

    @Test
    public void serverRefusesTooManySharesTooLittleBalanceAndAnEndedLogin() throws Exception {
        String token = loginDemo();
        MainActivity main = home();
        // The house project's shares cost more than the whole balance.
        Activity details = details(list(main, R.id.lv_homePager), 1);
        String sid = details.getIntent().getStringExtra("sid");
        JSONObject before = detail(sid, token);
        int allow = before.getInt("allownum");
        // The cast to long keeps allow × price from overflowing int; this proves that buying every
        // share exceeds the balance, so the balance refusal is reachable with a valid count.
        assertTrue((long) allow * before.getInt("fromamount") > Double.parseDouble(before.getString("accountbalance")));

        buy(details, "");
        assertEquals("请先输入投资金额", ShadowToast.getTextOfLatestToast());
        // One over the allowed maximum is refused by range before the balance is considered.
        buy(details, String.valueOf(allow + 1));
        assertEquals("投资份数应在1到" + allow + "份之间", ShadowToast.getTextOfLatestToast());
        buy(details, String.valueOf(allow));
        assertEquals("账户余额不足，请先充值", ShadowToast.getTextOfLatestToast());
        // After the refusals, the balance and shares left on the server are unchanged.
        JSONObject after = detail(sid, token);
        assertEquals(before.getString("accountbalance"), after.getString("accountbalance"));
        assertEquals(allow, after.getInt("allownum"));
        assertFalse(details.isFinishing());

        // A newer login of the same account elsewhere ends this one: buying leads to the login screen.
        call("login", "userormobile=13800000000&password=" + new CipherUtil().generatePassword("Abcdefg1"));
        buy(details, "1");
        started(LoginRegisterActivity.class);
        assertTrue(details.isFinishing());
        // Read without a token, the share count is still the full allowance, so the refused buy
        // took nothing.
        assertEquals(allow, call("detail/" + sid, null).getJSONObject("data").getInt("allownum"));
    }
}
