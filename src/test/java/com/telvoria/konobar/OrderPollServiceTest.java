/*
 * Checks how OrderPollService delivers kitchen messages to the logged-in waiter. Messages are
 * written into the Poruke table through DatabaseHelper, the service is started for operator Ana,
 * and the test watches Robolectric's notification manager and dialogs. While the app is in the
 * background, a message becomes a notification on the orders channel that opens SplashActivity,
 * and its row is marked read. Once MainActivity is up and AppVisibilityObserver reports the
 * foreground, the next message shows as an AlertDialog instead.
 */
package com.telvoria.konobar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.startup.InitializationProvider;

import com.telvoria.konobar.database.DatabaseHelper;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

/** The waiter's order notifications: the service polls the operator's messages and shows them. */
@RunWith(RobolectricTestRunner.class)
public class OrderPollServiceTest {

    /**
     * Adds a message from sender "KUHINJA%" to Ana with source "Kuhinja" and the table as its
     * text. The callback ignores the result, so a failed insert only shows up later as an await
     * timeout.
     */
    private static void poruka(String stol) {
        DatabaseHelper.dodajPoruku("KUHINJA%", "Ana", "Kuhinja", stol, "", new DatabaseHelper.DatabaseCallback<Boolean>() {
            public void onSuccess(Boolean result) {}
            public void onError(Exception e) {}
        });
    }

    /**
     * Keeps only notifications on the orders channel, so the service's own foreground notification
     * is not counted.
     */
    private static List<Notification> ready(NotificationManager nm) {
        return shadowOf(nm).getAllNotifications().stream()
                .filter(n -> NotificationFactory.ORDERS_CHANNEL.equals(n.getChannelId())).collect(Collectors.toList());
    }

    @Test
    public void inTheBackgroundAMessageIsANotification_inTheForegroundTheInAppDialog() throws Exception {
        TestEnv.server();
        GlobalVariables.getInstance().setPrijavljeniOperater("Ana");
        poruka("A1");
        Context app = RuntimeEnvironment.getApplication();
        ServiceController<OrderPollService> service = Robolectric.buildService(OrderPollService.class,
                new Intent(app, OrderPollService.class).putExtra("EXTRA_OPERATER", "Ana")).create().startCommand(0, 1);
        Notification fg = shadowOf(service.get()).getLastForegroundNotification();
        assertEquals("Konobar – slušam narudžbe", fg.extras.getString(Notification.EXTRA_TITLE));

        NotificationManager nm = app.getSystemService(NotificationManager.class);
        // The service polls on its own schedule, so the test waits for the notification rather
        // than asserting right away.
        TestEnv.await(() -> ready(nm).size() == 1);
        Notification ready = ready(nm).get(0);
        assertEquals("Narudžba spremna", ready.extras.getString(Notification.EXTRA_TITLE));
        // The text is a newline, then the source "Kuhinja" and a sentence built from the table
        // "A1".
        assertEquals("\nKuhinja: Narudžba za stol A1 završena!", ready.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        Intent open = shadowOf(ready.contentIntent).getSavedIntent();
        assertEquals(SplashActivity.class.getName(), open.getComponent().getClassName());
        // Showing the notification sets Pročitano on the single message row.
        assertEquals("[[true]]", TestEnv.rows("SELECT Pročitano FROM Poruke").toString());

        // the app comes to the foreground: the process lifecycle (App's observer) says so
        Robolectric.setupContentProvider(InitializationProvider.class, "com.telvoria.konobar.androidx-startup");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestEnv.await(AppVisibilityObserver::isInForeground);
        poruka("A2");
        TestEnv.await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ((TextView) ShadowDialog.getLatestDialog()
                .findViewById(android.R.id.message)).getText().toString().contains("A2"));
        // There is still one orders notification, because the second message went only to the
        // dialog.
        assertEquals(1, ready(nm).size());
        service.destroy();
    }
}
