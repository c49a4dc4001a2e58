/*
 * Runs ExampleResManager against the test server's shared State and inspects what lands in
 * files/pegasus after each check. downloaded reads the names and then deletes the files, so each
 * assertion sees only the latest check's downloads. The first test raises the version of the first
 * "web" entry in the server state between checks; the second uses a source type the server has no
 * config for.
 */
package com.wellatra.library.groups.pegasus.manager;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.wellatra.jx.JXTestServer;
import com.wellatra.library.groups.pegasus.PegasusExample;
import com.wellatra.library.groups.pegasus.PegasusExample.ExampleResManager;
import com.wellatra.library.groups.pegasus.util.DBUtil;
import com.wellatra.stub.server.State;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The library's example manager checks the Pegasus config against the replacement server,
 * downloads the new and changed resources and keeps the config for the next comparison.
 */
@RunWith(RobolectricTestRunner.class)
public class PegasusResManagerTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final State state = JXTestServer.server().state();
    private final ExampleResManager manager = new ExampleResManager(context, PegasusExample.restUsage(state.host));
    private final File dir = new File(context.getFilesDir(), "pegasus");

    /**
     * Names are read before the files are deleted, and sorting gives assertArrayEquals a fixed
     * order.
     */
    private String[] downloaded() {
        String[] names = dir.list();
        Arrays.sort(names);
        for (File file : dir.listFiles()) {
            file.delete();
        }
        return names;
    }

    @Test
    public void syncDownloadsNewThenOnlyChangedResources() throws Exception {
        manager.check("web");
        assertArrayEquals(new String[]{"goodsDetail", "home"}, downloaded());

        manager.check("web");
        // Nothing changed on the server, so every version matches and nothing is downloaded.
        assertEquals(0, downloaded().length);

        String version;
        // The edit is made while holding the State's monitor, so it cannot interleave with other
        // code that synchronizes on the same object.
        synchronized (state) {
            JSONObject home = state.pegasus.getJSONArray("web").getJSONObject(0);
            // The version is read as an int and written back as a string, e.g. 1 becomes "2".
            version = String.valueOf(home.getIntValue("version") + 1);
            home.put("version", version);
        }
        manager.check("web");
        // The downloaded file's content is expected to be "home " followed by the new version.
        assertEquals("home " + version, new String(Files.readAllBytes(new File(dir, "home").toPath()), StandardCharsets.UTF_8));
        assertArrayEquals(new String[]{"home"}, downloaded());
    }

    @Test
    public void unknownSourceTypeDownloadsAndSavesNothing() throws Exception {
        manager.check("app");
        // list returns null because the directory was never created, meaning no download happened.
        assertNull(dir.list());
        assertNull(DBUtil.getPegasusConfig(context, "app"));
    }
}
