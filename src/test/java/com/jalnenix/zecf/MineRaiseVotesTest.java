/*
 * Tests My raise and My votes, opened from the Mine tab or launched directly, against a test
 * server with seeded accounts. Held and finished lists are read by asking the adapter for row
 * views. They are paged with pull-ups until the all-loaded toast and reset with a pull-down, and a
 * new account sees a no-data panel. A token replaced by a newer server login sends the user to
 * login. Vote cards are voted on through tagged buttons, and server overrides check that reused
 * rows and pager pages keep their own icons and status; each override is removed in a finally
 * block.
 */
package com.jalnenix.zecf;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jalnenix.zecf.activity.LoginRegisterActivity;
import com.jalnenix.zecf.activity.MainActivity;
import com.jalnenix.zecf.activity.MyRaiseActivity;
import com.jalnenix.zecf.activity.MyVoteOneActivity;
import com.jalnenix.zecf.activity.NoShareNoGoBackActivity;
import com.jalnenix.zecf.activity.ProjectDetailsActivity;
import com.jalnenix.zecf.pulltorefresh.PullToRefreshScrollView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My raise (held and finished investments) and my votes, reached from the Mine tab. */
public class MineRaiseVotesTest extends AppTestBase {

    /**
     * Waits until the Mine tab shows a user name, so the logged-in state has loaded, before
     * tapping the row and returning the screen it starts.
     */
    private static <T extends android.app.Activity> T fromMineTab(int row, Class<T> screen) throws Exception {
        MainActivity main = launch(MainActivity.class);
        waitFor(() -> text(main, R.id.tv_mine_userName).length() > 0);
        click(main, row);
        return follow(screen);
    }

    private static ListView list(MyRaiseActivity raise, int id) {
        return (ListView) raise.findViewById(id);
    }

    private static String field(ListView list, int position, int id) {
        // Builds the row view fresh from the adapter with no convertView, so it also works for
        // rows that are off screen.
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
    }

    private static int count(ListView list) {
        return list.getAdapter().getCount();
    }

    private static void pullUp(MyRaiseActivity raise, int id) {
        PullToRefreshScrollView scroll = (PullToRefreshScrollView) raise.findViewById(id);
        // Scrolling far down first puts the view at its bottom, so the false pull is taken as a
        // pull-up for the next page.
        scroll.getRefreshableView().scrollTo(0, 1000000);
        pull(scroll, false);
    }

    private static String page(String url) throws Exception {
        InputStream in = new URL(url).openStream();
        // The \A delimiter matches only at the start of input, so next() returns the whole body as
        // one token.
        String body = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        in.close();
        return body;
    }

