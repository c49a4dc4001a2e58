/*
 * Builds and posts one system notification per pushed message. Tapping it opens
 * NotificationTransferActivity with the router and message id as extras. The notification id is
 * derived from the message id and the message type string is the tag, so an earlier notification
 * is replaced only when both match.
 */
package com.wellatra.jx.frame.util;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import com.wellatra.jx.module.messagecenter.activity.NotificationTransferActivity;

/**
 * 推送消息的系统通知，点击后由NotificationTransferActivity上报已读并跳转
 */
public class NotificationUtil {

    /**
     * On API 26+ the channel is created on every call; creating a channel that already exists is
     * allowed by the platform.
     */
    private static final String CHANNEL_ID = "jx_message";

    /**
     * @param msgType   推送消息类型（PushMsgType），作通知的tag
     * @param title     标题，为空时用应用名
     * @param content   内容
     * @param router    点击后跳转的路由
     * @param messageId 消息ID，点击时上报已读
     */
    public static void notify(Context context, int msgType, String title, String content, String router, String messageId) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager == null) {
            return;
        }
        // NEW_TASK is needed because the context may be a service or receiver rather than an
        // activity. Without a message id, the id is the current milliseconds cast to int, so each
        // such notification is new. With one, it is messageId.hashCode(), so a re-pushed message
        // replaces its earlier notification.
        Intent intent = new Intent(context, NotificationTransferActivity.class)
                .putExtra(NotificationTransferActivity.ROUTER, router)
                .putExtra(NotificationTransferActivity.MESSAGE_ID, messageId)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // 每条消息一个通知，同一消息再推送时覆盖
        int id = TextUtils.isEmpty(messageId) ? (int) System.currentTimeMillis() : messageId.hashCode();
        // FLAG_UPDATE_CURRENT makes a PendingIntent with the same request code carry the newest
        // extras; FLAG_IMMUTABLE is added from API 23.
        int flags = PendingIntent.FLAG_UPDATE_CURRENT;
        if (Build.VERSION.SDK_INT >= 23) {
            flags |= PendingIntent.FLAG_IMMUTABLE;
        }
        // The id is also the request code. PendingIntent matching ignores extras, so without
        // distinct codes every notification would share one PendingIntent.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, id, intent, flags);

        Notification.Builder builder;
        // Channels exist only from API 26; older builders take no channel id.
        if (Build.VERSION.SDK_INT >= 26) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "消息", NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(context);
        }
        // Uses the app's icon, falling back to a system chat icon when the app declares none (0).
        int icon = context.getApplicationInfo().icon;
        builder.setSmallIcon(icon != 0 ? icon : android.R.drawable.stat_notify_chat)
                .setContentTitle(TextUtils.isEmpty(title) ? context.getApplicationInfo().loadLabel(context.getPackageManager()) : title)
                .setContentText(content)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent);
        // The tag is msgType as a string, so the same id under a different type posts a separate
        // notification.
        manager.notify(String.valueOf(msgType), id, builder.build());
    }
}
