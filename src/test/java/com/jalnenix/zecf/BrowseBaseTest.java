package com.jalnenix.zecf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.jalnenix.zecf.activity.MainActivity;
import com.jalnenix.zecf.activity.ProjectDetailsActivity;
import com.jalnenix.zecf.activity.SettingActivity;
import com.jalnenix.zecf.base.MyApplication;
import com.jalnenix.zecf.pulltorefresh.PullToRefreshScrollView;

import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/** Shared steps of the browse and invest tests: pulling lists, rows, dialogs, waiting for the network. */
public abstract class BrowseBaseTest extends AppTestBase {

    /** Scrolls the list to its top (or bottom) and drags it down (reload) or up (next page) past the threshold. */
    static void pullList(PullToRefreshScrollView view, boolean down) {
        // A scroll animation still running (the screens smooth-scroll to the top on each answer) keeps the drag.
        idleFor(300);
        view.getRefreshableView().scrollTo(0, down ? 0 : 1 << 20);
        pull(view, down);
    }

    /** True while the pull header or footer still shows (the refresh has not ended). */
    static boolean refreshing(PullToRefreshScrollView view) {
        return view.getChildAt(0).getVisibility() == View.VISIBLE || view.getChildAt(2).getVisibility() == View.VISIBLE;
    }

    /** Waits until every request the app sent was answered and its answer handled. */
    @SuppressWarnings("unchecked")
    static void settle() throws Exception {
        Field f = MyApplication.getRequestQueue().getClass().getDeclaredField("mCurrentRequests");
        f.setAccessible(true);
        final Set<Object> current = (Set<Object>) f.get(MyApplication.getRequestQueue());
        waitFor(() -> {
            synchronized (current) {
                return current.isEmpty();
            }
        });
    }

    /** The shown view with that id (screens may hold hidden copies, e.g. an earlier raise tab). */
    @SuppressWarnings("unchecked")
    static <T extends View> T shown(View root, int id) {
        if (root.getId() == id && root.isShown()) {
            return (T) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = shown(((ViewGroup) root).getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static int rows(ListView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount();
    }

    /** The shown list with that id, once filled. */
    static ListView list(Activity activity, int id) throws Exception {
        waitFor(() -> shown(root(activity), id) != null && rows(shown(root(activity), id)) > 0);
        ListView list = shown(root(activity), id);
        settle();
        idleFor(50);
        return list;
    }

    static void tapRow(ListView list, int position) {
        list.performItemClick(list.getChildAt(position), position, list.getItemIdAtPosition(position));
    }

    static String rowText(ListView list, int position, int id) {
        return ((TextView) list.getChildAt(position).findViewById(id)).getText().toString();
    }

    /** The intent the app started last, checked to be for the given screen. */
    static Intent started(Class<?> type) {
        Intent intent = nextStarted();
        assertNotNull("nothing started, expected " + type.getSimpleName(), intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Text of the dialog shown last. */
    static TextView inDialog(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog == null || !dialog.isShowing() ? null : findText(dialog.getWindow().getDecorView(), text);
    }

    /** Checks that the dialog shown last says the message, and taps its button. */
    static void answer(String message, String button) {
        assertNotNull("no dialog saying " + message, inDialog(message));
        inDialog(button).performClick();
        idleFor(10);
    }

    /** The body of a page the server serves (web pages, files), as a browser gets it. */
    static String fetch(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), "UTF-8");
        }
    }

    /** Taps a project row and returns its details screen, loaded. */
    static Activity details(ListView list, int row) throws Exception {
        tapRow(list, row);
        Activity details = follow(ProjectDetailsActivity.class);
        waitFor(() -> text(details, R.id.tv_details_name).length() > 0);
        settle();
        return details;
    }

    /** The supporter badge on a details screen. */
    static TextView badge(Activity details) {
        return (TextView) ((ViewGroup) details.findViewById(R.id.tv_details_supportNum).getParent()).getChildAt(1);
    }

    /** Settings as the demo user opens it from the Mine tab, where a fresh login lands. */
    static Activity settings() throws Exception {
        loginDemo();
        MainActivity main = launch(MainActivity.class);
        waitFor(() -> text(main, R.id.tv_mine_userName).equals("demo"));
        settle();
        click(main, R.id.rl_mine_setting);
        Activity settings = follow(SettingActivity.class);
        settle();
        return settings;
    }

    /** The main screen on its home tab (a fresh login lands on the Mine tab) with the project list filled. */
    static MainActivity home() throws Exception {
        MainActivity main = launch(MainActivity.class);
        click(main, R.id.rb_main_homePager);
        list(main, R.id.lv_homePager);
        return main;
    }
}
