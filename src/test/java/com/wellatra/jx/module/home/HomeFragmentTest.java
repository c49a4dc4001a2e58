package com.wellatra.jx.module.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.view.View;

import com.wellatra.jx.AppLauncher;
import com.wellatra.jx.JXTestServer;
import com.wellatra.jx.R;
import com.wellatra.jx.frame.common.Constants;
import com.wellatra.jx.frame.pojo.maps.ComponentInfoVO;
import com.wellatra.jx.frame.pojo.maps.GoodsInfoVO;
import com.wellatra.jx.frame.view.ExRecyclerView.ExRecyclerView;
import com.wellatra.jx.module.home.Fragment.HomeFragment;
import com.wellatra.jx.module.home.adapter.MapsAdapter;
import com.wellatra.jx.module.main.activity.MainActivity;
import com.wellatra.stub.server.Call;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.List;

/**
 * The Home tab shows the home page components of the server, as a user opening the app sees.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {

    private MainActivity main;
    private Fragment homeFragment;

    private View home() throws Exception {
        main = AppLauncher.launch(MainActivity.class);
        // Kept in a field so the test can read the fragment's private adapter afterwards; the tag
        // must match the one the main page adds it under.
        homeFragment = main.getSupportFragmentManager().findFragmentByTag("HomeFragment");
        return homeFragment.getView();
    }

    @Test
    public void showsTheHomePageComponents() throws Exception {
        View home = home();
        ExRecyclerView list = (ExRecyclerView) home.findViewById(R.id.rv_product_list);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.rl_netless_background).getVisibility());

        // the rows the fragment gave its adapter (ExRecyclerView wraps the adapter for its header and footer)
        Field adapter = HomeFragment.class.getDeclaredField("mapsAdapter");
        // The adapter field is private, so it is read by reflection; renaming mapsAdapter makes
        // this throw NoSuchFieldException.
        adapter.setAccessible(true);
        List<Object> rows = ((MapsAdapter) adapter.get(homeFragment)).getInfoList();
        // page title row first, built from pageTitle
        assertEquals(Constants.COMPONENT_CONSTANT.HOME_PAGE_TITLE_VIEW, ((ComponentInfoVO) rows.get(0)).getComponentType());
        assertEquals("聚星精选", ((ComponentInfoVO) rows.get(0)).getTitle());
        // the carousel and the notice come as they are; goods components become one row per goods
        assertEquals(Constants.COMPONENT_CONSTANT.PIC_CYCLE, ((ComponentInfoVO) rows.get(1)).getComponentType());
        assertEquals("新人注册即送优惠券", ((ComponentInfoVO) rows.get(2)).getMessages().get(0).getTitle());
        int goods = 0;
        for (Object row : rows) {
            // Only goods rows with a name are counted.
            if (row instanceof GoodsInfoVO && ((GoodsInfoVO) row).getName() != null) {
                goods++;
            }
        }
        // A lower bound rather than an exact count, so goods added on the server do not break the
        // test.
        assertTrue(goods >= 7);
        // what the user sees: the notice row is laid out on screen
        assertTrue(AppLauncher.show(main).contains("新人注册即送优惠券"));
    }

    @Test
    public void aFailedRequestShowsTheNetworkLessPage() throws Exception {
        // Makes the home page request fail with code 1500, so the fragment takes its error path
        // before the page is built.
        JXTestServer.override("/operation/pageInfo/homePageInfo", call -> {
            throw Call.fail(1500, "服务器异常");
        });
        View home = home();
        assertEquals(View.GONE, home.findViewById(R.id.rv_product_list).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.rl_netless_background).getVisibility());
    }
}
