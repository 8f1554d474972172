package com.telvoria.konobar.akonobar;

import static com.telvoria.konobar.TestEnv.await;
import static com.telvoria.konobar.TestEnv.row;
import static com.telvoria.konobar.TestEnv.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.telvoria.konobar.GlobalVariables;
import com.telvoria.konobar.MainActivity;
import com.telvoria.konobar.R;
import com.telvoria.konobar.TestEnv;
import com.telvoria.konobar.artikal.MeniFilterActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The waiter's work from the Računi card: tables, invoices, header, items, ordering and payment. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h731dp-xhdpi")
public class WaiterTest {
    private Rau10dunNeplau107eniActivity stolovi;

    @Before
    public void setUp() throws Exception {
        TestEnv.server();
        TestEnv.licensed(1);
        GlobalVariables.getInstance().setPrijavljeniOperater("Ana");
    }

    private static <T extends Activity> T open(Activity from, Class<T> screen) {
        T a = Robolectric.buildActivity(screen, TestEnv.started(from, screen)).setup().get();
        await(() -> true);
        return a;
    }

    /** Main screen, Računi card: the tables overview, which loads the menus. */
    private Rau10dunNeplau107eniActivity tables() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.cardRačuni).performClick();
        stolovi = open(main, Rau10dunNeplau107eniActivity.class);
        await(() -> GlobalVariables.getInstance().getBrziMeniji().size() == 4 && GlobalVariables.getInstance().getMeniNazivi().size() == 2);
        return stolovi;
    }

    /** New invoice for the table typed on the keypad; returns its items screen. */
    private Rau10dunStavkeActivity newInvoice(String stol) {
        tap(tables().findViewById(R.id.btnNovi));
        Rau10dunPregledActivity zaglavlje = open(stolovi, Rau10dunPregledActivity.class);
        await(() -> zaglavlje.findViewById(R.id.btnSpremi).isEnabled());
        for (char c : stol.toCharArray()) tap(zaglavlje.findViewById(zaglavlje.getResources().getIdentifier("but" + c, "id", zaglavlje.getPackageName())));
        tap(zaglavlje.findViewById(R.id.btnSpremi));
        return open(zaglavlje, Rau10dunStavkeActivity.class);
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static AlertDialog dialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void itemsFromQuickButtons_plusMinusNoteDelete_orderSendsKitchenAndBarAndBooks() throws Exception {
        Rau10dunStavkeActivity s = newInvoice("7");
        assertEquals("Rn.: 1 za stol: 7", s.getTitle().toString());
        Button espresso = s.findViewById(R.id.btn1), ćevapi = s.findViewById(R.id.btn6);
        assertEquals("Espresso", espresso.getText().toString());
        assertEquals("Ćevapi", ćevapi.getText().toString());
        assertEquals(View.GONE, s.findViewById(R.id.btn3).getVisibility());

        RecyclerView stavke = s.findViewById(R.id.rvRačuni);
        tap(ćevapi);
        await(() -> stavke.getAdapter().getItemCount() == 1);
        tap(espresso);
        await(() -> stavke.getAdapter().getItemCount() == 2);
        assertEquals("[[001, 1.0000, 1.5000], [011, 1.0000, 9.0000]]",
                TestEnv.rows("SELECT SifraMat, Količina, Cijena FROM ROtpremS ORDER BY SifraMat").toString());

        View prvi = row(stavke, 0);                        // newest first: Espresso
        tap(prvi.findViewById(R.id.btnPlus));
        await(() -> text(row(stavke, 0), R.id.tvKoličina).equals("x 2"));
        tap(row(stavke, 0));
        await(() -> text(row(stavke, 0), R.id.tvKoličina).equals("x 3"));
        tap(row(stavke, 0).findViewById(R.id.btnMinus));
        await(() -> text(row(stavke, 0), R.id.tvKoličina).equals("x 2"));
        tap(row(stavke, 0).findViewById(R.id.btnNapomena));
        TestEnv.answer("bez šećera");
        await(() -> text(row(stavke, 0), R.id.tvNaziv).equals("Espresso\n(bez šećera)"));
        assertEquals(com.telvoria.konobar.postavke.Util.formatDouble(2 * 1.5 + 9, 2), text(s.getWindow().getDecorView(), R.id.tvUkupanIznos));

        tap(row(stavke, 1).findViewById(R.id.btnBrišiStavku));
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        await(() -> stavke.getAdapter().getItemCount() == 1);
        tap(ćevapi);
        await(() -> stavke.getAdapter().getItemCount() == 2);

        shadowOf(s).clickMenuItem(R.id.mnuPitajZaNačPlNakraju);          // ask for the payment method
        tap(s.findViewById(R.id.btnNaruči));
        TestEnv.pick("Kartica");
        await(s::isFinishing);
        await(() -> {
            try {
                return TestEnv.rows("SELECT Status, Knjižen, IznosOtprem, NačinPlaćanja FROM ROtprem").toString().equals("[[3, true, 12.00, 2]]");
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        assertEquals("[[Kuhinja, 7], [Šank, 7]]", TestEnv.rows("SELECT OperaterPrima, Poruka1 FROM Poruke ORDER BY ID").toString());
    }
}
