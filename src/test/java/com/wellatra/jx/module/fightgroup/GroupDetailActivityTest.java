/*
 * Drives GroupDetailActivity under Robolectric with a JSON "data" extra naming a groupon id, and
 * checks the page against the server's seed groups. A visitor's button leads to the goods detail
 * carrying the group as its scene, and a member's button opens the share dialog. An unknown id
 * leaves the list empty, and a missing id closes the page with a toast. Every test opens its page
 * through open and reads the action button through button, so both rely on the layout putting that
 * button first in btnLayout.
 */
package com.wellatra.jx.module.fightgroup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellatra.jx.R;
import com.wellatra.jx.module.BrowseTestHelper;
import com.wellatra.jx.module.goodsdetail.GoodsDetailActivity;
import com.wellatra.jx.module.shopcar.Shopper;
import com.wellatra.stub.server.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * A group's detail page with its button, and the share dialog of a group the user is
 * in.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupDetailActivityTest {

    /**
     * setup() runs create, start and resume; draining the main looper afterwards lets requests
     * posted during setup answer and bind their views before the caller asserts anything.
     */
    private GroupDetailActivity open(String data) {
        Intent intent = new Intent().putExtra("data", data);
        GroupDetailActivity page = Robolectric.buildActivity(GroupDetailActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return page;
    }

    /**
     * Only the first child of btnLayout is read, so the tests rely on the page putting its primary
     * action there.
     */
    private static TextView button(GroupDetailActivity page) {
        LinearLayout buttons = (LinearLayout) page.findViewById(R.id.btnLayout);
        return (TextView) buttons.getChildAt(0);
    }

    @Test
    public void aVisitorSeesTheGroupAndJoinsThroughTheGoods() {
        GroupDetailActivity page = open("{\"grouponId\":\"gp1\"}");

        assertEquals("烟台红富士苹果", ((TextView) page.findViewById(R.id.goodName)).getText().toString());
        // The title states how many members the group still lacks; for gp1 in the seed that is
        // two.
        assertTrue(((TextView) page.findViewById(R.id.title)).getText().toString().contains("还差2人"));
        assertEquals("参与拼团", button(page).getText().toString());

        button(page).performClick();
        Intent goods = shadowOf(page).getNextStartedActivity();
        assertEquals(GoodsDetailActivity.class.getName(), goods.getComponent().getClassName());
        // Each getNextStartedActivity call takes the next queued intent, so the notice click below
        // is checked against its own entry rather than the goods detail again.
        assertTrue(goods.getStringExtra("data").contains("\"goodsId\":\"g1\""));
        // the goods detail buys into this group
        assertTrue(goods.getStringExtra("data").contains("\"sceneInfo\":\"gp1\""));
        // the notice line opens the group's rules
        page.findViewById(R.id.subTitle).performClick();
        assertEquals(GroupNoticeDialog.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aMemberSharesTheGroup() throws Exception {
        // a paid group order opened the group
        User.Order order = new Shopper("13800004444").address().order(BrowseTestHelper.data("goodsId", "g1",
                "skuId", "g1s1", "activityId", "a1", "number", "1"), true);
        // The grouponId comes from the paid order, which makes this shopper a member of that group
        // and turns the button into the invite action.
        GroupDetailActivity page = open("{\"grouponId\":\"" + order.grouponId + "\"}");
        assertEquals("邀请好友参团", button(page).getText().toString());

        button(page).performClick();
        // The share dialog is looked up only after pending main-looper tasks have run, so a dialog
        // posted by the click is already showing.
        shadowOf(Looper.getMainLooper()).idle();

        Dialog share = ShadowDialog.getLatestDialog();
        assertNotNull(share);
        assertEquals("2人", ((TextView) share.findViewById(R.id.memberCount)).getText().toString());
        share.findViewById(R.id.wechat).performClick();

        // the card then waits for the goods picture, which Fresco can't load on the JVM (README), so
        // WeChat's answer is not reached here
        assertTrue(!share.isShowing());
    }

    @Test
    public void anUnknownGroupShowsNothing() {
        GroupDetailActivity page = open("{\"grouponId\":\"nope\"}");

        RecyclerView list = (RecyclerView) page.findViewById(R.id.recyclerView);
        assertEquals(0, list.getAdapter().getItemCount());
        // An unknown id is not treated as bad input: the page stays open with zero rows.
        assertTrue(!page.isFinishing());
    }

    @Test
    public void withoutAGroupThePageCloses() {
        GroupDetailActivity page = open("{}");

        assertTrue(page.isFinishing());
        // With no grouponId at all the page finishes itself and reports 参数异常 as a toast.
        assertEquals("参数异常", ShadowToast.getTextOfLatestToast());
    }
}
