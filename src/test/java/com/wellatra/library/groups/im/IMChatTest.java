/*
 * Exercises the customer-service chat end to end under Robolectric against the test server and the
 * Hyphenate client EMClient. Each test calls signInNew, opens the chat through IMPrepareActivity
 * as the app does, and checks the screen dump from MessageTests.screen together with the messages
 * stored in the conversation with AGENT. Every IMActivity opened is kept in chats so tearDown can
 * pause, stop and destroy it. The Hyphenate login is cleared before and after each test. Messages
 * from the agent are injected with chatManager().deliverTextMessage as JSON built by text().
 */
package com.wellatra.library.groups.im;

import static com.wellatra.jx.module.messagecenter.MessageTests.click;
import static com.wellatra.jx.module.messagecenter.MessageTests.screen;
import static com.wellatra.jx.module.messagecenter.MessageTests.signInNew;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.GridView;

import com.alibaba.fastjson.JSONObject;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.wellatra.jx.JXTestServer;
import com.wellatra.jx.frame.sp.IMUnreadCountSP;
import com.wellatra.jx.module.im.ServerChooseActivity;
import com.wellatra.library.groups.im.core.IMSDK;
import com.wellatra.library.groups.im.ui.activity.IMActivity;
import com.wellatra.library.groups.im.ui.activity.IMPrepareActivity;
import com.wellatra.library.groups.im.ui.view.ChatInputBar;
import com.wellatra.stub.server.ImHandlers;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The customer-service chat. IMPrepareActivity asks for a session, IMActivity shows the
 * history and sends and receives text, goods and order cards, images and emoji over Hyphenate.
 */
@RunWith(RobolectricTestRunner.class)
public class IMChatTest {

    /**
     * Conversation id of the service agent; sentToAgent reads the messages stored under it.
     */
    private static final String AGENT = "jx_kefu_01";

    /**
     * Controllers of every chat opened in the test, kept so tearDown can take each through its end
     * of life.
     */
    private final List<ActivityController<IMActivity>> chats = new ArrayList<>();

    @Before
    public void setUp() {
        // Logs out of Hyphenate before signInNew, so the test starts without an IM login from an
        // earlier test.
        EMClient.getInstance().logout(false, null);
        signInNew();
    }

    @After
    public void tearDown() {
        for (ActivityController<IMActivity> chat : chats) {
            chat.pause().stop().destroy();
        }
        EMClient.getInstance().logout(false, null);
    }

    /**
     * Builds an agent message body as insertion-ordered JSON with type, the agent's display name
     * and message; message is a plain string for text and a JSONObject for an image.
     */
    private static String text(String type, Object message) {
        JSONObject msg = new JSONObject(true);
        msg.put("type", type);
        msg.put("name", "聚星客服");
        msg.put("message", message);
        return msg.toJSONString();
    }

    /** Opens the chat as the app does: IMPrepareActivity with data, then the IMActivity it starts. */
    private IMActivity openChat(String data) {
        // IMPrepareActivity asks the server for a session and starts IMActivity, whose intent is
        // taken from the shadow and built into a real activity.
        IMPrepareActivity prepare = Robolectric.buildActivity(IMPrepareActivity.class, new Intent().putExtra("data", data)).setup().get();
        Intent chat = shadowOf(prepare).getNextStartedActivity();
        assertEquals(IMActivity.class.getName(), chat.getComponent().getClassName());
        ActivityController<IMActivity> controller = Robolectric.buildActivity(IMActivity.class, chat).setup();
        chats.add(controller);
        return controller.get();
    }

    /**
     * Types the text and fires the keyboard's send action, the same path as a user pressing send.
     */
    private static void send(IMActivity activity, String text) {
        ChatInputBar inputBar = (ChatInputBar) activity.findViewById(R.id.IMChatInputBar);
        inputBar.getChatEditText().setText(text);
        inputBar.getChatEditText().onEditorAction(EditorInfo.IME_ACTION_SEND);
        screen(activity);
    }

    private static List<EMMessage> sentToAgent() {
        // Every message stored in the agent conversation, in order; an outgoing message that
        // failed to send is not counted here.
        return EMClient.getInstance().chatManager().getConversation(AGENT).getAllMessages();
    }

