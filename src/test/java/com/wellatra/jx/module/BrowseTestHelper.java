package com.wellatra.jx.module;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.wellatra.jx.AppLauncher;
import com.wellatra.jx.JXTestServer;
import com.wellatra.jx.frame.pojo.UserInfo;
import com.wellatra.jx.frame.sp.UserInfoSP;
import com.wellatra.jx.frame.view.BadgeView;
import com.wellatra.jx.module.main.activity.MainActivity;
import com.wellatra.library.groups.wjson.WJSON;
import com.wellatra.stub.server.State;
import com.wellatra.stub.server.User;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Screen helpers of the browse tests (category, goods detail, SKU, comments).
 */
public final class BrowseTestHelper {
    /**
     * The counter is seeded from the clock, so runs against a server that keeps its accounts start
     * from different numbers.
     */
    private static final AtomicInteger PHONES = new AtomicInteger((int) (System.nanoTime() % 1000000));

    private BrowseTestHelper() {
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A phone number no earlier test used: each test gets its own account on the shared server. */
    public static String newPhone() {
        // Eight zero-padded digits follow "139": counter 4217 gives "13900004217". The modulo
        // keeps it to eight digits, so numbers repeat only after 100000000 calls.
        return String.format("139%08d", PHONES.incrementAndGet() % 100000000);
    }

    /** Signs phone in as the code login would and saves the user as the app's online user. */
    public static UserInfo signIn(String phone) {
        // The server's JSON is parsed again into the app's UserInfo type before it is saved.
        UserInfo user = WJSON.parseObject(JXTestServer.server().signIn(phone).toJSONString(), UserInfo.class);
        UserInfoSP.getInstance().saveUser(user);
        return user;
    }

    /** Posts data to the server as the app's envelope would, for user (null: a visitor); the reply. */
    public static JSONObject post(UserInfo user, String path, JSONObject data) throws Exception {
        // The envelope is {"data": data, "session": {"token", "wid"}}. A visitor sends an empty
        // session object.
        JSONObject envelope = new JSONObject();
        envelope.put("data", data);
        JSONObject session = new JSONObject();
        if (user != null) {
            session.put("token", user.getToken());
            session.put("wid", user.getWid());
        }
        envelope.put("session", session);
        // Paths start with "/" and baseUrl ends with one, so the leading slash is dropped: "/a/b"
        // becomes baseUrl + "a/b".
        HttpURLConnection connection = (HttpURLConnection) new URL(JXTestServer.server().baseUrl() + path.substring(1)).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(envelope.toJSONString().getBytes(StandardCharsets.UTF_8));
        }
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        // HttpURLConnection throws here for a status of 400 or above, so a failing request fails
        // the caller instead of returning its body.
        try (InputStream in = connection.getInputStream()) {
            byte[] buffer = new byte[4096];
            // This reads until read returns -1 at the end of the stream.
            for (int n; (n = in.read(buffer)) > 0; ) {
                body.write(buffer, 0, n);
            }
        }
        return JSON.parseObject(new String(body.toByteArray(), StandardCharsets.UTF_8));
    }

