/*
 * Licensing screen. It shows the device name, the request code from Util.napraviHDD with a button
 * that copies it, the firm name, and the stored key run through Util.translate. On save the typed
 * key is checked with Util.provjeriLic. A rejected key is not stored; the license state is
 * reloaded and an error tone and message follow. An accepted key is stored through the same
 * translate call, the license state is refreshed, and the screen closes with RESULT_OK.
 */
package com.telvoria.konobar.postavke;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.telvoria.konobar.BaseActivity;
import com.telvoria.konobar.GlobalVariables;
import com.telvoria.konobar.R;

/**
 * Licensing: shows the device, the request code the customer sends for a key, the firm the key is
 * bound to and the saved key; a key that Util.provjeriLic accepts is saved as license_key.
 */
public class DeviceInfoActivity extends BaseActivity {

    private EditText etLicense;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_info);
        setTitle(getString(R.string.licenciranje));

        // Computed once, so the displayed code and the copied code are the same value.
        String zahtjev = Util.napraviHDD();
        ((TextView) findViewById(R.id.device_name)).setText(Util.getDeviceName(this));
        ((TextView) findViewById(R.id.serial_number)).setText(zahtjev);
        ((TextView) findViewById(R.id.imeFirme)).setText(GlobalVariables.getInstance().getImeFirme());

        SharedPreferences prefs = getSharedPreferences("AppPreferences", MODE_PRIVATE);
        etLicense = findViewById(R.id.etLicense);
        // The stored key goes through the same Util.translate call with Util.cDesGreska as when it
        // is saved; a missing key reads as an empty string.
        etLicense.setText(Util.translate(prefs.getString("license_key", ""), Util.cDesGreska()));

        Button btnCopyToClipboard = findViewById(R.id.btnCopyToClipboard);
        UiHelper.applyGradientToButton(btnCopyToClipboard, savedColor);
        btnCopyToClipboard.setOnClickListener(v -> Util.copyToClipboard(zahtjev, this));
        Button saveLicense = findViewById(R.id.save_license);
        UiHelper.applyGradientToButton(saveLicense, savedColor);
        saveLicense.setOnClickListener(v -> spremiLicencu());
    }

    private void spremiLicencu() {
        String ključ = etLicense.getText().toString().trim();
        if (!Util.provjeriLic(ključ)) {
            // Provjera je poništila stanje licence: vrati ono spremljeno
            GlobalVariables.getInstance().provjeriLicencu(this);
            Util.emitirajTonGreška();
            Toast.makeText(this, "Licenca nije ispravna!", Toast.LENGTH_LONG).show();
            return;
        }
        // commit writes synchronously, so the key is stored before provjeriLicencu runs and before
        // the screen finishes.
        getSharedPreferences("AppPreferences", MODE_PRIVATE).edit()
                .putString("license_key", Util.translate(ključ, Util.cDesGreska()))
                .commit();
        GlobalVariables.getInstance().provjeriLicencu(this);
        // Callers receive licenceOK set to "1" only on this successful path; a rejected key never
        // finishes the activity.
        setResult(RESULT_OK, new Intent().putExtra("licenceOK", "1"));
        finish();
    }
}
