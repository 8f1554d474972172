/*
 * Drives MainActivity under Robolectric, with each test starting from TestEnv.server() and
 * checking what the screen shows and what it stores. start() builds and resumes a fresh activity
 * and keeps its controller, so a test can recreate or destroy it. A later start then reads the
 * preferences the earlier activity wrote. Dialogs are found through the Robolectric shadow lists
 * and filtered to the current activity by shownDialog, while started activities come from the
 * shadow's intent queue. serveVersionJson installs a process-wide https handler whose reply each
 * test sets through versionJson.
 */
package com.telvoria.konobar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.navigation.NavigationView;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.nio.charset.StandardCharsets;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowToast;

/** The start: main screen, theme colour, change log, exit and the kitchen/bar message dialog. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Application context shared with the activities, so preferences written or cleared here are
     * the same ones the activities read.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        TestEnv.server();
    }

    private SharedPreferences prefs(String name) {
        return app.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /**
     * Controller of the most recent start(); shownDialog compares each dialog's activity against
     * it.
     */
    private ActivityController<MainActivity> controller;

    private MainActivity start() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        TestEnv.await(() -> true);
        return controller.get();
    }

    /**
     * Throws ClassCastException if the id does not belong to a TextView.
     */
    private String text(AppCompatActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheServerTheOperatorAndTheFirm_licenceTypeChoosesTheCards() {
        // With TestEnv.licensed(2), the kitchen card and menu entry are the only ones checked that
        // remain. The licensing card is hidden, and the login card is INVISIBLE, so it still takes
        // up its space.
        TestEnv.licensed(2);
        MainActivity a = start();
        assertEquals("localhost/KONOBAR - 1\nPrijavite se!", text(a, R.id.tvImeServera));
        assertEquals("Konoba Primjer d.o.o.", text(a, R.id.tvNazivFirme));
        assertEquals(View.GONE, a.findViewById(R.id.cardLicenciranje).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.cardRačuni).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.cardKuhinja).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.cardŠank).getVisibility());
        assertEquals(View.INVISIBLE, a.findViewById(R.id.cardPrijavaOperatera).getVisibility());
        NavigationView nav = a.findViewById(R.id.nav_view);
        assertTrue(nav.getMenu().findItem(R.id.nav_kuhinja).isVisible());
        assertFalse(nav.getMenu().findItem(R.id.nav_racuni).isVisible());
        assertEquals("Kuhinja V26.4.8", a.getSupportActionBar().getTitle().toString());
    }

    @Test
    public void withoutServerSettingsOrLicenceItSaysWhatIsMissing() {
        // Without licensed(), the licensing card stays visible and the server line ends with both
        // prompts.
        MainActivity a = start();
        assertTrue(text(a, R.id.tvImeServera).endsWith("Prijavite se!\nPotrebno je licencirati program!"));
        assertEquals(View.VISIBLE, a.findViewById(R.id.cardLicenciranje).getVisibility());
        // The first activity is taken down so the next start reads the cleared preferences afresh.
        controller.pause().stop().destroy();

        // Clearing AppPreferences removes the server and database names, and the start reports
        // this in a toast.
        prefs("AppPreferences").edit().clear().commit();
        start();
        assertTrue(ShadowToast.showedToast("Potrebno je upisati ime servera/baze!"));
    }

    @Test
    public void aColourFromTheMenuOrThePickerColoursEveryScreen() {
        MainActivity a = start();
        // A preset colour is written to primary_dynamic at once. recreate() and a separate
        // IzmjeneActivity show that each screen applies the stored value when it is created.
        shadowOf(a).clickMenuItem(R.id.color_green);
        assertEquals(0xFF1C5D02, prefs("AppPreferences").getInt("primary_dynamic", 0));
        MainActivity recreated = controller.recreate().get();
        assertEquals(0xFF1C5D02, ((ColorDrawable) recreated.findViewById(R.id.toolbar).getBackground()).getColor());
        IzmjeneActivity other = Robolectric.buildActivity(IzmjeneActivity.class).setup().get();
        assertEquals(0xFF1C5D02, other.getWindow().getStatusBarColor());

        shadowOf(recreated).clickMenuItem(R.id.color_custom);
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        View root = picker.getWindow().getDecorView();
        // A dialog's views have no size until they are measured and laid out, so the hue bar gets
        // an 800 by 1200 window before it can be touched.
        root.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 800, 1200);
        View hue = picker.findViewById(yuku.ambilwarna.R.id.ambilwarna_viewHue);
        float y = hue.getMeasuredHeight() * 2 / 3f;                          // a third of the way round: blue
        // A single ACTION_DOWN at x 5 moves the hue. The test only requires the stored colour to
        // differ from the green one and to match GlobalVariables.
        hue.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 5, y, 0));
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestEnv.await(() -> true);
        int chosen = prefs("AppPreferences").getInt("primary_dynamic", 0);
        assertNotEquals(0xFF1C5D02, chosen);
        // The picker has to update the in-memory colour as well as the preference, so screens read
        // from either source agree.
        assertEquals(chosen, GlobalVariables.getInstance().getSavedColor());
    }

    @Test
    public void theColourTransitionSwitchIsSavedAndApplied() {
        MainActivity a = start();
        // The cards start with a GradientDrawable background. Once the switch is saved, a
        // recreated activity uses a different drawable type.
        assertTrue(a.findViewById(R.id.cardRačuni).getBackground() instanceof GradientDrawable);
        shadowOf(a).clickMenuItem(R.id.action_prijelazboje);
        assertTrue(prefs("AppPreferences").getBoolean("iskljuci_prijelaz_boja", false));
        MainActivity recreated = controller.recreate().get();
        assertFalse(recreated.findViewById(R.id.cardRačuni).getBackground() instanceof GradientDrawable);
    }

    @Test
    public void theChangeLogOpensOncePerVersionAndFromTheMenu() {
        MainActivity a = start();
        // On first start the change log opens by itself, and its intent is then used to build
        // IzmjeneActivity.
        Intent opened = shadowOf(a).getNextStartedActivity();
        assertEquals(IzmjeneActivity.class.getName(), opened.getComponent().getClassName());
        IzmjeneActivity izmjene = Robolectric.buildActivity(IzmjeneActivity.class, opened).setup().get();
        assertTrue(text(izmjene, R.id.txtChangeLog).contains("Verzija 26.4.8"));
        // The stored marker 260408 matches version 26.4.8, so the next start does not open the log
        // again.
        assertEquals(260408, prefs("AppPrefs").getInt("ZadnjiPrikazIzmjena", 0));
        controller.pause().stop().destroy();

        MainActivity again = start();
        // Null shows there was no automatic launch the second time, while the menu item still
        // opens the log.
        assertNull(shadowOf(again).getNextStartedActivity());
        shadowOf(again).clickMenuItem(R.id.action_izmjene);
        assertEquals(IzmjeneActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    /** What the version URL answers; the test's own https handler serves it. */
    private static volatile String versionJson;

    /**
     * URL.setURLStreamHandlerFactory can only be set once per JVM and throws an Error on a second
     * call. That is why a non-null versionJson marks the handler as installed and the method is
     * synchronized.
     */
    private static synchronized void serveVersionJson() {
        if (versionJson != null) return;
        versionJson = "";
        // Returning null for other protocols keeps their default handlers, so only https goes
        // through this handler.
        URL.setURLStreamHandlerFactory(protocol -> !"https".equals(protocol) ? null : new URLStreamHandler() {
            @Override
            protected URLConnection openConnection(URL u) throws IOException {
                // Any other host fails, so no test reaches the real network.
                if (!u.getHost().equals("updates.example")) throw new IOException("no network in tests: " + u);
                return new HttpURLConnection(u) {
                    @Override public void connect() {}
                    @Override public void disconnect() {}
                    @Override public boolean usingProxy() { return false; }
                    // Each read serves the current versionJson, so a test can change the reply
                    // between checks without reinstalling the handler.
                    @Override public InputStream getInputStream() {
                        return new ByteArrayInputStream(versionJson.getBytes(StandardCharsets.UTF_8));
                    }
                };
            }
        });
    }

    @Test
    public void theUpdateCheckOffersANewerVersionOnStart_saysWhenCurrent_andWhenOffline() {
        serveVersionJson();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities internet = ShadowNetworkCapabilities.newInstance();
        shadowOf(internet).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        // The update check needs an active network with the internet capability; removing it later
        // produces the offline toast.
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), internet);
        // versionCode 260501 is above the installed 260408, so the start offers the update.
        versionJson = "{\"versionCode\":260501,\"versionName\":\"26.5.1\",\"apk\":\"https://updates.example/konobar.apk\"}";
        MainActivity a = start();
        // Waits until two dialogs have been shown and takes the latest one as the update offer.
        TestEnv.await(() -> ShadowDialog.getShownDialogs().size() == 2);
        androidx.appcompat.app.AlertDialog d = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Nova verzija aplikacije", ((TextView) d.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestEnv.await(() -> true);
        Intent download = shadowOf(a).getNextStartedActivity();
        while (!Intent.ACTION_VIEW.equals(download.getAction())) download = shadowOf(a).getNextStartedActivity();
        assertEquals("https://updates.example/konobar.apk", download.getDataString());

        // A reply carrying the installed version leads to the up-to-date toast when the check is
        // run from the menu.
        versionJson = "{\"versionCode\":260408,\"versionName\":\"26.4.8\",\"apk\":\"\"}";
        shadowOf(a).clickMenuItem(R.id.action_azuriranje);
        TestEnv.await(() -> ShadowToast.showedToast("Aplikacija je ažurna"));

        // With null capabilities, the toast is expected without waiting, so the offline case is
        // reported before any background work.
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), null);
        shadowOf(a).clickMenuItem(R.id.action_azuriranje);
        assertTrue(ShadowToast.showedToast("Nema internet veze!"));
    }

    @Test
    public void exitAsksThenStopsTheOrderServiceAndCloses() {
        MainActivity a = start();
        // Exit asks first. Only the positive button stops OrderPollService and finishes the
        // activity.
        a.findViewById(R.id.cardIzlaz).performClick();
        androidx.appcompat.app.AlertDialog d = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Da", d.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestEnv.await(() -> true);
        assertEquals(OrderPollService.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService().getComponent().getClassName());
        assertTrue(a.isFinishing());
    }

    /** The dialog with this title that the screen under test shows (earlier tests' screens still observe the bus). */
    private androidx.appcompat.app.AlertDialog shownDialog(String title) {
        // Scans every dialog shown in the process, including those from earlier tests.
        for (android.app.Dialog d : ShadowDialog.getShownDialogs()) {
            Context c = d.getContext();
            while (!(c instanceof android.app.Activity)) c = ((android.content.ContextWrapper) c).getBaseContext();
            // Dialog contexts can be wrapped, so base contexts are unwrapped until an Activity is
            // reached. Only dialogs of the current controller's activity count.
            boolean ours = c == controller.get();
            // Hidden dialogs are skipped, so a dismissed dialog gives null instead of being found
            // again.
            TextView t = d.isShowing() && ours ? d.findViewById(androidx.appcompat.R.id.alertTitle) : null;
            if (t != null && title.equals(t.getText().toString())) return (androidx.appcompat.app.AlertDialog) d;
        }
        return null;
    }

    @Test
    public void theBatteryPromptAsksUntilNeverOrEnable_notWhenExempt() {
        start();
        // Later only dismisses the prompt, so the next start asks again.
        shownDialog("Optimizacija baterije").getButton(AlertDialog.BUTTON_NEUTRAL).performClick();      // Later
        TestEnv.await(() -> true);
        controller.pause().stop().destroy();
        start();
        shownDialog("Optimizacija baterije").getButton(AlertDialog.BUTTON_NEGATIVE).performClick();     // Never
        TestEnv.await(() -> true);
        // After Never, the prompt does not appear on the next start.
        controller.pause().stop().destroy();
        start();
        assertNull(shownDialog("Optimizacija baterije"));
        controller.pause().stop().destroy();

        // Clearing battery_opt_prefs forgets the Never choice.
        prefs("battery_opt_prefs").edit().clear().commit();
        MainActivity a = start();
        shownDialog("Optimizacija baterije").getButton(AlertDialog.BUTTON_POSITIVE).performClick();     // Enable
        TestEnv.await(() -> true);
        Intent request = shadowOf(a).getNextStartedActivity();
        // Intents are skipped until the battery exemption request, which names this package.
        while (!android.provider.Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS.equals(request.getAction()))
            request = shadowOf(a).getNextStartedActivity();
        assertEquals("package:com.telvoria.konobar", request.getDataString());
        // Enable also stores never_ask_battery_opt, so the prompt is not repeated.
        assertTrue(prefs("battery_opt_prefs").getBoolean("never_ask_battery_opt", false));
        controller.pause().stop().destroy();

        prefs("battery_opt_prefs").edit().clear().commit();
        // When the system already exempts the app, the prompt is skipped even with cleared
        // preferences.
        shadowOf(app.getSystemService(android.os.PowerManager.class)).setIgnoringBatteryOptimizations(app.getPackageName(), true);
        start();
        assertNull(shownDialog("Optimizacija baterije"));
    }

    @Test
    public void aCardThatNeedsTheServerSaysItIsUnreachableAndOpensNothing() {
        // Sets a licence value under which the bills card is clickable and signs in an operator,
        // so the click goes as far as the server check.
        TestEnv.licensed(4);
        GlobalVariables.getInstance().setPrijavljeniOperater("Ana");
        MainActivity a = start();
        // Stopping the server after start means only the click's server check fails.
        standin.SqlServerStandIn.stop();
        a.findViewById(R.id.cardRačuni).performClick();
        androidx.appcompat.app.AlertDialog info = shownDialog("Info");
        assertEquals("Konekcija sa serverom/bazom: localhost/KONOBAR nije moguća!",
                ((TextView) info.findViewById(android.R.id.message)).getText().toString());
        // Any activity started may only be the change log; the bills screen must not open.
        for (Intent i; (i = shadowOf(a).getNextStartedActivity()) != null; )
            assertEquals(IzmjeneActivity.class.getName(), i.getComponent().getClassName());
        info.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestEnv.await(() -> true);
        assertFalse(info.isShowing());
    }

    @Test
    public void aKitchenMessageShowsOnceAndCloses() {
        MainActivity a = start();
        // The message arrives through InAppBus, which the activities left over from earlier tests
        // still observe, hence the filtering in shownDialog.
        InAppBus.emit(new InAppBus.OrderEvent("Kuhinja: Narudžba za stol A1 završena!"));
        TestEnv.await(() -> shownDialog("Poruke iz kuhinje/šanka:") != null);
        androidx.appcompat.app.AlertDialog d = shownDialog("Poruke iz kuhinje/šanka:");
        assertEquals("Kuhinja: Narudžba za stol A1 završena!", ((TextView) d.findViewById(android.R.id.message)).getText().toString());
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestEnv.await(() -> true);
        assertFalse(d.isShowing());
        // Confirming clears the bus's current value to null, so no later observer shows the
        // message again.
        assertNull(InAppBus.stream().getValue());
        assertNull(shownDialog("Poruke iz kuhinje/šanka:"));                   // shown once, not again
    }
}
