package com.wellatra.jx;

import com.wellatra.stub.server.StubServer;

import java.util.HashSet;
import java.util.Set;

/**
 * The replacement server for tests: started once per JVM on a free loopback port, the jx.* system
 * properties point AppBuildConfig at it (JXTestEnvironment does this before each Application is
 * created), hyphenate.callback_url the Hyphenate stand-in's callback. A test may replace an
 * endpoint with {@link #override}; the next test gets the server
 * fresh again (same port, seeded state).
 */
public final class JXTestServer {

    private static StubServer server;
    /**
     * 0 until the first start. After that it holds the server's port, so a restart keeps the jx.*
     * URLs valid.
     */
    private static int port;
    private static final Set<String> overridden = new HashSet<>();

    private JXTestServer() {
    }

    public static synchronized StubServer server() {
        if (server == null) {
            server = StubServer.start(port);
            port = server.port();
            String base = server.baseUrl();
            // Set only when a server starts. A restart on the same port sets the same values.
            System.setProperty("jx.base_url", base);
            System.setProperty("jx.h5_base_url", base + "h5");
            System.setProperty("jx.statistic_url", base + "wm/post");
            System.setProperty("jx.push_statistic_url", base + "appad-api/vd/app/action/batch/");
            System.setProperty("hyphenate.callback_url", base + "jxIm/hyphenate/callback");
        }
        return server;
    }

    /** Serves path by endpoint for the current test only. */
    public static synchronized void override(String path, StubServer.Endpoint endpoint) {
        // Recording the path makes the next test's reset start a fresh server.
        server().post(path, endpoint);
        overridden.add(path);
    }

    /** Called before each test: a server with overridden endpoints is started again, fresh. */
    static synchronized void resetIfOverridden() {
        // With no override, the server and its state carry on into the next test. Hence
        // SignedInUser's rule of one phone per test.
        if (server != null && !overridden.isEmpty()) {
            server.stop();
            server = null;
            overridden.clear();
        }
        // On the first call this starts the server.
        server();
    }
}
