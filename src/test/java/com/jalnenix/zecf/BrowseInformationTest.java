/*
 * Checks the information tab of the main screen: the news banners and caption, article rows and
 * the intents they start, paging on each of the four sub-tabs, answers with a non-zero code, and
 * the life of the banner carousel thread. Each sub-tab matches an article type, whose pages the
 * tests read through call to compare with the rows shown. Carousel threads are counted with
 * BrowseHomeTest.threadsOf, as on the home tab, and tests that override an answer lift it again in
 * a finally block.
 */
package com.jalnenix.zecf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.ListView;

import com.jalnenix.zecf.activity.MainActivity;
import com.jalnenix.zecf.activity.ShareNoGoBackActivity;
import com.jalnenix.zecf.fragment.InformationFragment;
import com.jalnenix.zecf.pulltorefresh.PullToRefreshScrollView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Issue 4, job 4: the information tab. */
public class BrowseInformationTest extends BrowseBaseTest {

    @Test
    public void newsShowsBannersAndArticlesThatOpenWithTheirShareText() throws Exception {
        MainActivity main = home();
        click(main, R.id.rb_main_information);
        ListView news = list(main, R.id.lv_news);
        JSONObject page = call("article/news?page=1", null).getJSONObject("data");
        assertEquals(4, ((ViewGroup) shown(root(main), R.id.viewGroup)).getChildCount());
        assertEquals(page.getJSONArray("adcontent").getJSONObject(0).getString("info"), text(main, R.id.tv_information_banner));
        ((ViewPager) shown(root(main), R.id.adv_pager)).setCurrentItem(2);
        assertEquals(page.getJSONArray("adcontent").getJSONObject(2).getString("info"), text(main, R.id.tv_information_banner));

        JSONObject first = page.getJSONArray("datalist").getJSONObject(0);
        assertEquals(first.getString("title"), rowText(news, 0, R.id.tv_information_title));
        assertEquals(first.getString("artinfo"), rowText(news, 0, R.id.tv_information_info));
        tapRow(news, 0);
        // An article row passes the fixed title 新闻, its href as the url, and its title and image
        // as the share text and share image.
        Intent article = started(ShareNoGoBackActivity.class);
        assertEquals("新闻", article.getStringExtra("title"));
        assertEquals(first.getString("href"), article.getStringExtra("url"));
        assertEquals(first.getString("title"), article.getStringExtra("share"));
        assertEquals(first.getString("artimg"), article.getStringExtra("shareImg"));

        ((ViewPager) shown(root(main), R.id.adv_pager)).getChildAt(0).performClick();
        Intent banner = started(ShareNoGoBackActivity.class);
        boolean found = false;
        for (int i = 0; i < 4; i++) {
            JSONObject ad = page.getJSONArray("adcontent").getJSONObject(i);
            found |= ad.getString("href").equals(banner.getStringExtra("url")) && ad.getString("info").equals(banner.getStringExtra("title"));
        }
        assertTrue(found);
        assertEquals(banner.getStringExtra("title"), banner.getStringExtra("share"));
    }

