/*
 * Checks the main screen's tab switching, the Mine tab's login gate, the my-votes controls, the
 * one-time effect of the raise extra, and leaving with two back presses. Which tab is on screen is
 * judged by whether its container is shown, and screens opened from it are checked through the
 * intents they start.
 */
package com.jalnenix.zecf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioButton;

import com.jalnenix.zecf.activity.LoginRegisterActivity;
import com.jalnenix.zecf.activity.MainActivity;
import com.jalnenix.zecf.activity.MyVoteOneActivity;
import com.jalnenix.zecf.activity.ProjectDetailsActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Issue 4, job 1: the main screen's tabs, the Mine tab's login gate and leaving with back twice. */
public class BrowseMainTest extends BrowseBaseTest {

    @Test
    public void tabsSwitchMineAsksLoginAndBackTwiceClosesEverything() throws Exception {
        MainActivity main = home();
        View home = main.findViewById(R.id.xsc_homePager);
        assertTrue(home.isShown());
        click(main, R.id.rb_main_raise);
        // Each tab switch shows its own container and hides the one shown before.
        assertTrue(main.findViewById(R.id.vp_raise).isShown());
        assertFalse(home.isShown());
        click(main, R.id.rb_main_information);
        assertTrue(main.findViewById(R.id.vp_information).isShown());
        assertFalse(main.findViewById(R.id.vp_raise).isShown());
        click(main, R.id.rb_main_homePager);
        assertTrue(home.isShown());
        assertFalse(main.findViewById(R.id.vp_information).isShown());

        // Logged out, the Mine tab opens the login screen and the shown tab stays.
        click(main, R.id.rb_main_mine);
        started(LoginRegisterActivity.class);
        // The home container is still shown after the login screen opens.
        assertTrue(home.isShown());

        // A project screen is open too; back once warns, back again at once closes every screen.
        tapRow(list(main, R.id.lv_homePager), 0);
        Activity details = follow(ProjectDetailsActivity.class);
        // Back goes to the main screen while a details screen is also open. The first press only
        // shows the warning toast; the second, right after, finishes both screens.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(main.isFinishing());
        assertTrue(details.isFinishing());
    }

    @Test
    public void loggedInMineTabShowsTheAccountAndMyVotesTileOpensVotes() throws Exception {
        loginDemo();
        // Once logged in, the main screen opens on the Mine tab and the test waits until the user
        // name from the server reads demo.
        MainActivity main = launch(MainActivity.class);
        // A fresh login lands on the Mine tab, filled from the server.
        waitFor(() -> text(main, R.id.tv_mine_userName).equals("demo"));
        assertTrue(main.findViewById(R.id.tv_mine_userName).isShown());
        assertFalse(main.findViewById(R.id.xsc_homePager).isShown());
        settle();
        nextStarted();

        click(main, R.id.rb_main_homePager);
        assertTrue(main.findViewById(R.id.xsc_homePager).isShown());
        // Logged in, both my-votes controls, the text and the image, open the votes screen instead
        // of the login screen.
        click(main, R.id.tv_enterMyVote);
        started(MyVoteOneActivity.class);
        click(main, R.id.iv_enterMyVote);
        started(MyVoteOneActivity.class);
    }

    @Test
    public void loggingInFromTheMineTabShowsTheAccountOnReturn() throws Exception {
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        list(c.get(), R.id.lv_homePager);
        click(c.get(), R.id.rb_main_mine);
        started(LoginRegisterActivity.class);
        loginDemo();
        // The pause to resume cycle mimics coming back from the login screen, after which the Mine
        // tab must show the account and the home container must be hidden.
        c.pause().stop().restart().start().resume();
        waitFor(() -> text(c.get(), R.id.tv_mine_userName).equals("demo"));
        assertFalse(c.get().findViewById(R.id.xsc_homePager).isShown());
    }

    @Test
    public void theRaiseExtraPicksTheRaiseTabOnlyOnce() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("raise", "1");
        // The raise extra checks the raise tab when the screen is created. After the user picks
        // home and the screen restarts, home stays checked, so the extra takes effect only once.
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class, intent).setup();
        assertTrue(((RadioButton) c.get().findViewById(R.id.rb_main_raise)).isChecked());
        click(c.get(), R.id.rb_main_homePager);
        c.pause().stop().restart().start().resume();
        assertTrue(((RadioButton) c.get().findViewById(R.id.rb_main_homePager)).isChecked());
    }
}
