/*
 * Checks that the Application Robolectric creates, after JXTestEnvironment has pointed the jx.*
 * properties at the replacement server, is a JXApplication set up for release against that server:
 * registered singletons, config, crash handler, image pipeline, city database and IM base URL.
 */
package com.wellatra.jx.frame.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.wellatra.jx.JXTestServer;
import com.wellatra.jx.frame.exception.ExceptionHandler;
import com.wellatra.library.groups.common.ApplicationWrapper;
import com.wellatra.library.groups.im.core.IMSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The app bootstrap, JXApplication.onCreate run by the host before any screen.
 */
@RunWith(RobolectricTestRunner.class)
public class JXApplicationTest {

    @Test
    public void onCreateSetsUpTheAppAgainstTheServer() {
        // The cast fails if the manifest names another Application class.
        JXApplication app = (JXApplication) RuntimeEnvironment.getApplication();

        assertSame(app, JXApplication.getInstance());
        assertEquals("release", app.getConfig().getEnvironment());
        // server() only starts the server when none runs, so this is the same base URL the jx.*
        // properties carried into onCreate.
        assertEquals(JXTestServer.server().baseUrl(), app.getConfig().getBase_url());
        // release build: not debug, so crashes go to the crash handler
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof ExceptionHandler);
        assertSame(app, ApplicationWrapper.getInstance());
        assertTrue(Fresco.hasBeenInitialized());
        // The city database file must be on disk once onCreate returns.
        assertTrue(app.getDatabasePath("jx_cityinfo").exists());
        assertEquals(app.getConfig().getBase_url(),
                IMSDK.getInstance().getImConfiguration().requestConfiguration.baseUrl);
    }
}
