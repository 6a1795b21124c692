/*
 * Builds and posts Android notifications from Firebase push messages, skipping repeats and keeping
 * chat messages in their own group apart from other alerts. showNotification picks an id and
 * builds three things: a tap intent to LoginActivity carrying the message data, a group summary,
 * and the notification itself. It stores that notification in a field, has enableNotification post
 * it, and records the id. The one shared instance keeps the posted ids, that notification, the
 * NotificationManager and whether the last message had a message id, which the removal methods and
 * enableNotification rely on.
 */
package com.evberio.fitsw.notifications;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.RemoteMessage;
import com.evberio.fitsw.R;
import com.evberio.fitsw.activity.account.LoginActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.SortedMap;
import java.util.TreeMap;

import org.mortbay.log.Log;

public class PushNotification {

    private final static int NOTIFICATION_ID = 69874;
    /**
     * Ids posted by showNotification; a sent-time id already in this list is not posted again
     * until removeLastNotification with isGroup true takes it out.
     */
    private final List<Integer> uniqueIdentifiers = new ArrayList<>();
    private final List<Integer> uniqueIdentifiersMessages = new ArrayList<>();
    /**
     * Keyed by a notification id as a string, kept in sorted order; removeLastNotification drops
     * the entry for the id it cancels.
     */
    public static SortedMap<String, ArrayList<String>> notificationBodies = new TreeMap<>();
    private static PushNotification pushNotification;
    private Notification notification;
    private NotificationManager notificationManager;
    private Boolean isMessage;

    public static PushNotification getInstance() {
        if (pushNotification == null) {
            pushNotification = new PushNotification();
        }
        return pushNotification;
    }

    public void showNotification(RemoteMessage remoteMessage, ArrayList<String> notificationBody, String messageId, Context context) {
        // Data-only messages, with no notification payload, are ignored here.
        if (remoteMessage != null && remoteMessage.getNotification() != null) {
            String type = remoteMessage.getData().get("type");
            String notificationTitle;
            String notificationMessage;
            int remoteMessageUniqueId;
            boolean okToAddNotification = true;

            if (remoteMessage.getNotification().getTitle() != null && !remoteMessage.getNotification().getTitle().isEmpty()) {
                // An empty or missing title falls back to the app name; "<br />" tags in the title
                // become line breaks.
                notificationTitle = remoteMessage.getNotification().getTitle().replaceAll("<br />", "\n");
            } else {
                notificationTitle = context.getResources().getString(R.string.app_name);
            }
            if (remoteMessage.getNotification().getBody() != null) {
                notificationMessage = remoteMessage.getNotification().getBody();
            } else {
                notificationMessage = "";
            }
            // With a messageId the id comes from it, so a repeated messageId reuses the same tag
            // and id and replaces the earlier notification; a non-numeric value makes
            // Integer.parseInt throw NumberFormatException.
            if (messageId != null && !messageId.equals("")) {
                remoteMessageUniqueId = Integer.parseInt(messageId);
                okToAddNotification = true;
                isMessage = true;
            } else {
                // The cast keeps the low 32 bits of the millisecond send time, and that value is
                // the duplicate key: a second such message sent in the same millisecond is
                // dropped.
                remoteMessageUniqueId = (int) remoteMessage.getSentTime();
                if (!uniqueIdentifiers.contains(remoteMessageUniqueId)) {
                    okToAddNotification = true;
                } else {
                    okToAddNotification = false;
                }
                isMessage = false;
            }

            if (okToAddNotification) {
                Intent intent = new Intent(context, LoginActivity.class);
                Bundle extras = new Bundle();
                for (Map.Entry<String, String> entry : remoteMessage.getData().entrySet()) {
                    extras.putString(entry.getKey(), entry.getValue());
                }
                intent.putExtras(extras);
                int pendingIntentFlag;
                // From Android 12 (API 31) a PendingIntent must state its mutability, so
                // FLAG_MUTABLE is added there.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    pendingIntentFlag = PendingIntent.FLAG_MUTABLE | PendingIntent.FLAG_UPDATE_CURRENT;
                } else {
                    pendingIntentFlag = PendingIntent.FLAG_UPDATE_CURRENT;
                }
                // Request code 0 and the same target mean each call gets the same PendingIntent
                // back, and FLAG_UPDATE_CURRENT overwrites its extras with this message's data.
                PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, pendingIntentFlag);
                // Turns the two characters backslash and n into a real line break and drops a
                // backslash before an apostrophe, so text like Don\'t\nstop shows Don't and stop
                // on two lines.
                notificationMessage = notificationMessage.replaceAll("\\\\n", "\n");
                notificationMessage = notificationMessage.replaceAll("\\\\'", "'");

                Log.info("notification_bodies:" + notificationBody.toString());
                // The summary ties posts in the general group together; it is built every time but
                // posted only for notifications without a message id.
                Notification summaryNotification = new NotificationCompat.Builder(context, "com.evberio.fitsw.other.identifier")
                        .setContentTitle(notificationTitle)
                        .setGroupSummary(true)
                        .setContentIntent(pendingIntent)
                        .setGroup("com.evberio.fitsw.FITSW_NOTIFICATIONS")
                        .setSmallIcon(R.drawable.app_icon_notification)
                        .setColor(context.getResources().getColor(R.color.app_base_color)).build();

                NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context, "com.evberio.fitsw.messages.identifier")
                        .setContentTitle(notificationTitle)
                        .setAutoCancel(true)
                        .setContentIntent(pendingIntent)
                        .setSmallIcon(R.drawable.app_icon_notification)
                        .setShowWhen(true)
                        .setColor(context.getResources().getColor(R.color.app_base_color))
                        .setLocalOnly(true);

