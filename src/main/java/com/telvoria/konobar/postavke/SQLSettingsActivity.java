/*
 * Edits the database connection and keeps named copies of it. The fields start with the
 * AppPreferences connection values and the password run through Util.translate. The main save
 * validates the retail number, writes the fields back and closes the screen. Test sets the typed
 * values as the connection string and tries to connect on a single background thread. Profiles
 * store the same six fields as JSON under their name in SqlProfili. Tapping a profile copies it
 * into the fields, and its delete button removes it.
 */
package com.telvoria.konobar.postavke;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telvoria.konobar.BaseActivity;
import com.telvoria.konobar.GlobalVariables;
import com.telvoria.konobar.R;
import com.telvoria.konobar.database.DatabaseHelper;
import com.telvoria.konobar.databinding.ActivitySqlSettingsBinding;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Server settings: the connection Util.učitajPostavkeServera reads (AppPreferences) and named
 * connection profiles (prefs SqlProfili, one JSON object per profile name).
 */
public class SQLSettingsActivity extends BaseActivity {

    private ActivitySqlSettingsBinding binding;
    /**
     * Profile names shown by ProfilAdapter, rebuilt from SqlProfili keys by učitajProfile.
     */
    private final List<String> profili = new ArrayList<>();
    /**
     * One worker thread, so repeated test taps run one after another; shut down in onDestroy.
     */
    private final ExecutorService executorService = Executors.newSingleThreadExecutor();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivitySqlSettingsBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setTitle("Postavke servera");

        // Učitaj spremljene postavke
        SharedPreferences prefs = getSharedPreferences("AppPreferences", MODE_PRIVATE);
        binding.etServerName.setText(prefs.getString("serverName", ""));
        binding.etInstanceName.setText(prefs.getString("instance", ""));
        binding.etDatabaseName.setText(prefs.getString("databaseName", ""));
        binding.etUsername.setText(prefs.getString("username", ""));
        binding.etPassword.setText(Util.translate(prefs.getString("password", ""), Util.cDesGreska()));
        binding.etBrojMaloprodaje.setText(prefs.getString("brojMaloprodaje", ""));

        binding.rvProfiles.setLayoutManager(new LinearLayoutManager(this));
        // The adapter is set before učitajProfile, which calls notifyDataSetChanged on
        // getAdapter().
        binding.rvProfiles.setAdapter(new ProfilAdapter());
        učitajProfile();

