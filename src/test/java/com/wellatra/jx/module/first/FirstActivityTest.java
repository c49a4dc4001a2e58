package com.wellatra.jx.module.first;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.wellatra.jx.AppLauncher;
import com.wellatra.jx.frame.application.JXApplication;
import com.wellatra.jx.module.goodsdetail.GoodsDetailActivity;
import com.wellatra.jx.module.main.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The launcher opens the main page and closes itself; a link it is started with is routed
 * by the main page.
 */
@RunWith(RobolectricTestRunner.class)
public class FirstActivityTest {

    @Test
    public void launcherOpensTheMainPage() {
        Intent launch = AppLauncher.launcherIntent(null, null);
        assertEquals(FirstActivity.class.getName(), launch.getComponent().getClassName());

        FirstActivity first = Robolectric.buildActivity(FirstActivity.class, launch).setup().get();

        assertTrue(first.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(first).getNextStartedActivity().getComponent().getClassName());
        // With no route given, nothing is left pending on the application for MainActivity to
        // route.
        assertNull(JXApplication.getInstance().getUriStr());
    }

    @Test
    public void linkGoesThroughTheMainPageToItsScreen() {
        String data = "{\"goodsId\":\"g1\",\"activityId\":\"0\"}";
        FirstActivity first = Robolectric.buildActivity(FirstActivity.class,
                AppLauncher.launcherIntent("GoodsDetail", data)).setup().get();
        // The stored link joins the route name and the raw JSON as its data query parameter, with
        // no encoding, so the target gets back exactly the string it was given.
        assertEquals("jx://app/GoodsDetail?data=" + data, JXApplication.getInstance().getUriStr());

        Intent main = shadowOf(first).getNextStartedActivity();
        // Only create() runs, yet the routing intent is already queued afterwards, so MainActivity
        // routes the link during its creation.
        MainActivity mainActivity = Robolectric.buildActivity(MainActivity.class, main).create().get();

        Intent detail = shadowOf(mainActivity).getNextStartedActivity();
        assertEquals(GoodsDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(data, detail.getStringExtra("data"));
        // Once routed, the link is cleared from the application.
        assertNull(JXApplication.getInstance().getUriStr());
    }
}
