/*
 * Installs a process-wide handler for uncaught exceptions. It logs the message, schedules
 * MainActivity to reopen on its Home tab about one second later through AlarmManager, and then
 * kills the current process. The constructor registers the handler as the default, and the enum
 * holder builds it only on the first getInstance call. Nothing is caught until that call is made,
 * and JXApplication.getInstance() must already return the application by then.
 */
package com.wellatra.jx.frame.exception;

import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.wellatra.jx.frame.application.JXApplication;
import com.wellatra.jx.module.main.activity.MainActivity;
import com.wellatra.library.groups.wjson.WJSON;

import java.util.HashMap;

public class ExceptionHandler implements Thread.UncaughtExceptionHandler {

    private Context context;

    private ExceptionHandler(Application application) {
        context = application.getApplicationContext();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    private static enum Builder {
        INSTANCE;

        private ExceptionHandler handler = new ExceptionHandler(JXApplication.getInstance());

        public ExceptionHandler getInstance() {
            return handler;
        }
    }

    public static ExceptionHandler getInstance() {
        return Builder.INSTANCE.getInstance();
    }

    @Override
    public void uncaughtException(final Thread thread, final Throwable throwable) {
        new Thread() {
            @Override
            public void run() {
                Log.e("chris", "Woooo: " + throwable.getMessage());

                Intent it = new Intent(context, MainActivity.class);
                it.putExtra("data", WJSON.toJSONString(new HashMap<String, Object>() {{
                    put("tabContain", "Home");
                }}));
                it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                // FLAG_ONE_SHOT lets the scheduled restart fire only once, and FLAG_IMMUTABLE
                // keeps the intent from being changed when it is sent.
                PendingIntent pi = PendingIntent.getActivity(context, 0, it, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);

                AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                am.set(AlarmManager.RTC, System.currentTimeMillis() + 1000, pi);

                // The process ends here; the alarm held by the system is what starts MainActivity
                // again.
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        }.start();
    }

}
