package com.wellatra.jx.module.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.LinearLayout;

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
import com.wellatra.jx.module.shopcar.Shopper;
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
        homeFragment = main.getSupportFragmentManager().findFragmentByTag("HomeFragment");
        return homeFragment.getView();
    }

    /** The adapter the fragment gives its rows (ExRecyclerView wraps it for its header and footer). */
    private MapsAdapter mapsAdapter() throws Exception {
        Field adapter = HomeFragment.class.getDeclaredField("mapsAdapter");
        adapter.setAccessible(true);
        return (MapsAdapter) adapter.get(homeFragment);
    }

    @Test
    public void showsTheHomePageComponents() throws Exception {
        View home = home();
        ExRecyclerView list = (ExRecyclerView) home.findViewById(R.id.rv_product_list);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.rl_netless_background).getVisibility());

        // the rows the fragment gave its adapter
        List<Object> rows = mapsAdapter().getInfoList();
        // page title row first, built from pageTitle
        assertEquals(Constants.COMPONENT_CONSTANT.HOME_PAGE_TITLE_VIEW, ((ComponentInfoVO) rows.get(0)).getComponentType());
        assertEquals("聚星精选", ((ComponentInfoVO) rows.get(0)).getTitle());
        // the carousel and the notice come as they are; goods components become one row per goods
        assertEquals(Constants.COMPONENT_CONSTANT.PIC_CYCLE, ((ComponentInfoVO) rows.get(1)).getComponentType());
        assertEquals("新人注册即送优惠券", ((ComponentInfoVO) rows.get(2)).getMessages().get(0).getTitle());
        int goods = 0;
        for (Object row : rows) {
            if (row instanceof GoodsInfoVO && ((GoodsInfoVO) row).getName() != null) {
                goods++;
            }
        }
        assertTrue(goods >= 7);
        // what the user sees: the notice row is laid out on screen
        assertTrue(AppLauncher.show(main).contains("新人注册即送优惠券"));
    }

    @Test
    public void aFailedRequestShowsTheNetworkLessPage() throws Exception {
        JXTestServer.override("/operation/pageInfo/homePageInfo", call -> {
            throw Call.fail(1500, "服务器异常");
        });
        View home = home();
        assertEquals(View.GONE, home.findViewById(R.id.rv_product_list).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.rl_netless_background).getVisibility());
    }

    /** The single goods row's buttons, the list scrolled to its position and laid out. */
    private static LinearLayout buttonsOfSingleGoods(ExRecyclerView list, int row) {
        list.scrollToPosition(row);
        shadowOf(Looper.getMainLooper()).idle();
        return (LinearLayout) Shopper.rows(list, R.id.ll_btns).get(0).findViewById(R.id.ll_btns);
    }

    @Test
    public void aGoodsRowShownAgainWithoutButtonsShowsNone() throws Exception {
        ExRecyclerView list = (ExRecyclerView) home().findViewById(R.id.rv_product_list);
        MapsAdapter adapter = mapsAdapter();
        GoodsInfoVO goods = null;
        int row = 0;
        while (goods == null) {
            // row ends as the goods' list position: the list's header comes first
            Object item = adapter.getInfoList().get(row++);
            if (item instanceof GoodsInfoVO && ((GoodsInfoVO) item).getComponentType() == Constants.COMPONENT_CONSTANT.GOOD_SINGLE) {
                goods = (GoodsInfoVO) item;
            }
        }
        LinearLayout buttons = buttonsOfSingleGoods(list, row);
        assertEquals(1, buttons.getChildCount());

        // the page comes again (a refresh) with the goods' button gone
        goods.setBtns(null);
        adapter.notifyDataSetChanged();
        assertEquals(0, buttonsOfSingleGoods(list, row).getChildCount());
    }
}