    @Test
    public void chatsWithTheServiceAgent() {
        // Mine's customer-service entry: online service, then the session request, then the chat
        ServerChooseActivity choose = Robolectric.setupActivity(ServerChooseActivity.class);
        click(choose, "在线客服");
        Intent prepare = shadowOf(choose).getNextStartedActivity();
        assertEquals(IMPrepareActivity.class.getName(), prepare.getComponent().getClassName());
        IMActivity activity = openChat(prepare.getStringExtra("data"));
        assertTrue(screen(activity), screen(activity).contains("\"在线客服\""));

        send(activity, "请问几天发货");
        assertTrue(screen(activity), screen(activity).contains("#imBodyTxtOut \"请问几天发货\""));
        // Exactly one message reached the agent conversation, and its text body carries what was
        // typed.
        assertEquals(1, sentToAgent().size());
        assertTrue(((EMTextMessageBody) sentToAgent().get(0).getBody()).getMessage().contains("请问几天发货"));

        EMClient.getInstance().chatManager().deliverTextMessage(AGENT, text("text", "今天就发货"));
        assertTrue(screen(activity), screen(activity).contains("#imBodyTxtIn \"今天就发货\""));
        // An incoming message raises the stored unread count from 0 to 1.
        assertEquals(1, IMUnreadCountSP.getInstance().getIMUnreadCount());

        JSONObject image = new JSONObject();
        // The image URL points at the test server, so the chat can load the picture.
        image.put("url", JXTestServer.server().baseUrl() + "img/parcel.png");
        EMClient.getInstance().chatManager().deliverTextMessage(AGENT, text("image", image));
        assertTrue(screen(activity), screen(activity).contains("#imBodyImgIn"));
        // a tap on the picture opens the app's photo preview
        activity.findViewById(R.id.imBodyImgBorderIn).performClick();
        Intent preview = shadowOf(activity).getNextStartedActivity();
        // The preview is named by class name string and receives the image URL in its data extra.
        assertEquals("com.wellatra.jx.module.photo.PreviewPhotoActivity", preview.getComponent().getClassName());
        assertTrue(preview.getStringExtra("data"), preview.getStringExtra("data").contains("img/parcel.png"));

        // closed and opened again, the chat shows the earlier messages from the server's history
        activity.findViewById(R.id.IMBackBtn).performClick();
        // The second openChat uses empty data; the earlier messages come back from the server's
        // history, with the sent text placed before the reply.
        String again = screen(openChat("{}"));
        int sent = again.indexOf("#imBodyTxtOut \"请问几天发货\"");
        assertTrue(again, sent >= 0 && sent < again.indexOf("#imBodyTxtIn \"今天就发货\"") && again.contains("#imBodyImgIn"));
    }

    @Test
    public void sendsTheGoodsAndOrderCardsAndEmoji() {
        // The data keys mirror getter names and describe the goods the chat was opened from, so
        // the chat offers a send-goods action.
        IMActivity goods = openChat("{\"getClassName\":\"GoodsDetailActivity\",\"getGoodsId\":\"g1\",\"getGoodsTitle\":\"真丝围巾\","
                + "\"getGoodsPrice\":\"¥199.00\",\"getGoodsContent\":\"桑蚕丝\"}");
        click(goods, "发送商品");
        String screen = screen(goods);
        assertTrue(screen, screen.contains("#imTitleProductOut \"真丝围巾\"") && screen.contains("#imProductAmountTxtOut \"¥199.00\""));
        // The goods card travels as JSON nested inside the message JSON as an escaped string, so
        // the raw text holds "goodsId\":\"g1\" with escaped quotes.
        assertTrue(((EMTextMessageBody) sentToAgent().get(0).getBody()).getMessage().contains("\"goodsId\\\":\\\"g1\\\""));
        // a tap on the card opens the goods
        goods.findViewById(R.id.imBodyProductRelayOut).performClick();
        Intent detail = shadowOf(goods).getNextStartedActivity();
        assertEquals("com.wellatra.jx.module.goodsdetail.GoodsDetailActivity", detail.getComponent().getClassName());
        assertTrue(detail.getStringExtra("data"), detail.getStringExtra("data").contains("\"goodsId\":\"g1\""));

        // the face button opens the emoji pages
        goods.findViewById(R.id.faceImgView).performClick();
        // Gives the emoji panel 300 ms of main-looper time to open before its grid is looked up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        screen(goods);
        GridView faces = (GridView) goods.findViewById(R.id.imsdk_face_gridview);
        // A click on the first grid cell puts that emoji's code into the input box rather than
        // sending it.
        faces.performItemClick(faces, 0, 0);
        ChatInputBar inputBar = (ChatInputBar) goods.findViewById(R.id.IMChatInputBar);
        assertEquals("[):]", inputBar.getInputContent());
        inputBar.getChatEditText().onEditorAction(EditorInfo.IME_ACTION_SEND);
        // The goods card was message 0, so the emoji is message 1.
        assertTrue(((EMTextMessageBody) sentToAgent().get(1).getBody()).getMessage().contains("[):]"));

        // Opened from an order, the chat offers a send-order action and shows the order number and
        // amount on the card.
        IMActivity order = openChat("{\"getClassName\":\"BuyerOrderInfoDetailActivity\",\"getOrderNo\":\"JX20240001\","
                + "\"getOrderPrice\":\"¥88.00\",\"getOrderCreateTime\":\"2024-05-01 10:00:00\"}");
        click(order, "发送订单");
        screen = screen(order);
        assertTrue(screen, screen.contains("#imOrderNoTxtOut \"JX20240001\"") && screen.contains("订单金额：¥88.00"));
    }

