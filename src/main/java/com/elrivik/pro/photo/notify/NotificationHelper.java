/*
 * Builds one Intent to SplashActivity and uses it in two ways. It goes behind an ongoing
 * low-importance notification as a PendingIntent, or onto a launcher shortcut that the launcher is
 * asked to pin. The two paths differ only in the "from" extra, "notify" or "shortcut", and share
 * nothing but the channel id.
 */
package com.elrivik.pro.photo.notify;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.pm.ShortcutInfoCompat;
import android.support.v4.content.pm.ShortcutManagerCompat;
import android.support.v4.graphics.drawable.IconCompat;

import com.elrivik.pro.photo.R;

/** The notification and the launcher shortcut; both open SplashActivity with a "from" extra. */
public class NotificationHelper {
    /**
     * Channel id; on Android 8.0 and later the notification is posted to it, so the channel is
     * created before each notify.
     */
    private static final String CHANNEL = "photo";

    private static Intent splashIntent(Context context, String from) {
        Intent intent = new Intent(context, SplashActivity.class);
        intent.setAction(Intent.ACTION_MAIN);
        intent.putExtra("from", from);
        return intent;
    }

    /**
     * id is both the PendingIntent request code and the notification id: repeating an id replaces
     * that notification and its intent extras, while a new id adds another notification.
     */
    public static void showNotification(Context context, int id) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL, context.getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW));
        }
        PendingIntent pending = PendingIntent.getActivity(context, id, splashIntent(context, "notify"),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // Ongoing, so the user cannot swipe it away; it stays until it is cancelled by the same
        // id.
        manager.notify(id, new NotificationCompat.Builder(context, CHANNEL)
                .setSmallIcon(R.drawable.icons)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(context.getString(R.string.notify_text))
                .setContentIntent(pending)
                .setOngoing(true)
                .build());
    }

    public static void createShortcut(Context context, int iconRes, int id) {
        // The shortcut id comes from id, so id 3 gives "shortcut_3"; with a null callback below,
        // nothing reports whether the launcher accepted the pin request.
        ShortcutInfoCompat shortcut = new ShortcutInfoCompat.Builder(context, "shortcut_" + id)
                .setShortLabel(context.getString(R.string.app_name))
                .setIcon(IconCompat.createWithResource(context, iconRes))
                .setIntent(splashIntent(context, "shortcut"))
                .build();
        ShortcutManagerCompat.requestPinShortcut(context, shortcut, null);
    }
}
