/*
 * Launches screens directly by class and checks their titles, the back button, a
 * sideways-scrolling list of projects and the guide opened from settings. The fixed configuration
 * gives a 360dp by 640dp screen at xhdpi, 720 px wide, so the pixel offsets in the scroll test
 * fall at the same places on every run. Each test works on its own activities and uses the shared
 * helpers for launching, clicking and reading the next started intent.
 */
package com.jalnenix.zecf;

import android.app.Activity;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

import com.jalnenix.zecf.activity.AlertpayActivity;
import com.jalnenix.zecf.activity.AppointRaiseActivity;
import com.jalnenix.zecf.activity.ModifyUserNameActivity;
import com.jalnenix.zecf.activity.MyMessageActivity;
import com.jalnenix.zecf.activity.MyVotesActivity;
import com.jalnenix.zecf.activity.RaiseDetailsActivity;
import com.jalnenix.zecf.activity.RechargeActivity;
import com.jalnenix.zecf.activity.RewardActivity;
import com.jalnenix.zecf.activity.SettingActivity;
import com.jalnenix.zecf.activity.WelcomeActivity;
import com.jalnenix.zecf.activity.WithdrawalActivity;
import com.jalnenix.zecf.api.Constants;
import com.jalnenix.zecf.utils.SPUtil;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Screens that a caller opens though no menu reaches them (issue 6). */
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ScreensTest extends AppTestBase {

    @Test
    public void titleOnlyScreensShowTitleAndBackCloses() {
        // Each entry pairs an activity class with its expected title; all are launched with no
        // extras.
        Object[][] screens = {{AlertpayActivity.class, "资费说明"}, {RaiseDetailsActivity.class, "众筹项目"},
                {RechargeActivity.class, "我要充值"}, {RewardActivity.class, "续投奖励"},
                {WithdrawalActivity.class, "我要提现"}, {MyMessageActivity.class, "我的消息"},
                {AppointRaiseActivity.class, "预约众筹"}, {ModifyUserNameActivity.class, "修改用户名"}};
        for (Object[] screen : screens) {
            // The cast is needed because the class is taken from an Object array.
            @SuppressWarnings("unchecked")
            Activity activity = launch((Class<? extends Activity>) screen[0]);
            assertEquals(screen[1], text(activity, R.id.tv_title));
            assertTrue(activity.findViewById(R.id.tv_title).isShown());
            click(activity, R.id.rl_title_left);
            // The title serves as the failure message, naming the screen whose back button did not
            // close it.
            assertTrue(screen[1].toString(), activity.isFinishing());
        }
    }

    @Test
    public void myVotesListsTenProjectsAndScrollsSideways() {
        Activity activity = launch(MyVotesActivity.class);
        HorizontalScrollView list = (HorizontalScrollView) activity.findViewById(R.id.hlv_myVotes);
        // The scroll view's first child holds the project items.
        ViewGroup row = (ViewGroup) list.getChildAt(0);
        assertEquals(10, row.getChildCount());
        assertTrue(findText(row, "第1项目").isShown());
        assertEquals("第10项目", ((TextView) row.getChildAt(9)).getText().toString());
        // The last item ending past the list's width shows the content overflows, so there is room
        // to scroll.
        assertTrue(row.getChildAt(9).getRight() > list.getWidth());
        long t = SystemClock.uptimeMillis();
        int y = list.getHeight() / 2;
        // A drag starting at x 600, then ten moves of 50 px each to x 100, then release: 500 px
        // leftwards over 120 ms.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 600, y, 0));
        for (int i = 1; i <= 10; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 600 - i * 50, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, 100, y, 0));
        idleFor(1000);
        // At least 400 px rather than 500 allows for the touch slop used up before scrolling
        // starts.
        assertTrue("scrollX " + list.getScrollX(), list.getScrollX() >= 400);
    }

    @Test
    public void guideFromSettingsClosesOnLastButton() throws Exception {
        loginDemo();
        Activity setting = launch(SettingActivity.class);
        // Waits for the settings screen's loading dialog to close before touching preferences.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        SPUtil.putBoolean(setting, Constants.IS_FIRST, true);
        // A snapshot of the "config" preferences, taken after the first-run flag is set, is
        // compared at the end to show the guide changed none of them.
        Map<String, ?> prefs = setting.getSharedPreferences("config", 0).getAll();
        click(setting, R.id.ll_setting_welcome);
        Activity welcome = follow(WelcomeActivity.class);
        assertFalse(welcome.isFinishing());
        ViewPager pager = (ViewPager) welcome.findViewById(R.id.vp_welcome);
        assertEquals(3, pager.getAdapter().getCount());
        // Jumps to the third and last guide page without animation, where the 返回 button is found.
        pager.setCurrentItem(2, false);
        findText(root(welcome), "返回").performClick();
        assertTrue(welcome.isFinishing());
        // Closing the guide starts nothing and only finishes it, which returns to settings.
        assertNull(nextStarted());
        assertEquals(prefs, setting.getSharedPreferences("config", 0).getAll());
    }
}
