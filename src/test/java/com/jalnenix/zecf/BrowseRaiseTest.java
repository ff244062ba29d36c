/*
 * Drives the main screen's raise tab against the test server. The car list is checked row by row
 * against the server's own page-one JSON. It is then paged up to the last page, tapped into a
 * project's details, and pulled back down to page one. The house and other lists are reached by
 * radio tab and by pager swipe. With every "list/" answer overridden to an error code, each of the
 * three tabs is opened and pulled up, and the override is undone in a finally block.
 */
package com.jalnenix.zecf;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;

import com.jalnenix.zecf.activity.MainActivity;
import com.jalnenix.zecf.activity.ProjectDetailsActivity;
import com.jalnenix.zecf.pulltorefresh.PullToRefreshScrollView;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Issue 4, job 3: the raise tab's three lists. */
public class BrowseRaiseTest extends BrowseBaseTest {

    @Test
    public void carListShowsStatusesPagesToLastPageReloadsAndOpensDetails() throws Exception {
        MainActivity main = home();
        click(main, R.id.rb_main_raise);
        ListView car = list(main, R.id.lv_carRaise);
        // The expected rows come straight from the server with the same page-one query the screen
        // makes, so row i of the list and element i of borrowlist describe the same project.
        JSONArray all = call("list/car/all/all?page=1", null).getJSONObject("data").getJSONObject("borrow")
                .getJSONArray("borrowlist");
        assertEquals(10, rows(car));
        // Codes and their labels alternate, so a code's label is the element after it: "voting"
        // sits at index 4, and index 5 gives "投票中". A code missing from the list gives indexOf -1,
        // which picks index 0, "run".
        List<String> labels = Arrays.asList("run", "认筹中", "saling", "待售中", "voting", "投票中", "paying", "还款中",
                "failed", "未满标", "over", "已完成");
        for (int i = 0; i < 10; i++) {
            String status = all.getJSONObject(i).getString("status");
            assertEquals(labels.get(labels.indexOf(status) + 1), rowText(car, i, R.id.tv_carRaise_status));
            // Only a running project shows its progress; the others show name and amount in one line.
            assertEquals(status.equals("run"), car.getChildAt(i).findViewById(R.id.ll_raise_unfinished).isShown());
        }
        // The amount is the raw borrowMoney string with 万元 appended, with no number formatting in
        // between.
        assertEquals(all.getJSONObject(0).getString("borrowMoney") + "万元", rowText(car, 0, R.id.tv_carRaise_borrowMoney));

        // Pull up adds page 2 (the last), then only says all is loaded; pull down goes back to page 1.
        PullToRefreshScrollView scroll = shown(root(main), R.id.sv_carRaise);
        // false pulls up for the next page; the rows go from 10 to 12, so page two holds two rows.
        pullList(scroll, false);
        waitFor(() -> rows(car) == 12);
        settle();
        // A second pull-up past the last page must raise the toast, leave the view not refreshing,
        // and add no rows, which the idle time below gives a chance to show.
        pullList(scroll, false);
        assertEquals("数据已经全部加载", ShadowToast.getTextOfLatestToast());
        assertFalse(refreshing(scroll));
        settle();
        idleFor(50);
        assertEquals(12, rows(car));
        assertEquals("已完成", rowText(car, 11, R.id.tv_carRaise_status));

        // A finished row opens its details, which show its status instead of the buying bar.
        tapRow(car, 11);
        Activity details = follow(ProjectDetailsActivity.class);
        // Details load asynchronously, so the checks wait until the name matches the tapped row's
        // second name field.
        waitFor(() -> text(details, R.id.tv_details_name).equals(rowText(car, 11, R.id.tv_carRaise_borrowNameTwo)));
        assertEquals("已完成", text(details, R.id.tv_details_status));
        assertFalse(details.findViewById(R.id.ll_details_raise).isShown());
        assertFalse(details.findViewById(R.id.tv_details_timeCount).isShown());

        // true pulls down, which reloads page one and drops the two page-two rows.
        pullList(scroll, true);
        waitFor(() -> rows(car) == 10);
        assertFalse(refreshing(scroll));
    }

    @Test
    public void houseAndOtherListsLoadWhenChosenByTabOrSwipe() throws Exception {
        MainActivity main = home();
        click(main, R.id.rb_main_raise);
        click(main, R.id.rb_raise_house);
        assertTrue(rowText(list(main, R.id.lv_houseRaise), 0, R.id.tv_carRaise_borrowName).startsWith("阳光花园三居室"));
        assertEquals(View.VISIBLE, main.findViewById(R.id.view_diviver_house).getVisibility());
        assertEquals(View.INVISIBLE, main.findViewById(R.id.view_diviver_car).getVisibility());
        // Swiping to the third page checks its tab and loads the other list.
        ((ViewPager) main.findViewById(R.id.vp_raise)).setCurrentItem(2);
        assertTrue(((RadioButton) main.findViewById(R.id.rb_raise_else)).isChecked());
        assertTrue(rowText(list(main, R.id.lv_elseRaise), 0, R.id.tv_carRaise_borrowName).startsWith("万科城地下车位"));
    }

    @Test
    public void unsuccessfulListsCloseTheirDialogAndPullUpWithoutCrashing() throws Exception {
        // Every request path matching "list/" now answers code 1, so all three list loads fail.
        server.override("list/", "{\"code\":1,\"msg\":\"暂无数据\"}");
        try {
            MainActivity main = home();
            click(main, R.id.rb_main_raise);
            int[][] tabs = {{R.id.rb_raise_car, R.id.sv_carRaise}, {R.id.rb_raise_house, R.id.sv_houseRaise},
                    {R.id.rb_raise_else, R.id.sv_elseRaise}};
            // Each pair is a radio button id and the scroll view on that tab's page.
            for (int[] tab : tabs) {
                click(main, tab[0]);
                settle();
                // A failed load must still dismiss the loading dialog it opened.
                assertFalse(ShadowDialog.getLatestDialog().isShowing());
                PullToRefreshScrollView scroll = shown(root(main), tab[1]);
                pullList(scroll, false);
                assertFalse(refreshing(scroll));
            }
        } finally {
            server.override("list/", null);
        }
    }
}