        UiHelper.applyGradientToExtendedFab(binding.fabSaveProfile, savedColor);
        UiHelper.applyGradientToExtendedFab(binding.fabTestVeze, savedColor);
        // btnSaveProfile only stores a named profile; fabSaveProfile makes the fields the active
        // connection and closes the screen.
        binding.btnSaveProfile.setOnClickListener(v -> spremiProfil());
        binding.fabSaveProfile.setOnClickListener(v -> spremiPostavke());
        binding.fabTestVeze.setOnClickListener(v -> testirajVezu());
    }

    private String tekst(TextView tv) {
        return tv.getText().toString().trim();
    }

    // Veza iz polja postaje veza programa
    private void spremiPostavke() {
        String brojMaloprodaje = tekst(binding.etBrojMaloprodaje);
        // One or more digits after trimming: "12" passes, while "", "12a" and "-3" are rejected
        // and nothing is saved. The other fields are not checked, so empty values are stored as
        // they are.
        if (!brojMaloprodaje.matches("\\d+")) {
            Toast.makeText(this, "Broj maloprodaje mora biti broj!", Toast.LENGTH_LONG).show();
            return;
        }
        getSharedPreferences("AppPreferences", MODE_PRIVATE).edit()
                .putString("serverName", tekst(binding.etServerName))
                .putString("instance", tekst(binding.etInstanceName))
                .putString("databaseName", tekst(binding.etDatabaseName))
                .putString("username", tekst(binding.etUsername))
                .putString("password", Util.translate(tekst(binding.etPassword), Util.cDesGreska()))
                .putString("brojMaloprodaje", brojMaloprodaje)
                .apply();
        // Naziv firme se ponovno čita s nove baze
        GlobalVariables.getInstance().setImeFirme("");
        Toast.makeText(this, "Postavke servera spremljene!", Toast.LENGTH_SHORT).show();
        finish();
    }

    // Test veze s podacima iz polja, izvan glavne niti; glavni ekran pri povratku (onRestart)
    // ponovno učita spremljenu vezu, pa test ne mijenja vezu programa
    private void testirajVezu() {
        // Uses the unsaved fields and the password as typed, not translated, and replaces the
        // connection string in memory before the check runs.
        GlobalVariables.getInstance().setConnString(tekst(binding.etServerName), tekst(binding.etInstanceName),
                tekst(binding.etDatabaseName), tekst(binding.etUsername), tekst(binding.etPassword));
        executorService.execute(() -> {
            boolean uspjeh = DatabaseHelper.canConnectToDatabase();
            // The result comes back on the worker thread and is posted to the UI thread before the
            // Toast is shown.
            runOnUiThread(() -> Toast.makeText(this, uspjeh ? "Konekcija je uspješna!" : "Konekcija nije moguća!",
                    Toast.LENGTH_LONG).show());
        });
    }

    private SharedPreferences profiliPrefs() {
        return getSharedPreferences("SqlProfili", MODE_PRIVATE);
    }

    private void učitajProfile() {
        profili.clear();
        // Every key in SqlProfili is a profile name, and the names are sorted ignoring case, so
        // "beta", "Alpha" becomes "Alpha", "beta".
        profili.addAll(profiliPrefs().getAll().keySet());
        profili.sort(String::compareToIgnoreCase);
        binding.rvProfiles.getAdapter().notifyDataSetChanged();
    }

    private void spremiProfil() {
        // The name is trimmed, so a name of only spaces is rejected; an existing name is
        // overwritten without asking.
        String naziv = tekst(binding.etProfileName);
        if (naziv.isEmpty()) {
            Toast.makeText(this, "Upišite naziv profila!", Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            JSONObject profil = new JSONObject()
                    .put("serverName", tekst(binding.etServerName))
                    .put("instance", tekst(binding.etInstanceName))
                    .put("databaseName", tekst(binding.etDatabaseName))
                    .put("username", tekst(binding.etUsername))
                    .put("password", Util.translate(tekst(binding.etPassword), Util.cDesGreska()))
                    .put("brojMaloprodaje", tekst(binding.etBrojMaloprodaje));
            // apply updates the in-memory preferences at once, so the učitajProfile call right
            // after already sees the new name.
            profiliPrefs().edit().putString(naziv, profil.toString()).apply();
            učitajProfile();
        } catch (Exception e) {
            Toast.makeText(this, "Greška: " + e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    private JSONObject profil(String naziv) {
        try {
            // A missing name falls back to "{}", and unparsable JSON gives an empty object, so
            // each optString then returns "".
            return new JSONObject(profiliPrefs().getString(naziv, "{}"));
        } catch (Exception e) {
            return new JSONObject();
        }
    }

    /**
     * Only fills the fields; the profile becomes the active connection only when the settings are
     * then saved with fabSaveProfile.
     */
    private void učitajProfilUPolja(String naziv) {
        JSONObject p = profil(naziv);
        binding.etProfileName.setText(naziv);
        binding.etServerName.setText(p.optString("serverName"));
        binding.etInstanceName.setText(p.optString("instance"));
        binding.etDatabaseName.setText(p.optString("databaseName"));
        binding.etUsername.setText(p.optString("username"));
        binding.etPassword.setText(Util.translate(p.optString("password"), Util.cDesGreska()));
        binding.etBrojMaloprodaje.setText(p.optString("brojMaloprodaje"));
    }

    /**
     * Reads the outer profili list; each bind looks up the profile's JSON again in SqlProfili.
     */
    private class ProfilAdapter extends RecyclerView.Adapter<ProfilAdapter.ProfilViewHolder> {

        class ProfilViewHolder extends RecyclerView.ViewHolder {
            TextView tvProfileName = itemView.findViewById(R.id.tvProfileName);
            TextView tvServerDetails = itemView.findViewById(R.id.tvServerDetails);
            View btnDeleteProfile = itemView.findViewById(R.id.btnDeleteProfile);

            ProfilViewHolder(@NonNull View itemView) {
                super(itemView);
            }
        }

        @NonNull
        @Override
        public ProfilViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ProfilViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.profile_list_item, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull ProfilViewHolder holder, int position) {
            String naziv = profili.get(position);
            JSONObject p = profil(naziv);
            holder.tvProfileName.setText(naziv);
            // Shows server/database - retail number, for example "srv/baza - 3"; missing fields
            // appear as empty text.
            holder.tvServerDetails.setText(p.optString("serverName") + "/" + p.optString("databaseName")
                    + " - " + p.optString("brojMaloprodaje"));
            holder.itemView.setOnClickListener(v -> učitajProfilUPolja(naziv));
            holder.btnDeleteProfile.setOnClickListener(v -> {
                // Removes the profile from SqlProfili and rebuilds the list, which refreshes the
                // RecyclerView.
                profiliPrefs().edit().remove(naziv).apply();
                učitajProfile();
            });
        }

        @Override
        public int getItemCount() {
            return profili.size();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // No new tests are accepted; shutdown does not interrupt a test already running.
        executorService.shutdown();
    }
}
