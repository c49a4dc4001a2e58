package com.wellatra.jx;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * Plays the host: starts the app from its launcher as a user would (against the replacement server
 * JXTestEnvironment starts), follows the activities it starts and prints the screen left on top.
 * Not a test (surefire runs it only when named):
 *   mvn -q -B test -Dtest=AppLauncher
 *   mvn -q -B test -Dtest=AppLauncher -Djx.screen=GoodsDetail -Djx.data='{"goodsId":"g1"}'
 * jx.screen/jx.data reach the app as the link jx://app/SCREEN?data=DATA given to the launcher.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

    @Test
    public void launch() throws Exception {
        // With neither property set, this is a plain launcher start.
        System.out.println(show(start(launcherIntent(System.getProperty("jx.screen"), System.getProperty("jx.data")))));
    }

    /** The launcher's intent; with a screen, the link jx://app/screen?data=json for it to hand on. */
    public static Intent launcherIntent(String screen, String data) {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        if (screen != null && !screen.isEmpty()) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse("jx://app/" + screen + (data == null ? "" : "?data=" + data)))
                    .addCategory(Intent.CATEGORY_BROWSABLE);
        }
        // Limits the lookup to this app, so only the app's own manifest filters can match.
        intent.setPackage(app.getPackageName());
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(intent, 0);
        if (found.isEmpty()) {
            throw new IllegalStateException("no activity in the manifest handles " + intent);
        }
        // The first match wins. The explicit class also gives follow the component name it reads.
        return intent.setClassName(app, found.get(0).activityInfo.name);
    }

    /** Starts the activity of intent, then each activity started after it; returns the last one still open. */
    public static Activity start(Intent intent) throws Exception {
        Activity top = null;
        for (Activity activity : follow(intent)) {
            // Finishing activities, such as a screen that only hands on, are skipped. The result
            // is null if every started activity finished.
            if (!activity.isFinishing()) {
                top = activity;
            }
        }
        return top;
    }

    /** Starts the app from its launcher; returns the first activity of cls it opened. */
    public static <T extends Activity> T launch(Class<T> cls) throws Exception {
        // Only the activities follow starts, at most 10, are searched.
        for (Activity activity : follow(launcherIntent(null, null))) {
            if (cls.isInstance(activity)) {
                return cls.cast(activity);
            }
        }
        throw new AssertionError("the app did not open " + cls.getName());
    }

    /** Starts the activity of intent and each activity started after it, in that order. */
    public static List<Activity> follow(Intent intent) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        List<Activity> started = new ArrayList<>();
        // Capped at 10 starts, so activities that keep starting one another still end the loop.
        for (int step = 0; intent != null && step < 10; step++) {
            System.out.println("start " + intent.getComponent().getClassName()
                    + (intent.getData() != null ? " " + intent.getData() : "")
                    + (intent.getStringExtra("data") != null ? " data=" + intent.getStringExtra("data") : ""));
            // A component that is not an Activity fails here with ClassCastException.
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
            // Runs posted work, so starts made from it are recorded before next reads them.
            shadowOf(Looper.getMainLooper()).idle();
            started.add(activity);
            intent = next(activity);
            if (intent == null) {
                // Starts made with the application context are recorded on the Application, not on
                // the activity.
                intent = next(app);
            }
        }
        return started;
    }

    private static Intent next(Object starter) {
        // Only the first explicit intent is followed. Any later ones the same activity started are
        // never followed, because the next round asks the newer activity.
        Intent intent = starter instanceof Activity ? shadowOf((Activity) starter).getNextStartedActivity()
                : shadowOf((Application) starter).getNextStartedActivity();
        // An intent with no component, such as an implicit one, cannot be built by Robolectric. It
        // is printed and dropped.
        while (intent != null && intent.getComponent() == null) {
            System.out.println("(not followed: " + intent + ")");
            intent = starter instanceof Activity ? shadowOf((Activity) starter).getNextStartedActivity()
                    : shadowOf((Application) starter).getNextStartedActivity();
        }
        return intent;
    }

    /** The visible views of activity: class, id name and text, indented by depth. */
    public static String show(Activity activity) {
        StringBuilder out = new StringBuilder("screen " + (activity == null ? "(none)" : activity.getClass().getName()) + "\n");
        if (activity != null) {
            show(activity.getWindow().getDecorView(), 0, out);
        }
        return out.toString();
    }

    private static void show(View view, int depth, StringBuilder out) {
        // A hidden or gone view drops its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String id = "";
        // Ids made at runtime have no resource name, so a failed lookup just leaves the id out.
        if (view.getId() != View.NO_ID && view.getId() > 0) {
            try {
                id = " #" + view.getResources().getResourceEntryName(view.getId());
            } catch (Exception ignored) {
            }
        }
        CharSequence text = view instanceof TextView ? ((TextView) view).getText() : null;
        // A view with neither id nor text is not printed, but its children still are, one level
        // deeper.
        if (!id.isEmpty() || (text != null && text.length() > 0)) {
            for (int i = 0; i < depth; i++) {
                // Two spaces per level; the decor view is at depth 0.
                out.append("  ");
            }
            out.append(view.getClass().getSimpleName()).append(id);
            if (text != null && text.length() > 0) {
                out.append(" \"").append(text).append('"');
            }
            out.append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                show(group.getChildAt(i), depth + 1, out);
            }
        }
    }
}
