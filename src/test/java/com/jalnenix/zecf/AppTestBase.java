package com.jalnenix.zecf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalnenix.zecf.server.ApiServer;
import com.jalnenix.zecf.utils.CipherUtil;
import com.jalnenix.zecf.utils.SPUtil;

import org.json.JSONObject;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.time.Duration;
import java.util.Scanner;
import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app under Robolectric against the stand-in server, which starts once and to which
 * Apis.BASE_URL and the short-link setting point.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public abstract class AppTestBase {
    protected static final ApiServer server = ApiServer.start(0);

    static {
        System.setProperty("zecf.api", server.baseUrl() + "api/v1/");
        System.setProperty("zecf.shorturl", server.baseUrl());
    }

    /** Starts an activity as Android would, through its whole create-start-resume cycle. */
    protected static <T extends Activity> T launch(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    protected static <T extends Activity> T launch(Class<T> type) {
        return launch(type, new Intent(RuntimeEnvironment.getApplication(), type));
    }

    /** Starts the activity the app asked for last; fails if it asked for another one. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T follow(Class<T> type) throws Exception {
        Intent intent = nextStarted();
        if (intent == null || intent.getComponent() == null
                || !intent.getComponent().getClassName().equals(type.getName())) {
            throw new AssertionError("expected " + type.getSimpleName() + " to start, got " + intent);
        }
        return launch(type, intent);
    }

    /** The next intent the app started, or null. */
    protected static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Runs the main looper until the condition holds (network answers arrive on it). */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not reached in time");
            }
            Thread.sleep(20);
        }
    }

    /** Lets the main looper's clock run on (timers, delayed posts). */
    protected static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The first shown view below root whose text contains the given text, or null. */
    protected static TextView findText(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && ((TextView) root).getText().toString().contains(text)) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = findText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    protected static View root(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static void type(Activity activity, int id, String value) {
        ((TextView) activity.findViewById(id)).setText(value);
    }

    protected static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Calls the stand-in server directly, as another client would; returns its JSON answer. */
    protected static JSONObject call(String path, String form) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(server.baseUrl() + "api/v1/" + path).openConnection();
        if (form != null) {
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            OutputStream out = connection.getOutputStream();
            out.write(form.getBytes("UTF-8"));
            out.close();
        }
        InputStream in = connection.getInputStream();
        String body = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        in.close();
        return new JSONObject(body);
    }

    /** Logs a user in through the server's login call and keeps the token as LoginFragment does. */
    protected static String login(String user, String password) throws Exception {
        JSONObject answer = call("login", "userormobile=" + URLEncoder.encode(user, "UTF-8")
                + "&password=" + new CipherUtil().generatePassword(password));
        String token = answer.getJSONObject("data").getString("token");
        SPUtil.putBoolean(RuntimeEnvironment.getApplication(), "is_login", true);
        SPUtil.putString(RuntimeEnvironment.getApplication(), "token", token);
        SPUtil.putBoolean(RuntimeEnvironment.getApplication(), "login", true);
        return token;
    }

    protected static String loginDemo() throws Exception {
        return login("13800000000", "Abcdefg1");
    }

    private static int users;

    /** Registers a new user through the server (mobile 1391000NNNN, apart from the seeded 139000000NN; user name uNNNN, password Abcdefg1); returns the mobile. */
    protected static String newUser() throws Exception {
        users++;
        String mobile = String.format("1391000%04d", users);
        call("register/mobile", "mobile=" + mobile);
        call("register/code", "mobile=" + mobile + "&code=" + server.lastCode(mobile));
        call("register", "username=u" + String.format("%04d", users) + "&password=Abcdefg1&mobile=" + mobile);
        return mobile;
    }

    /** Drags a finger down (or up) across the view, as a pull-to-refresh gesture, and lifts it. */
    protected static void pull(View view, boolean down) {
        long t = android.os.SystemClock.uptimeMillis();
        float y0 = down ? 100 : 700, step = down ? 100 : -100;
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 100, y0, 0));
        for (int i = 1; i <= 6; i++) {
            view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + i * 10, android.view.MotionEvent.ACTION_MOVE, 100, y0 + i * step, 0));
        }
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 70, android.view.MotionEvent.ACTION_UP, 100, y0 + 6 * step, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
