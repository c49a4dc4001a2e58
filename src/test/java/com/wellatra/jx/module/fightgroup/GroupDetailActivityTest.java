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

import com.alibaba.fastjson.JSONObject;
import com.wellatra.jx.JXTestServer;
import com.wellatra.jx.R;
import com.wellatra.jx.frame.pojo.UserInfo;
import com.wellatra.jx.frame.sp.UserInfoSP;
import com.wellatra.jx.module.goodsdetail.GoodsDetailActivity;
import com.wellatra.library.groups.wjson.WJSON;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Jobs 59 and 58: a group's detail page with its button, and sharing the group on WeChat (which
 * isn't installed here).
 */
@RunWith(RobolectricTestRunner.class)
public class GroupDetailActivityTest {

    private GroupDetailActivity open(String data) {
        Intent intent = new Intent().putExtra("data", data);
        GroupDetailActivity page = Robolectric.buildActivity(GroupDetailActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return page;
    }

    private static TextView button(GroupDetailActivity page) {
        LinearLayout buttons = (LinearLayout) page.findViewById(R.id.btnLayout);
        return (TextView) buttons.getChildAt(0);
    }

    @Test
    public void aVisitorSeesTheGroupAndJoinsThroughTheGoods() {
        GroupDetailActivity page = open("{\"grouponId\":\"gp1\"}");

        assertEquals("烟台红富士苹果", ((TextView) page.findViewById(R.id.goodName)).getText().toString());
        assertTrue(((TextView) page.findViewById(R.id.title)).getText().toString().contains("还差2人"));
        assertEquals("参与拼团", button(page).getText().toString());

        button(page).performClick();
        Intent goods = shadowOf(page).getNextStartedActivity();
        assertEquals(GoodsDetailActivity.class.getName(), goods.getComponent().getClassName());
        assertTrue(goods.getStringExtra("data").contains("\"goodsId\":\"g1\""));
        // the notice line opens the group's rules
        page.findViewById(R.id.subTitle).performClick();
        assertEquals(GroupNoticeDialog.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aMemberSharesTheGroup() {
        JSONObject user = JXTestServer.server().signIn("13800004444");
        UserInfoSP.getInstance().saveUser(WJSON.parseObject(user.toJSONString(), UserInfo.class));
        JSONObject member = new JSONObject();
        member.put("wid", user.getString("wid"));
        member.put("headImg", "");
        JXTestServer.server().state().groupons.get("gp1").getJSONArray("members").add(member);
        // a card without a picture goes out at once (Fresco's pipeline needs native memory the JVM
        // lacks, so a picture would never load here); the override also gives the next test a
        // fresh server, without this member
        JXTestServer.override("/goods/groupon/getGrouponShareInfo", call -> {
            JSONObject weixin = new JSONObject();
            weixin.put("title", "【还差1人】15.90元拼烟台红富士苹果");
            weixin.put("imgUrl", "");
            weixin.put("link", "pages/groupon/detail?grouponId=gp1");
            weixin.put("originalId", "gh_000000000000");
            JSONObject info = new JSONObject();
            info.put("weixin", weixin);
            return info;
        });
        GroupDetailActivity page = open("{\"grouponId\":\"gp1\"}");
        assertEquals("邀请好友参团", button(page).getText().toString());

        button(page).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Dialog share = ShadowDialog.getLatestDialog();
        assertNotNull(share);
        assertEquals("1人", ((TextView) share.findViewById(R.id.memberCount)).getText().toString());
        share.findViewById(R.id.wechat).performClick();

        assertTrue(!share.isShowing());
        assertEquals("您还未安装微信客户端", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anUnknownGroupShowsNothing() {
        GroupDetailActivity page = open("{\"grouponId\":\"nope\"}");

        RecyclerView list = (RecyclerView) page.findViewById(R.id.recyclerView);
        assertEquals(0, list.getAdapter().getItemCount());
        assertTrue(!page.isFinishing());
    }

    @Test
    public void withoutAGroupThePageCloses() {
        GroupDetailActivity page = open("{}");

        assertTrue(page.isFinishing());
        assertEquals("参数异常", ShadowToast.getTextOfLatestToast());
    }
}
