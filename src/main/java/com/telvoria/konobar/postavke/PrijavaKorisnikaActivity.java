/*
 * Operator login screen: the user types a name and password, or scans a barcode into the password
 * field. After a non-empty check, verifyUserNovi does the credential check on a single background
 * thread and posts the outcome back to the UI thread. On success, the name is stored in
 * AppPreferences so the next launch pre-fills it, RESULT_OK is returned with name and password
 * extras, and the screen closes. The cancel button clears the global operator and returns
 * RESULT_CANCELED with empty extras. Camera permission is requested when the screen is created,
 * for the scanner. The executor is shut down in onDestroy.
 */
package com.telvoria.konobar.postavke;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.telvoria.konobar.BaseActivity;
import com.telvoria.konobar.GlobalVariables;
import com.telvoria.konobar.R;
import com.telvoria.konobar.database.DatabaseHelper;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class PrijavaKorisnikaActivity extends BaseActivity {

    private Button btnScan, btnLogin, btnCancel;
    private TextInputEditText etUsername, etPassword;
    private TextInputLayout tiPassword; // za end icon
    private static final int CAMERA_PERMISSION_REQUEST = 101;
    /**
     * A single thread runs login checks one at a time: if login is tapped twice quickly, the
     * second check waits in the queue until the first finishes.
     */
    private final ExecutorService executorService = Executors.newSingleThreadExecutor();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_prijava_korisnika);

        tiPassword = findViewById(R.id.tiPassword);

        // Dohvati referencu
        etUsername = findViewById(R.id.etUsername);
        etPassword = findViewById(R.id.etPassword);

        // Replaces the layout's transformation, so every character is masked at once instead of
        // briefly showing the last typed one.
        etPassword.setTransformationMethod(new InstantPasswordTransformation());

        btnScan = findViewById(R.id.btnScan);
        // savedColor is taken from BaseActivity and used for all three buttons.
        btnScan.setBackgroundColor(savedColor);
        UiHelper.applyGradientToButton(btnScan, savedColor);
        // The scanned value comes back through onActivityResult.
        btnScan.setOnClickListener(view -> skenirajIUpišiPassword());
        btnLogin = findViewById(R.id.btnLogin);
        btnLogin.setBackgroundColor(savedColor);
        UiHelper.applyGradientToButton(btnLogin, savedColor);
        btnCancel = findViewById(R.id.btnCancel);
        btnCancel.setBackgroundColor(savedColor);
        UiHelper.applyGradientToButton(btnCancel, savedColor);
        btnCancel.setOnClickListener(view -> pritisnutoPrekid());

        setTitle("Prijava");

        // Učitaj zadnje korisničko ime
        SharedPreferences prefs = getSharedPreferences("AppPreferences", MODE_PRIVATE);
        // Reads the same preferences key that a successful login writes. The default "" leaves the
        // name field empty on first use.
        String savedUsername = prefs.getString("", "");
        etUsername.setText(savedUsername);

        // Fokusiraj prikladno polje
        if (savedUsername.isEmpty()) {
            etUsername.requestFocus();
            etUsername.postDelayed(() -> {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null)
                    imm.showSoftInput(etUsername, InputMethodManager.SHOW_IMPLICIT);
            }, 200); // Delay da osigura prikaz nakon layouta
        } else {
            etPassword.requestFocus();
            etPassword.postDelayed(() -> {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) imm.showSoftInput(etPassword, InputMethodManager.SHOW_IMPLICIT);
            }, 200);
        }

        // Provjeri i traži dozvolu ako treba
        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{android.Manifest.permission.CAMERA},
                    CAMERA_PERMISSION_REQUEST);
        }

        ContextCompat.getDrawable(this, R.drawable.ic_clear_red);

        // When the field becomes empty, for example after a scanned code is cleared, the end icon
        // goes back to the visibility toggle. A scan switches it to the clear icon in
        // onActivityResult.
        etPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() == 0)
                    tiPassword.setEndIconMode(TextInputLayout.END_ICON_PASSWORD_TOGGLE);
            }
        });

        // Login gumb
        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Both values are trimmed, so leading or trailing spaces in a password are dropped
                // before verification.
                String username = etUsername.getText().toString().trim();
                String password = etPassword.getText().toString().trim();

                // Osnovna ne-prazna validacija (ostaje inline)
                if (username.isEmpty() || password.isEmpty()) {
                    Util.showColorToastAndGravity(
                            getApplicationContext(),
                            "Unesite ime operatera i lozinku!",
                            Gravity.CENTER,
                            Color.YELLOW,
                            false
                    );
                    return; // prekini
                }
                // This returns at once; the result is handled asynchronously on the executor
                // thread and then the UI thread.
                verifyUserNovi(username, password);

            }

        }); // setOnClickListener(view

    }// onCreate

    /**
     * The extras are set to empty strings so a caller reading them gets "" rather than null.
     */
    private void pritisnutoPrekid() {
        // Očisti globalni izbor operatera
        GlobalVariables.getInstance().setPrijavljeniOperater("");

        Intent resultIntent = new Intent();
        resultIntent.putExtra("imeOperatera", ""); // prazno
        resultIntent.putExtra("lozinka", ""); // prazno

        // Postavi rezultat = RESULT_CANCELED
        setResult(RESULT_CANCELED, resultIntent);

        // Zatvori trenutni ekran i vrati u roditeljski
        finish();
    }

    /**
     * Starts the ZXing scan with CaptureAct as the capture screen. IntentIntegrator routes the
     * result to onActivityResult under its own request code.
     */
    private void skenirajIUpišiPassword() {
        try {
            IntentIntegrator integrator = new IntentIntegrator(this);
            integrator.setCaptureActivity(CaptureAct.class);
            integrator.setPrompt("");
            integrator.setOrientationLocked(false);
            integrator.setBeepEnabled(true);
            integrator.initiateScan();
        } catch (Exception e) {
            Log.e("Greška u skenirajIUpišiPassword", e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Alternative check: reads the stored Lozinka for the given Ime, passes it through
     * Util.translate, and compares the result with the typed password. Empty input stops before
     * any database work.
     */
    private void verifyUser(String imeOperatera, String password) {
        if (imeOperatera == null || imeOperatera.isEmpty() || password == null || password.isEmpty()) {

            Util.showColorToastAndGravity(
                    getApplicationContext(),
                    "Unesite ime operatera i lozinku!",
                    Gravity.CENTER,
                    Color.YELLOW,
                    false
            );
            return;
        }
        executorService.execute(() -> {
            String lozinka = null;

            try {
                String connString = GlobalVariables.getInstance().getConnString();
                // Uses the connection string held in GlobalVariables. If no connection is
                // returned, lozinka stays null and the check fails.
                Connection conn = DriverManager.getConnection(connString);
                if (conn != null) {
                    String query = "SELECT Lozinka FROM Operateri WHERE Ime=?";
                    PreparedStatement pstmt = conn.prepareStatement(query);
                    pstmt.setString(1, imeOperatera);
                    ResultSet rs = pstmt.executeQuery();

                    // Only the first matching row is read. If no operator has this name, lozinka
                    // stays null and login fails.
                    if (rs.next()) {
                        lozinka = rs.getString("Lozinka");
                    }
                    rs.close();
                    pstmt.close();
                    conn.close();
                }
            } catch (Exception e) {
                Log.e("Greška u traženju passworda", e.getMessage());
                e.printStackTrace();
            }
            String ImeOperatera = "";
            // A stored password that is null or empty always fails, even if the typed password is
            // also empty.
            if (lozinka != null && !lozinka.isEmpty()) { // provjera da lozinka nije prazna
                String decrypted = Util.translate(lozinka, Util.cDesGreska());
                if (password.equals(decrypted)) {
                    ImeOperatera = imeOperatera;
                }
            }
            if (!ImeOperatera.isEmpty()) {
                // Spremi zadnje prijavljeno ime
                SharedPreferences prefs = getSharedPreferences("AppPreferences", MODE_PRIVATE);
                SharedPreferences.Editor editor = prefs.edit();
                // Uses the same key onCreate reads, so this name is pre-filled next time.
                editor.putString("", ImeOperatera);
                editor.apply();

                Intent resultIntent = new Intent();
                resultIntent.putExtra("imeOperatera", imeOperatera); // pošalji unešeno ime
                resultIntent.putExtra("lozinka", password); // pošalji unešenu lozinku
                setResult(RESULT_OK, resultIntent); // postavi rezultat = RESULT_OK
                finish(); // zatvori trenutni ekran, vraća se na roditelja
            } else {
                runOnUiThread(() -> Util.showColorToastAndGravity(
                        getApplicationContext(),
                        "Neispravno ime ili lozinka!",
                        Gravity.CENTER,
                        Color.RED,
                        false
                ));

            }
        });
    }

    /**
     * The typed password is passed through Util.translate, and that result is checked by
     * DatabaseHelper.authenticateUser. Both run on the executor thread, while setResult, finish
     * and the toast run on the UI thread.
     */
    private void verifyUserNovi(String imeOperatera, String password) {
        executorService.execute(() -> {
            // password is effectively final, so the lambda can capture it.
            final String encryptedPassword = Util.translate(password, Util.cDesGreska());
            boolean authenticated = DatabaseHelper.authenticateUser(imeOperatera, encryptedPassword);

            runOnUiThread(() -> {
                if (authenticated) {
                    // Spremi zadnje prijavljeno ime
                    SharedPreferences prefs = getSharedPreferences("AppPreferences", MODE_PRIVATE);
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putString("", imeOperatera);
                    editor.apply();

                    Intent resultIntent = new Intent();
                    resultIntent.putExtra("imeOperatera", imeOperatera);
                    resultIntent.putExtra("lozinka", password);
                    setResult(RESULT_OK, resultIntent);
                    finish();
                } else {
                    Util.showColorToastAndGravity(
                            getApplicationContext(),
                            "Neispravno ime ili lozinka!",
                            Gravity.CENTER,
                            Color.RED,
                            false
                    );
                }
            });
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // parseActivityResult returns null for results that are not ZXing scans, and this method
        // ignores those.
        IntentResult barcodeResult = IntentIntegrator.parseActivityResult(requestCode, resultCode, intent);

        if (barcodeResult != null) {
            // getContents is null when the scan ends without a code, for example when the user
            // backs out.
            if (barcodeResult.getContents() != null) {
                etPassword.setText(barcodeResult.getContents()); // ubaci šifru iz čitača
                // Shows the clear icon so a scanned value can be erased; the text watcher switches
                // back to the visibility toggle once the field is empty.
                tiPassword.setEndIconMode(TextInputLayout.END_ICON_CLEAR_TEXT);
            } else {
                Util.showColorToastAndGravity(
                        getApplicationContext(),
                        "Nema barkoda lozinke",
                        Gravity.CENTER,
                        Color.RED,
                        false
                );
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == CAMERA_PERMISSION_REQUEST) {
            // grantResults can be empty if the request was interrupted, which counts as denied
            // here.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(this, "Camera permission granted", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, "Camera permission denied", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // shutdown accepts no new tasks but lets a queued or running login finish. That task may
        // still post to the UI thread after the activity is destroyed.
        executorService.shutdown();
    }
}
