/*
 * Starts the app as a launcher does, taking the launch intent from the package manager, so the
 * first activity is whichever one the manifest marks as launcher. start then moves the guide to
 * its last page, taps its start button, waits for home rows and pictures, and calls show at each
 * stage. show prints visible texts through the recursive printTexts and saves the window as a PNG.
 */
package com.jalnenix.zecf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.jalnenix.zecf.activity.MainActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start (README): runs the stand-in server and the app from its MAIN/LAUNCHER activity, as
 * Android would, passes the first-launch guide, waits for the home tab to fill, prints the texts on
 * each screen and writes a PNG of it to target/screens/. Run with: mvn -q test -Dtest=StartApp
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp extends AppTestBase {

    /**
     * The class's NATIVE graphics mode is what makes draw() in show produce real pixels. The
     * qualifiers give a 360 by 640 dp screen at xhdpi, two pixels per dp, so the window is 720 by
     * 1280 pixels.
     */
    @Test
    public void start() throws Exception {
        System.out.println("stand-in server: " + server.baseUrl());
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The intent's component names the activity class, which is loaded by name and started
        // with the intent itself.
        Activity welcome = launch(Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class), launcher);
        show(welcome, "1-guide");
        ViewPager pager = (ViewPager) welcome.findViewById(R.id.vp_welcome);
        // false skips the smooth scroll, so the last page is current at once.
        pager.setCurrentItem(pager.getAdapter().getCount() - 1, false);
        idleFor(500);
        show(welcome, "2-guide-last");
        findText(root(welcome), "立即体验").performClick();
        final MainActivity main = follow(MainActivity.class);
        // Home counts as ready only once the list has an adapter with at least one row; the null
        // check comes first because the adapter is unset until the data arrives.
        waitFor(() -> {
            ListView list = (ListView) main.findViewById(R.id.lv_homePager);
            return list.getAdapter() != null && list.getAdapter().getCount() > 0;
        });
        // Lets the pictures arrive (they load over the network, in real time).
        for (int i = 0; i < 30; i++) {
            // Each round runs idleFor for 100 ms and then sleeps 100 ms of real time. Thirty
            // rounds come to about 3 seconds of wall time for pictures fetched on other threads.
            idleFor(100);
            Thread.sleep(100);
        }
        show(main, "3-home");
    }

    private static void show(Activity activity, String name) throws Exception {
        View root = root(activity);
        System.out.println("== " + activity.getClass().getSimpleName() + " (" + name + ")");
        printTexts(root);
        // The bitmap takes the root's laid-out size, and createBitmap throws if either side is 0,
        // so show must come after layout.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        // The result of mkdirs is ignored: it is false when the folder already exists, and a real
        // failure surfaces when the file is opened.
        dir.mkdirs();
        File file = new File(dir, name + ".png");
        FileOutputStream out = new FileOutputStream(file);
        // PNG is lossless, so the quality argument 100 is ignored by the encoder.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("   screenshot: " + file.getPath());
    }

    private static void printTexts(View view) {
        // An invisible or gone view hides its whole subtree, so the walk stops here instead of
        // printing children the user cannot see.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Buttons and edit fields are TextViews too, so their labels and contents print as well;
        // empty texts are skipped.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("   " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
