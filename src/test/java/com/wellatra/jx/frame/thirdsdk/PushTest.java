/*
 * Signs a new user in on the replacement server, starts the push SDKs through ThirdSDKManager and
 * checks what reaches the server and the notification manager. setUp runs before each test, so
 * each test has its own phone and server-side User. Payloads come from MessageTests.push and are
 * handed to an SDK's delivery entry point; after each delivery the main looper is idled so posted
 * work has run before the shadow NotificationManager and the unread listener are read.
 */
package com.wellatra.jx.frame.thirdsdk;

import static com.wellatra.jx.module.messagecenter.MessageTests.push;
import static com.wellatra.jx.module.messagecenter.MessageTests.signInNew;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.wellatra.jx.JXTestServer;
import com.wellatra.jx.frame.rxbus.event.unread.message.UnReadMsgBus;
import com.wellatra.jx.module.messagecenter.activity.NotificationTransferActivity;
import com.wellatra.library.groups.common.rxbus.unread.BaseUnReadMsgBus;
import com.wellatra.stub.server.User;
import com.xiaomi.mipush.sdk.MiPushClient;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.util.List;

/**
 * The push SDKs register and their ids are reported; a delivered payload becomes a
 * notification (once per message) and refreshes the unread count.
 */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    /**
     * A new phone per test, since the server keeps its users between tests.
     */
    private String phone;

    private Application app;
    private User user;

    @Before
    public void setUp() {
        phone = signInNew();
        // The server's own record of the user, read after init below, so it shows the ids reported
        // during setUp.
        user = JXTestServer.server().state().userOf(phone);
        app = RuntimeEnvironment.getApplication();
        // Granted before init so the SDKs start with these permissions held.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        // init takes an Activity; a bare one built by Robolectric serves.
        ThirdSDKManager.getInstance().init(Robolectric.setupActivity(Activity.class));
        // Runs work init posted to the main thread before any test reads the server state.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private List<Notification> notifications() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    @Test
    public void registersWithEachPushServiceAndReportsTheIds() {
        // One reported id for each of the three push services.
        assertFalse(user.pushIds.getString("pushid").isEmpty());
        assertFalse(user.pushIds.getString("xiaomi").isEmpty());
        assertFalse(user.pushIds.getString("huawei").isEmpty());
    }

    @Test
    public void aGeTuiPayloadBecomesANotificationAndAnUnreadCount() {
        JSONObject payload = push(phone, "order", "订单已发货", "物流跟踪", "jx://app/MessageCenterActivity?data={}");
        // A one-element array lets the anonymous listener write the count; -1 means it was never
        // called.
        int[] count = {-1};
        new UnReadMsgBus().setOnUnReadMsgCountListener(new BaseUnReadMsgBus.SimpleUnReadMsgCountListener() {
            @Override
            public void onUnReadMsgCountListener(int value, String countStr) {
                count[0] = value;
            }
        });

        // The payload goes in as the UTF-8 bytes of its JSON.
        com.igexin.sdk.PushManager.getInstance().deliverPayload(payload.toJSONString().getBytes(StandardCharsets.UTF_8));
        // Lets the notification and the unread-count update posted to the main looper run.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, notifications().size());
        Notification notification = notifications().get(0);
        assertEquals("订单已发货", notification.extras.getString(Notification.EXTRA_TITLE));
        // A tap opens NotificationTransferActivity carrying the message id, not the payload's link
        // itself.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(NotificationTransferActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals(payload.getString("messageId"), tap.getStringExtra(NotificationTransferActivity.MESSAGE_ID));
        // The listener received the unread count the server holds after delivery.
        assertEquals(user.unreadMessages(), count[0]);
    }

    @Test
    public void aRepeatedPayloadIsNotNotifiedAgain() {
        // The link is empty here.
        String payload = push(phone, "asset", "优惠券到账", "满100减10", "").toJSONString();

        MiPushClient.deliverMessage(app, payload);
        shadowOf(Looper.getMainLooper()).idle();
        // The same payload arrives a second time, now through another push service.
        com.huawei.android.pushagent.PushManager.deliverPushMsg(app, payload.getBytes(StandardCharsets.UTF_8));
        shadowOf(Looper.getMainLooper()).idle();

        // Only the first delivery produced a notification.
        assertEquals(1, notifications().size());
        // Checks that the title contains the text rather than equals it.
        assertTrue(notifications().get(0).extras.getString(Notification.EXTRA_TITLE).contains("优惠券到账"));
    }
}
