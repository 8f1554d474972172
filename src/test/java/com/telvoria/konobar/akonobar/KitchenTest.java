/*
 * Drives the kitchen and bar board, Rau10duniKuhinjaActivity, opened from the Kuhinja or Šank card
 * of MainActivity. Invoices and their lines are written straight into ROtprem and ROtpremS. The
 * test then reads the board's RecyclerView through each card's tvBrojStola text and advances the
 * main looper to fire the board's timed reload. It also acts on a card through its popup and
 * checks Status, the Poruke rows, toasts and the waiter's notification.
 */
package com.telvoria.konobar.akonobar;

import static com.telvoria.konobar.TestEnv.await;
import static com.telvoria.konobar.TestEnv.row;
import static com.telvoria.konobar.TestEnv.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telvoria.konobar.GlobalVariables;
import com.telvoria.konobar.MainActivity;
import com.telvoria.konobar.OrderPollService;
import com.telvoria.konobar.R;
import com.telvoria.konobar.TestEnv;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.sql.Connection;
import java.sql.Statement;
import java.time.Duration;

import standin.SqlServerStandIn;

/** The kitchen and bar board. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h731dp-xhdpi")
public class KitchenTest {

    @Before
    public void setUp() throws Exception {
        TestEnv.server();
        // Licence type 4 (all) lets both the Kuhinja and the Šank cards be used in the same test.
        TestEnv.licensed(4);
    }

    /** The board's last timed reload posts its rows before this test ends, not into the next one's start. */
    @After
    public void tearDown() throws Exception {
        TestEnv.drain();
    }

    /** An invoice of a waiter with its lines (article codes); ordered and booked as the flags say. */
    private static void invoice(int broj, String stol, String konobar, int status, boolean knjižen, String... artikli) throws Exception {
        try (Connection c = SqlServerStandIn.h2(TestEnv.DB); Statement st = c.createStatement()) {
            // The header is dated today with Narudžba set to the current time, so the board's
            // minute counter starts near zero. Knjižen comes from the flag and Status is written
            // as given.
            st.execute("INSERT INTO ROtprem (BrojPoduzeca,BrojOtprem,GodinaKnj,BrojSklad,DatumOtprem,ŠifraKom,Opis,Narudžba,Operater,Knjižen,Status) "
                    + "VALUES (1," + broj + ",YEAR(CURRENT_DATE),1,CURRENT_DATE,100,'" + stol + "',CAST(CURRENT_TIME AS TIME),'" + konobar + "',"
                    + (knjižen ? 1 : 0) + "," + status + ")");
            // Each article code becomes one line, with RedniBroj counting from 1, quantity 1,
            // price 1 and Proknjizen 1.
            for (int i = 0; i < artikli.length; i++)
                st.execute("INSERT INTO ROtpremS (BrojPoduzeca,BrojOtprem,GodinaKnj,BrojSklad,DatumOtprem,RedniBroj,SifraMat,Količina,Cijena,Napomena,Proknjizen) "
                        + "VALUES (1," + broj + ",YEAR(CURRENT_DATE),1,CURRENT_DATE," + (i + 1) + ",'" + artikli[i] + "',1,1,'',1)");
        }
    }

    /**
     * Opens the board the way a user does: a card of MainActivity is clicked, and the intent it
     * started builds the board, so any extras the card sets reach the board. The final await lets
     * the first load post its rows.
     */
    private static Rau10duniKuhinjaActivity board(int card) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(card).performClick();
        Rau10duniKuhinjaActivity b = Robolectric.buildActivity(Rau10duniKuhinjaActivity.class,
                TestEnv.started(main, Rau10duniKuhinjaActivity.class)).setup().get();
        await(() -> true);
        return b;
    }

    /**
     * Joins the tvBrojStola text of every card with spaces, for example "S:4 Rn.1 S:9 Rn.5". The
     * row helper waits until each position is laid out, so this call can block until the list has
     * bound every card.
     */
    private static String cards(RecyclerView list) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++)
            b.append(((TextView) row(list, i).findViewById(R.id.tvBrojStola)).getText()).append(' ');
        return b.toString().trim();
    }

    @Test
    public void theBoardShowsTodaysOrdersWithItemsForTheStation_andRefreshesOnItsTimer() throws Exception {
        invoice(1, "4", "Ana", 3, true, "010", "001");
        invoice(2, "6", "Marko", 3, true, "004");
        invoice(3, "7", "Ana", 0, false, "011");
        // Status 3|32 is 35. Only invoice 1 is expected on the kitchen board: invoice 3 differs in
        // Status and Knjižen, invoice 4 by the added 32, and invoice 2 shows only on the bar
        // board.
        invoice(4, "8", "Ana", 3 | 32, true, "012");
        Rau10duniKuhinjaActivity k = board(R.id.cardKuhinja);
        // Opening the Kuhinja card sets the logged-in operator to "KUHINJA%", which later appears
        // as the sender of the board's messages.
        assertEquals("KUHINJA%", GlobalVariables.getInstance().getPrijavljeniOperater());
        RecyclerView list = k.findViewById(R.id.rvRačuni);
        await(() -> cards(list).equals("S:4 Rn.1"));
        View card = row(list, 0);
        assertEquals("Ana", ((TextView) card.findViewById(R.id.tvKonobar)).getText().toString());
        // The order time is now, so the minutes text is 0 or 1 followed by an apostrophe,
        // depending on whether a minute boundary passes.
        assertTrue(((TextView) card.findViewById(R.id.tvMinuta)).getText().toString().matches("[01]'"));
        String stavke = ((TextView) card.findViewById(R.id.tvStavke)).getText().toString();
        // The card lists article 010 (Pizza Margherita) but leaves out 001 (Espresso), which
        // belongs to the bar.
        assertTrue(stavke, stavke.contains("Pizza Margherita") && !stavke.contains("Espresso"));

        invoice(5, "9", "Marko", 3, true, "013");
        // Advancing the clock by 5 s fires the board's refresh timer, which picks up invoice 5
        // without any user action.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        await(() -> cards(list).equals("S:4 Rn.1 S:9 Rn.5"));

        Rau10duniKuhinjaActivity šank = board(R.id.cardŠank);
        RecyclerView bar = šank.findViewById(R.id.rvRačuni);
        // The Šank card's board lists invoices 1 and 2 instead, so the station decides which
        // invoices are shown.
        await(() -> cards(bar).equals("S:4 Rn.1 S:6 Rn.2"));
    }

    @Test
    public void fiftyOrMoreOrdersShowEachOnce_scrollingToTheEndAddsNone() throws Exception {
        // With 52 invoices, past the fifty named by the test, every invoice must be listed once
        // and scrolling must load no copies.
        for (int i = 1; i <= 52; i++) invoice(i, "4", "Ana", 3, true, "010");
        TestEnv.scrollToEndAddsNone(board(R.id.cardKuhinja).findViewById(R.id.rvRačuni), 52);
    }

    @Test
    public void inPreparationThenDone_theWaiterIsToldAndAnUnbookedOrderIsRefused() throws Exception {
        invoice(1, "4", "Ana", 3, true, "010");
        // Invoice 2 is ordered (Status 3) but not booked, and it still shows on the board.
        invoice(2, "5", "Ana", 3, false, "011");
        Rau10duniKuhinjaActivity k = board(R.id.cardKuhinja);
        RecyclerView list = k.findViewById(R.id.rvRačuni);
        await(() -> cards(list).equals("S:4 Rn.1 S:5 Rn.2"));

        tap(row(list, 0));
        // The first view of the popup's adapter holds the action buttons; building it and clicking
        // rowPriprema marks invoice 1 as in preparation.
        TestEnv.popup().getAdapter().getView(0, null, null).findViewById(R.id.rowPriprema).performClick();
        await(() -> {
            try {
                // Status goes from 3 to 11 once the update is written.
                return TestEnv.rows("SELECT Status FROM ROtprem WHERE BrojOtprem=1").toString().equals("[[11]]");
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        tap(row(list, 1));
        TestEnv.popup().getAdapter().getView(0, null, null).findViewById(R.id.rowPriprema).performClick();
        // For the unbooked invoice, the update is refused with this toast and its Status stays 3.
        await(() -> TestEnv.toasted("Greška u ažuriranju statusa računa!"));
        assertEquals("[[3]]", TestEnv.rows("SELECT Status FROM ROtprem WHERE BrojOtprem=2").toString());

        tap(row(list, 0));
        // Marking invoice 1 done removes its card and writes a message to its waiter, Ana.
        TestEnv.popup().getAdapter().getView(0, null, null).findViewById(R.id.rowZavrseno).performClick();
        await(() -> cards(list).equals("S:5 Rn.2"));
        assertEquals("[[KUHINJA%, Ana, Kuhinja, 4]]", TestEnv.rows("SELECT OperaterPoslao, OperaterPrima, IzvorPoruke, Poruka1 FROM Poruke").toString());

        // the waiter's order service shows it
        GlobalVariables.getInstance().setPrijavljeniOperater("Ana");
        org.robolectric.android.controller.ServiceController<OrderPollService> service =
                Robolectric.buildService(OrderPollService.class, new Intent()).create().startCommand(0, 1);
        NotificationManager nm = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        // The notification text is a newline, the source Kuhinja and table 4, matching the Poruke
        // row the kitchen wrote.
        await(() -> shadowOf(nm).getAllNotifications().stream().anyMatch(n ->
                "\nKuhinja: Narudžba za stol 4 završena!".equals(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT)))));
        service.destroy();
    }

    @Test
    public void newOrdersOfTheStationShowInTheYellowToastAndAreMarkedRead() throws Exception {
        try (Connection c = SqlServerStandIn.h2(TestEnv.DB); Statement st = c.createStatement()) {
            // Two unread messages from Ana for table 4, one per station, both with source
            // "Konobar/i".
            st.execute("INSERT INTO Poruke (OperaterPoslao, OperaterPrima, IzvorPoruke, Poruka1, Poruka2) VALUES "
                    + "('Ana', 'Šank', 'Konobar/i', '4', ''), ('Ana', 'Kuhinja', 'Konobar/i', '4', '')");
        }
        board(R.id.cardŠank);
        await(() -> TestEnv.toasted("Konobar/i: Narudžba za stol 4 napravljena!"));
        // Only the Šank message is marked read; the kitchen's message stays unread.
        assertEquals("[[Kuhinja, false], [Šank, true]]", TestEnv.rows("SELECT OperaterPrima, Pročitano FROM Poruke ORDER BY OperaterPrima").toString());
    }

    @Test
    public void aNewRefreshIntervalIsSavedAndTheTimerGoesOnWithIt() throws Exception {
        Rau10duniKuhinjaActivity k = board(R.id.cardKuhinja);
        RecyclerView list = k.findViewById(R.id.rvRačuni);
        k.onOptionsItemSelected(TestEnv.menu(k).findItem(R.id.mnu_vrijemeOsvježavanja));
        TestEnv.answer("3");
        // The answer is stored in seconds under vrijemeOsvježavanjaKuh, the same key the tables
        // screen saves to.
        assertEquals(3, k.getSharedPreferences("AppPreferences", 0).getInt("vrijemeOsvježavanjaKuh", 0));
        invoice(1, "4", "Ana", 3, true, "010");
        // Advancing by 3 s, the new interval, lets the timer's next reload pick up the invoice
        // written after the change.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        await(() -> cards(list).equals("S:4 Rn.1"));
        assertFalse(list.getVisibility() == View.GONE);
    }
}
