/*
 * Opens the page detail screen through the router with a pageId in the URL's JSON data, as a
 * component link would, and checks what the page draws and whether it starts a coupon dialog. Page
 * 2's goods are read through the adapter's row list, and page 1's offer is read from the
 * application's queue of started activities.
 */
package com.wellatra.jx.module.Maps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.wellatra.jx.R;
import com.wellatra.jx.frame.pojo.PopReceive.PopReceiveVO;
import com.wellatra.jx.frame.pojo.maps.GoodsInfoVO;
import com.wellatra.jx.frame.router.RouterUtil;
import com.wellatra.jx.module.BrowseTestHelper;
import com.wellatra.jx.module.Maps.activity.PageDetailActivity;
import com.wellatra.jx.module.home.adapter.MapsAdapter;
import com.wellatra.jx.module.home.popmanager.homecoupon.PopReceiveCouponDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * A component's router URL opens the sub-page of its pageId, drawn by the Home renderer, with that
 * page's own coupon offer.
 */
@RunWith(RobolectricTestRunner.class)
public class PageDetailActivityTest {

    /**
     * A bare Activity does the navigating, so whatever the router starts is its next started
     * activity, and follow builds, shows and idles it.
     */
    private PageDetailActivity open(int pageId) throws Exception {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        RouterUtil.navigation(from, "jx://app/PageDetailActivity?data={\"pageId\":" + pageId + "}");
        return BrowseTestHelper.follow(from);
    }

    @Test
    public void showsThePageOfItsPageId() throws Exception {
        PageDetailActivity page = open(2);
        assertEquals("导购", ((TextView) page.findViewById(R.id.titleTxtView)).getText().toString());
        List<String> goods = new ArrayList<>();
        // the page's rows, as its adapter holds them (ExRecyclerView wraps it with its header and footer)
        Field adapter = PageDetailActivity.class.getDeclaredField("mapsAdapter");
        adapter.setAccessible(true);
        for (Object row : ((MapsAdapter) adapter.get(page)).getInfoList()) {
            // Only goods rows with a name are counted; other rows are skipped.
            if (row instanceof GoodsInfoVO && ((GoodsInfoVO) row).getName() != null) {
                goods.add(((GoodsInfoVO) row).getName());
            }
        }
        assertEquals(4, goods.size());
        assertEquals("烟台红富士苹果", goods.get(0));
        assertEquals("不锈钢保温杯", goods.get(3));
        // Checks the first goods also appears in a shown view, not only in the adapter's data.
        assertTrue(BrowseTestHelper.shows(page, "烟台红富士苹果"));
        // page 2 offers no coupons
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void aPageWithCouponsOffersThemOnce() throws Exception {
        open(1);
        // The offer is looked for in the application's queue of started activities, not the
        // page's.
        Intent offer = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PopReceiveCouponDialog.class.getName(), offer.getComponent().getClassName());
        // The dialog gets the page's id and a single-request flag of 1 in its serializable data
        // extra.
        PopReceiveVO vo = (PopReceiveVO) offer.getSerializableExtra("data");
        assertEquals(1, vo.getPageId());
        assertEquals(1, vo.getIsSingleRequest());
        // Building the dialog from the same intent shows its claim button.
        assertTrue(BrowseTestHelper.shows(BrowseTestHelper.start(PopReceiveCouponDialog.class, offer), "立即领取"));
    }
}
