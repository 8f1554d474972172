/*
 * Exercises operator login from the main screen in three ways: a typed name and password, a
 * password returned by the scanner screen, and a fingerprint once biometrics are enabled. setUp
 * prepares a licensed environment, grants the camera permission and builds MainActivity. Each test
 * then opens PrijavaKorisnikaActivity from the login card and hands its result back to main with
 * backToMain, as the system would. The checks cover the toasts, the result intent, the operator
 * shown on main, whether OrderPollService is started or stopped, and what UserPrefs keeps.
 */
package com.telvoria.konobar.postavke;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.biometrics.BiometricManager;
import android.view.Menu;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import com.google.zxing.client.android.Intents;
import com.telvoria.konobar.GlobalVariables;
import com.telvoria.konobar.MainActivity;
import com.telvoria.konobar.OrderPollService;
import com.telvoria.konobar.R;
import com.telvoria.konobar.TestEnv;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBiometricPrompt;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBiometricManager;
import org.robolectric.shadow.api.Shadow;

/** Operator login by name and password, by a scanned password and by fingerprint. */
@RunWith(RobolectricTestRunner.class)
public class PrijavaKorisnikaActivityTest {
    /**
     * Application context, used to reach the biometric service and the UserPrefs preferences.
     */
    private final Context app = RuntimeEnvironment.getApplication();
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        TestEnv.server();
        TestEnv.licensed(1);
        // Granted on the application before any activity exists, so the scan path in the second
        // test runs with the permission already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // An always-true condition makes this a single pass of await rather than a wait for a
        // state; the same call follows later actions in the tests.
        TestEnv.await(() -> true);
    }

    /** The login card opens the login screen; returns it. */
    private PrijavaKorisnikaActivity loginScreen() {
        main.findViewById(R.id.cardPrijavaOperatera).performClick();
        // Built from the intent main started for the login screen, so it runs with the extras main
        // put in it.
        return Robolectric.buildActivity(PrijavaKorisnikaActivity.class, TestEnv.started(main, PrijavaKorisnikaActivity.class)).setup().get();
    }

    private void logIn(PrijavaKorisnikaActivity login, String name, String password) {
        ((EditText) login.findViewById(R.id.etUsername)).setText(name);
        ((EditText) login.findViewById(R.id.etPassword)).setText(password);
        // Only clicks; callers await the outcome, since the toast or finish can come after this
        // returns.
        login.findViewById(R.id.btnLogin).performClick();
    }

    /** What the login screen returns reaches the main screen, as the system hands it on. */
    private void backToMain(PrijavaKorisnikaActivity login) {
        ShadowActivity l = shadowOf(login);
        // Main receives the login screen's result code and data; without this step the main screen
        // never handles the login result.
        shadowOf(main).receiveResult(new Intent(main, PrijavaKorisnikaActivity.class), l.getResultCode(), l.getResultIntent());
        TestEnv.await(() -> true);
    }

    @Test
    public void aRightNameAndPasswordLogTheOperatorInAndStartTheOrderService_aWrongOneIsRefused() {
        PrijavaKorisnikaActivity login = loginScreen();
        logIn(login, "Ana", "pogrešna");
        // A wrong password shows the toast and leaves the screen open for another try.
        TestEnv.await(() -> TestEnv.toasted("Neispravno ime ili lozinka!"));
        assertFalse(login.isFinishing());

        logIn(login, "Ana", "ana123");
        TestEnv.await(login::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        // The operator's name travels back to main in the imeOperatera extra.
        assertEquals("Ana", shadowOf(login).getResultIntent().getStringExtra("imeOperatera"));
        backToMain(login);
        // Once the result is handled, main's header ends with the operator's name.
        assertTrue(((TextView) main.findViewById(R.id.tvImeServera)).getText().toString().endsWith("Operater: Ana"));
        // The first service started from the application after the login is the order poller.
        assertEquals(OrderPollService.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());

        // the licensing screen, left with Back, leaves the operator logged in and the service on
        shadowOf(main).clickMenuItem(R.id.action_licenciranje);
        // The licensing screen closed with Back returns RESULT_CANCELED and no data to main.
        shadowOf(main).receiveResult(TestEnv.started(main, DeviceInfoActivity.class), Activity.RESULT_CANCELED, null);
        TestEnv.await(() -> true);
        // That cancel stops no service, so the operator stays logged in and the poller keeps
        // running.
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService());
    }

    @Test
    public void aScannedPasswordFillsThePasswordField_cancelStopsTheOrderService() {
        PrijavaKorisnikaActivity login = loginScreen();
        login.findViewById(R.id.btnScan).performClick();
        // The intent the login screen started for CaptureAct, answered on the next line as a
        // finished scan.
        Intent scan = TestEnv.started(login, CaptureAct.class);
        // A successful scan returns its text under Intents.Scan.RESULT; here that text is the
        // password.
        shadowOf(login).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra(Intents.Scan.RESULT, "ana123"));
        assertEquals("ana123", ((EditText) login.findViewById(R.id.etPassword)).getText().toString());
        // a cancelled login stops the order service
        login.findViewById(R.id.btnCancel).performClick();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(login).getResultCode());
        backToMain(login);
        // Cancelling the login screen leads main to stop OrderPollService, even though no login
        // happened in this test.
        assertEquals(OrderPollService.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void afterALoginTheFingerprintLogsInItsOperator_threeFailuresFallBackToTheLoginScreen_theMenuTurnsItOff() {
        // The sensor reports that it can authenticate, which the rest of this test relies on for
        // the offer dialog and the prompt.
        ShadowBiometricManager sensor = Shadow.extract(app.getSystemService(BiometricManager.class));
        sensor.setCanAuthenticate(true);
        PrijavaKorisnikaActivity login = loginScreen();
        logIn(login, "Ana", "ana123");
        TestEnv.await(login::isFinishing);
        backToMain(login);
        AlertDialog offer = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Omogućiti biometriju?", ((TextView) offer.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        offer.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();                 // No: the password is kept as Yes keeps it
        TestEnv.await(() -> true);
        // Even after No, UserPrefs holds the password as Util.translate of the typed one with
        // Util.cDesGreska(); the expected value is computed through the same calls.
        assertEquals(Util.translate("ana123", Util.cDesGreska()), app.getSharedPreferences("UserPrefs", Context.MODE_PRIVATE).getString("password", ""));
        ((Toolbar) main.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_fingerprint, 0);   // then turned on
        // The fingerprint menu item brings up the offer again; Yes sets biometric_enabled.
        offer = (AlertDialog) ShadowDialog.getLatestDialog();
        offer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestEnv.await(() -> true);
        assertTrue(app.getSharedPreferences("UserPrefs", Context.MODE_PRIVATE).getBoolean("biometric_enabled", false));

        // With no operator logged in, the login card now opens the fingerprint prompt instead of
        // the login screen.
        GlobalVariables.getInstance().setPrijavljeniOperater("");
        main.findViewById(R.id.cardPrijavaOperatera).performClick();
        TestEnv.await(() -> ShadowBiometricPrompt.getCurrentPrompt() != null);
        // A successful fingerprint logs in the stored operator Ana and shows a welcome toast.
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully();
        TestEnv.await(() -> "Ana".equals(GlobalVariables.getInstance().getPrijavljeniOperater()));
        assertTrue(TestEnv.toasted("Dobrodošao, Ana"));

        main.findViewById(R.id.cardPrijavaOperatera).performClick();
        // Three failed attempts, each awaited until a prompt is showing, end in a toast and a
        // start of the login screen for a manual login.
        for (int i = 0; i < 3; i++) {
            TestEnv.await(() -> ShadowBiometricPrompt.getCurrentPrompt() != null);
            ShadowBiometricPrompt.failCurrentSessionOnce();
            TestEnv.await(() -> true);
        }
        assertTrue(TestEnv.toasted("Previše pokušaja. Prijavite se ručno."));
        // Looks up main's start of the login screen after the failures; the returned intent is not
        // used.
        TestEnv.started(main, PrijavaKorisnikaActivity.class);

        Menu menu = ((Toolbar) main.findViewById(R.id.toolbar)).getMenu();
        // With biometrics on the fingerprint item is checked. Toggling it unchecks it, empties
        // UserPrefs entirely (stored password included) and shows a toast.
        assertTrue(menu.findItem(R.id.action_fingerprint).isChecked());
        menu.performIdentifierAction(R.id.action_fingerprint, 0);
        assertFalse(menu.findItem(R.id.action_fingerprint).isChecked());
        assertTrue(app.getSharedPreferences("UserPrefs", Context.MODE_PRIVATE).getAll().isEmpty());
        assertTrue(TestEnv.toasted("Biometrija isključena i obrisani povezani podaci!"));
    }
}
