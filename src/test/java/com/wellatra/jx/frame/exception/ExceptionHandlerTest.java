/*
 * Calls the app's uncaught-exception handler directly and checks the restart alarm it leaves. The
 * handler's context field is read by reflection because the process-wide singleton may keep the
 * Application of an earlier test, and its alarm is set on that context's AlarmManager, not on the
 * current one's.
 */
package com.wellatra.jx.frame.exception;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;

import com.wellatra.jx.module.main.activity.MainActivity;

import org.junit.Test;

import java.lang.reflect.Field;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

/**
 * An uncaught exception schedules the main page (Home tab) a second later and ends the
 * process.
 */
@RunWith(RobolectricTestRunner.class)
public class ExceptionHandlerTest {

    @Test
    public void crashSchedulesTheHomeTab() throws Exception {
        // the handler is a process-wide singleton: it keeps the Application of the test that made it
        ExceptionHandler handler = ExceptionHandler.getInstance();
        Field field = ExceptionHandler.class.getDeclaredField("context");
        field.setAccessible(true);
        Context app = (Context) field.get(handler);
        // Shadow of the alarm service of the handler's own context.
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));

        assertSame(handler, Thread.getDefaultUncaughtExceptionHandler());
        // Called directly rather than by throwing, so the test thread keeps running.
        handler.uncaughtException(Thread.currentThread(), new RuntimeException("boom"));
        // Polls up to 50 times at 100 ms, about five seconds, in case the alarm is set after the
        // call returns.
        for (int i = 0; i < 50 && alarms.peekNextScheduledAlarm() == null; i++) {
            Thread.sleep(100);
        }

        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        assertNotNull(alarm);
        assertEquals(AlarmManager.RTC, alarm.getType());
        // The intent saved inside the alarm's PendingIntent is the one that would restart the app.
        Intent restart = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
        // The data extra is JSON choosing the Home tab of the main page.
        assertEquals("{\"tabContain\":\"Home\"}", restart.getStringExtra("data"));
    }
}
