/*
 * Drives the settings screen end to end against the HTTP server the tests share. One test logs in
 * as the demo account, opens Settings from the Mine tab and visits each entry in turn. It checks
 * the web pages by fetching their addresses itself, then covers the invite flow through the share
 * board, the short link's redirect and the page it leads to, the hotline dialog, feedback and the
 * guide. The helpers page, web and shareTo turn what the app hands to a WebView or to Android's
 * chooser into plain text that assertions can read. The second test shows that a token ended on
 * the server by a fresh login makes Settings close and open the login screen.
 */
package com.jalnenix.zecf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;

import com.jalnenix.zecf.activity.FeedbackActivity;
import com.jalnenix.zecf.activity.LoginRegisterActivity;
import com.jalnenix.zecf.activity.MainActivity;
import com.jalnenix.zecf.activity.NoShareNoGoBackActivity;
import com.jalnenix.zecf.activity.SettingActivity;
import com.jalnenix.zecf.activity.ShareNoGoBackActivity;
import com.jalnenix.zecf.activity.WelcomeActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The settings screen, opened from the Mine tab, and the pages and dialogs it leads to. */
public class SettingsTest extends AppTestBase {

    /**
     * Reads the whole response as one token, because the \A delimiter matches only at the start of
     * input. An empty body makes next() throw NoSuchElementException rather than return an empty
     * string.
     */
    private static String page(String url) throws Exception {
        InputStream in = new URL(url).openStream();
        String body = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        in.close();
        return body;
    }

    /** The page the web screen shows: its title, and the text the server serves at its address. */
    private static String web(Activity screen) throws Exception {
        // Robolectric's WebView shadow records the address it was given but renders nothing, so
        // the test fetches that address itself. The title text goes first so that one string can
        // be checked for both.
        String url = shadowOf((WebView) screen.findViewById(R.id.wv_adContent)).getLastLoadedUrl();
        return text(screen, R.id.tv_title) + " " + page(url);
    }

    /** Picks a platform on the share board and gives the text handed to Android's share chooser. */
    private static String shareTo(int platform) {
        AlertDialog board = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(board.isShowing());
        // The board is a list dialog, so platform is the item's index; the invite test uses items
        // 0 and 1.
        shadowOf(board).clickOnItem(platform);
        Intent chooser = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real send intent under EXTRA_INTENT, and that intent's EXTRA_TEXT
        // is the message the chosen app would post.
        return ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
    }