    /**
     * Arguments alternate key, value, key, value, and each key must be a String. An odd count
     * throws on the last key. The ordered JSONObject keeps the keys in the order given.
     */
    public static JSONObject data(Object... keysAndValues) {
        JSONObject data = new JSONObject(true);
        for (int i = 0; i < keysAndValues.length; i += 2) {
            data.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return data;
    }

    /** Gives phone's account a received order of one line awaiting its comment (the order area's state, set directly). */
    public static String orderToComment(String phone, String goodsId, String skuId) {
        // The state's monitor is held while the id is taken and the order is added, as the tests
        // do whenever they change the server state.
        synchronized (state()) {
            User.Order order = new User.Order();
            order.orderNo = state().nextId("T");
            order.status = User.Order.TO_COMMENT;
            order.lines.add(data("goodsId", goodsId, "skuId", skuId, "number", "1"));
            // The phone must already have signed in on the server, or there is no user to give the
            // order to.
            serverUser(phone).orders.add(order);
            return order.orderNo;
        }
    }

    /** The CommentVo JSON of an order line, as the order screens' comment links carry it. */
    public static String commentVo(String orderNo, String goodsId, String skuId) {
        // Values are concatenated without escaping, so the ids must hold no quote or backslash.
        return "{\"order\":{\"orderNo\":\"" + orderNo + "\"},\"goods\":{\"goodsId\":\"" + goodsId
                + "\",\"skuId\":\"" + skuId + "\",\"goodsImages\":[\"" + JXTestServer.server().baseUrl() + "img/" + goodsId + ".png\"]}}";
    }

    public static User serverUser(String phone) {
        return JXTestServer.server().state().usersByPhone.get(phone);
    }

    public static State state() {
        return JXTestServer.server().state();
    }

    /** The next activity from started (or null), built, shown and idled. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T follow(Activity from) throws Exception {
        // The intent is taken off from's queue, so a second call does not see it again.
        Intent intent = shadowOf(from).getNextStartedActivity();
        // An intent without a component, such as an implicit one, is treated as no start.
        if (intent == null || intent.getComponent() == null) {
            return null;
        }
        return (T) start(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
    }

    /**
     * The app from its launcher up to the main tab shell (pop-ups it then starts over it, such as the quick
     * sign-in, are left unopened).
     */
    public static MainActivity launchMain() throws Exception {
        Intent launcher = AppLauncher.launcherIntent(null, null);
        Activity first = start(Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class), launcher);
        Intent next = shadowOf(first).getNextStartedActivity();
        // The launcher may start its next screen from the application rather than from itself, so
        // both queues are checked.
        if (next == null) {
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        return start(MainActivity.class, next);
    }

    public static <T extends Activity> T start(Class<T> cls, Intent intent) {
        // setup() runs the activity through create, start, resume and visible. The idle then runs
        // what those steps posted to the main looper.
        T activity = Robolectric.buildActivity(cls, intent).setup().get();
        idle();
        return activity;
    }

    /** The views under root whose text is text. */
    public static List<View> withText(View root, String text) {
        List<View> found = new ArrayList<>();
        collect(root, text, found);
        return found;
    }

    /** The one shown view under root whose text is text (fails when there is none). */
    public static View byText(View root, String text) {
        for (View view : withText(root, text)) {
            // isShown requires the view and every ancestor to be visible, so a hidden copy of the
            // same text is skipped.
            if (view.isShown()) {
                return view;
            }
        }
        throw new AssertionError("no view shows \"" + text + "\"");
    }

    public static View byText(Activity activity, String text) {
        return byText(activity.getWindow().getDecorView(), text);
    }

    /** Whether some shown view under root shows text. */
    public static boolean shows(View root, String text) {
        for (View view : withText(root, text)) {
            if (view.isShown()) {
                return true;
            }
        }
        return false;
    }

    public static boolean shows(Activity activity, String text) {
        return shows(activity.getWindow().getDecorView(), text);
    }

    /**
     * Taps view as a finger would: the view or the nearest view around it that listens for clicks gets the
     * click, unless it is disabled or not clickable (then the tap does nothing). Returns whether it clicked.
     */
    public static boolean tap(View view) {
        View target = view;
        // The walk climbs parents until one has a click listener, and ends at the top of the view
        // tree.
        while (target != null && !target.hasOnClickListeners()) {
            target = target.getParent() instanceof View ? (View) target.getParent() : null;
        }
        // The walk stops at the first listener. If that view is disabled or not clickable, the tap
        // does nothing, and views further up are never tried.
        if (target == null || !target.isEnabled() || !target.isClickable()) {
            return false;
        }
        target.performClick();
        idle();
        return true;
    }

    /** The text of the cart badge (the shown BadgeView) of activity, or null when none shows. */
    public static String badge(Activity activity) {
        List<View> found = new ArrayList<>();
        collectBadges(activity.getWindow().getDecorView(), found);
        for (View view : found) {
            if (view.isShown()) {
                return ((TextView) view).getText().toString();
            }
        }
        return null;
    }

    private static void collectBadges(View view, List<View> found) {
        if (view instanceof BadgeView) {
            found.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectBadges(((ViewGroup) view).getChildAt(i), found);
            }
        }
    }

    private static void collect(View view, String text, List<View> found) {
        // The whole text must match exactly. contentEquals compares characters, so styled text
        // matches too.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            found.add(view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), text, found);
            }
        }
    }
}
