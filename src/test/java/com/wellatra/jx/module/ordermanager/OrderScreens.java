package com.wellatra.jx.module.ordermanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.wellatra.jx.JXTestServer;
import com.wellatra.jx.R;
import com.wellatra.jx.frame.view.tabview.MainTabLayout;
import com.wellatra.jx.module.main.activity.MainActivity;
import com.wellatra.stub.server.OrderHandlers;
import com.wellatra.stub.server.User;

import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.android.schedulers.AndroidSchedulers;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * What the order tests do on screen: orders put on the server, the Mine tab's order entries, the rows of an
 * order list with their buttons, the confirm dialogs.
 */
final class OrderScreens {

    private OrderScreens() {
    }

    /** An order of two 2.5kg apples moved on to status on the server. */
    static User.Order order(User user, String status) {
        // Seeded straight into the server state: goods g1, spec g1s1, quantity 2.
        return OrderHandlers.seed(JXTestServer.server().state(), user, status, "g1", "g1s1", 2);
    }

    /**
     * Answers reach the main thread on a later turn of its looper, as on a device (the test
     * environment hands them over at once); idle() delivers them.
     */
    static void answerLater() {
        // From here on, every main-thread scheduler posts to the main looper. It stays that way
        // unless RxAndroidPlugins is reset.
        RxAndroidPlugins.setMainThreadSchedulerHandler(scheduler -> AndroidSchedulers.from(Looper.getMainLooper()));
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The Mine tab, then its order entry entryId: the activity that entry starts. */
    static Activity openFromMine(int entryId) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        ((MainTabLayout) main.findViewById(R.id.tl_tab_layout)).getChildAt(3).performClick();
        idle();
        View mine = main.getSupportFragmentManager().findFragmentByTag("MineFragment").getView();
        layout(main);
        mine.findViewById(entryId).performClick();
        return next(main);
    }

    /** The activity starter started last, built and shown. */
    static Activity next(Activity starter) {
        Intent intent = shadowOf(starter).getNextStartedActivity();
        assertNotNull("nothing was started", intent);
        return start(intent);
    }

    static Activity start(Intent intent) {
        try {
            // Only explicit intents work here, because getComponent() is null for an implicit one.
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
            idle();
            layout(activity);
            return activity;
        } catch (ClassNotFoundException e) {
            // A missing class fails the test as an assertion, so callers need no checked
            // exception.
            throw new AssertionError(e);
        }
    }

    /** Lays the screen out tall enough for every row of its lists. */
    static void layout(Activity activity) {
        idle();
        View decor = activity.getWindow().getDecorView();
        // 1080 × 20000 exactly: a list this tall creates every row. Rows never created would not
        // be found by texts().
        decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 1080, 20000);
    }

    /** The shown text views of root whose text is text. */
    static List<TextView> texts(View root, String text) {
        List<TextView> found = new ArrayList<>();
        collect(root, text, found);
        return found;
    }

    private static void collect(View view, String text, List<TextView> found) {
        // A view that is not VISIBLE is skipped with all its children, so hidden buttons and texts
        // never match.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            found.add((TextView) view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), text, found);
            }
        }
    }

    /** The one shown text view of activity reading text. */
    static TextView text(Activity activity, String text) {
        layout(activity);
        List<TextView> found = texts(activity.getWindow().getDecorView(), text);
        // Exactly one match is required. Zero or several fail with the text in the message.
        assertEquals("views reading " + text, 1, found.size());
        return found.get(0);
    }

    /** The list row of the order orderNo, or null when the list doesn't show it. */
    static View row(Activity activity, String orderNo) {
        layout(activity);
        List<TextView> numbers = texts(activity.getWindow().getDecorView(), orderNo);
        // Null is a valid answer; tests assert it for lists that must not show the order.
        if (numbers.isEmpty()) {
            return null;
        }
        View row = numbers.get(0);
        // orderNo must sit inside a RecyclerView row. The climb stops at the RecyclerView's direct
        // child, which is the row.
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        return row;
    }

    /** The button texts of a row or screen, in order. */
    static List<String> buttons(View root) {
        List<String> texts = new ArrayList<>();
        // The bar holds lines of buttons, read line by line. Unlike texts(), this reads every
        // button, shown or not.
        ViewGroup bar = (ViewGroup) root.findViewById(R.id.bottomBtnLinLay);
        for (int i = 0; i < bar.getChildCount(); i++) {
            ViewGroup line = (ViewGroup) bar.getChildAt(i);
            for (int j = 0; j < line.getChildCount(); j++) {
                texts.add(((TextView) line.getChildAt(j)).getText().toString());
            }
        }
        return texts;
    }

    static List<String> buttons(Activity activity, String orderNo) {
        View row = row(activity, orderNo);
        assertNotNull("no row of " + orderNo, row);
        return buttons(row);
    }

    /** Taps the button reading text in the row of orderNo. */
    static void tap(Activity activity, String orderNo, String text) {
        List<TextView> found = texts(row(activity, orderNo), text);
        assertEquals(1, found.size());
        found.get(0).performClick();
        idle();
    }

    /** Taps the button reading text on a screen with one button bar (order detail). */
    static void tap(Activity activity, String text) {
        layout(activity);
        // Only the button bar is searched, so the same text elsewhere on the screen does not
        // count.
        List<TextView> found = texts(activity.findViewById(R.id.bottomBtnLinLay), text);
        assertEquals(1, found.size());
        found.get(0).performClick();
        idle();
    }

    /** Taps the row of orderNo: the screen it opens. */
    static Activity open(Activity list, String orderNo) {
        // orderItemReLay is the part of the row that opens the order.
        row(list, orderNo).findViewById(R.id.orderItemReLay).performClick();
        return next(list);
    }

    /** The confirm dialog on screen: its message, after tapping the button reading button. */
    static String answerDialog(String button) {
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("no dialog", dialog);
        // The message is read before the tap, while the dialog is still up.
        String message = ((TextView) dialog.findViewById(R.id.tvContent)).getText().toString();
        List<TextView> found = texts(dialog.getWindow().getDecorView(), button);
        assertEquals(1, found.size());
        found.get(0).performClick();
        idle();
        return message;
    }
}
