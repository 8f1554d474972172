/*
 * Gathers the checks and actions around notifications: whether they are switched on, whether the
 * Android 13 POST_NOTIFICATIONS runtime permission is held, asking for that permission, opening
 * the app's notification settings, and posting a notification without throwing.
 */
package com.telvoria.konobar;

import android.Manifest;
import android.app.Activity;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

public class NotifUtils {
    public static final int REQ_POST_NOTIF = 4210;

    public static boolean areEnabled(Context ctx) {
        return NotificationManagerCompat.from(ctx).areNotificationsEnabled();
    }

    public static boolean hasPermission(Context ctx) {
        // Below API 33 the permission is granted at install time, so it counts as held.
        if (Build.VERSION.SDK_INT < 33) return true;
        return ContextCompat.checkSelfPermission(ctx, Manifest.permission.POST_NOTIFICATIONS) ==
                PackageManager.PERMISSION_GRANTED;
    }

    public static boolean canNotify(Context ctx) {
        return areEnabled(ctx) && hasPermission(ctx);
    }

    public static void requestIfNeeded(Activity a) {
        // The answer arrives in the activity's onRequestPermissionsResult with request code
        // REQ_POST_NOTIF. Nothing is requested below API 33 or when the permission is already
        // held.
        if (Build.VERSION.SDK_INT >= 33 && !hasPermission(a)) {
            ActivityCompat.requestPermissions(a,
                    new String[]{Manifest.permission.POST_NOTIFICATIONS},
                    REQ_POST_NOTIF);
        }
    }

    public static void openNotificationSettings(Context ctx) {
        Intent it = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                .putExtra(Settings.EXTRA_APP_PACKAGE, ctx.getPackageName());
        // NEW_TASK lets a context that is not an activity, such as a service, open the settings
        // screen.
        it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ctx.startActivity(it);
    }

    /**
     * Returns false instead of throwing on a null notification, disabled notifications, a missing
     * permission or a SecurityException from notify.
     */
    public static boolean notifySafe(Context ctx, int id, Notification n) {
        if (n == null) return false;
        if (!areEnabled(ctx)) return false;          // OEM/postavke
        if (!hasPermission(ctx)) return false;       // Android 13+
        try {
            NotificationManagerCompat.from(ctx).notify(id, n);
            return true;
        } catch (SecurityException se) {
            return false;
        }
    }
}
