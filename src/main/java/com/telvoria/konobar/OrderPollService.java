/*
 * Foreground service that polls every five seconds for messages addressed to the logged-in
 * operator. Each non-empty result goes to InAppBus when UiRouteDecider says to show it in the app,
 * or otherwise to an order notification when notifications may be posted. The schedule starts in
 * onStartCommand and is rebuilt on each start. It stops when the task is removed or the service is
 * destroyed. The operator is read from GlobalVariables on every tick rather than from the start
 * intent.
 */
package com.telvoria.konobar;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import androidx.annotation.Nullable;

import com.telvoria.konobar.database.DatabaseHelper;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class OrderPollService extends Service {
    private ScheduledExecutorService scheduler;
    private String operater;
    private long brZah = 1;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Enters the foreground with the listener notification during creation, before any polling
        // is scheduled.
        startForeground(5001, NotificationFactory.buildFg(this));
        scheduler = Executors.newSingleThreadScheduledExecutor();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        operater = intent != null ? intent.getStringExtra("EXTRA_OPERATER") : null;

        // zaustavi prethodni scheduler i pokreni novi
        if (!scheduler.isShutdown()) {
            // shutdownNow interrupts a tick that is still running, so a repeated start never
            // leaves two polling loops.
            scheduler.shutdownNow();
        }
        scheduler = Executors.newSingleThreadScheduledExecutor();

        // The fixed delay counts five seconds from the end of each tick, so a slow query pushes
        // the next tick back instead of overlapping it. An initial delay of 0 polls at once.
        scheduler.scheduleWithFixedDelay(
                this::checkForOrders, 0, 5, TimeUnit.SECONDS
        );
        // If the system kills the process, the service is not recreated until something starts it
        // again.
        return START_NOT_STICKY;
    }

    private void checkForOrders() {
        try {
            String pravioperater = GlobalVariables.getInstance().getPrijavljeniOperater();

            // A blank operator, for example after nulirajSve clears the login, skips the database
            // call entirely.
            if (!pravioperater.isBlank()) {
                DatabaseHelper.dajPorukeiOznačiPročitano(
                        pravioperater,
                        new DatabaseHelper.DatabaseCallback<String>() {
                            @Override
                            public void onSuccess(String sveKucPor) {
                                if (sveKucPor.isEmpty()) return;

                                if (UiRouteDecider.shouldShowInApp(OrderPollService.this)) {
                                    InAppBus.emit(new InAppBus.OrderEvent(sveKucPor));
                                } else if (NotifUtils.canNotify(OrderPollService.this)) {
                                    int id = ("ORDER_" + sveKucPor).hashCode();
                                    Notification n = NotificationFactory.buildOrderReady(OrderPollService.this, sveKucPor);
                                    NotifUtils.notifySafe(OrderPollService.this, id, n);
                                }
                            }

                            @Override public void onError(Exception e) {}
                        }
                );
            }
        } catch (Exception ignore) {}
    }

    @Override public void onTaskRemoved(Intent rootIntent) {
        if (scheduler != null) scheduler.shutdownNow();
        stopForeground(true);  // makni FG
        stopSelf();            // odmah zaustavi servis
        super.onTaskRemoved(rootIntent);
    }

    @Override public void onDestroy() {
        if (scheduler != null) scheduler.shutdownNow();
        super.onDestroy();
    }

    public static class OrderRepository {
        public static List<OrderMsg> fetchNewMessagesFor(String operater) {
            return Collections.emptyList();
        }
    }
    public static class OrderMsg { public String poruka; }
}
