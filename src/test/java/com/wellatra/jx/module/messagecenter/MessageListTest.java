/*
 * Opens MessageListActivity for one channel with data naming its channelId and reads the screen
 * dump. Order messages show newest first with their order number and a button that follows the
 * pushed router action. Notify and asset channels use their own row layouts, and a channel with no
 * messages shows the empty page. The tall screen set in @Config keeps the checked rows on screen.
 */
package com.wellatra.jx.module.messagecenter;

import static com.wellatra.jx.module.messagecenter.MessageTests.click;
import static com.wellatra.jx.module.messagecenter.MessageTests.push;
import static com.wellatra.jx.module.messagecenter.MessageTests.screen;
import static com.wellatra.jx.module.messagecenter.MessageTests.signInNew;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.wellatra.jx.module.messagecenter.activity.MessageListActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * A channel's messages, newest first, in the channel's style (order, notify, asset); a
 * message's button follows its router action.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h1500dp")
public class MessageListTest {

    private String phone;

    @Before
    public void setUp() {
        phone = signInNew();
    }

    /**
     * channelId goes into the JSON unescaped, so it must not contain quotes.
     */
    private static MessageListActivity open(String channelId) {
        Intent intent = new Intent().putExtra("data", "{\"channelId\":\"" + channelId + "\"}");
        return Robolectric.buildActivity(MessageListActivity.class, intent).setup().get();
    }

    @Test
    public void orderMessagesShowNewestFirstAndFollowTheirRouter() {
        push(phone, "order", "订单已发货", "物流跟踪", "jx://app/MessageCenterActivity?data={}");
        // Pushed second, so it is the newest and must be listed first.
        push(phone, "order", "订单已签收", "欢迎评价", "jx://app/MessageCenterActivity?data={}");

        MessageListActivity activity = open("order");
        String screen = screen(activity);

        assertTrue(screen, screen.contains("\"订单消息\""));
        assertTrue(screen, screen.indexOf("\"订单已签收\"") >= 0 && screen.indexOf("\"订单已签收\"") < screen.indexOf("\"订单已发货\""));
        // MessageTests.push gives order messages an orderNO of JX followed by a hash of the title.
        assertTrue(screen, screen.contains("订单编号:JX"));
        assertFalse(screen, screen.contains("#rl_empty"));

        // Both rows have this button and the same router, so whichever the tree search finds first
        // leads to the message centre.
        click(activity, "查看详情");
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.wellatra.jx.module.messagecenter.activity.MessageCenterActivity", next.getComponent().getClassName());
    }

    @Test
    public void notifyAndAssetChannelsUseTheirOwnRows() {
        push(phone, "asset", "优惠券到账", "满100减10", "");

        // Nothing is pushed to notify; its messages come from the new account's seed.
        String notify = screen(open("notify"));
        assertTrue(notify, notify.contains("\"通知消息\"") && notify.contains("\"欢迎来到聚星\"") && notify.contains("\"新人专享\""));

        String asset = screen(open("asset"));
        assertTrue(asset, asset.contains("\"我的资产\"") && asset.contains("\"优惠券到账\"") && asset.contains("\"满100减10\""));
    }

    @Test
    public void anEmptyChannelShowsTheEmptyPage() {
        // A new account has no order messages, so the list shows its empty page.
        String screen = screen(open("order"));

        assertTrue(screen, screen.contains("啊喔，暂无订单消息~"));
    }
}
