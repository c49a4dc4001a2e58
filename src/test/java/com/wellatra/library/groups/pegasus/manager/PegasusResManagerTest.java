package com.wellatra.library.groups.pegasus.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.wellatra.library.groups.LoopbackServer;
import com.wellatra.library.groups.network.enity.MSG;
import com.wellatra.library.groups.network.net.httpclient.BaseRestUsage;
import com.wellatra.library.groups.network.net.httpclient.httputil.HttpInterceptor;
import com.wellatra.library.groups.network.net.httpclient.httputil.SimpleHttpInterceptor;
import com.wellatra.library.groups.pegasus.enity.PegasusBaseObject;
import com.wellatra.library.groups.pegasus.enity.PegasusSourceVo;
import com.wellatra.library.groups.pegasus.util.DBUtil;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Job 64: the Pegasus config check against the server, download of the changed resources and
 * the config saved for the next comparison.
 */
@RunWith(RobolectricTestRunner.class)
public class PegasusResManagerTest {

    private static final String CHECK = "/PegasusService/checkPegasusConfig";

    private LoopbackServer server;
    private Context context;

    @Before
    public void setUp() throws Exception {
        server = new LoopbackServer();
        context = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        server.close();
    }

    private BaseRestUsage restUsage() {
        return new BaseRestUsage() {
            @Override
            protected HttpInterceptor getHttpInterceptor() {
                return new SimpleHttpInterceptor() {
                    @Override
                    public String getBaseUrl() {
                        return server.baseUrl().replaceAll("/$", "");
                    }

                    @Override
                    public String getToken() {
                        return "t-abc";
                    }
                };
            }

            @Override
            protected boolean isDebug() {
                return false;
            }
        };
    }

    private SyncManager newManager() {
        return new SyncManager(context, restUsage());
    }

    /** Downloads the resources whose URL differs from the local config. */
    private static class SyncManager extends PegasusResManager {
        boolean answered;
        boolean complete;

        SyncManager(Context context, BaseRestUsage restUsage) {
            super(context, restUsage);
        }

        @Override
        protected String getDestPath() {
            return new File(context.getFilesDir(), "pegasus").getAbsolutePath();
        }

        @Override
        protected void dealwithData(List<PegasusSourceVo> local, List<PegasusSourceVo> serverConfig, PegasusDownloadManager downloadManager) {
            Map<String, PegasusSourceVo> localMap = local == null ? null : getConfigMap(local);
            for (PegasusSourceVo item : serverConfig) {
                PegasusSourceVo old = localMap == null ? null : localMap.get(item.getPageName());
                if (old == null || !item.getUrl().equals(old.getUrl())) {
                    downloadManager.addQueue(item);
                }
            }
        }

        @Override
        protected void downloadComplete() {
            complete = true;
        }

        @Override
        public void refreshUI(int requestId, MSG msg) {
            answered = true;
            super.refreshUI(requestId, msg);
        }

        /** Checks the config and runs the main looper until the answer (and the downloads) are done. */
        void check(boolean expectDownloads) {
            PegasusBaseObject param = new PegasusBaseObject();
            param.setSourceType("web");
            checkPegasusConfig(param);
            long end = System.currentTimeMillis() + 10000;
            while ((!answered || (expectDownloads && !complete)) && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.yield();
            }
        }
    }

    @Test
    public void syncDownloadsChangedResourcesAndSavesConfig() throws Exception {
        server.answer(CHECK, 200, "{\"code\":0,\"data\":[{\"pageName\":\"home\",\"url\":\"" + server.baseUrl() + "res/home-1.zip\"}]}");
        server.answer("/res/home-1.zip", 200, "home v1");

        SyncManager manager = newManager();
        manager.check(true);

        assertTrue(manager.complete);
        assertEquals("home v1", new String(Files.readAllBytes(new File(context.getFilesDir(), "pegasus/home").toPath()), StandardCharsets.UTF_8));
        LoopbackServer.Request check = server.requests(CHECK).get(0);
        assertTrue(check.body.contains("\"sourceType\":\"web\""));
        assertEquals("t-abc", check.headers.getFirst("token"));
        assertEquals("home", DBUtil.getPegasusConfig(context, "web").get(0).getPageName());

        // the same config again: nothing new to download
        SyncManager again = newManager();
        again.check(true);
        assertEquals(1, server.requests("/res/home-1.zip").size());
    }

    @Test
    public void failedCheckDownloadsAndSavesNothing() throws Exception {
        server.answer(CHECK, 200, "{\"code\":1001,\"data\":[{\"pageName\":\"home\",\"url\":\"x\"}]}");

        SyncManager manager = newManager();
        manager.check(false);

        assertFalse(manager.complete);
        assertNull(DBUtil.getPegasusConfig(context, "web"));
    }
}
