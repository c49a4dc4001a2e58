/*
 * Robolectric tests that start NotificationTransferActivity the way a tapped notification would
 * and check what follows. Each test gets the phone returned by signInNew, and that phone both
 * receives the push and looks the message up in the test server's state. With a router and message
 * id from the pushed payload, the message turns read on the server, the activity finishes and the
 * router's activity starts next. With an empty intent, MainActivity is started and its data extra
 * names the Home tab.
 */
package com.wellatra.jx.module.messagecenter;

import static com.wellatra.jx.module.messagecenter.MessageTests.push;
import static com.wellatra.jx.module.messagecenter.MessageTests.signInNew;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.wellatra.jx.JXTestServer;
import com.wellatra.jx.module.main.activity.MainActivity;
import com.wellatra.jx.module.messagecenter.activity.NotificationTransferActivity;
import com.wellatra.stub.server.User;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * A tapped notification reports its message read, then follows its router, or opens the
 * Home tab when it has none.
 */
@RunWith(RobolectricTestRunner.class)
public class NotificationTransferTest {

    /**
     * Phone of the user signed in before each test; it keys both the push and the server lookup in
     * message.
     */
    private String phone;

    @Before
    public void setUp() {
        phone = signInNew();
    }

    /**
     * Scans the signed-in user's messages on the server state and returns the first whose msgId
     * matches.
     */
    private User.Message message(String msgId) {
        for (User.Message message : JXTestServer.server().state().userOf(phone).messages) {
            if (message.msgId.equals(msgId)) {
                return message;
            }
        }
        // A missing id fails the test here instead of handing null to the read checks.
        throw new AssertionError("no message " + msgId);
    }

    @Test
    public void reportsTheMessageReadAndFollowsItsRouter() {
        // push returns the payload a notification carries: its "messageId" and the router under
        // "s" are exactly the two extras the tap passes on.
        JSONObject payload = push(phone, "order", "订单已发货", "物流跟踪", "jx://app/MessageCenterActivity?data={}");
        String msgId = payload.getString("messageId");
        // Precondition: the message starts unread, so the check after setup shows the activity
        // itself reported it.
        assertFalse(message(msgId).read);

        // setup() drives the activity through create, start and resume, so the read report and the
        // navigation have run before get() returns.
        NotificationTransferActivity activity = Robolectric.buildActivity(NotificationTransferActivity.class, new Intent()
                .putExtra(NotificationTransferActivity.ROUTER, payload.getJSONObject("s").getString("router"))
                .putExtra(NotificationTransferActivity.MESSAGE_ID, msgId)).setup().get();

        assertTrue(message(msgId).read);
        assertTrue(activity.isFinishing());
        // The router's path segment MessageCenterActivity resolves to this full class name.
        assertEquals("com.wellatra.jx.module.messagecenter.activity.MessageCenterActivity",
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void withoutARouterOpensTheHomeTab() {
        // An empty intent carries neither ROUTER nor MESSAGE_ID, which selects the fallback
        // branch.
        NotificationTransferActivity activity = Robolectric.buildActivity(NotificationTransferActivity.class, new Intent()).setup().get();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The data extra is used as the failure message, so a mismatch shows the JSON that was
        // sent.
        assertTrue(next.getStringExtra("data"), next.getStringExtra("data").contains("\"tabContain\":\"Home\""));
    }
}
