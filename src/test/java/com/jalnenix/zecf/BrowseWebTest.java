/*
 * Checks the four web page screens and their share board. share() opens the board from the title's
 * right button and picks an item by index. It then unwraps the intent the app placed inside
 * Android's share chooser, whose text and subject the tests compare with the extras the screen was
 * opened with. One platform receives a short link that the server redirects to the full page,
 * while another receives the full URL. Links tapped inside a page load in the same WebView, and
 * only NoShareCanGoBackActivity steps back through its history before the back button closes it.
 */
package com.jalnenix.zecf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.webkit.WebView;

import com.jalnenix.zecf.activity.MainActivity;
import com.jalnenix.zecf.activity.NoShareCanGoBackActivity;
import com.jalnenix.zecf.activity.NoShareNoGoBackActivity;
import com.jalnenix.zecf.activity.ShareCanGoBackActivity;
import com.jalnenix.zecf.activity.ShareNoGoBackActivity;
import com.jalnenix.zecf.api.Defaultcontent;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.net.HttpURLConnection;
import java.net.URL;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 4, job 7: the web page screens and the share board. */
public class BrowseWebTest extends BrowseBaseTest {

    static WebView web(Activity activity) {
        // All four screens use the same WebView id, so one lookup serves each of them.
        return (WebView) activity.findViewById(R.id.wv_adContent);
    }

    /** Picks a platform on the share board and returns what went to Android's share chooser. */
    static Intent share(Activity page, int platform) {
        click(page, R.id.rl_title_right);
        AlertDialog board = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("分享到", shadowOf(board).getTitle().toString());
        // The item index chooses the platform in the board's order; the article uses 0 and 2, and
        // About us uses 1.
        shadowOf(board).clickOnItem(platform);
        Intent chooser = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The app's own share intent travels as EXTRA_INTENT inside the chooser, and returning it
        // lets callers read its text and subject.
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    @Test
    public void articleSharesItsShortLinkToWeiboAndItsPageToWeixin() throws Exception {
        MainActivity main = home();
        click(main, R.id.rb_main_information);
        tapRow(list(main, R.id.lv_news), 0);
        Activity page = follow(ShareNoGoBackActivity.class);
        String url = page.getIntent().getStringExtra("url"), words = page.getIntent().getStringExtra("share"),
                img = page.getIntent().getStringExtra("shareImg");
        assertEquals("新闻", text(page, R.id.tv_title));
        assertEquals(url, shadowOf(web(page)).getLastLoadedUrl());
        // The share words must appear on the served page itself.
        assertTrue(fetch(url).contains(words));
        settle();

        String weibo = share(page, 0).getStringExtra(Intent.EXTRA_TEXT);
        // The text is words, link and image URL joined by single spaces, so split(" ") puts them
        // at 0, 1 and 2; this holds only while the words contain no space.
        String[] parts = weibo.split(" ");
        assertEquals(words, parts[0]);
        assertEquals(img, parts[2]);
        assertTrue(parts[1], parts[1].startsWith(server.baseUrl() + "s/"));
        HttpURLConnection link = (HttpURLConnection) new URL(parts[1]).openConnection();
        // Redirects are not followed, so the 302 status and its Location header can be read
        // directly.
        link.setInstanceFollowRedirects(false);
        assertEquals(302, link.getResponseCode());
        assertEquals(url, link.getHeaderField("Location"));

        Intent weixin = share(page, 2);
        // This platform gets the full page URL where the other got the short link.
        assertEquals(words + " " + url + " " + img, weixin.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(words, weixin.getStringExtra(Intent.EXTRA_SUBJECT));
        click(page, R.id.rl_title_left);
        assertTrue(page.isFinishing());
    }

    @Test
    public void aboutUsSharesTheDefaultWordsAndPagesWithoutShareGoBackAsMade() throws Exception {
        Activity settings = settings();
        click(settings, R.id.ll_setting_aboutUs);
        Activity about = follow(ShareNoGoBackActivity.class);
        assertEquals("关于我们", text(about, R.id.tv_title));
        assertTrue(fetch(shadowOf(web(about)).getLastLoadedUrl()).contains("关于我们"));
        settle();
        // About us shares the fixed default text followed by a space and the rest.
        assertTrue(share(about, 1).getStringExtra(Intent.EXTRA_TEXT).startsWith(Defaultcontent.text + " "));

        // A project's introduction: no share button, a link opens in place, back closes the screen.
        Activity details = details(list(home(), R.id.lv_homePager), 0);
        click(details, R.id.ll_details_introduce);
        Activity intro = follow(NoShareNoGoBackActivity.class);
        assertEquals("众筹介绍", text(intro, R.id.tv_title));
        assertFalse(intro.findViewById(R.id.rl_title_right).isShown());
        assertTrue(fetch(shadowOf(web(intro)).getLastLoadedUrl()).contains(text(details, R.id.tv_details_name)));
        // contractUrl is read from the project's detail JSON by sid; each screen below is made to
        // open it as a tapped link.
        String contract = call("detail/" + details.getIntent().getStringExtra("sid"), null).getJSONObject("data").getString("contractUrl");
        // Calling the client's override hook directly stands in for a tap on a link; the last
        // loaded URL then shows the screen loaded it in its own WebView.
        shadowOf(web(intro)).getWebViewClient().shouldOverrideUrlLoading(web(intro), contract);
        assertEquals(contract, shadowOf(web(intro)).getLastLoadedUrl());
        click(intro, R.id.rl_title_left);
        assertTrue(intro.isFinishing());

        // The two go-back screens (opened by no screen yet) as a caller would open them.
        for (Class<? extends Activity> type : new Class[]{ShareCanGoBackActivity.class, NoShareCanGoBackActivity.class}) {
            Intent open = new Intent(RuntimeEnvironment.getApplication(), type).putExtra("title", "邀请注册")
                    .putExtra("url", server.baseUrl() + "page/invite?uid=1");
            Activity screen = launch(type, open);
            assertEquals("邀请注册", text(screen, R.id.tv_title));
            assertTrue(screen.findViewById(R.id.rl_title_right).isShown());
            // The served invite page must hold the inviting account's name.
            assertTrue(fetch(shadowOf(web(screen)).getLastLoadedUrl()).contains("demo 邀请您注册"));
            // A link opens in place; the web engine keeps both pages in its history.
            shadowOf(web(screen)).getWebViewClient().shouldOverrideUrlLoading(web(screen), contract);
            assertEquals(contract, shadowOf(web(screen)).getLastLoadedUrl());
            // The history gets the invite page and then the contract, so the contract is current
            // and one step back reaches the invite page.
            shadowOf(web(screen)).pushEntryToHistory(server.baseUrl() + "page/invite?uid=1");
            shadowOf(web(screen)).pushEntryToHistory(contract);
            click(screen, R.id.rl_title_left);
            // Only the screen without a share button steps back through its pages first.
            boolean stepsBack = type == NoShareCanGoBackActivity.class;
            // The share screen finishes on the first back press, while the other stays open and
            // returns to the invite page.
            assertEquals(!stepsBack, screen.isFinishing());
            if (stepsBack) {
                assertEquals(server.baseUrl() + "page/invite?uid=1", web(screen).getUrl());
                click(screen, R.id.rl_title_left);
                assertTrue(screen.isFinishing());
            }
        }
    }
}
