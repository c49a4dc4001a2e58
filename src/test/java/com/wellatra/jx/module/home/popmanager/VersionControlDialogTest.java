package com.wellatra.jx.module.home.popmanager;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.wellatra.jx.JXTestServer;
import com.wellatra.jx.R;
import com.wellatra.jx.frame.download.MyDownLoadService;
import com.wellatra.jx.module.home.popmanager.versioncontrol.VersionControlDialog;
import com.wellatra.jx.module.main.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNotification;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * An installed version older than the server's latest gets the upgrade pop-up first, guest or not; "update now"
 * downloads the package the server names, with a progress notification, and hands it to the installer.
 */
@RunWith(RobolectricTestRunner.class)
public class VersionControlDialogTest {

    private ActivityController<VersionControlDialog> upgradePopUp(String installedVersion) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The installed version name is set in the package manager before launch, so the app
        // compares this value against the server's versions: 0.9.0 is below the minimum (forced),
        // 1.0.5 is above it (optional).
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = installedVersion;
        // a guest: the upgrade comes before the speedy sign-in pop-up
        ActivityController<MainActivity> main = PopUps.launch();
        return PopUps.popUp(main);
    }

    /** The download service the activity started (other services, such as statistics, are passed over). */
    private static Intent downloadService(Activity activity) {
        // Reading consumes each started service, so this drains the queue up to the first download
        // service.
        for (Intent started; (started = shadowOf(activity).getNextStartedService()) != null; ) {
            if (MyDownLoadService.class.getName().equals(started.getComponent().getClassName())) {
                return started;
            }
        }
        return null;
    }

    @Test
    public void aForcedUpgradeDownloadsAndInstallsThePackage() throws Exception {
        VersionControlDialog dialog = upgradePopUp("0.9.0").get();
        assertEquals("发现新版本", ((TextView) dialog.findViewById(R.id.tv_update_title)).getText().toString());
        ListView lines = (ListView) dialog.findViewById(R.id.lv_text_list);
        assertEquals(2, lines.getAdapter().getCount());
        assertEquals("1. 优化购物体验", lines.getAdapter().getItem(0));
        // below the minimum version: no way to close it, Back is swallowed
        assertEquals(View.GONE, dialog.findViewById(R.id.iv_colse).getVisibility());
        // True means Back was consumed; the pop-up stays open.
        assertTrue(dialog.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertFalse(dialog.isFinishing());

        dialog.findViewById(R.id.bt_update_now).performClick();
        Intent download = downloadService(dialog);
        String url = JXTestServer.server().baseUrl() + "download/jx.apk";
        // The package URL comes from the server: its base URL plus download/jx.apk.
        assertEquals(url, download.getStringExtra("url"));

        // the host runs the service (its AsyncTask's background part on this thread); the main thread's
        // part, the progress and the end, is then run one step at a time
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // onStartCommand is called directly, flags 0 and start id 1.
        Robolectric.buildService(MyDownLoadService.class, download).create().get().onStartCommand(download, 0, 1);
        NotificationManager notifications = (NotificationManager) dialog.getSystemService(Context.NOTIFICATION_SERVICE);
        List<String> progress = new ArrayList<>();
        // Notification id 0 is the download's; each pass records its state and runs one
        // main-looper task, until the notification is removed at the end.
        while (shadowOf(notifications).getNotification(0) != null) {
            ShadowNotification shown = shadowOf(shadowOf(notifications).getNotification(0));
            progress.add(shown.getProgress() + " " + shown.getContentText());
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        assertEquals("0 正在下载···", progress.get(0));
        // More than three states shows intermediate progress between the start and 100.
        assertTrue(progress.size() > 3);
        assertEquals("100 已下载100%", progress.get(progress.size() - 1));

        // saved under jx/download/, then the installer is asked to open it
        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        File apk = new File(install.getData().getPath());
        assertTrue(apk.getPath().endsWith("jx/download/jx.apk"));
        // The saved file must match the served package byte for byte.
        try (InputStream served = new URL(url).openStream()) {
            assertArrayEquals(served.readAllBytes(), Files.readAllBytes(apk.toPath()));
        }
    }

    @Test
    public void anOptionalUpgradeCanBeClosed() throws Exception {
        // 1.0.5 is above the minimum, so the upgrade is optional and can be closed.
        ActivityController<VersionControlDialog> pop = upgradePopUp("1.0.5");
        View close = pop.get().findViewById(R.id.iv_colse);
        assertEquals(View.VISIBLE, close.getVisibility());
        close.performClick();
        assertTrue(pop.get().isFinishing());
        // Closing starts no download.
        assertNull(downloadService(pop.get()));
    }
}
