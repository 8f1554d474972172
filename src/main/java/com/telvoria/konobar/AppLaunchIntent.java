/*
 * Builds a PendingIntent that starts this app's launcher activity, for a notification to fire when
 * tapped.
 */
package com.telvoria.konobar;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

/**
 * Opens the app from a notification, as its launcher icon would.
 */
public class AppLaunchIntent {
    public static PendingIntent pendingIntent(Context ctx, int requestCode) {
        Intent intent = ctx.getPackageManager().getLaunchIntentForPackage(ctx.getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The same requestCode reuses and updates one PendingIntent, while distinct codes keep
        // separate ones.
        return PendingIntent.getActivity(ctx, requestCode, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }
}