                NotificationCompat.Style style;
                // Chat messages show each string of notificationBody as an inbox line on the
                // messages channel; everything else shows the body as expandable text on the
                // low-importance channel.
                if (type != null && type.equalsIgnoreCase("chat_message")) {
                    NotificationCompat.InboxStyle messageStyle = new NotificationCompat.InboxStyle();
                    for (String notificationMessageStr : notificationBody) {
                        messageStyle.addLine(notificationMessageStr);
                    }
                    style = messageStyle;
                    if (remoteMessageUniqueId == 0) {
                        remoteMessageUniqueId = new Random().nextInt();
                    }
                    uniqueIdentifiersMessages.add(remoteMessageUniqueId);
                    notificationBuilder.setGroup("com.evberio.fitsw.FITSW_MESSAGES")
                            .setChannelId("com.evberio.fitsw.messages.identifier")
                            .setStyle(style);
                } else {
                    style = new NotificationCompat.BigTextStyle().bigText(notificationMessage);
                    notificationBuilder.setGroup("com.evberio.fitsw.FITSW_NOTIFICATIONS")
                            .setOnlyAlertOnce(true).setGroup("com.evberio.fitsw.FITSW_NOTIFICATIONS")
                            .setChannelId("com.evberio.fitsw.other.identifier")
                            .setStyle(style);
                }

                notification = notificationBuilder.build();
                // Zero is replaced because enableNotification posts nothing for id 0.
                if (remoteMessageUniqueId == 0) {
                    remoteMessageUniqueId = new Random().nextInt();
                }

                enableNotification(remoteMessageUniqueId, summaryNotification, context);
                uniqueIdentifiers.add(remoteMessageUniqueId);
            }
        }
    }

    public void enableNotification(Integer id_push_notification, Notification noti, Context context) {
        // Posts the notification built by the latest showNotification rather than noti; noti, the
        // summary, goes out untagged under id 0 only when that message had no message id.
        if (notification != null && id_push_notification != 0) {
            notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.notify("MESSAGES_NOTIFICATION_TAG", id_push_notification, notification);
            if (noti != null && !isMessage) {
                notificationManager.notify(0, noti);
            }
        }
    }

    /**
     * remove posted notifications
     **/
    public void removeNotifications() {
        if (notificationManager != null) {
            notificationManager.cancel("MESSAGES_NOTIFICATION_TAG", NOTIFICATION_ID);
            // cancelAll also clears the summary and every tagged post, whatever its id.
            notificationManager.cancelAll();
        }
    }

    public void removeLastNotification(int id_push_notification, boolean isGroup) {
        if (notificationManager != null && !uniqueIdentifiers.isEmpty()) {
            notificationManager.cancel("MESSAGES_NOTIFICATION_TAG", id_push_notification);
            // A group removal also forgets the id, so a message with the same sent time can be
            // shown again, and drops its stored bodies.
            if (isGroup) {
                if (uniqueIdentifiers.contains(id_push_notification)) {
                    uniqueIdentifiers.remove((Integer) id_push_notification);
                }
                notificationBodies.remove(String.valueOf(id_push_notification));
            }
        }
    }

    public void createNotificationChannels(Context context) {
        // These ids match the channel ids given to the builders; messages get default importance,
        // other notifications low.
        NotificationChannel messagesNotification = new NotificationChannel("com.evberio.fitsw.messages.identifier", context.getString(R.string.messages), NotificationManager.IMPORTANCE_DEFAULT);
        messagesNotification.setDescription(context.getString(R.string.fitsw_description));
        NotificationChannel otherNotification = new NotificationChannel("com.evberio.fitsw.other.identifier", context.getString(R.string.other), NotificationManager.IMPORTANCE_LOW);
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager != null) {
            notificationManager.createNotificationChannel(messagesNotification);
            notificationManager.createNotificationChannel(otherNotification);
        }
    }
}
