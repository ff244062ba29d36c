/*
 * Starts from the package's launcher intent, which must open the welcome guide. Jumping to the
 * guide's last page and tapping its start button finishes the guide and opens the main screen,
 * whose project list fills from the server and includes an item showing 第1期. A second launch
 * finishes the welcome screen at once and goes straight to the main screen, so having seen the
 * guide is remembered between launches.
 */
package com.jalnenix.zecf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.ListView;

import com.jalnenix.zecf.activity.MainActivity;
import com.jalnenix.zecf.activity.WelcomeActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

public class LaunchTest extends AppTestBase {

    @Test
    public void launcherShowsGuideOnceThenHomeFilledFromServer() throws Exception {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertEquals(WelcomeActivity.class.getName(), launcher.getComponent().getClassName());
        Activity welcome = launch(WelcomeActivity.class, launcher);
        ViewPager pager = (ViewPager) welcome.findViewById(R.id.vp_welcome);
        // Jumps without animation to the last guide page, the one that carries the button.
        pager.setCurrentItem(pager.getAdapter().getCount() - 1, false);
        findText(root(welcome), "立即体验").performClick();
        assertTrue(welcome.isFinishing());

        final MainActivity main = follow(MainActivity.class);
        // The home list counts as filled once it has an adapter with at least one row.
        waitFor(() -> {
            ListView list = (ListView) main.findViewById(R.id.lv_homePager);
            return list.getAdapter() != null && list.getAdapter().getCount() > 0;
        });
        assertNotNull(findText(root(main), "第1期"));

        // A second launch skips the guide.
        Activity again = launch(WelcomeActivity.class, launcher);
        assertTrue(again.isFinishing());
        assertNotNull(follow(MainActivity.class));
    }
}
