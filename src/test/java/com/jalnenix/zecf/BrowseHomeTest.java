/*
 * Checks the home tab of the main screen against the home and borrowlist answers: the banners and
 * their indicator group, the entry tiles, the project list with its paging, and the notices
 * flipper. Clicks on rows, banners and notices are checked through the intents they start, matched
 * to fields of the same answer. Further tests cover notices arriving after a failed first load, a
 * home answer with no banners, and the banner carousel thread ending on reload or close. The
 * thread counter threadsOf is shared with the information tab tests, which count that fragment's
 * carousel threads the same way.
 */
package com.jalnenix.zecf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.jalnenix.zecf.activity.LoginRegisterActivity;
import com.jalnenix.zecf.activity.MainActivity;
import com.jalnenix.zecf.activity.ProjectDetailsActivity;
import com.jalnenix.zecf.activity.ShareNoGoBackActivity;
import com.jalnenix.zecf.fragment.HomePagerFragment;
import com.jalnenix.zecf.pulltorefresh.PullToRefreshScrollView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Issue 4, job 2: the home tab. */
public class BrowseHomeTest extends BrowseBaseTest {

    @Test
    public void homeShowsBannersTilesNoticesAndProjectsThatOpenTheirPages() throws Exception {
        MainActivity main = home();
        JSONObject data = call("home", null).getJSONObject("data");
        // With the standard home answer the indicator group holds four children; the no-banner
        // test shows it holds none when adcontent is empty.
        assertEquals(4, ((ViewGroup) main.findViewById(R.id.viewGroup)).getChildCount());
        assertEquals("车辆众筹", text(main, R.id.tv_enterCarRaise));
        assertEquals("我的投票", text(main, R.id.tv_enterMyVote));
        ListView list = list(main, R.id.lv_homePager);
        JSONArray projects = data.getJSONObject("borrow").getJSONArray("borrowlist");
        // The first page holds ten projects, and row 0 is running, so it shows the status 认筹中.
        assertEquals(10, rows(list));
        assertEquals(projects.getJSONObject(0).getString("borrowname"), rowText(list, 0, R.id.tv_hp_borrowName));
        assertEquals("认筹中", rowText(list, 0, R.id.tv_hp_status));

        // A project opens its details.
        tapRow(list, 1);
        // A row's position is the same index in borrowlist, so tapping row 1 must pass that
        // project's sid.
        Intent details = started(ProjectDetailsActivity.class);
        assertEquals(projects.getJSONObject(1).getString("sid"), details.getStringExtra("sid"));

        // A banner opens its page under its own words.
        ViewPager banners = (ViewPager) main.findViewById(R.id.adv_pager);
        // The pager's first child need not show the first ad, so the index is read from the url's
        // suffix after its last '-'. A url ending in "-3" maps to adcontent[2], whose href and
        // info must match the url and title.
        banners.getChildAt(0).performClick();
        Intent banner = started(ShareNoGoBackActivity.class);
        String href = banner.getStringExtra("url");
        int n = Integer.parseInt(href.substring(href.lastIndexOf('-') + 1));
        JSONObject ad = data.getJSONArray("adcontent").getJSONObject(n - 1);
        assertEquals(ad.getString("href"), href);
        assertEquals(ad.getString("info"), banner.getStringExtra("title"));

        // The notices are bound 3 s after the view is made; one opens its article.
        idleFor(3000);
        ViewFlipper notices = (ViewFlipper) main.findViewById(R.id.flipper_scrollTitle);
        // The flipper holds one child per notice. A notice passes its title as the share extra
        // rather than as the page title.
        assertEquals(data.getJSONArray("notices").length(), notices.getChildCount());
        JSONObject first = data.getJSONArray("notices").getJSONObject(0);
        assertEquals(first.getString("title"), ((TextView) notices.getChildAt(0)).getText().toString());
        notices.getChildAt(0).performClick();
        Intent notice = started(ShareNoGoBackActivity.class);
        assertEquals(first.getString("href"), notice.getStringExtra("url"));
        assertEquals(first.getString("title"), notice.getStringExtra("share"));
    }

