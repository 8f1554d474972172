/*
 * Calls DatabaseHelper's static methods against the H2 database opened through SqlServerStandIn,
 * then checks both their callback results and the rows they leave, read back with TestEnv.rows.
 * The result helper turns each callback call into a blocking one. račun and stavka build on result
 * to add invoices and their lines. Most tests set up bills that way and then exercise booking,
 * status bits, messages, paging, filters and an unreachable server. The logged-in operator in
 * GlobalVariables is shared state: setUp sets it to Ana, and several tests switch it because new
 * bills and messages carry it as their operator or sender.
 */
package com.telvoria.konobar.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.telvoria.konobar.GlobalVariables;
import com.telvoria.konobar.TestEnv;
import com.telvoria.konobar.akonobar.Račun;
import com.telvoria.konobar.akonobar.RačunStavke;
import com.telvoria.konobar.akonobar.RačunNeplaćen;
import com.telvoria.konobar.artikal.Artikal;
import com.telvoria.konobar.postavke.Util;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.sql.Date;
import java.time.LocalDate;
import java.util.List;
import java.util.function.Consumer;
import java.util.stream.Collectors;

import standin.SqlServerStandIn;

/** The data layer's rules, through DatabaseHelper against the SQL Server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class DatabaseHelperTest {
    private final Context ctx = RuntimeEnvironment.getApplication();
    /**
     * Every invoice and line is dated today, so queries over the range today to today include
     * them.
     */
    private final Date today = Date.valueOf(LocalDate.now());

    @Before
    public void setUp() throws Exception {
        TestEnv.server();
        GlobalVariables.getInstance().setPrijavljeniOperater("Ana");
    }

    /** Waits for the callback; an onError comes back as the exception. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private Object result(Consumer<DatabaseHelper.DatabaseCallback> call) {
        // One-element arrays let the anonymous callback store values the method reads afterwards;
        // the done flag tells a null success apart from no answer yet.
        Object[] r = {null};
        boolean[] done = {false};
        call.accept(new DatabaseHelper.DatabaseCallback() {
            public void onSuccess(Object t) { r[0] = t; done[0] = true; }
            public void onError(Exception e) { r[0] = e; done[0] = true; }
        });
        TestEnv.await(() -> done[0]);
        return r[0];
    }

    private Račun račun(int broj, String stol) {
        // The number passed in is not the one kept: addRačun sets the next free number on r, which
        // the returned object then carries.
        Račun r = new Račun(broj, 100, "", "", today, 0, stol, "", "", false, false, 0, "Ana", 0);
        assertEquals(true, result(cb -> DatabaseHelper.addRačun(r, cb)));
        return r;
    }

    /**
     * Adds one line to bill r with the unit price and the price set to the same value; the result
     * must be true or the test fails here.
     */
    private void stavka(Račun r, long rb, String šifra, double kol, double cijena) {
        RačunStavke s = new RačunStavke();
        s.setBrojOtprem(r.getBrojOtprem());
        s.setDatumOtprem(today);
        s.setRedniBroj(rb);
        s.setSifraMat(šifra);
        s.setKoličina(kol);
        s.setJedCijena(cijena);
        s.setCijena(cijena);
        s.setOperater("Ana");
        s.setNapomena("");
        assertEquals(true, result(cb -> DatabaseHelper.addRačunStavku(s, ctx, true, cb)));
    }

    @Test
    public void anItemOfAnArticleOnTheBillMergesIntoItsLine_bookingSumsTheLines() throws Exception {
        Račun r = račun(1, "A1");
        stavka(r, 1, "001", 2, 1.5);
        stavka(r, 2, "010", 1, 8.5);
        stavka(r, 3, "001", 1, 1.5);
        assertEquals("[[1, 3.0000], [2, 1.0000]]", TestEnv.rows("SELECT RedniBroj, Količina FROM ROtpremS ORDER BY RedniBroj").toString());

        // Booking totals the lines, 3 × 1.5 + 1 × 8.5 = 13.00, and marks the bill and each of its
        // lines as booked.
        assertEquals(true, result(cb -> DatabaseHelper.knjižiRačun(1, today, cb)));
        assertEquals("[[true, 13.00]]", TestEnv.rows("SELECT Knjižen, IznosOtprem FROM ROtprem").toString());
        assertEquals("[[true], [true]]", TestEnv.rows("SELECT Proknjizen FROM ROtpremS").toString());
        // a booked line takes no more: the next one is a new line
        stavka(r, 3, "001", 1, 1.5);
        assertEquals(3, TestEnv.rows("SELECT * FROM ROtpremS").size());
        stavka(r, 4, "001", 1, 1.5);            // goes to the new line, not the booked one
        assertEquals("[[1, 3.0000], [2, 1.0000], [3, 2.0000]]", TestEnv.rows("SELECT RedniBroj, Količina FROM ROtpremS ORDER BY RedniBroj").toString());
        // and a booked line cannot be deleted, nor an invoice that has lines
        RačunStavke booked = new RačunStavke(1, today, 1L, "001", "", 3.0, 1.5, 0f, "Ana", "", 1.5, 0, "", true, false, null, "", "", "", "");
        assertEquals(false, result(cb -> DatabaseHelper.deleteRačunStavku(booked, cb)));
        // Refusals come back as false through onSuccess, not as an error.
        assertEquals(false, result(cb -> DatabaseHelper.deleteRačun(1, today, cb)));
    }

    @Test
    public void numbersAreNotReused_andAnInvoiceWithoutLinesIsDeleted() throws Exception {
        račun(1, "A1");
        // Both calls pass 1, yet the second bill gets number 2.
        Račun drugi = račun(1, "A2");
        assertEquals(2, (int) drugi.getBrojOtprem());
        assertEquals(true, result(cb -> DatabaseHelper.deleteRačun(2, today, cb)));
        assertEquals("[[1]]", TestEnv.rows("SELECT BrojOtprem FROM ROtprem").toString());
    }

    @Test
    public void statusBitsPaymentMethodAndTheMessagesTheySend() throws Exception {
        Račun r = račun(1, "A1");
        stavka(r, 1, "001", 1, 1.5);
        // ordered (3) with kitchen and bar told, payment method kept when negative
        assertEquals(true, result(cb -> DatabaseHelper.updateStatusRačunaSaBrojem(1, today, 3, false, false, "A1", true, true, -1, cb)));
        // Passing -1 as the payment method left the stored 0 in place.
        assertEquals("[[3, 0]]", TestEnv.rows("SELECT Status, NačinPlaćanja FROM ROtprem").toString());
        assertEquals("[[Ana, Kuhinja, Konobar/i, A1], [Ana, Šank, Konobar/i, A1]]",
                TestEnv.rows("SELECT OperaterPoslao, OperaterPrima, IzvorPoruke, Poruka1 FROM Poruke ORDER BY ID").toString());
        // only a booked invoice takes the kitchen's status
        RačunNeplaćen rn = new RačunNeplaćen("A1", 1, 3, true, false, 0, "", "", today, 100, 2, "Ana", 0);
        // Switching the operator makes the kitchen the sender of the reply message checked below.
        GlobalVariables.getInstance().setPrijavljeniOperater("KUHINJA%");
        // Bill 1 is not booked yet, so the kitchen's status 8 is refused.
        assertEquals(false, result(cb -> DatabaseHelper.updateStatusRačuna(rn, 8, true, false, false, cb)));
        assertEquals(true, result(cb -> DatabaseHelper.knjižiRačun(1, today, cb)));
        assertEquals(true, result(cb -> DatabaseHelper.updateStatusRačuna(rn, 8, true, false, false, cb)));
        assertEquals(true, result(cb -> DatabaseHelper.updateStatusRačuna(rn, 32, true, false, false, cb)));
        // The bits add up, 3 | 8 | 32 = 43, and the payment method is now 2, as in rn.
        assertEquals("[[43, 2]]", TestEnv.rows("SELECT Status, NačinPlaćanja FROM ROtprem").toString());
        assertEquals("[[KUHINJA%, Ana, Kuhinja, A1]]",
                TestEnv.rows("SELECT OperaterPoslao, OperaterPrima, IzvorPoruke, Poruka1 FROM Poruke WHERE ID=3").toString());
        // fiscal mode toggles the bits
        assertEquals(true, result(cb -> DatabaseHelper.updateStatusRačuna(rn, 8, true, false, true, cb)));
        // With the fiscal flag set, bit 8 is cleared: 43 − 8 = 35.
        assertEquals("[[35]]", TestEnv.rows("SELECT Status FROM ROtprem").toString());
        // paid (64) by card (2)
        GlobalVariables.getInstance().setPrijavljeniOperater("Ana");
        assertEquals(true, result(cb -> DatabaseHelper.updateStatusRačunaSaBrojem(1, today, 64, true, false, "", false, false, 2, cb)));
        // Adding the paid bit gives 35 | 64 = 99, with payment method 2 stored.
        assertEquals("[[99, 2]]", TestEnv.rows("SELECT Status, NačinPlaćanja FROM ROtprem").toString());
    }

    @Test
    public void messagesAreReadOnceWithEachSourcesTables() throws Exception {
        // Three messages go to Ana, two from the kitchen and one from the bar; the next one goes
        // to Marko.
        for (String[] m : new String[][]{{"Kuhinja", "A2"}, {"Kuhinja", "A1"}, {"Šank", "B1"}})
            assertEquals(true, result(cb -> DatabaseHelper.dodajPoruku("KUHINJA%", "Ana", m[0], m[1], "", cb)));
        assertEquals(true, result(cb -> DatabaseHelper.dodajPoruku("KUHINJA%", "Marko", "Kuhinja", "C1", "", cb)));
        // Ana's unread messages come grouped by source. The two kitchen tables join as A1,A2 under
        // the plural wording, the bar's single table takes the singular wording, and Marko's
        // message stays out.
        assertEquals("\nKuhinja: Narudžbe za stolove: A1,A2 završene!\nŠank: Narudžba za stol B1 završena!",
                result(cb -> DatabaseHelper.dajPorukeiOznačiPročitano("Ana", cb)));
        // The first read marked Ana's messages as read, so a second read returns an empty string.
        assertEquals("", result(cb -> DatabaseHelper.dajPorukeiOznačiPročitano("Ana", cb)));
        assertEquals("[[false]]", TestEnv.rows("SELECT Pročitano FROM Poruke WHERE OperaterPrima='Marko'").toString());
        assertEquals(true, result(cb -> DatabaseHelper.dodajPoruku("Ana", "Kuhinja", "Konobar/i", "A3", "", cb)));
        // The kitchen reads its messages by receiver name and gets Ana's message in the wording
        // used for that source.
        assertEquals("Konobar/i: Narudžba za stol A3 napravljena!",
                result(cb -> DatabaseHelper.dajPorukeiOznačiPročitanoZaKuhinjuŠank("Kuhinja", cb)));
        // old messages go
        TestEnv.rows("SELECT 1");
        try (java.sql.Connection c = SqlServerStandIn.h2(TestEnv.DB); java.sql.Statement s = c.createStatement()) {
            // Ages the two kitchen messages for tables A1 and A2 past seven days.
            s.execute("UPDATE Poruke SET datumporuke=DATEADD(DAY, -8, CURRENT_TIMESTAMP) WHERE Poruka1 IN ('A1','A2')");
        }
        // This call takes no callback, so the wait polls the table instead: 5 messages minus the 2
        // aged ones leaves 3.
        DatabaseHelper.brišiPorukeStarijeOd7Dana();
        TestEnv.await(() -> {
            try {
                return TestEnv.rows("SELECT * FROM Poruke").size() == 3;
            } catch (Exception e) {
                // rows throws a checked exception the condition cannot pass on, so it is rethrown
                // as an AssertionError.
                throw new AssertionError(e);
            }
        });
    }

    @Test
    @SuppressWarnings("unchecked")
    public void pagingFiltersAndOrder() {
        // Offset and count page the list, so offset 3 with count 3 gives rows four to six; the
        // boolean true orders by name, and false by code.
        List<Artikal> prva = (List<Artikal>) result(cb -> DatabaseHelper.getAllArtikli(0, 3, "", "", "", true, cb));
        List<Artikal> druga = (List<Artikal>) result(cb -> DatabaseHelper.getAllArtikli(3, 3, "", "", "", true, cb));
        assertEquals("[Cappuccino, Coca-Cola 0,25, Ćevapi]", prva.stream().map(Artikal::getNaziv).collect(Collectors.toList()).toString());
        assertEquals("[Espresso, Juha dana, Pivo točeno 0,5]", druga.stream().map(Artikal::getNaziv).collect(Collectors.toList()).toString());
        List<Artikal> poŠifri = (List<Artikal>) result(cb -> DatabaseHelper.getAllArtikli(0, 2, "", "", "", false, cb));
        assertEquals("[001, 002]", poŠifri.stream().map(Artikal::getSifra).collect(Collectors.toList()).toString());
        // name, code and barcode, the last also through the extra barcodes
        assertEquals(1, ((List<?>) result(cb -> DatabaseHelper.getAllArtikli(0, 50, "pizza", "", "", true, cb))).size());
        assertEquals("011", ((List<Artikal>) result(cb -> DatabaseHelper.getAllArtikli(0, 50, "", "011", "", true, cb))).get(0).getSifra());
        // Part of a barcode is enough to find article 003.
        assertEquals("003", ((List<Artikal>) result(cb -> DatabaseHelper.getAllArtikli(0, 50, "", "", "5449000", true, cb))).get(0).getSifra());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void tablesOfTheOperatorInTheDateRange() throws Exception {
        // Ana opens bills 1 and 2 on A1 and Marko opens bill 3 on B1; the raw insert below adds
        // Ana's bill 9, dated yesterday.
        Račun a1 = račun(1, "A1");
        stavka(a1, 1, "001", 2, 1.5);
        račun(2, "A1");
        GlobalVariables.getInstance().setPrijavljeniOperater("Marko");
        račun(3, "B1");
        GlobalVariables.getInstance().setPrijavljeniOperater("Ana");
        try (java.sql.Connection c = SqlServerStandIn.h2(TestEnv.DB); java.sql.Statement s = c.createStatement()) {
            s.execute("INSERT INTO ROtprem (BrojPoduzeca,BrojOtprem,GodinaKnj,BrojSklad,DatumOtprem,Opis,Operater) VALUES (1,9,YEAR(CURRENT_DATE),1,DATEADD(DAY,-1,CURRENT_DATE),'A9','Ana')");
        }
        // Only bill 1, the one with a line, is booked.
        assertEquals(true, result(cb -> DatabaseHelper.knjižiRačun(1, today, cb)));
        List<RačunNeplaćen> stolovi = (List<RačunNeplaćen>) result(cb -> DatabaseHelper.getAllRačuniNeplaćeni(0, 50, today, today, true, false, false, cb));
        // Only A1 comes back, since B1 is Marko's and A9 lies outside today's range; its amount of
        // 3.0 is bill 1's line, 2 × 1.5.
        assertEquals(1, stolovi.size());
        assertEquals("A1", stolovi.get(0).getBrojStola());
        assertEquals(2, stolovi.get(0).getBrojRačuna());
        assertEquals(3.0, stolovi.get(0).getIznosRn(), 0.001);
        List<RačunNeplaćen> saStavkama = (List<RačunNeplaćen>) result(cb -> DatabaseHelper.getAllRačuniNeplaćeniSaStavkama(today, today, "A1", false, false, false, cb));
        assertEquals(2, saStavkama.size());
        // The line text is HTML, with the quantity in bold and big type before the article name.
        assertTrue(saStavkama.stream().anyMatch(r -> r.getStavke().contains("<b><big>2</big></b> x Espresso")));
    }

    @Test
    public void anUnreachableServerGivesTheErrorCallbackOrFalse() {
        // With the server stopped, the helpers that return a boolean answer false and the callback
        // ones pass an exception to onError.
        SqlServerStandIn.stop();
        assertFalse(DatabaseHelper.canConnectToDatabase());
        assertFalse(DatabaseHelper.authenticateUser("Ana", Util.translate("ana123", Util.cDesGreska())));
        assertTrue(result(cb -> DatabaseHelper.getAllNaziveMenija(cb)) instanceof Exception);
        RačunNeplaćen rn = new RačunNeplaćen("A1", 1, 3, true, false, 0, "", "", today, 100, 2, "Ana", 0);
        assertTrue(result(cb -> DatabaseHelper.updateStatusRačuna(rn, 8, true, false, false, cb)) instanceof Exception);
        assertTrue(result(cb -> DatabaseHelper.updateStatusRačunaSaBrojem(1, today, 64, true, false, "", false, false, 2, cb)) instanceof Exception);
        assertTrue(result(cb -> DatabaseHelper.dodajPoruku("KUHINJA%", "Ana", "Kuhinja", "A1", "", cb)) instanceof Exception);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void anOlderServerGivesTheSameTablesInvoicesAndTransferLines_severalTransferLinesGoAtOnce() throws Exception {
        račun(1, "A1");
        račun(2, "B1");
        try (java.sql.Connection c = SqlServerStandIn.h2(TestEnv.DB); java.sql.Statement s = c.createStatement()) {
            // Datum gets the same date as DatumOtprem on every bill, so whichever date column a
            // query reads, the bills fall in today's range.
            s.execute("UPDATE ROtprem SET Datum=DatumOtprem");
            // This C1 bill shares number 1 but belongs to last booking year, so the expected lists
            // leave it out: two tables, and the invoices [2, 1].
            s.execute("INSERT INTO ROtprem (BrojPoduzeca,BrojOtprem,GodinaKnj,BrojSklad,DatumOtprem,Opis,Operater) "
                    + "VALUES (1,1,YEAR(CURRENT_DATE)-1,1,CURRENT_DATE,'C1','Ana')");               // last booking year's
            s.execute("INSERT INTO MPrenosS (BrojPoduzeca,Broj,GodinaKnj,BrojSklad,SifraMat,Količina,Operater) VALUES "
                    + "(1,5,YEAR(CURRENT_DATE),1,'001',2,'Ana'), (1,5,YEAR(CURRENT_DATE),1,'003',1,'Ana'), (1,6,YEAR(CURRENT_DATE),1,'004',4,'Ana')");
        }
        // The same checks run for each product-version string the server reports, so the results
        // must not depend on that version.
        for (String version : new String[]{SqlServerStandIn.PRODUCT_VERSION, "10.50.6000.34"}) {
            SqlServerStandIn.productVersion = version;
            List<RačunNeplaćen> prviStol = (List<RačunNeplaćen>) result(cb -> DatabaseHelper.getAllRačuniNeplaćeni(0, 1, today, today, false, false, false, cb));
            assertEquals(version, "A1", prviStol.get(0).getBrojStola());
            assertEquals(version, 2, ((List<?>) result(cb -> DatabaseHelper.getAllRačuniNeplaćeni(0, 50, today, today, false, false, false, cb))).size());
            List<Račun> računi = (List<Račun>) result(cb -> DatabaseHelper.getAllRačuni(0, 50, today, today, cb));
            assertEquals(version, "[2, 1]", računi.stream().map(Račun::getBrojOtprem).collect(Collectors.toList()).toString());
            // Transfer 5 lists its two lines with 003 before 001, and transfer 6's line stays out.
            List<RačunStavke> prijenos = (List<RačunStavke>) result(cb -> DatabaseHelper.getAllRačuniS(0, 50, 5, false, false, false, false, cb));
            assertEquals(version, "[003 x 1.0, 001 x 2.0]", prijenos.stream().map(p -> p.getSifraMat() + " x " + p.getKoličina()).collect(Collectors.toList()).toString());
        }
        // RedniBroj values are passed as one comma-separated string; removing 1 and 3 from the
        // three rows leaves only 2.
        assertEquals(true, result(cb -> DatabaseHelper.deletePrijenosnicaSRedniBrojIn("1,3", cb)));
        assertEquals("[[2]]", TestEnv.rows("SELECT RedniBroj FROM MPrenosS").toString());
    }
}