    @Test
    public void myRaiseListsHeldAndFinishedInvestmentsWithDetailsAndContract() throws Exception {
        String token = loginDemo();
        MyRaiseActivity raise = fromMineTab(R.id.ll_mine_myRaise, MyRaiseActivity.class);
        ListView hold = list(raise, R.id.lv_myRaise_hold);
        waitFor(() -> count(hold) > 0);
        // The seeded holdings, among them the car project bought an hour ago, still raising.
        int car = -1;
        boolean voting = false;
        for (int i = 0; i < count(hold); i++) {
            String name = field(hold, i, R.id.tv_hold_borrowName);
            // Keeps the index of the last row matching both name and amount; -1 means no row
            // matched.
            car = name.equals("大众帕萨特 第1期") && field(hold, i, R.id.tv_hold_money).equals("5000.00") ? i : car;
            voting |= name.equals("本田雅阁 第7期");
        }
        assertTrue(voting && car >= 0);
        View row = hold.getAdapter().getView(car, null, hold);
        // The icon background must come from hold_run, the drawable for a project still raising.
        assertEquals(R.drawable.hold_run,
                shadowOf(((ImageView) row.findViewById(R.id.iv_holdRaise_icon)).getBackground()).getCreatedFromResId());

        // The contract link opens the contract page of this investment.
        row.findViewById(R.id.tv_hold_contract).performClick();
        Intent contract = nextStarted();
        assertEquals(NoShareNoGoBackActivity.class.getName(), contract.getComponent().getClassName());
        // The contract URL ends with the login token as its last parameter.
        assertTrue(contract.getStringExtra("url").endsWith("&app_token=" + token));
        String html = page(contract.getStringExtra("url"));
        assertTrue(html, html.contains("大众帕萨特 第1期") && html.contains("出资人：demo，出资5000.00元"));

        // A row opens its project.
        hold.performItemClick(row, car, car);
        ProjectDetailsActivity project = follow(ProjectDetailsActivity.class);
        waitFor(() -> findText(root(project), "大众帕萨特 第1期") != null);

        // The finished tab loads when first shown: over and failed projects with their earnings.
        click(raise, R.id.rb_myRaise_finish);
        ListView finish = list(raise, R.id.lv_myRaise_finish);
        waitFor(() -> count(finish) > 0);
        assertEquals(3, count(finish));
        for (int i = 0; i < 3; i++) {
            // Each income reads like "万元收益12.34元": digits, a dot, and exactly two decimals.
            assertTrue(field(finish, i, R.id.tv_finish_income).matches("万元收益\\d+\\.\\d\\d元"));
        }
        finish.performItemClick(finish.getAdapter().getView(0, null, finish), 0, 0);
        ProjectDetailsActivity over = follow(ProjectDetailsActivity.class);
        String name = field(finish, 0, R.id.tv_finish_borrowName);
        waitFor(() -> findText(root(over), name) != null);
    }

