/*
 * Walks the waiter's screens from the Računi card of MainActivity, with licence type 1 and
 * operator Ana: the tables overview, a table's invoice list, the header screen
 * Rau10dunPregledActivity, the items screen Rau10dunStavkeActivity and the MeniFilterActivity menu
 * picker. Each screen is reached by clicking what a user clicks and building the activity from the
 * intent the previous screen started; TestEnv.await then lets background loads post their results.
 * Rows are written to ROtprem, ROtpremS and SifMat directly, and each action is checked both on
 * screen and in the tables, including Status, Knjižen, NačinPlaćanja and the Poruke messages that
 * ordering sends.
 */
package com.telvoria.konobar.akonobar;

import static com.telvoria.konobar.TestEnv.await;
import static com.telvoria.konobar.TestEnv.row;
import static com.telvoria.konobar.TestEnv.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.MaterialAutoCompleteTextView;
import com.telvoria.konobar.GlobalVariables;
import com.telvoria.konobar.MainActivity;
import com.telvoria.konobar.R;
import com.telvoria.konobar.TestEnv;
import com.telvoria.konobar.artikal.MeniFilterActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.sql.Connection;
import java.sql.Statement;

import standin.SqlServerStandIn;

/** The waiter's work from the Računi card: tables, invoices, header, items, ordering and payment. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h731dp-xhdpi")
public class WaiterTest {
    /**
     * The tables overview opened most recently; the new-invoice steps look up the header screen's
     * start intent through it.
     */
    private Rau10dunNeplau107eniActivity stolovi;

    @Before
    public void setUp() throws Exception {
        TestEnv.server();
        TestEnv.licensed(1);
        // Ana owns the invoices the tests insert, while Marko's invoices are expected to stay out
        // of her lists.
        GlobalVariables.getInstance().setPrijavljeniOperater("Ana");
    }

    @After
    public void tearDown() throws Exception {
        // Waits for data-layer work still queued, so its results do not land in the next test.
        TestEnv.drain();
    }

    /**
     * Takes the next intent that from started for this screen, skipping any others, builds the
     * activity from it and lets its first loads run.
     */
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
        // The test data yields four quick menus and two menu names, and both GlobalVariables lists
        // must be filled before the item screens read them.
        await(() -> GlobalVariables.getInstance().getBrziMeniji().size() == 4 && GlobalVariables.getInstance().getMeniNazivi().size() == 2);
        return stolovi;
    }

    /**
     * The controller of the last items screen, kept so a test can pause and resume it to make it
     * reload its lines.
     */
    private ActivityController<Rau10dunStavkeActivity> stavke;

    /** New invoice for the table typed on the keypad; returns its items screen. */
    private Rau10dunStavkeActivity newInvoice(String stol) {
        // Each call opens a fresh tables overview from MainActivity and taps Novi there.
        tap(tables().findViewById(R.id.btnNovi));
        Rau10dunPregledActivity zaglavlje = open(stolovi, Rau10dunPregledActivity.class);
        // Spremi becomes enabled once the header has loaded its data.
        await(() -> zaglavlje.findViewById(R.id.btnSpremi).isEnabled());
        // Each character names a keypad button by the id "but" plus that character; for example,
        // table "7" taps but7.
        for (char c : stol.toCharArray()) tap(zaglavlje.findViewById(zaglavlje.getResources().getIdentifier("but" + c, "id", zaglavlje.getPackageName())));
        tap(zaglavlje.findViewById(R.id.btnSpremi));
        // The items screen is built from the intent the save started, so it receives the new
        // invoice.
        stavke = Robolectric.buildActivity(Rau10dunStavkeActivity.class, TestEnv.started(zaglavlje, Rau10dunStavkeActivity.class)).setup();
        await(() -> true);
        return stavke.get();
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
        // The first invoice of the day is number 1, for table 7.
        assertEquals("Rn.: 1 za stol: 7", s.getTitle().toString());
        Button espresso = s.findViewById(R.id.btn1), ćevapi = s.findViewById(R.id.btn6);
        assertEquals("Espresso", espresso.getText().toString());
        assertEquals("Ćevapi", ćevapi.getText().toString());
        // btn1 and btn6 carry quick items, while btn3 must stay hidden.
        assertEquals(View.GONE, s.findViewById(R.id.btn3).getVisibility());

        RecyclerView stavke = s.findViewById(R.id.rvRačuni);
        tap(ćevapi);
        // Each quick-button tap adds one line, and the list must show it before the next tap.
        await(() -> stavke.getAdapter().getItemCount() == 1);
        tap(espresso);
        await(() -> stavke.getAdapter().getItemCount() == 2);
        // One line each: Espresso is article 001 at 1.5, and Ćevapi is 011 at 9.
        assertEquals("[[001, 1.0000, 1.5000], [011, 1.0000, 9.0000]]",
                TestEnv.rows("SELECT SifraMat, Količina, Cijena FROM ROtpremS ORDER BY SifraMat").toString());

        View prvi = row(stavke, 0);                        // newest first: Espresso
        tap(prvi.findViewById(R.id.btnPlus));
        // Plus raises Espresso to 2, a tap on the row adds one more to make 3, and minus brings it
        // back to 2.
        await(() -> text(row(stavke, 0), R.id.tvKoličina).equals("x 2"));
        tap(row(stavke, 0));
        await(() -> text(row(stavke, 0), R.id.tvKoličina).equals("x 3"));
        tap(row(stavke, 0).findViewById(R.id.btnMinus));
        await(() -> text(row(stavke, 0), R.id.tvKoličina).equals("x 2"));
        tap(row(stavke, 0).findViewById(R.id.btnNapomena));
        TestEnv.answer("bez šećera");
        // The note is shown on a new line under the name, in parentheses.
        await(() -> text(row(stavke, 0), R.id.tvNaziv).equals("Espresso\n(bez šećera)"));
        // Total is 2 × 1.5 for Espresso plus 9 for Ćevapi, which is 12, formatted with two
        // decimals as the screen does.
        assertEquals(com.telvoria.konobar.postavke.Util.formatDouble(2 * 1.5 + 9, 2), text(s.getWindow().getDecorView(), R.id.tvUkupanIznos));

        // Row 1 is the older Ćevapi line; confirming the dialog deletes it, and the next tap adds
        // it again.
        tap(row(stavke, 1).findViewById(R.id.btnBrišiStavku));
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        await(() -> stavke.getAdapter().getItemCount() == 1);
        tap(ćevapi);
        await(() -> stavke.getAdapter().getItemCount() == 2);

        shadowOf(s).clickMenuItem(R.id.mnuPitajZaNačPlNakraju);          // ask for the payment method
        tap(s.findViewById(R.id.btnNaruči));
        // With that menu option set, ordering asks for the payment method, and Kartica is picked
        // from its list.
        TestEnv.pick("Kartica");
        await(s::isFinishing);
        await(() -> {
            try {
                // The ordered invoice gets Status 3, is booked, totals 12.00 and stores Kartica as
                // NačinPlaćanja 2.
                return TestEnv.rows("SELECT Status, Knjižen, IznosOtprem, NačinPlaćanja FROM ROtprem").toString().equals("[[3, true, 12.00, 2]]");
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        // Ordering writes one message per station, each holding table 7, with Kuhinja first by ID.
        assertEquals("[[Kuhinja, 7], [Šank, 7]]", TestEnv.rows("SELECT OperaterPrima, Poruka1 FROM Poruke ORDER BY ID").toString());
    }

    @Test
    public void theMenuPickerFiltersAddsChangesNotesDeletes_RnShowsTheBill_backToTheItems() throws Exception {
        try (Connection c = SqlServerStandIn.h2(TestEnv.DB); Statement st = c.createStatement()) {
            st.execute("UPDATE SifMat SET HH1Od=0, HH1Do=23 WHERE ŠifraMat='004'");   // beer's happy hour all day
        }
        Rau10dunStavkeActivity s = newInvoice("3");
        tap(s.findViewById(R.id.btnMeni));
        MeniFilterActivity m = open(s, MeniFilterActivity.class);
        RecyclerView meni = m.findViewById(R.id.rvMeni);
        // With no filter, the picker lists all eight articles of the menus.
        await(() -> meni.getAdapter().getItemCount() == 8);

        MaterialAutoCompleteTextView kategorija = m.findViewById(R.id.ddMenus);
        tap(kategorija);
        TestEnv.pick("Hrana");
        // Hrana narrows the list to four, and the search "piv" then finds none there. Switching
        // back to Svi keeps the search, so only the beer is found.
        await(() -> meni.getAdapter().getItemCount() == 4);
        ((EditText) m.findViewById(R.id.etSearch)).setText("piv");
        await(() -> meni.getAdapter().getItemCount() == 0);
        tap(kategorija);
        TestEnv.pick("Svi");
        await(() -> meni.getAdapter().getItemCount() == 1);

        tap(row(meni, 0));                                            // adds one beer at the happy-hour price
        await(() -> text(row(meni, 0), R.id.tvKoličina).equals("x 1"));
        // With happy hour set all day for article 004, the line is priced at 2.5.
        assertEquals("[[004, 1.0000, 2.5000]]", TestEnv.rows("SELECT SifraMat, Količina, Cijena FROM ROtpremS").toString());
        tap(row(meni, 0));                                            // one more of it
        await(() -> text(row(meni, 0), R.id.tvKoličina).equals("x 2"));
        tap(row(meni, 0).findViewById(R.id.btnMinus));
        // Minus and plus work on the picker's row as they do on the items screen, giving 2, then
        // 1, then 2.
        await(() -> text(row(meni, 0), R.id.tvKoličina).equals("x 1"));
        tap(row(meni, 0).findViewById(R.id.btnPlus));
        await(() -> text(row(meni, 0), R.id.tvKoličina).equals("x 2"));
        tap(row(meni, 0).findViewById(R.id.btnNapomena));
        TestEnv.answer("hladno");
        await(() -> text(row(meni, 0), R.id.tvNaziv).equals("Pivo točeno 0,5\n(hladno)"));
        // Both the quantity 2 and the note are written to the line.
        assertEquals("[[2.0000, hladno]]", TestEnv.rows("SELECT Količina, Napomena FROM ROtpremS").toString());

        // The button is kept so it can be checked after the dialog is answered with No.
        View obriši = row(meni, 0).findViewById(R.id.btnBrišiStavku);
        tap(obriši);
        dialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        await(() -> true);
        assertTrue(obriši.isEnabled());                               // No leaves the button usable
        tap(obriši);
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Yes keeps the row in the picker but hides its quantity, and the line stays in ROtpremS
        // with quantity 0.
        await(() -> row(meni, 0).findViewById(R.id.tvKoličina).getVisibility() == View.GONE);
        assertEquals("[[0.0000]]", TestEnv.rows("SELECT Količina FROM ROtpremS").toString());

        ((EditText) m.findViewById(R.id.etSearch)).setText("espr");
        // "espr" finds Espresso across all menus, and a tap adds one of it.
        await(() -> meni.getAdapter().getItemCount() == 1);
        tap(row(meni, 0));
        await(() -> text(row(meni, 0), R.id.tvKoličina).equals("x 1"));
        tap(kategorija);
        TestEnv.pick("Hrana");
        // Hrana, with the search still "espr", finds nothing.
        await(() -> meni.getAdapter().getItemCount() == 0);
        tap(m.findViewById(R.id.btnRn));                              // only what the bill holds
        // Rn switches the list to the bill's lines; the zero-quantity beer line is not among them,
        // so only Espresso shows.
        await(() -> meni.getAdapter().getItemCount() == 1 && text(row(meni, 0), R.id.tvNaziv).equals("Espresso"));
        ((EditText) m.findViewById(R.id.etSearch)).setText("piv");    // Rn left "Svi": the drinks are searched too
        await(() -> meni.getAdapter().getItemCount() == 1 && text(row(meni, 0), R.id.tvNaziv).startsWith("Pivo"));

        tap(m.findViewById(R.id.btnPovratakNaRačun));
        assertTrue(m.isFinishing());
        // Pausing and resuming the items screen reloads its lines: Espresso and the beer line at
        // quantity 0.
        stavke.pause().resume();
        RecyclerView lines = s.findViewById(R.id.rvRačuni);
        await(() -> lines.getAdapter().getItemCount() == 2);
        tap(s.findViewById(R.id.btnNaruči));                          // the zero line goes, the rest is ordered
        await(s::isFinishing);
        await(() -> {
            try {
                // Only the Espresso line remains, booked, because the zero line was removed when
                // ordering.
                return TestEnv.rows("SELECT SifraMat, Proknjizen FROM ROtpremS").toString().equals("[[001, true]]");
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        // Only Šank gets a message, for table 3, since the invoice's one remaining line is
        // Espresso.
        assertEquals("[[Šank, 3]]", TestEnv.rows("SELECT OperaterPrima, Poruka1 FROM Poruke").toString());
    }

    @Test
    public void aBookedLineHidesItsButtonsInTheMenuPicker_theOtherRowsKeepThem() throws Exception {
        Rau10dunStavkeActivity s = newInvoice("3");
        // A booked Cappuccino line (002) is added to invoice 1 directly in the table, and the
        // items screen is then reloaded to show it.
        try (Connection c = SqlServerStandIn.h2(TestEnv.DB); Statement st = c.createStatement()) {
            st.execute("INSERT INTO ROtpremS (BrojPoduzeca,BrojOtprem,GodinaKnj,BrojSklad,DatumOtprem,RedniBroj,SifraMat,Količina,Cijena,Proknjizen) "
                    + "VALUES (1,1,YEAR(CURRENT_DATE),1,CURRENT_DATE,1,'002',1,2,1)");
        }
        stavke.pause().resume();
        await(() -> ((RecyclerView) s.findViewById(R.id.rvRačuni)).getAdapter().getItemCount() == 1);
        tap(s.findViewById(R.id.btnMeni));
        MeniFilterActivity m = open(s, MeniFilterActivity.class);
        RecyclerView meni = m.findViewById(R.id.rvMeni);
        MaterialAutoCompleteTextView kategorija = m.findViewById(R.id.ddMenus);
        for (String k : new String[]{"Hrana", "Svi"}) {                     // the drinks' rows go, then come back in other holders
            tap(kategorija);
            TestEnv.pick(k);
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));   // their animations end
        }
        // After the category switches, all eight rows are back.
        await(() -> meni.getAdapter().getItemCount() == 8);
        for (int i = 0; i < 8; i++) {
            View r = row(meni, i);
            boolean booked = text(r, R.id.tvNaziv).equals("Cappuccino");
            // Only Cappuccino's plus button is hidden; the row name is the assertion message, so a
            // failure names the row.
            assertEquals(text(r, R.id.tvNaziv), booked ? View.GONE : View.VISIBLE, r.findViewById(R.id.btnPlus).getVisibility());
        }
    }

    @Test
    public void theHeaderTakesTableCustomerAndPayment_savesAndOpensTheItems_deletesOnlyWithoutItems() throws Exception {
        try (Connection c = SqlServerStandIn.h2(TestEnv.DB); Statement st = c.createStatement()) {
            // Invoice 1, for table A1 with one line, already exists.
            st.execute("INSERT INTO ROtprem (BrojPoduzeca,BrojOtprem,GodinaKnj,BrojSklad,DatumOtprem,Opis,Narudžba,Operater) "
                    + "VALUES (1,1,YEAR(CURRENT_DATE),1,CURRENT_DATE,'A1','12:00:00','Ana')");
            st.execute("INSERT INTO ROtpremS (BrojPoduzeca,BrojOtprem,GodinaKnj,BrojSklad,DatumOtprem,RedniBroj,SifraMat,Količina,Cijena) "
                    + "VALUES (1,1,YEAR(CURRENT_DATE),1,CURRENT_DATE,1,'001',1,1.5)");
        }
        tap(tables().findViewById(R.id.btnNovi));
        Rau10dunPregledActivity p = open(stolovi, Rau10dunPregledActivity.class);
        await(() -> p.findViewById(R.id.btnSpremi).isEnabled());
        // The new header proposes the next number, 2.
        assertEquals("2", text(p.getWindow().getDecorView(), R.id.etBroj));
        // Keys 1 and 2 give "12", backspace leaves "1", C clears it, and 9 gives the table "9".
        for (int key : new int[]{R.id.but1, R.id.but2, R.id.butBackSpace, R.id.butC, R.id.but9}) tap(p.findViewById(key));
        assertEquals("9", text(p.getWindow().getDecorView(), R.id.etOpis));
        p.onOptionsItemSelected(TestEnv.menu(p).findItem(R.id.mnu_UnosNarudžbe));   // the order time, with its clear icon
        await(() -> true);
        EditText vrijeme = p.findViewById(R.id.etNarudžba);
        // The field holds the current time, which is kept so it can be restored after clearing.
        String sada = vrijeme.getText().toString();
        touch(vrijeme, 10);                                                    // on the text: kept
        assertEquals(sada, vrijeme.getText().toString());
        touch(vrijeme, vrijeme.getWidth() - vrijeme.getPaddingEnd() - 5);      // on the icon: cleared
        assertEquals("", vrijeme.getText().toString());
        vrijeme.setText(sada);

        // These two menu items bring up the customer and payment fields.
        shadowOf(p).clickMenuItem(R.id.mnu_UnosKomit);
        shadowOf(p).clickMenuItem(R.id.mnu_UnosNačPl);
        ((EditText) p.findViewById(R.id.autoCompleteTextView)).setText("Hot");
        TestEnv.pick("Hotel Adria (101)");
        tap(p.findViewById(R.id.rbKartica));
        tap(p.findViewById(R.id.btnSpremi));
        Intent items = TestEnv.started(p, Rau10dunStavkeActivity.class);
        // The save starts the items screen for invoice 2.
        assertEquals(2, items.getIntExtra("brojOtprem", 0));
        // The header is saved as table 9, customer 101 and Kartica as NačinPlaćanja 2.
        assertEquals("[[9, 101, 2]]", TestEnv.rows("SELECT Opis, ŠifraKom, NačinPlaćanja FROM ROtprem WHERE BrojOtprem=2").toString());

        // Table 9's invoice has no lines, so it is deleted and its header closes; A1's invoice has
        // a line, so its deletion is refused with a toast.
        for (String stol : new String[]{"9", "A1"}) {
            Rau10dunPregledActivity izmjena = edit(stol);
            tap(izmjena.findViewById(R.id.btnObriši));
            dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            await(() -> true);
            if (stol.equals("9")) await(izmjena::isFinishing);
            else await(() -> TestEnv.toasted("Račun.br. 1 nije obrisan. Možda ima stavke!"));
        }
        // Only invoice 1 remains.
        assertEquals("[[1]]", TestEnv.rows("SELECT BrojOtprem FROM ROtprem").toString());

        // a new header opened with no record to fill takes the next number and saves with no customer
        Rau10dunPregledActivity prazan = Robolectric.buildActivity(Rau10dunPregledActivity.class,
                new Intent(stolovi, Rau10dunPregledActivity.class).putExtra("što1Novi2Izmjena3Brisanje", 1)).setup().get();
        await(() -> prazan.findViewById(R.id.btnSpremi).isEnabled());
        tap(prazan.findViewById(R.id.but8));
        tap(prazan.findViewById(R.id.btnSpremi));
        TestEnv.started(prazan, Rau10dunStavkeActivity.class);
        // Only the mode extra 1 is passed, so the header takes number 2 again, freed by the
        // deletion, and saves ŠifraKom 0.
        assertEquals("[[8, 0]]", TestEnv.rows("SELECT Opis, ŠifraKom FROM ROtprem WHERE BrojOtprem=2").toString());

        // invoices as orders: a table number too long for a number is refused like one out of range
        stolovi.getSharedPreferences("AppPreferences", android.content.Context.MODE_PRIVATE).edit().putBoolean("mnuRačuniSuNarudžbe", true).commit();
        tap(tables().findViewById(R.id.btnNovi));
        Rau10dunPregledActivity narudžba = open(stolovi, Rau10dunPregledActivity.class);
        await(() -> narudžba.findViewById(R.id.btnSpremi).isEnabled());
        ((EditText) narudžba.findViewById(R.id.etOpis)).setText("12345678901");
        tap(narudžba.findViewById(R.id.btnSpremi));
        // The refusal names reon 1 and its range of 1 to 30, and the header stays open.
        assertTrue(TestEnv.toasted("Broj stola po reonu 1 može biti od 1 do 30! Ispravite."));
        assertFalse(narudžba.isFinishing());
    }

    /** A finger put down and lifted on a field, x from its left edge, as its row hands the touch on. */
    private static void touch(View field, int x) {
        // The touch goes to the field's parent, so the parent's dispatch decides whether the
        // field, text or clear icon, receives it.
        View row = (View) field.getParent();
        // Down and up share one timestamp, making a tap with no movement.
        long t = android.os.SystemClock.uptimeMillis();
        // y is the field's vertical middle and x is offset from its left edge, both in the
        // parent's coordinates.
        for (int action : new int[]{android.view.MotionEvent.ACTION_DOWN, android.view.MotionEvent.ACTION_UP})
            row.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, action, field.getLeft() + x, field.getTop() + field.getHeight() / 2f, 0));
    }

    @Test
    public void aTablesInvoicesWithItemsAndStatus_editKeepsTheCustomer_anOrderedOneIsRefused_paymentClosesThem() throws Exception {
        try (Connection c = SqlServerStandIn.h2(TestEnv.DB); Statement st = c.createStatement()) {
            // Table 5 has two booked invoices of Ana: number 1 has Status 0, customer 101 and a
            // line of two Espresso; number 2 has Status 3 and one Ćevapi line.
            st.execute("INSERT INTO ROtprem (BrojPoduzeca,BrojOtprem,GodinaKnj,BrojSklad,DatumOtprem,ŠifraKom,Opis,Narudžba,Operater,Knjižen,IznosOtprem,Status) "
                    + "VALUES (1,1,YEAR(CURRENT_DATE),1,CURRENT_DATE,101,'5','12:00:00','Ana',1,3,0), "
                    + "(1,2,YEAR(CURRENT_DATE),1,CURRENT_DATE,100,'5','12:05:00','Ana',1,9,3)");
            st.execute("INSERT INTO ROtpremS (BrojPoduzeca,BrojOtprem,GodinaKnj,BrojSklad,DatumOtprem,RedniBroj,SifraMat,Količina,Cijena,Proknjizen) "
                    + "VALUES (1,1,YEAR(CURRENT_DATE),1,CURRENT_DATE,1,'001',2,1.5,1), (1,2,YEAR(CURRENT_DATE),1,CURRENT_DATE,1,'011',1,9,1)");
        }
        Rau10dunNeplau107eniSaStavkamaActivity s = table("5");
        RecyclerView računi = s.findViewById(R.id.rvRačuni);
        await(() -> računi.getAdapter().getItemCount() == 2);
        assertTrue(text(row(računi, 0), R.id.tvStavke).contains("2 x Espresso"));
        // Status 3 is listed as Naručeno, and tapping that row is refused with a toast.
        assertEquals("Naručeno", text(row(računi, 1), R.id.tvStatus));
        tap(row(računi, 1));
        assertTrue(TestEnv.toasted("Račun je već zatvoren i naručen!"));

        tap(row(računi, 0));
        Rau10dunPregledActivity izmjena = open(s, Rau10dunPregledActivity.class);
        // Saving without changes keeps customer 101 on invoice 1.
        tap(izmjena.findViewById(R.id.btnSpremi));
        TestEnv.started(izmjena, Rau10dunStavkeActivity.class);
        assertEquals("[[5, 101]]", TestEnv.rows("SELECT Opis, ŠifraKom FROM ROtprem WHERE BrojOtprem=1").toString());

        tap(table("5").findViewById(R.id.btnNovi));
        Rau10dunPregledActivity novi = open(stolovi, Rau10dunPregledActivity.class);
        // A new invoice started from a table's list begins with that table's number.
        assertEquals("5", text(novi.getWindow().getDecorView(), R.id.etOpis));

        Rau10dunNeplau107eniSaStavkamaActivity naplata = table("5");
        // Paying the table asks for the method, and Kartica settles both invoices.
        tap(naplata.findViewById(R.id.butNaplati));
        TestEnv.pick("Kartica");
        await(naplata::isFinishing);
        await(() -> {
            try {
                // Both invoices get NačinPlaćanja 2 and Status plus 64, so 0 becomes 64 and 3
                // becomes 67.
                return TestEnv.rows("SELECT Status, NačinPlaćanja FROM ROtprem ORDER BY BrojOtprem").toString().equals("[[64, 2], [67, 2]]");
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
    }

    /**
     * Writes a booked header with customer 100, order time 12:00 and the given amount, payment
     * method and status, dated danaPrije days before today.
     */
    private static void invoice(int broj, String stol, String operater, int danaPrije, double iznos, int način, int status) throws Exception {
        try (Connection c = SqlServerStandIn.h2(TestEnv.DB); Statement st = c.createStatement()) {
            st.execute("INSERT INTO ROtprem (BrojPoduzeca,BrojOtprem,GodinaKnj,BrojSklad,DatumOtprem,ŠifraKom,Opis,Narudžba,Operater,"
                    + "Knjižen,IznosOtprem,NačinPlaćanja,Status) VALUES (1," + broj + ",YEAR(CURRENT_DATE),1,DATEADD(DAY,-" + danaPrije
                    + ",CURRENT_DATE),100,'" + stol + "','12:00:00','" + operater + "',1," + iznos + "," + način + "," + status + ")");
        }
    }

    @Test
    public void aTableWithFiftyOrMoreInvoicesListsEachOnce_scrollingToTheEndAddsNone() throws Exception {
        // 52 invoices for one table, all listed once.
        for (int i = 1; i <= 52; i++) invoice(i, "5", "Ana", 0, 1, 0, 0);
        TestEnv.scrollToEndAddsNone(table("5").findViewById(R.id.rvRačuni), 52);
    }

    /**
     * Lists the rows as table:count, for example "A1:2", from tvBrojStola and tvBrojRačuna.
     */
    private static String rows(RecyclerView list) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++)
            b.append(text(row(list, i), R.id.tvBrojStola)).append(':').append(text(row(list, i), R.id.tvBrojRačuna)).append(' ');
        return b.toString().trim();
    }

    @Test
    public void theOperatorsTablesWithSums_filtersDatesAndTheRefreshTimer() throws Exception {
        invoice(1, "A1", "Ana", 0, 3, 0, 0);
        invoice(2, "A1", "Ana", 0, 2, 0, 8);
        invoice(3, "A2", "Ana", 0, 9, 2, 0);
        invoice(4, "B1", "Marko", 0, 5, 0, 0);
        invoice(5, "A9", "Ana", 1, 4, 3, 0);
        Rau10dunNeplau107eniActivity t = tables();
        RecyclerView list = t.findViewById(R.id.rvRačuni);
        View screen = t.getWindow().getDecorView();
        // Today's invoices of Ana give A1 with two and A2 with one, while Marko's B1 and
        // yesterday's A9 are left out. The total is 3 + 2 + 9, which is 14.
        await(() -> rows(list).equals("A1:2 A2:1") && text(screen, R.id.tvUkupno).equals(com.telvoria.konobar.postavke.Util.formatDouble(14, 2)));
        // A1's tvStatus shows its count of unpaid invoices, 2.
        assertEquals("2", text(row(list, 0), R.id.tvStatus));                 // unpaid invoices of the table
        // Cash is 3 + 2 from A1 with method 0, and cards is 9 from A2 with method 2.
        assertEquals(com.telvoria.konobar.postavke.Util.formatDouble(5, 2), text(screen, R.id.tvGotovina));
        assertEquals(com.telvoria.konobar.postavke.Util.formatDouble(9, 2), text(screen, R.id.tvKartice));

        tap(t.findViewById(R.id.swPriprema));                                    // in preparation only
        // Only one of A1's invoices stays, and A2 drops out.
        await(() -> rows(list).equals("A1:1"));
        tap(t.findViewById(R.id.swPriprema));
        try (Connection c = SqlServerStandIn.h2(TestEnv.DB); Statement st = c.createStatement()) {
            // Status 64 on invoice 3 removes A2 from the unpaid list at the next timed reload.
            st.execute("UPDATE ROtprem SET Status=64 WHERE BrojOtprem=3");
        }
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(5));   // the refresh timer
        await(() -> rows(list).equals("A1:2"));
        tap(t.findViewById(R.id.swNeplaćene));                                   // paid ones too
        await(() -> rows(list).equals("A1:2 A2:1"));

        // Moving the from-date back to yesterday brings in A9; DatePicker months count from 0,
        // hence the minus one.
        tap(t.findViewById(R.id.etOdDatuma));
        android.app.DatePickerDialog od = (android.app.DatePickerDialog) ShadowDialog.getLatestDialog();
        java.time.LocalDate jučer = java.time.LocalDate.now().minusDays(1);
        od.updateDate(jučer.getYear(), jučer.getMonthValue() - 1, jučer.getDayOfMonth());
        od.getButton(android.app.DatePickerDialog.BUTTON_POSITIVE).performClick();
        await(() -> rows(list).equals("A1:2 A2:1 A9:1"));
    }

    @Test
    public void theMenuKeepsTheSettingsAndReloadsTheMenus() {
        Rau10dunNeplau107eniActivity t = tables();
        android.view.Menu menu = TestEnv.menu(t);
        // The item sets the invoices-as-orders flag in GlobalVariables.
        t.onOptionsItemSelected(menu.findItem(R.id.mnuRačuniSuNarudžbe));
        assertTrue(GlobalVariables.getInstance().getRačuniSuNarudžbe());
        t.onOptionsItemSelected(menu.findItem(R.id.mnu_OsnBrojReona));
        TestEnv.answer("2");
        t.onOptionsItemSelected(menu.findItem(R.id.mnu_BrojStolovaPoReonu));
        TestEnv.answer("12");
        t.onOptionsItemSelected(menu.findItem(R.id.mnu_vrijemeOsvježavanja));
        TestEnv.answer("7");
        android.content.SharedPreferences prefs = t.getSharedPreferences("AppPreferences", android.content.Context.MODE_PRIVATE);
        // Each answer is stored under its own key, and the table count is kept per reon, here
        // BrojStolovaReona2 for reon 2.
        assertEquals("true 2 12 7", prefs.getBoolean("mnuRačuniSuNarudžbe", false) + " " + prefs.getInt("OsnBrojReona", 0)
                + " " + prefs.getInt("BrojStolovaReona2", 0) + " " + prefs.getInt("vrijemeOsvježavanjaKuh", 0));
        // The refresh item's title shows the saved seconds.
        assertEquals("Vrijeme osvježavanja: 7 s", menu.findItem(R.id.mnu_vrijemeOsvježavanja).getTitle().toString());

        // Emptying the quick menus first proves that the reload item fills them again.
        GlobalVariables.getInstance().setBrziMeniji(new java.util.ArrayList<>());
        t.onOptionsItemSelected(menu.findItem(R.id.mnu_UčitajMenije));
        await(() -> GlobalVariables.getInstance().getBrziMeniji().size() == 4);
    }

    /** The invoice of this table opened from the table list for editing. */
    private Rau10dunPregledActivity edit(String stol) {
        // Opens the header of the first invoice in the table's list.
        Rau10dunNeplau107eniSaStavkamaActivity s = table(stol);
        RecyclerView računi = s.findViewById(R.id.rvRačuni);
        tap(row(računi, 0));
        return open(s, Rau10dunPregledActivity.class);
    }

    /** The invoices of a table, opened from the tables overview. */
    private Rau10dunNeplau107eniSaStavkamaActivity table(String stol) {
        Rau10dunNeplau107eniActivity t = tables();
        RecyclerView list = t.findViewById(R.id.rvRačuni);
        // Waits for the overview's rows, then taps the first row whose table text matches.
        await(() -> list.getAdapter().getItemCount() > 0);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++)
            if (text(row(list, i), R.id.tvBrojStola).equals(stol)) {
                tap(row(list, i));
                Rau10dunNeplau107eniSaStavkamaActivity s = open(t, Rau10dunNeplau107eniSaStavkamaActivity.class);
                await(() -> ((RecyclerView) s.findViewById(R.id.rvRačuni)).getAdapter().getItemCount() > 0);
                return s;
            }
        // No row carries that table, so the test fails with its name.
        throw new AssertionError("no table " + stol);
    }
}
