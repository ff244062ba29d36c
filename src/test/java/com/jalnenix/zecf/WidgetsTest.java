/*
 * Builds widgets and dialogs directly in bare host activities and drives them with hand-made
 * touches, then checks sizes, drawables, dialog state and drawn pixels. touch sends one
 * MotionEvent straight to a view's dispatchTouchEvent. drawn renders a view into a bitmap so that
 * single pixels can be read back. The class qualifiers fix a 360 by 640 dp screen at xhdpi, two
 * pixels per dp, so the pixel figures in the assertions stay stable.
 */
package com.jalnenix.zecf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.jalnenix.zecf.activity.RechargeActivity;
import com.jalnenix.zecf.customview.AutoEditText;
import com.jalnenix.zecf.customview.CakeView;
import com.jalnenix.zecf.dialog.BaseSureDialog;
import com.jalnenix.zecf.fragment.MineFragment;
import com.jalnenix.zecf.pullzoomview.PullToZoomScrollViewEx;
import com.jalnenix.zecf.utils.DialogUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Widgets and dialogs that a caller opens though no menu reaches them (issue 6). */
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class WidgetsTest extends AppTestBase {

    private static void touch(View view, int action, float x, float y) {
        // Down time and event time are the same instant, and the metadata state is 0.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
    }

    @Test
    public void mineHeaderZoomsWhilePulledAndBadgeShows() {
        // A bare FragmentActivity is enough to host the fragment. executePendingTransactions makes
        // the add happen now rather than on a later pass, so the fragment's views exist before the
        // lookups.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, MineFragment.newInstance()).commit();
        host.getSupportFragmentManager().executePendingTransactions();
        idleFor(100);
        // 9+ is the badge text under test; findText gives null when no view shows it, which the
        // null check catches.
        TextView badge = findText(root(host), "9+");
        assertTrue(badge != null && badge.isShown());
        PullToZoomScrollViewEx scroll = (PullToZoomScrollViewEx) host.findViewById(R.id.scroll_view);
        View zoom = scroll.getZoomView();
        int height = zoom.getHeight();
        // The header starts at four fifths of the scroll view's width: a 720-pixel-wide view gives
        // a 576-pixel header.
        assertEquals(scroll.getWidth() * 4 / 5, height);
        touch(scroll, MotionEvent.ACTION_DOWN, 100, 100);
        // Twenty moves from y 120 to 500, 20 pixels apart, pull 400 pixels down from the press at
        // y 100; the header must grow by more than 100 of them.
        for (int y = 120; y <= 500; y += 20) {
            touch(scroll, MotionEvent.ACTION_MOVE, 100, y);
        }
        idleFor(100);
        assertTrue("pulled " + zoom.getHeight(), zoom.getHeight() > height + 100);
        touch(scroll, MotionEvent.ACTION_UP, 100, 500);
        idleFor(100);
        // After the release and an idle pass, the header must be back at exactly its starting
        // height.
        assertEquals(height, zoom.getHeight());
    }

    @Test
    public void autoEditTextShowsSearchIconAndClearsOnTap() {
        Activity host = launch(RechargeActivity.class);
        AutoEditText edit = new AutoEditText(host);
        ((FrameLayout) host.findViewById(android.R.id.content)).addView(edit, -1, -2);
        idleFor(100);
        // Compound drawables come as left, top, right, bottom: the search icon is at index 0, and
        // the clear icon at index 2 appears only once there is text.
        assertNotNull(edit.getCompoundDrawables()[0]);
        assertNull(edit.getCompoundDrawables()[2]);
        edit.setText("众筹");
        idleFor(100);
        assertNotNull(edit.getCompoundDrawables()[2]);
        // Aims at the centre of the clear icon: back from the right edge past the right padding
        // and half the icon's bounds width, at half the field's height.
        float x = edit.getWidth() - edit.getPaddingRight() - edit.getCompoundDrawables()[2].getBounds().width() / 2f;
        float y = edit.getHeight() / 2f;
        touch(edit, MotionEvent.ACTION_DOWN, x, y);
        touch(edit, MotionEvent.ACTION_UP, x, y);
        assertEquals("", edit.getText().toString());
        assertNull(edit.getCompoundDrawables()[2]);
    }

    @Test
    public void sureDialogsShowMessageAndCloseWithActivity() {
        RechargeActivity first = launch(RechargeActivity.class);
        // Both ways of opening the sure dialog, the constructor given the activity and the
        // DialogUtils helper, must behave alike.
        new BaseSureDialog(first, first, "已提交", R.style.MyDialog).show();
        assertSureClosesBoth(first, "已提交");
        Activity second = launch(RechargeActivity.class);
        DialogUtils.showSureDialog(second, "已保存");
        assertSureClosesBoth(second, "已保存");
    }

    private static void assertSureClosesBoth(Activity activity, String message) {
        // Takes the newest dialog, so it must run right after the dialog to be checked is shown.
        Dialog dialog = ShadowDialog.getLatestDialog();
        View content = dialog.getWindow().getDecorView();
        assertTrue(findText(content, message).isShown());
        findText(content, "确").performClick();
        assertFalse(dialog.isShowing());
        // The sure button both closes the dialog and finishes the activity the dialog was given.
        assertTrue(activity.isFinishing());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void cakeSlicesCentreInAWideViewAndDrawAgainAfterReattaching() {
        // getPixel reflects real drawing only because this test runs in NATIVE graphics mode.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout frame = new FrameLayout(host);
        host.setContentView(frame);
        CakeView cake = new CakeView(host);
        // A single 360-degree piece fills the whole circle red.
        cake.addCakePiece(360, Color.RED);
        // The 300 by 100 size is in pixels. A circle drawn from the left edge with the height as
        // its diameter would stop at x 100. A circle centred at x 150 reaches x 190 whenever its
        // radius is over 40, so that pixel tells the two apart.
        frame.addView(cake, new FrameLayout.LayoutParams(300, 100));
        idleFor(0);
        // The circle sits in the middle of 300 x 100: its right edge is red as well.
        assertEquals(Color.RED, drawn(cake).getPixel(190, 50));
        // Detaching and attaching again must still give a drawn circle; x 150, y 50 is the view's
        // centre.
        frame.removeView(cake);
        frame.addView(cake, new FrameLayout.LayoutParams(300, 100));
        idleFor(0);
        assertEquals(Color.RED, drawn(cake).getPixel(150, 50));
    }

    private static Bitmap drawn(View view) {
        // The bitmap takes the view's laid-out size, so the view must already be measured and laid
        // out when this is called.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }
}