    @Test
    public void myRaisePagesBothTabsShowsNoDataWhenEmptyAndSendsAnEndedTokenToLogin() throws Exception {
        // A seeded investor with many holdings: ten rows a page.
        login("sunqi", "Abcdefg1");
        MyRaiseActivity raise = launch(MyRaiseActivity.class);
        ListView hold = list(raise, R.id.lv_myRaise_hold);
        waitFor(() -> count(hold) > 0);
        // This account's first page holds exactly ten rows, and one pull-up makes twenty.
        assertEquals(10, count(hold));
        pullUp(raise, R.id.sv_myRaise_hold);
        waitFor(() -> count(hold) == 20);
        click(raise, R.id.rb_myRaise_finish);
        ListView finish = list(raise, R.id.lv_myRaise_finish);
        waitFor(() -> count(finish) == 10);
        // The reset makes the loop stop only on a toast raised by this paging.
        ShadowToast.reset();
        // Each pass waits for either more rows or the toast, so the loop ends after a last page
        // that adds rows and then a pull that adds none.
        while (ShadowToast.getTextOfLatestToast() == null) {
            int before = count(finish);
            pullUp(raise, R.id.sv_myRaise_finish);
            waitFor(() -> count(finish) > before || ShadowToast.getTextOfLatestToast() != null);
        }
        assertEquals("数据已经全部加载", ShadowToast.getTextOfLatestToast());
        // The finished list ends on its third page, with 21 to 30 rows.
        assertTrue(count(finish) > 20 && count(finish) <= 30);
        // Back on the held tab, pulling down at the top starts again at page one.
        click(raise, R.id.rb_myRaise_hold);
        PullToRefreshScrollView holdScroll = (PullToRefreshScrollView) raise.findViewById(R.id.sv_myRaise_hold);
        // Scrolling to the top makes the pull a pull-down refresh.
        holdScroll.getRefreshableView().scrollTo(0, 0);
        pull(holdScroll, true);
        waitFor(() -> count(hold) == 10);

        String mobile = newUser();
        login(mobile, "Abcdefg1");
        MyRaiseActivity empty = launch(MyRaiseActivity.class);
        // The panel is looked up under the scroll view's parent, so each tab's own no-data panel
        // is checked rather than the first one in the activity.
        View holdPage = (View) empty.findViewById(R.id.sv_myRaise_hold).getParent();
        waitFor(() -> holdPage.findViewById(R.id.app_no_data).getVisibility() == View.VISIBLE);
        click(empty, R.id.rb_myRaise_finish);
        View finishPage = (View) empty.findViewById(R.id.sv_myRaise_finish).getParent();
        waitFor(() -> finishPage.findViewById(R.id.app_no_data).getVisibility() == View.VISIBLE);

        // A fresh server login for the same user replaces the token the app holds.
        call("login", "userormobile=" + mobile + "&password=" + new com.jalnenix.zecf.utils.CipherUtil().generatePassword("Abcdefg1"));
        MyRaiseActivity ended = launch(MyRaiseActivity.class);
        // The screen finishes itself after the server refuses the old token.
        waitFor(ended::isFinishing);
        assertEquals(LoginRegisterActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void myVotesRecordsOneVoteAndRefusesASecond() throws Exception {
        String token = loginDemo();
        // The demo account holds one voting project; another test may have voted already.
        int agreeBefore = new JSONObject(call("votelist?app_token=" + token, null).toString())
                .getJSONObject("data").getJSONArray("voteList").getJSONObject(0).getInt("agree");
        MyVoteOneActivity votes = fromMineTab(R.id.ll_mine_myVotes, MyVoteOneActivity.class);
        waitFor(() -> votes.mViewPager.getAdapter() != null);
        assertEquals(1, votes.mViewPager.getAdapter().getCount());
        // Buttons are tagged with a prefix and the card's position, so card 0's agree button is
        // "agress0"; with a single card, fields looked up from the root view are this card's.
        View card = votes.mViewPager.findViewWithTag("agress0").getRootView();
        assertEquals("本田雅阁 第7期", ((TextView) card.findViewById(R.id.tv_myVote_borrowName)).getText().toString());
        assertEquals("10000.00元", ((TextView) card.findViewById(R.id.tv_myVote_investorMoney)).getText().toString());
        String total = ((TextView) card.findViewById(R.id.tv_myVote_voteMoney)).getText().toString();
        if (agreeBefore == 0) {
            votes.mViewPager.findViewWithTag("agress0").performClick();
            waitFor(() -> "投票成功".equals(ShadowToast.getTextOfLatestToast()));
            // After the vote, the status icon tagged with position 0 is visible.
            assertEquals(View.VISIBLE, votes.mViewPager.findViewWithTag("MyVoteOneActivity0").getVisibility());
            // The second vote is refused by the server.
            votes.mViewPager.findViewWithTag("diaagress0").performClick();
            waitFor(() -> "您已经投过票了".equals(ShadowToast.getTextOfLatestToast()));
        }
        // Shown again, the card carries the recorded vote and its buttons no longer vote.
        MyVoteOneActivity again = launch(MyVoteOneActivity.class);
        waitFor(() -> again.mViewPager.getAdapter() != null);
        ImageView status = (ImageView) again.mViewPager.findViewWithTag("MyVoteOneActivity0");
        assertEquals(View.VISIBLE, status.getVisibility());
        assertTrue(shadowOf(status.getBackground()).getCreatedFromResId() == R.drawable.myvote_agree
                || agreeBefore == 2);
        // On a card that holds a recorded vote, the agree button is not clickable.
        assertFalse(((Button) again.mViewPager.findViewWithTag("agress0")).isClickable());
        if (agreeBefore == 0) {
            // Demo's 10000.00 now counts among the votes for, in units of ten thousand.
            String now = ((TextView) again.mViewPager.findViewWithTag("agress0").getRootView()
                    .findViewById(R.id.tv_myVote_voteMoney)).getText().toString();
            // The total is shown in 万, so "3万" becomes "4万" once the 10000.00 vote counts,
            // compared within 0.001.
            assertEquals(Double.parseDouble(total.replace("万", "")) + 1, Double.parseDouble(now.replace("万", "")), 0.001);
        }

        // No voting project: the no-data panel.
        login(newUser(), "Abcdefg1");
        MyVoteOneActivity none = launch(MyVoteOneActivity.class);
        waitFor(() -> none.findViewById(R.id.app_no_data).getVisibility() == View.VISIBLE);
    }

    @Test
    public void aHeldRowReusedForAFinishedRaiseDropsTheEarlierIcon() throws Exception {
        String token = loginDemo();
        JSONObject answer = call("profile/crowdfunding/hold?app_token=" + token, null);
        org.json.JSONArray rows = answer.getJSONObject("data").getJSONObject("borrow").getJSONArray("borrowlist");
        // Row 0 becomes a saling project and row 1 a finished one, and the edited JSON is served
        // in place of the real answer.
        rows.getJSONObject(0).put("status", "saling");
        rows.getJSONObject(1).put("status", "over");
        server.override("profile/crowdfunding/hold", answer.toString());
        try {
            ListView hold = list(fromMineTab(R.id.ll_mine_myRaise, MyRaiseActivity.class), R.id.lv_myRaise_hold);
            waitFor(() -> count(hold) > 0);
            View row = hold.getAdapter().getView(0, null, hold);
            // Passing row 0's view as convertView for row 1 must return that same view, so the
            // next check sees row 1 bound onto a reused row.
            assertEquals(row, hold.getAdapter().getView(1, row, hold));
            // A finished row shows no icon background, so the one set for the saling row must not
            // survive the reuse.
            assertEquals(null, ((ImageView) row.findViewById(R.id.iv_holdRaise_icon)).getBackground());
        } finally {
            server.override("profile/crowdfunding/hold", null);
        }
    }

    @Test
    public void votingOnACardLeavesTheOtherCardsTheirOwnStatusAndButtons() throws Exception {
        loginDemo();
        StringBuilder cards = new StringBuilder();
        for (int i = 0; i < 6; i++) {
            // Builds six cards with ids 1 to 6, names P0 to P5 and agree 0, joined by commas:
            // {"id":1,"borrowName":"P0","agree":0},...
            cards.append(i == 0 ? "" : ",").append("{\"id\":").append(i + 1).append(",\"borrowName\":\"P").append(i).append("\",\"agree\":0}");
        }
        server.override("votelist", "{\"code\":0,\"data\":{\"voteList\":[" + cards + "]}}");
        // Every vote succeeds, so only the click on card 0 changes any state.
        server.override("pushvote", "{\"code\":0,\"msg\":\"成功\"}");
        try {
            MyVoteOneActivity votes = launch(MyVoteOneActivity.class);
            // The tag "agress2" exists once the pager has bound a third page.
            waitFor(() -> votes.mViewPager.findViewWithTag("agress2") != null);
            ShadowToast.reset();
            votes.mViewPager.findViewWithTag("agress0").performClick();
            waitFor(() -> "投票成功".equals(ShadowToast.getTextOfLatestToast()));
            // Leaving the first pages recycles their views; coming back binds them again.
            votes.mViewPager.setCurrentItem(5, false);
            votes.mViewPager.setCurrentItem(0, false);
            // Each card's status and buttons stay its own: the voted first card still shows its vote.
            for (int i = 0; i < votes.mViewPager.getChildCount(); i++) {
                View card = votes.mViewPager.getChildAt(i), status = card.findViewById(R.id.iv_myVote_status);
                // Each page carries its pager position as a tag under the pager_position key, and
                // its button and status tags must name that same position.
                Object position = card.getTag(R.string.pager_position);
                assertEquals("agress" + position, card.findViewById(R.id.btn_myVote_agree).getTag());
                assertEquals("MyVoteOneActivity" + position, status.getTag());
                // equals(0) compares with a boxed Integer, so the position tag must be an Integer
                // for card 0 to match.
                assertEquals(position.equals(0) ? View.VISIBLE : View.GONE, status.getVisibility());
            }
        } finally {
            server.override("votelist", null);
            server.override("pushvote", null);
        }
    }
}
