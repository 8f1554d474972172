/*
 * Creates two notification channels and builds the notifications that use them. One is a
 * minimal-importance ongoing notification for the foreground listener. The other is a
 * high-importance notification for each ready order, which opens the app when tapped. Each build
 * method creates its channel first, so callers need no separate setup step.
 */
package com.telvoria.konobar;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;

import androidx.core.app.NotificationCompat;

public class NotificationFactory {
    public static final String ORDERS_CHANNEL = "orders_channel";
    public static final String FG_CHANNEL     = "order_listener_channel";

    public static void ensureOrderChannel(Context ctx) {
        NotificationChannel ch = new NotificationChannel(
                ORDERS_CHANNEL, "Narudžbe", NotificationManager.IMPORTANCE_HIGH);
        ch.setDescription("Obavijesti o spremnim narudžbama");
        ch.enableVibration(true);
        ch.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
        // Registering a channel whose ID already exists adds no duplicate, and the system keeps
        // any importance the user has changed. That lets every build call this method again.
        ctx.getSystemService(NotificationManager.class).createNotificationChannel(ch);
    }

    public static void ensureFgChannel(Context ctx) {
        NotificationChannel ch = new NotificationChannel(
                FG_CHANNEL, "Slušanje narudžbi", NotificationManager.IMPORTANCE_MIN);
        ch.setDescription("Foreground servis za provjeru narudžbi");
        ctx.getSystemService(NotificationManager.class).createNotificationChannel(ch);
    }

    public static Notification buildFg(Context ctx) {
        ensureFgChannel(ctx);
        return new NotificationCompat.Builder(ctx, FG_CHANNEL)
                .setSmallIcon(android.R.drawable.stat_notify_sync)
                .setContentTitle("Konobar – slušam narudžbe")
                .setContentText("Obavijesti stižu i na zaključanom zaslonu.")
                .setOngoing(true)
                .build();
    }

    public static Notification buildOrderReady(Context ctx, String poruka) {
        ensureOrderChannel(ctx);
        // The request code depends only on the message text. OrderPollService derives the
        // notification ID with the same formula, so a repeated text reuses both values and
        // replaces the earlier notification.
        int reqCode = ("ORDER_" + poruka).hashCode();
        PendingIntent pi = AppLaunchIntent.pendingIntent(ctx, reqCode);

        return new NotificationCompat.Builder(ctx, ORDERS_CHANNEL)
                .setSmallIcon(R.drawable.waiter_serving_a_drink_24) // ikona waiter-a
                .setContentTitle("Narudžba spremna")
                .setContentText(poruka)
                .setStyle(new NotificationCompat.BigTextStyle()
                        .bigText("Narudžba je spremna za posluživanje.\n" + poruka))
                .setPriority(1)
                .setVisibility(1)
                .setAutoCancel(true)
                .setContentIntent(pi)
                .setDefaults(-1)
                .build();
    }
}
