package com.wellatra.jx.scratch;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.wellatra.jx.module.main.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FrameScratchTest {
    @Test
    public void pi() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        AlarmManager am0 = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Thread t = new Thread(() -> {
            try {
                Intent it = new Intent(context, MainActivity.class);
                System.out.println("1");
                PendingIntent pi = PendingIntent.getActivity(context, 0, it, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
                System.out.println("2 " + pi);
                AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                System.out.println("3 " + am + " same " + (am == am0));
                am.set(AlarmManager.RTC, System.currentTimeMillis() + 1000, pi);
                System.out.println("4 " + shadowOf(am).getNextScheduledAlarm());
                android.os.Process.killProcess(android.os.Process.myPid());
                System.out.println("5");
            } catch (Throwable e) {
                e.printStackTrace(System.out);
            }
        });
        t.start();
        t.join();
        System.out.println("main sees " + shadowOf(am0).getNextScheduledAlarm());
    }
}
