/*
 * Runs a PegasusResManager subclass against the test server's host, checking the "web" config
 * twice on one manager. sync builds the manager with a BaseRestUsage whose interceptor supplies
 * that host as the base URL. check resets the manager's flags and queue and starts
 * checkPegasusConfig. It then idles the Robolectric main looper until refreshUI has fired and, if
 * dealwithData ran, until downloadComplete has fired too. dealwithData queues each server entry
 * that is missing locally or has a different version, and downloadComplete prints the queued
 * entries that landed as files.
 */
package com.wellatra.library.groups.pegasus;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;

import com.wellatra.jx.JXTestServer;
import com.wellatra.library.groups.network.enity.MSG;
import com.wellatra.library.groups.network.net.httpclient.BaseRestUsage;
import com.wellatra.library.groups.network.net.httpclient.httputil.HttpInterceptor;
import com.wellatra.library.groups.network.net.httpclient.httputil.SimpleHttpInterceptor;
import com.wellatra.library.groups.pegasus.enity.PegasusBaseObject;
import com.wellatra.library.groups.pegasus.enity.PegasusSourceVo;
import com.wellatra.library.groups.pegasus.manager.PegasusDownloadManager;
import com.wellatra.library.groups.pegasus.manager.PegasusResManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The Pegasus library's example: a PegasusResManager as its caller writes one, handed a
 * BaseRestUsage on the replacement server (JXTestServer). It checks the "web" config twice: the first
 * check downloads every resource, the second only those new or changed on the server since.
 * Not a test (surefire runs it only when named):
 *   mvn -q -B test -Dtest=PegasusExample
 */
@RunWith(RobolectricTestRunner.class)
public class PegasusExample {

    @Test
    public void sync() throws Exception {
        // The host comes from the server's shared State; the same manager serves both checks, so
        // the second comparison sees whatever local config the first check left behind.
        ExampleResManager manager = new ExampleResManager(RuntimeEnvironment.getApplication(),
                restUsage(JXTestServer.server().state().host));
        manager.check("web");
        manager.check("web");
    }

    /** Requests on baseUrl, with no user. */
    public static BaseRestUsage restUsage(final String baseUrl) {
        // Only the interceptor's base URL and the debug flag are overridden; everything else is
        // BaseRestUsage's default behaviour.
        return new BaseRestUsage() {
            @Override
            protected HttpInterceptor getHttpInterceptor() {
                return new SimpleHttpInterceptor() {
                    @Override
                    public String getBaseUrl() {
                        return baseUrl;
                    }
                };
            }

            @Override
            protected boolean isDebug() {
                return false;
            }
        };
    }

    /** Downloads the resources whose version differs from the local config to files/pegasus and prints them. */
    public static class ExampleResManager extends PegasusResManager {
        /**
         * Server entries handed to the download manager during the current check; cleared by check
         * and read by downloadComplete.
         */
        private final List<PegasusSourceVo> queued = new ArrayList<>();
        /**
         * answered is set by refreshUI, compared by dealwithData and complete by downloadComplete;
         * check's wait loop reads all three.
         */
        private boolean answered;
        private boolean compared;
        private boolean complete;

        public ExampleResManager(Context context, BaseRestUsage restUsage) {
            super(context, restUsage);
        }

        @Override
        protected String getDestPath() {
            // downloadComplete looks for each queued page name as a file directly under this
            // directory.
            return new File(context.getFilesDir(), "pegasus").getAbsolutePath();
        }

        @Override
        protected void dealwithData(List<PegasusSourceVo> localPegasusConfig, List<PegasusSourceVo> serverPegasusConfig, PegasusDownloadManager downloadManager) {
            compared = true;
            // A null local config counts as empty, so on a first check every server entry is
            // queued.
            Map<String, PegasusSourceVo> local = localPegasusConfig == null ? new HashMap<String, PegasusSourceVo>() : getConfigMap(localPegasusConfig);
            for (PegasusSourceVo item : serverPegasusConfig) {
                PegasusSourceVo old = local.get(item.getPageName());
                // TextUtils.equals treats two nulls as equal. A local "3" against a server "4"
                // queues the entry, "3" against "3" skips it, and a page name with no local entry
                // is always queued.
                if (old == null || !TextUtils.equals(old.getVersion(), item.getVersion())) {
                    queued.add(item);
                    // The entry is kept in queued as well, so downloadComplete can report it once
                    // the download manager has finished.
                    downloadManager.addQueue(item);
                }
            }
        }

        @Override
        protected void downloadComplete() {
            complete = true;
            for (PegasusSourceVo item : queued) {
                // Only files that exist are printed, so a queued entry with no file on disk goes
                // unmentioned.
                File file = new File(getDestPath(), item.getPageName());
                if (file.exists()) {
                    System.out.println("downloaded " + item.getPageName() + " version " + item.getVersion() + " to " + file);
                }
            }
            if (queued.isEmpty()) {
                System.out.println("nothing new");
            }
        }

        @Override
        public void refreshUI(int requestId, MSG msg) {
            // The base class handles the reply first, so answered turns true only after it has
            // processed the reply.
            super.refreshUI(requestId, msg);
            answered = true;
        }

        /** Checks the config of sourceType, running the main looper until its answer and downloads are done. */
        public void check(String sourceType) throws InterruptedException {
            System.out.println("check " + sourceType);
            // Resetting first keeps the previous check's flags from ending this check's wait at
            // once.
            answered = compared = complete = false;
            queued.clear();
            PegasusBaseObject param = new PegasusBaseObject();
            param.setSourceType(sourceType);
            // The answer arrives through the main looper, which is why the loop below must keep
            // idling it.
            checkPegasusConfig(param);
            long end = System.currentTimeMillis() + 10000;
            // Waits while there is no answer yet, or while dealwithData ran but downloads are not
            // complete. If the reply arrives without dealwithData running, the loop stops as soon
            // as answered is true. After ten seconds it returns without any error.
            while ((!answered || compared && !complete) && System.currentTimeMillis() < end) {
                // idle runs the tasks posted to the main looper so far; the short sleep lets other
                // threads post more before the next pass.
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
        }
    }
}
