package com.wellatra.jx.module.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.wellatra.jx.AppLauncher;
import com.wellatra.jx.JXTestServer;
import com.wellatra.jx.R;
import com.wellatra.jx.frame.view.tabview.MainTabLayout;
import com.wellatra.jx.frame.view.tabview.TabInfoVO;
import com.wellatra.jx.module.category.fragment.CategoryFragment;
import com.wellatra.jx.module.home.Fragment.HomeFragment;
import com.wellatra.jx.module.login.LoginActivity;
import com.wellatra.jx.module.main.activity.MainActivity;
import com.wellatra.stub.server.Call;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The main tab shell, reached from the launcher.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private MainActivity launch() throws Exception {
        return AppLauncher.launch(MainActivity.class);
    }

    /**
     * Reads the TabInfoVO a tab view keeps as its tag. An index past the last tab gives a null
     * child and fails.
     */
    private TabInfoVO tab(MainActivity main, int index) {
        MainTabLayout tabs = (MainTabLayout) main.findViewById(R.id.tl_tab_layout);
        return (TabInfoVO) tabs.getChildAt(index).getTag();
    }

    @Test
    public void showsTheServerTabsWithHomeSelected() throws Exception {
        MainActivity main = launch();

        MainTabLayout tabs = (MainTabLayout) main.findViewById(R.id.tl_tab_layout);
        assertEquals(4, tabs.getChildCount());
        assertEquals("首页", tab(main, 0).getTitle());
        assertTrue(tab(main, 0).getTitleIconUrl().startsWith(JXTestServer.server().baseUrl()));
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("HomeFragment") instanceof HomeFragment);

        // Category opens its fragment; Cart needs a signed-in user, so a guest gets the login page
        tabs.getChildAt(1).performClick();
        // Idling lets the fragment transaction commit before the fragment manager is queried.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("CategoryFragment") instanceof CategoryFragment);
        tabs.getChildAt(2).performClick();
        // The Cart tap starts the login page from main rather than switching fragments.
        Intent login = shadowOf(main).getNextStartedActivity();
        assertNotNull(login);
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
    }

    @Test
    public void withoutATabConfigTheLocalTabsAreUsed() throws Exception {
        // The tab config endpoint fails with code 1500 for this test, which sends MainActivity to
        // its local tabs.
        JXTestServer.override("/operation/pageInfo/bottomNaviList", call -> {
            throw Call.fail(1500, "服务器异常");
        });
        MainActivity main = launch();

        MainTabLayout tabs = (MainTabLayout) main.findViewById(R.id.tl_tab_layout);
        assertEquals(4, tabs.getChildCount());
        assertEquals("个人中心", tab(main, 3).getTitle());
        assertTrue(tab(main, 0).getTitleIconUrl().startsWith("res://"));
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("HomeFragment") instanceof HomeFragment);
    }

    @Test
    public void dataNamesTheTabToSelect() throws Exception {
        // Built directly, without the launcher intent, and then handed a new intent. Its data is a
        // JSON object whose tabContain names the tab to select, here Category.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        MainActivity main = controller.get();
        controller.newIntent(new Intent(main, MainActivity.class).putExtra("data", "{\"tabContain\":\"Category\"}"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("CategoryFragment").isVisible());
    }
}
