/*
 * Drives the licensing screen the way a user reaches it: main screen, then the licensing card,
 * then DeviceInfoActivity built from the intent main started. The test checks the device name and
 * firm shown and copies the request number to the clipboard. It then feeds four malformed keys to
 * the save button and requires each one to be refused with nothing stored.
 */
package com.telvoria.konobar.postavke;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.widget.EditText;
import android.widget.TextView;

import com.telvoria.konobar.GlobalVariables;
import com.telvoria.konobar.MainActivity;
import com.telvoria.konobar.R;
import com.telvoria.konobar.TestEnv;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DeviceInfoActivityTest {

    /**
     * Reads a TextView's current text as a String; the cast fails if the id names another kind of
     * view.
     */
    private static String text(DeviceInfoActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheRequestForTheFirm_copiesIt_andRefusesAKeyThatDoesNotCheck() throws Exception {
        TestEnv.server();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.cardLicenciranje).performClick();
        // Built from the intent TestEnv.started returns for main's launch of this screen, so it
        // runs with the extras main gave it.
        DeviceInfoActivity a = Robolectric.buildActivity(DeviceInfoActivity.class,
                TestEnv.started(main, DeviceInfoActivity.class)).setup().get();
        assertEquals(Util.getDeviceName(a), text(a, R.id.device_name));
        assertEquals("Konoba Primjer d.o.o.", text(a, R.id.imeFirme));
        String zahtjev = text(a, R.id.serial_number);
        // The request must be "61" followed by exactly 19 digits, 21 digits in all; the value is
        // passed as the assert message, so a failure shows it.
        assertTrue(zahtjev, zahtjev.matches("61\\d{19}"));
        a.findViewById(R.id.btnCopyToClipboard).performClick();
        ClipboardManager clipboard = (ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(zahtjev, clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // The keys have lengths 0, 1, 30 and 30, the last two being all digits and letters with
        // digits. Each one must leave the screen open, show the refusal toast, store nothing under
        // license_key and leave the global licence flag false.
        for (String key : new String[]{"", "6", "61" + "0".repeat(28), "ABCDEFGHIJKLMNOPQRSTUVWXYZ0123"}) {
            ((EditText) a.findViewById(R.id.etLicense)).setText(key);
            a.findViewById(R.id.save_license).performClick();
            assertFalse(a.isFinishing());
            assertTrue(ShadowToast.showedToast("Licenca nije ispravna!"));
            assertEquals("", RuntimeEnvironment.getApplication().getSharedPreferences("AppPreferences", Context.MODE_PRIVATE)
                    .getString("license_key", ""));
            assertFalse(GlobalVariables.getInstance().getPostavljenaLic());
        }
    }
}