    @Test
    public void pullingPagesUpToThreeReloadsAndTilesOpenTheirLists() throws Exception {
        MainActivity main = home();
        ListView list = list(main, R.id.lv_homePager);
        PullToRefreshScrollView scroll = (PullToRefreshScrollView) main.findViewById(R.id.xsc_homePager);
        // Page 1 shows on top of the screen, not scrolled down to the list.
        assertEquals(0, scroll.getRefreshableView().getScrollY());
        // Page 3's first project name is read now and compared later with row 20, since three
        // pages of ten fill rows 0 to 9, 10 to 19 and 20 to 29.
        String third = call("borrowlist?page=3", null).getJSONObject("data").getJSONObject("borrow")
                .getJSONArray("borrowlist").getJSONObject(0).getString("borrowname");
        // Each pull-up adds one page of ten, so the count goes to 20 and then 30. Waiting for the
        // refresh to end as well keeps the next pull from landing in the middle of a load.
        for (int count = 20; count <= 30; count += 10) {
            pullList(scroll, false);
            final int expected = count;
            waitFor(() -> rows(list) == expected && !refreshing(scroll));
        }
        // A short idle lets the new rows bind before the text of row 20 is read.
        idleFor(50);
        assertEquals(third, rowText(list, 20, R.id.tv_hp_borrowName));
        // The home list stops after its third page.
        pullList(scroll, false);
        assertEquals("数据已经全部加载", ShadowToast.getTextOfLatestToast());
        assertFalse(refreshing(scroll));
        settle();
        // After settling the count must still be 30, which shows the extra pull loaded nothing.
        assertEquals(30, rows(list));
        // Pulling down reloads page 1 and cuts the list back to ten rows.
        pullList(scroll, true);
        waitFor(() -> rows(list) == 10 && !refreshing(scroll));

        // Logged out, my votes asks to log in; the house tile opens the raise tab on the house list.
        click(main, R.id.iv_enterMyVote);
        started(LoginRegisterActivity.class);
        // The house tile switches the main screen to the raise tab and checks its house sub-tab,
        // and that list must start with the expected house listing.
        click(main, R.id.tv_enterHouseRaise);
        assertTrue(((RadioButton) main.findViewById(R.id.rb_main_raise)).isChecked());
        assertTrue(((RadioButton) main.findViewById(R.id.rb_raise_house)).isChecked());
        ListView house = list(main, R.id.lv_houseRaise);
        assertTrue(rowText(house, 0, R.id.tv_carRaise_borrowName).startsWith("阳光花园三居室"));
        // Back home, the other-list tile opens the raise tab again on its list.
        click(main, R.id.rb_main_homePager);
        click(main, R.id.iv_enterElseRaise);
        assertTrue(((RadioButton) shown(root(main), R.id.rb_raise_else)).isChecked());
        assertTrue(rowText(list(main, R.id.lv_elseRaise), 0, R.id.tv_carRaise_borrowName).startsWith("万科城地下车位"));
    }

    @Test
    public void noticesThatArriveAfterTheirDelayStillShow() throws Exception {
        // Offline at first: the first load fails before the notices' 3 s are up; the retry loads them.
        server.override("home", "");
        MainActivity main = launch(MainActivity.class);
        click(main, R.id.rb_main_homePager);
        // The loading dialog closing marks the end of the failed first load. The three idle
        // seconds then let the notices' delay pass with nothing to bind.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        idleFor(3000);
        server.override("home", null);
        // tv_getData retries against the normal answer. The notices arrive after their delay has
        // passed, yet the flipper must still get one child per notice.
        click(main, R.id.tv_getData);
        list(main, R.id.lv_homePager);
        ViewFlipper notices = (ViewFlipper) main.findViewById(R.id.flipper_scrollTitle);
        assertEquals(call("home", null).getJSONObject("data").getJSONArray("notices").length(), notices.getChildCount());
    }

    /** Live threads running code of the given class (the banner carousels). */
    static long threadsOf(String type) {
        // A thread counts once if any frame in its stack has a class name starting with type. This
        // also catches nested classes such as HomePagerFragment$1, whose names begin with the
        // outer class name.
        return Thread.getAllStackTraces().values().stream()
                .filter(stack -> Arrays.stream(stack).anyMatch(e -> e.getClassName().startsWith(type))).count();
    }

    @Test
    public void reloadingOrClosingHomeEndsItsBannerCarousel() throws Exception {
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        list(screen.get(), R.id.lv_homePager);
        String type = HomePagerFragment.class.getName();
        long before = threadsOf(type);
        // After a reload the count must come back to its earlier value, so the old carousel ends
        // rather than piling up next to a new one. After destroy the count must drop by exactly
        // one.
        click(screen.get(), R.id.tv_getData);
        settle();
        waitFor(() -> threadsOf(type) == before);
        screen.pause().stop().destroy();
        waitFor(() -> threadsOf(type) == before - 1);
    }

    @Test
    public void homeWithoutBannersStillShowsItsProjects() throws Exception {
        JSONObject home = call("home", null);
        // Emptying adcontent gives a home answer with no banners. The list must still load ten
        // projects while the indicator group stays empty.
        home.getJSONObject("data").put("adcontent", new JSONArray());
        server.override("home", home.toString());
        try {
            MainActivity main = home();
            assertEquals(10, rows(list(main, R.id.lv_homePager)));
            assertEquals(0, ((ViewGroup) main.findViewById(R.id.viewGroup)).getChildCount());
        } finally {
            server.override("home", null);
        }
    }
}