    @Test
    public void settingsOpensItsPagesInvitesFriendsAndShowsTheVersion() throws Exception {
        loginDemo();
        MainActivity main = launch(MainActivity.class);
        waitFor(() -> text(main, R.id.tv_mine_userName).length() > 0);
        click(main, R.id.rl_mine_setting);
        SettingActivity settings = follow(SettingActivity.class);
        assertEquals("4.0.1", text(settings, R.id.tv_setting_checkVersion));

        click(settings, R.id.ll_setting_moneyDesc);
        String fee = web(follow(NoShareNoGoBackActivity.class));
        // Each page is matched on the screen's title and on a phrase from the served HTML, so a
        // wrong title and a wrong address each fail the check.
        assertTrue(fee, fee.startsWith("资费介绍 ") && fee.contains("提现手续费每笔2元"));
        click(settings, R.id.ll_setting_aboutUs);
        String about = web(follow(ShareNoGoBackActivity.class));
        assertTrue(about, about.startsWith("关于我们 ") && about.contains("公司介绍"));

        // Invite friends: the referral address, its short link, and the share board.
        waitFor(() -> !"".equals(ReflectionHelpers.getField(settings, "inviteFriendsUrl")));
        click(settings, R.id.ll_setting_inviteFriends);
        // shortUrl is filled only after the click, and the platform is picked once it is set, so
        // the shared text holds the short link.
        waitFor(() -> ReflectionHelpers.getField(settings, "shortUrl") != null);
        String sina = shareTo(0);
        // Pulls the short link out of the shared text. The greedy lead-in runs to the last space
        // that is followed by the server's s/ address, and $1 keeps that address alone: text
        // ending " <base>s/rs tail" gives "<base>s/rs", where <base> is server.baseUrl(). If
        // nothing matches, the text comes back whole and the next assertion fails.
        String shortLink = sina.replaceAll(".* (" + server.baseUrl() + "s/\\S+).*", "$1");
        assertTrue(sina, shortLink.startsWith(server.baseUrl() + "s/"));
        HttpURLConnection redirect = (HttpURLConnection) new URL(shortLink).openConnection();
        // Redirects are not followed, so the test can read the 302 itself and its Location header,
        // which holds the long invite address the link points to.
        redirect.setInstanceFollowRedirects(false);
        assertEquals(302, redirect.getResponseCode());
        String invite = redirect.getHeaderField("Location");
        assertTrue(invite, invite.startsWith(server.baseUrl() + "page/invite?uid="));
        // The invite page must name the logged-in demo user as the inviter.
        assertTrue(page(invite).contains("demo 邀请您注册众筹平台"));
        click(settings, R.id.ll_setting_inviteFriends);
        // The second item's text must carry the full invite address, the same one the short link
        // redirects to, with a space on each side.
        assertTrue(shareTo(1).contains(" " + invite + " "));

        // The customer-service dialog dials the hotline.
        click(settings, R.id.ll_setting_service);
        Dialog service = ShadowDialog.getLatestDialog();
        assertNotNull(findText(service.getWindow().getDecorView(), "拨打客服热线"));
        service.findViewById(R.id.tv_service_callSure).performClick();
        Intent dial = nextStarted();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // ACTION_DIAL opens the dialer with the number filled in; it does not place the call.
        assertEquals("tel:4000000000", dial.getDataString());
        service.findViewById(R.id.tv_service_callCancel).performClick();
        // Cancel must leave the dialog dismissed.
        assertTrue(!service.isShowing());

        click(settings, R.id.ll_setting_feedback);
        FeedbackActivity feedback = follow(FeedbackActivity.class);
        // Committing with nothing typed is enough: the screen shows its thank-you toast and
        // finishes.
        click(feedback, R.id.btn_feedback_commit);
        assertEquals("谢谢您的反馈", ShadowToast.getTextOfLatestToast());
        assertTrue(feedback.isFinishing());

        // The guide again: its last button only closes it.
        click(settings, R.id.ll_setting_welcome);
        WelcomeActivity guide = follow(WelcomeActivity.class);
        ViewPager pager = (ViewPager) guide.findViewById(R.id.vp_welcome);
        // false skips the smooth scroll, so the last guide page, the one with the 返回 button, is
        // current at once.
        pager.setCurrentItem(pager.getAdapter().getCount() - 1, false);
        findText(root(guide), "返回").performClick();
        assertTrue(guide.isFinishing());
        // When the guide is opened from Settings, its last button finishes it without starting any
        // other activity.
        assertNull(nextStarted());
    }

    @Test
    public void settingsWithAnEndedTokenSendsToLogin() throws Exception {
        String mobile = newUser();
        login(mobile, "Abcdefg1");
        // A second login for the same account, made straight on the API with the password in the
        // form CipherUtil produces, leaves the app holding the token from the first login. In
        // Backend.login such a login records the old token as ended, so the screen's next
        // authenticated call is refused.
        call("login", "userormobile=" + mobile + "&password=" + new com.jalnenix.zecf.utils.CipherUtil().generatePassword("Abcdefg1"));
        SettingActivity settings = launch(SettingActivity.class);
        // The screen closes once that refusal arrives, and the next activity it starts must be the
        // login screen.
        waitFor(settings::isFinishing);
        assertEquals(LoginRegisterActivity.class.getName(), nextStarted().getComponent().getClassName());
    }
}