    @Test
    public void sendsAPhotoFromTheAlbumThroughTheConfiguredUpload() throws Exception {
        IMActivity activity = openChat("{}");
        // A small file whose bytes begin like a PNG, written to the cache dir as the album's pick.
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        }

        activity.findViewById(R.id.moreImgView).performClick();
        // The more button opens a dialog; its photo option starts the album screen for a result.
        ShadowDialog.getLatestDialog().findViewById(R.id.imTv_my_photo).performClick();
        // the started-for-result list also holds IMPrepareActivity's start of the chat
        Intent album = shadowOf(activity).getNextStartedActivityForResult().intent;
        // Skips intents for IMActivity in the started-for-result list until the album screen's
        // intent comes up.
        while (album.getComponent().getClassName().equals(IMActivity.class.getName())) {
            album = shadowOf(activity).getNextStartedActivityForResult().intent;
        }
        assertEquals("com.wellatra.jx.module.aftersales.activity.JXSelectPhotoActivity", album.getComponent().getClassName());
        // Hands back the picked path as the album would, a list with one path under the SDK's key.
        shadowOf(activity).receiveResult(album, Activity.RESULT_OK,
                new Intent().putExtra(IMSDK.EXTRA_SELECTED_PATH_LIST_KEY, new ArrayList<>(Collections.singletonList(photo.getPath()))));

        assertTrue(screen(activity), screen(activity).contains("#imBodyImgOut"));
        // the upload went to the configured server, which now serves the photo
        String sent = ((EMTextMessageBody) sentToAgent().get(0).getBody()).getMessage();
        // The sent message is an image message whose URL lies under the server's upload folder, so
        // the upload used the configured server.
        assertTrue(sent, sent.contains("\"type\":\"image\"") && sent.contains(JXTestServer.server().baseUrl() + "img/upload/"));
    }

    @Test
    public void waitsInTheQueueUntilAnAgentTakesOver() {
        // customers on other phones take every place the agents have, and the last of them waits in line
        List<String> others = new ArrayList<>();
        // Keeps adding numbered phones 13977700000, 13977700001 and so on, each asking for a
        // session, until one is not given an agent, that is resultType is not 0. That last phone
        // waits in line, so this chat finds one person ahead.
        do {
            others.add(String.format("1397770%04d", others.size()));
        } while (ImHandlers.callIm(JXTestServer.server(), others.get(others.size() - 1)).getIntValue("resultType") == 0);
        IMActivity activity = openChat("{}");
        assertTrue(screen(activity), screen(activity).contains("#imNoticeIndexTxt \"您前面还有1位，请稍候\""));

        send(activity, "在吗");
        // While queued, the typed text is kept locally and nothing reaches the agent conversation.
        assertEquals(0, sentToAgent().size());

        // the agent closes a session: the one waiting ahead takes the place
        ImHandlers.close(JXTestServer.server(), others.get(0));
        click(activity, "重新排队");
        assertTrue(screen(activity), screen(activity).contains("#imNoticeIndexTxt \"您前面还有0位，请稍候\""));

        // Closing the waiting phone's new session frees a place for this chat, and requeueing
        // connects it to an agent.
        ImHandlers.close(JXTestServer.server(), others.get(others.size() - 1));
        click(activity, "重新排队");
        assertTrue(screen(activity), screen(activity).contains("#imTransferTipsTxtView \"工号聚星客服为您服务\""));

        send(activity, "我想改地址");
        assertEquals(1, sentToAgent().size());
        // opened again, the chat shows the text typed in line before the one sent to the agent
        activity.findViewById(R.id.IMBackBtn).performClick();
        String again = screen(openChat("{}"));
        int waiting = again.indexOf("#imBodyTxtOut \"在吗\"");
        assertTrue(again, waiting >= 0 && waiting < again.indexOf("#imBodyTxtOut \"我想改地址\""));
        // Closes every other phone's session so no server session outlasts the test.
        for (String other : others) {
            ImHandlers.close(JXTestServer.server(), other);
        }
    }

    @Test
    public void anEmptyMessageIsNotSent() {
        IMActivity activity = openChat("{}");

        // Sending an empty input must leave both the conversation and the screen without an
        // outgoing text.
        send(activity, "");

        assertEquals(0, sentToAgent().size());
        assertTrue(screen(activity), !screen(activity).contains("#imBodyTxtOut"));
    }

    @Test
    public void aMessageSentWithoutTheIMLoginShowsItFailed() {
        // the chat session is there but the Hyphenate login is gone
        IMActivity activity = openChat("{}");
        // Logging out after the chat opens keeps the session screen but removes the IM login the
        // send needs.
        EMClient.getInstance().logout(false, null);

        send(activity, "有人吗");

        View failed = activity.findViewById(R.id.imSendFailedOut);
        assertNotNull(screen(activity), failed);
        assertEquals(View.VISIBLE, failed.getVisibility());
        assertEquals(0, sentToAgent().size());
        // Tapping the failed mark opens an alert offering to send again.
        failed.performClick();
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("重新发送"));
    }
}
