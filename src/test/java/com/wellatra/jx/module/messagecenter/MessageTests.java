package com.wellatra.jx.module.messagecenter;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.wellatra.jx.AppLauncher;
import com.wellatra.jx.JXTestServer;
import com.wellatra.jx.frame.pojo.UserInfo;
import com.wellatra.jx.frame.sp.UserInfoSP;
import com.wellatra.library.groups.wjson.WJSON;
import com.wellatra.stub.server.MessageHandlers;

/**
 * Shared steps of the message-centre, push and chat tests: signing in, pushing a message from the
 * server, reading and tapping the screen.
 */
public final class MessageTests {

    private MessageTests() {
    }

    /**
     * Guarded by signInNew being synchronized; each call takes the next number.
     */
    private static int nextPhone = 1;

    /** Signs in an account of its own (a new phone number), so each test starts from the seed's messages. */
    public static synchronized String signInNew() {
        // Zero-pads the counter to four digits: 7 gives "13900000007". Past 9999 the number gets
        // longer.
        String phone = String.format("1390000%04d", nextPhone++);
        signIn(phone);
        return phone;
    }

    /** Signs phone in as a login would and keeps the user on the device. */
    public static UserInfo signIn(String phone) {
        // Round-trips the server's reply through a JSON string so it maps onto UserInfo.
        UserInfo user = WJSON.parseObject(JXTestServer.server().signIn(phone).toJSONString(), UserInfo.class);
        // Stored the way a login stores it, so the app sees a signed-in user.
        UserInfoSP.getInstance().saveUser(user);
        return user;
    }

    /** The server adds a message to channel of phone's account; returns its push payload. */
    public static JSONObject push(String phone, String channelId, String title, String footer, String action) {
        JSONObject router = new JSONObject();
        router.put("action", action);
        router.put("title", "查看详情");
        JSONObject image = new JSONObject();
        image.put("url", JXTestServer.server().baseUrl() + "img/" + channelId + ".png");
        image.put("title", title + "图");
        JSONObject body = new JSONObject();
        body.put("title", title);
        body.put("footer", footer);
        // Only order messages carry an order number.
        body.put("orderNO", "order".equals(channelId) ? "JX" + Math.abs(title.hashCode()) : null);
        // img is an array holding the one image.
        body.put("img", new Object[]{image});
        body.put("router", router);
        return MessageHandlers.push(JXTestServer.server(), phone, channelId, body);
    }

    /** The visible screen as AppLauncher prints it. */
    public static String screen(Activity activity) {
        // Runs pending main-thread work first, so the printout shows loaded data.
        shadowOf(Looper.getMainLooper()).idle();
        return AppLauncher.show(activity);
    }

    /** Taps the nearest clickable view holding the visible text. */
    public static void click(Activity activity, String text) {
        shadowOf(Looper.getMainLooper()).idle();
        View view = find(activity.getWindow().getDecorView(), text);
        if (view == null) {
            throw new AssertionError("no \"" + text + "\" on screen:\n" + AppLauncher.show(activity));
        }
        // Climbs from the text to the nearest clickable ancestor; if none is clickable, it clicks
        // the root.
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
        // Lets the click's effects, such as requests and started activities, run before the caller
        // checks them.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View find(View view, String text) {
        // An invisible or gone view hides its whole subtree, so hidden text is never matched.
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        // Needs the whole text to match; the first match in depth-first order wins.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
