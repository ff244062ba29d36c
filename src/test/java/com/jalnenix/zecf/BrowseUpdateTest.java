/*
 * Tests the version check and the update download against a test server whose latest version each
 * test sets. A newer version raises a dialog on launch, and confirming it starts UpdateService
 * with the apk URL. That service is built directly through Robolectric; it downloads the file,
 * hands it to the package installer, and stops itself. Settings offers the same version:
 * cancelling a minor update keeps the screen, and cancelling a major one closes it. With the
 * server at the installed version nothing is offered, and a failing download ends in a toast.
 */
package com.jalnenix.zecf;

import android.app.Activity;
import android.content.Intent;

import com.jalnenix.zecf.activity.MainActivity;
import com.jalnenix.zecf.update.UpdateService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 4, job 8: the version check on the home tab and in Settings, and the update download. */
public class BrowseUpdateTest extends BrowseBaseTest {

    /**
     * The app only asks for the service to start, and Robolectric just records that intent. So the
     * service is built here with the same apkUrl extra, then run through create and onStartCommand
     * with flags 0 and start id 1.
     */
    static ServiceController<UpdateService> download(String url) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UpdateService.class).putExtra("apkUrl", url);
        return Robolectric.buildService(UpdateService.class, intent).create().startCommand(0, 1);
    }

    @Test
    public void newerVersionIsOfferedOnHomeAndInSettingsAndItsDownloadGoesToTheInstaller() throws Exception {
        server.setLatestVersion("4.2.0");
        try {
            launch(MainActivity.class);
            waitFor(() -> inDialog("发现新版本4.2.0") != null);
            answer("发现新版本4.2.0", "确认");
            // Confirming the dialog must have asked for UpdateService, carrying the server's apk
            // path for version 4.2.0.
            Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
            assertEquals(UpdateService.class.getName(), start.getComponent().getClassName());
            String apk = start.getStringExtra("apkUrl");
            assertEquals(server.baseUrl() + "download/zecf-4.2.0.apk", apk);

            ServiceController<UpdateService> service = download(apk);
            // A one-element array lets the lambda store the intent it finds, since a lambda can
            // only capture effectively final locals.
            Intent[] installer = new Intent[1];
            waitFor(() -> (installer[0] = nextStarted()) != null);
            assertEquals("正在下载新版本", ShadowToast.getTextOfLatestToast());
            assertEquals(Intent.ACTION_VIEW, installer[0].getAction());
            assertEquals("application/vnd.android.package-archive", installer[0].getType());
            // The installer's data URI points at the downloaded file, whose bytes read as UTF-8
            // must equal what the server returns for the same URL.
            assertEquals(fetch(apk), new String(Files.readAllBytes(new File(installer[0].getData().getPath()).toPath()), "UTF-8"));
            assertTrue(shadowOf(service.get()).isStoppedBySelf());

            // Settings marks the new version; a tap offers it, and cancelling a minor update keeps the screen.
            Activity settings = settings();
            assertTrue(settings.findViewById(R.id.tv_setting_check).isShown());
            click(settings, R.id.ll_setting_checkVersion);
            settle();
            // 4.2.0 against the installed 4.0.1 shares major version 4, so cancelling keeps
            // Settings open and starts no service.
            answer("发现新版本4.2.0", "取消");
            assertFalse(settings.isFinishing());
            assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
            // A new major version must be taken: cancelling it closes the screen.
            server.setLatestVersion("5.0.0");
            click(settings, R.id.ll_setting_checkVersion);
            settle();
            answer("发现新版本5.0.0", "取消");
            assertTrue(settings.isFinishing());
        } finally {
            // 4.0.1 is what the second test expects as both the server's and the installed
            // version, so resetting here keeps the tests independent of order.
            server.setLatestVersion("4.0.1");
        }
    }

    @Test
    public void latestVersionOffersNothingAndAFailedDownloadSaysSo() throws Exception {
        home();
        settle();
        assertNull(inDialog("发现新版本"));
        Activity settings = settings();
        assertEquals("4.0.1", text(settings, R.id.tv_setting_checkVersion));
        assertFalse(settings.findViewById(R.id.tv_setting_check).isShown());
        click(settings, R.id.ll_setting_checkVersion);
        settle();
        assertEquals("当前最新版本", ShadowToast.getTextOfLatestToast());

        // A download of this URL fails: the service shows the failure toast, stops itself, and
        // starts no installer.
        ServiceController<UpdateService> service = download(server.baseUrl() + "download/zecf-4.0.1.zip");
        waitFor(() -> "下载失败".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        assertNull(nextStarted());
    }
}