    @Test
    public void everyTabPagesToItsLastPageReloadsAndEndsEachRefresh() throws Exception {
        MainActivity main = home();
        click(main, R.id.rb_main_information);
        // Each row holds a sub-tab's radio button, list and scroll view, in the same order as
        // types, so index t ties the views to article/<type>.
        int[][] tabs = {{R.id.rb_information_news, R.id.lv_news, R.id.psc_news},
                {R.id.rb_information_activity, R.id.lv_activity, R.id.psc_activity},
                {R.id.rb_information_notice, R.id.lv_notice, R.id.psc_notice},
                {R.id.rb_information_report, R.id.lv_report, R.id.psc_report}};
        String[] types = {"news", "activity", "notice", "report"};
        for (int t = 0; t < tabs.length; t++) {
            click(main, tabs[t][0]);
            ListView list = list(main, tabs[t][1]);
            PullToRefreshScrollView scroll = (PullToRefreshScrollView) main.findViewById(tabs[t][2]);
            assertEquals(10, rows(list));
            pullList(scroll, false);
            // One pull-up grows ten rows to twelve, so page 2 of each type adds two articles, and
            // row 11 is page 2's item at index 1.
            waitFor(() -> rows(list) == 12);
            settle();
            assertFalse(types[t], refreshing(scroll));
            idleFor(50);
            assertEquals(call("article/" + types[t] + "?page=2", null).getJSONObject("data").getJSONArray("datalist")
                    .getJSONObject(1).getString("title"), rowText(list, 11, t == 3 ? R.id.tv_report_title : R.id.tv_information_title));
            pullList(scroll, false);
            // A third pull finds no more pages and shows the all-loaded toast. Resetting the toast
            // record keeps this tab's toast from passing the next tab's check.
            assertEquals("数据已经全部加载", ShadowToast.getTextOfLatestToast());
            ShadowToast.reset();
            assertFalse(refreshing(scroll));
            // Pulling down reloads page 1, back to ten rows.
            pullList(scroll, true);
            waitFor(() -> rows(list) == 10);
            settle();
            assertFalse(types[t], refreshing(scroll));
        }
    }

    @Test
    public void unsuccessfulAnswersCloseTheDialogEndTheRefreshAndPullUpDoesNotCrash() throws Exception {
        // Every article answer becomes code 1 with a no-data message. The loading dialog must
        // still close, and a pull-up must end without leaving the refresh running.
        server.override("article/", "{\"code\":1,\"msg\":\"暂无数据\"}");
        try {
            MainActivity main = home();
            click(main, R.id.rb_main_information);
            settle();
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
            PullToRefreshScrollView scroll = shown(root(main), R.id.psc_news);
            pullList(scroll, false);
            assertFalse(refreshing(scroll));
            // Page 1 loaded, page 2 refused: the pull-up ends.
            server.override("article/", null);
            // The pull-down, with the override lifted, loads page 1. The override is then set
            // again so the request for page 2 gets code 1, and that pull-up must still end.
            pullList(scroll, true);
            waitFor(() -> rows(shown(root(main), R.id.lv_news)) == 10);
            server.override("article/", "{\"code\":1,\"msg\":\"暂无数据\"}");
            pullList(scroll, false);
            settle();
            assertFalse(refreshing(scroll));
        } finally {
            server.override("article/", null);
        }
    }

    @Test
    public void reloadingOrClosingNewsEndsItsBannerCarousel() throws Exception {
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        click(screen.get(), R.id.rb_main_information);
        list(screen.get(), R.id.lv_news);
        String type = InformationFragment.class.getName();
        long before = BrowseHomeTest.threadsOf(type);
        // The retry control sits inside the fragment's own view, so the test finds the
        // InformationFragment among the attached fragments and clicks tv_getData there.
        for (android.support.v4.app.Fragment f : screen.get().getSupportFragmentManager().getFragments()) {
            if (f instanceof InformationFragment) f.getView().findViewById(R.id.tv_getData).performClick();
        }
        settle();
        // As on the home tab, a reload must leave the carousel thread count unchanged, and destroy
        // must lower it by one.
        waitFor(() -> BrowseHomeTest.threadsOf(type) == before);
        screen.pause().stop().destroy();
        waitFor(() -> BrowseHomeTest.threadsOf(type) == before - 1);
    }

    @Test
    public void newsWithoutBannersStillShowsItsArticles() throws Exception {
        JSONObject page = call("article/news?page=1", null);
        // Emptying adcontent on news page 1 checks that the articles load with no banners, while
        // the indicator group stays empty.
        page.getJSONObject("data").put("adcontent", new JSONArray());
        server.override("article/news", page.toString());
        try {
            MainActivity main = home();
            click(main, R.id.rb_main_information);
            assertEquals(10, rows(list(main, R.id.lv_news)));
            assertEquals(0, ((ViewGroup) shown(root(main), R.id.viewGroup)).getChildCount());
        } finally {
            server.override("article/news", null);
        }
    }
}
