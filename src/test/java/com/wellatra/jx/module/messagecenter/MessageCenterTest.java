/*
 * Checks the message centre for a freshly signed-in account. Channels come from the server in its
 * order, with the local online-service row at index 1. Unread badges come from server messages and
 * from the saved IM count. Tapping a channel marks its messages read on the server and opens its
 * list. Screens are read as AppLauncher's text dump and tapped by visible text through
 * MessageTests.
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

import com.wellatra.jx.JXTestServer;
import com.wellatra.jx.frame.sp.IMUnreadCountSP;
import com.wellatra.jx.module.messagecenter.activity.MessageCenterActivity;
import com.wellatra.jx.module.messagecenter.activity.MessageListActivity;
import com.wellatra.library.groups.im.ui.activity.IMPrepareActivity;
import com.wellatra.stub.server.User;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The message centre lists the server's channels with their unread counts and the local
 * online-service channel at index 1; opening a channel reports it read.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageCenterTest {

    /**
     * A new phone per test from signInNew(), so each test sees only the seed messages plus its own
     * pushes.
     */
    private String phone;

    @Before
    public void setUp() {
        phone = signInNew();
    }

    @Test
    public void listsChannelsWithUnreadCountsAndTheOnlineService() {
        push(phone, "order", "订单已发货", "物流跟踪", "");
        push(phone, "order", "订单已签收", "欢迎评价", "");
        // The online-service badge takes this locally saved IM count rather than a server count.
        IMUnreadCountSP.getInstance().saveIMUnreadCount(3);

        String screen = screen(Robolectric.setupActivity(MessageCenterActivity.class));

        // server order: notify, order, asset, right; the online service goes in at index 1
        int notify = screen.indexOf("\"公告\"");
        int online = screen.indexOf("\"在线客服\"");
        int order = screen.indexOf("\"订单消息\"");
        // Order is checked by text position in the dump. notify >= 0 makes sure the first channel
        // is present, and each later index must be greater, which a missing channel's -1 cannot
        // pass.
        assertTrue(screen, notify >= 0 && notify < online && online < order && order < screen.indexOf("\"会员权益\""));
        // 3 is the saved IM count and 2 is the two order pushes.
        assertTrue(screen, screen.contains("#tv_channel_unread \"3\""));
        assertTrue(screen, screen.contains("#tv_channel_unread \"2\""));
        assertTrue(screen, screen.contains("#tv_channel_unread \"1\""));
    }

    @Test
    public void openingAChannelClearsItsUnreadMarkAndCount() {
        push(phone, "order", "订单已发货", "物流跟踪", "");
        push(phone, "order", "订单已签收", "欢迎评价", "");
        MessageCenterActivity activity = Robolectric.setupActivity(MessageCenterActivity.class);
        User user = JXTestServer.server().state().userOf(phone);
        // Taken before the tap: the unread total minus the order channel's share, which the tap
        // must leave unchanged.
        int otherUnread = user.unreadMessages() - unread(user, "order");

        click(activity, "订单消息");

        assertEquals(0, unread(user, "order"));
        assertEquals(otherUnread, user.unreadMessages());
        // The order row's badge of 2 is gone from the redrawn screen.
        assertFalse(screen(activity), screen(activity).contains("#tv_channel_unread \"2\""));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MessageListActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getStringExtra("data"), next.getStringExtra("data").contains("\"channelId\":\"order\""));
    }

    /**
     * Counts the server-side user's unread messages in one channel by walking all of them.
     */
    private static int unread(User user, String channelId) {
        int count = 0;
        for (User.Message message : user.messages) {
            if (!message.read && channelId.equals(message.channelId)) {
                count++;
            }
        }
        return count;
    }

    @Test
    public void theOnlineServiceChannelOpensTheChat() {
        MessageCenterActivity activity = Robolectric.setupActivity(MessageCenterActivity.class);

        click(activity, "在线客服");

        assertEquals(IMPrepareActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
