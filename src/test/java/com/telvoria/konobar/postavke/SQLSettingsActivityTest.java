/*
 * Walks the server settings screen opened from main's settings card. It checks the default
 * connection fields and tests the connection with a wrong and then a right password. It then
 * saves, reuses and deletes a named profile in the list and saves the settings. Saving needs a
 * numeric store number; after a save the activity finishes, and main, taken through pause to
 * resume, shows the new server line.
 */
package com.telvoria.konobar.postavke;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telvoria.konobar.MainActivity;
import com.telvoria.konobar.R;
import com.telvoria.konobar.TestEnv;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * Fixes the screen size and density the layouts are measured with, which the profile list's row
 * lookups below depend on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h731dp-xhdpi")
public class SQLSettingsActivityTest {

    private static void type(SQLSettingsActivity s, int id, String text) {
        ((EditText) s.findViewById(id)).setText(text);
    }

    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void testsAndSavesTheConnection_keepsNamedProfiles_theMainScreenShowsTheNewOne() throws Exception {
        TestEnv.server();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        main.get().findViewById(R.id.cardPostavkeServera).performClick();
        SQLSettingsActivity s = Robolectric.buildActivity(SQLSettingsActivity.class,
                TestEnv.started(main.get(), SQLSettingsActivity.class)).setup().get();
        // Defaults shown before anything is typed: server, database, password and store number 1.
        assertEquals("localhost", text(s, R.id.etServerName));
        assertEquals("KONOBAR", text(s, R.id.etDatabaseName));
        assertEquals("konobar", text(s, R.id.etPassword));
        assertEquals("1", text(s, R.id.etBrojMaloprodaje));

        type(s, R.id.etPassword, "pogrešna");
        // The result comes as a toast that is awaited, not checked at once; a wrong password gives
        // the failure toast.
        s.findViewById(R.id.fabTestVeze).performClick();
        TestEnv.await(() -> ShadowToast.showedToast("Konekcija nije moguća!"));
        type(s, R.id.etPassword, "konobar");
        s.findViewById(R.id.fabTestVeze).performClick();
        TestEnv.await(() -> ShadowToast.showedToast("Konekcija je uspješna!"));

        type(s, R.id.etProfileName, "Lokal");
        s.findViewById(R.id.btnSaveProfile).performClick();
        // Changed after saving, so the row click below is seen to restore localhost from the
        // profile.
        type(s, R.id.etServerName, "drugi");
        RecyclerView profiles = s.findViewById(R.id.rvProfiles);
        TestEnv.await(() -> profiles.findViewHolderForAdapterPosition(0) != null);
        RecyclerView.ViewHolder row = profiles.findViewHolderForAdapterPosition(0);
        assertEquals("Lokal", ((TextView) row.itemView.findViewById(R.id.tvProfileName)).getText().toString());
        // Row details read server/database - store number.
        assertEquals("localhost/KONOBAR - 1", ((TextView) row.itemView.findViewById(R.id.tvServerDetails)).getText().toString());
        row.itemView.performClick();
        assertEquals("localhost", text(s, R.id.etServerName));
        row.itemView.findViewById(R.id.btnDeleteProfile).performClick();
        // Deleting removes the only profile, leaving the adapter empty.
        assertEquals(0, profiles.getAdapter().getItemCount());

        // An empty store number is refused with a toast.
        type(s, R.id.etBrojMaloprodaje, "");
        s.findViewById(R.id.fabSaveProfile).performClick();
        assertTrue(ShadowToast.showedToast("Broj maloprodaje mora biti broj!"));
        type(s, R.id.etBrojMaloprodaje, "2");
        // With 2 the settings save, the screen finishes and AppPreferences holds brojMaloprodaje
        // "2".
        s.findViewById(R.id.fabSaveProfile).performClick();
        assertTrue(s.isFinishing());
        assertEquals("2", RuntimeEnvironment.getApplication().getSharedPreferences("AppPreferences", Context.MODE_PRIVATE)
                .getString("brojMaloprodaje", ""));

        // Main is taken off the screen and back through the full lifecycle, so its resume path
        // runs again with the saved settings.
        main.pause().stop().restart().start().resume();
        TestEnv.await(() -> true);
        // The header has three lines: server/database - store, a login prompt and a licensing
        // prompt, because this test set neither an operator nor a licence.
        assertEquals("localhost/KONOBAR - 2\nPrijavite se!\nPotrebno je licencirati program!", text(main.get(), R.id.tvImeServera));
        assertEquals("Konoba Primjer d.o.o.", text(main.get(), R.id.tvNazivFirme));
    }
}
