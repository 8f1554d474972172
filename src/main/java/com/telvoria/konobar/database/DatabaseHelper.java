/*
 * Gives the app its SQL Server data access over JDBC: article and partner lookups, menus, receipts
 * and their items, transfer items, stock, staff messages, user rights and receipt booking. Most
 * public methods return at once and queue a private worker on one shared single-thread executor;
 * the worker opens its own connection, runs one parameterized statement or batch, and posts
 * onSuccess or onError to the main looper. Cursor lookups, login, biometric, schema-change,
 * registration and company-name calls instead run synchronously on the caller's thread. Store
 * number and logged-in operator come from GlobalVariables, the company number is fixed at 1, and
 * the book year comes from the server clock.
 */
package com.telvoria.konobar.database;

import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.telvoria.konobar.BuildConfig;
import com.telvoria.konobar.GlobalVariables;
import com.telvoria.konobar.akonobar.Račun;
import com.telvoria.konobar.akonobar.RačunStavke;
import com.telvoria.konobar.akonobar.RačunNeplaćen;
import com.telvoria.konobar.akonobar.SumRačunaPoPlaćanju;
import com.telvoria.konobar.artikal.Artikal;
import com.telvoria.konobar.artikal.Meni;
import com.telvoria.konobar.artikal.MeniNaziv;
import com.telvoria.konobar.postavke.DialogHelper;
import com.telvoria.konobar.postavke.Util;
import com.telvoria.konobar.stanjeuskl.StanjeArtikla;
import com.telvoria.konobar.stanjeuskl.SumResult;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.Date;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/*
 * Runs database work on a background thread and reports results through callbacks.
 *
 * Static JDBC helpers. Each method runs its statement on the calling thread and then hands the
 * outcome to a DatabaseCallback on the main thread.
 */
public class DatabaseHelper {

    // Callback interface for returning results
    // Callback za rezultat operacija nad bazom, poziva se na glavnoj niti
    /**
     * Each load method delivers its result or its exception through this callback by posting to
     * mainHandler.
     * Each request ends in one of these two methods, posted to the main thread. A Throwable that
     * is not an Exception reaches neither of them.
     * Each operation here posts exactly one of these two methods, and it always runs on the main
     * looper.
     */
    public interface DatabaseCallback<T> {
        /**
         * The private workers take a raw DatabaseCallback, so the compiler does not check T
         * against what is posted. The posted value must match what the public wrapper declares: a
         * Boolean built from affected rows > 0 for writes, a List for paged queries, a String for
         * message summaries. A write that touches no row still arrives here, as false, and does
         * not go to onError.
         */
        void onSuccess(T result);
        void onError(Exception e);
    }

    // Executor za asinkrono izvršavanje
    /**
     * All database work runs on this one thread, one task at a time and in submission order.
     * Every database task goes through this one-thread executor, so tasks run one at a time, in
     * the order they were submitted, and off the main thread. Results are then posted to the main
     * looper. pročitajNazivFirme and registerUser do not use it and run on the caller's thread.
     */
    private static final ExecutorService executorService = Executors.newSingleThreadExecutor();

    /**
     * Results and errors are posted here, so callbacks always run on the main thread.
     * This handler is bound to the main looper when the class is loaded. Every callback in this
     * class is delivered through it.
     * Bound to the main looper, so every onSuccess and onError runs on the UI thread. The query
     * methods block on JDBC and have to be called from a worker thread.
     * Every callback in this class is posted through this handler, so onSuccess and onError run on
     * the main thread whatever thread ran the query.
     * Bound to the main looper, so every callback runs on the UI thread. The connection and the
     * query still run on the calling thread.
     * This handler is bound to the main looper, so every callback runs on the UI thread whatever
     * thread ran the query.
     * Bound to the main looper so callbacks can touch views. It is created once when the class
     * loads.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    //region "Konekcija"
    private static Connection getConnection() throws SQLException {
        // A new connection is opened on every call and nothing here keeps it; each caller closes
        // it through try-with-resources. The connection string is read fresh each time, so a
        // change stored in GlobalVariables applies to the very next operation.
        GlobalVariables instance = GlobalVariables.getInstance();
        String cString = instance.getConnString();
        // DriverManager.setLoginTimeout is a JVM-wide setting, so once this has run the 3-second
        // value stays set for every later connection attempt, including the one testConnection
        // opens directly.
        DriverManager.setLoginTimeout(3);  // Postavi timeout na 3 sekunde
        return DriverManager.getConnection(cString);
    }

    /**
     * Blocks the calling thread for up to five seconds. It builds a fresh executor instead of
     * using executorService, so the test is not queued behind pending database work on the shared
     * thread and cannot be delayed by it.
     */
    public static boolean canConnectToDatabase(){
        //Koristi ExecutorService sa timeout-om
        ExecutorService executor = Executors.newSingleThreadExecutor();
        // testConnection catches its own failures and returns false, so the future normally
        // completes with a value rather than an exception.
        Future<Boolean> future = executor.submit(() -> testConnection());

        try {
            // A test still running after five seconds counts as unreachable; get stops waiting,
            // but the connection attempt itself keeps running on the executor's thread.
            return future.get(5, TimeUnit.SECONDS); // Timeout nakon 5 sekundi;
        } catch (TimeoutException e) {
            return false;
        } catch (Exception e) {
            // Interruption of the waiting thread or a failure inside the task also reads as false,
            // so callers only ever see true or false and never an exception.
            return false;
        } finally {
            // shutdown does not interrupt a running test; it only stops new tasks and lets the
            // executor's thread end once testConnection returns, so repeated calls leave no idle
            // threads behind.
            executor.shutdown();
        }
    }
    //endregion

    //region "Provjeri je li dostupan server/baza"
    public static boolean daLiJeLiDostupanServerBaza(Context context){
        // Uses the same blocking check, so whichever thread calls this waits up to five seconds
        // for the answer.
        boolean telefonPovezanSaBazom = canConnectToDatabase();

        // Only the failure wording is ever displayed, because the dialog below opens only when the
        // check has failed.
        String infoTekst = "Konekcija sa serverom/bazom: " + GlobalVariables.getInstance().getServerName() + "/" + GlobalVariables.getInstance().getDatabaseName() + (telefonPovezanSaBazom ? "uspješna" : " nije moguća") + "!";

        if(!telefonPovezanSaBazom){
            // The response handler is empty, so the dialog only informs; the method's result is
            // the connection check alone and does not depend on the user's answer.
            DialogHelper.showConfirmationDialog(context,"Info"
                    , infoTekst, 2, new DialogHelper.OnDialogResponse() {
                        @Override
                        public void onResponse(boolean response) {
                        }
                    });
        }

        return telefonPovezanSaBazom;
    }
    //endregion

    //region "Dohvati machedujuće artikle iz šifrarnika"
    public static Cursor getArtikliPoNazivu(String filter) {
        // Runs on the caller's thread and returns a fully built in-memory cursor, so nothing stays
        // open on the database after return. The _id column is there because Android's
        // CursorAdapter requires a column of that name.
        MatrixCursor cursor = new MatrixCursor(new String[]{"_id", "ŠifraMat", "NazivMat"});

        // Only company 1 and active rows are searched; a NULL NEAKTIVAN counts as active, and
        // results come sorted by name.
        String query = "SELECT ŠifraMat,NazivMat FROM SifMat WHERE BrojPoduzeca=1 AND NazivMat LIKE ? AND (NEAKTIVAN=0 OR NEAKTIVAN IS NULL) ORDER BY NazivMat ASC";
        try (Connection connection = getConnection();
             PreparedStatement statement = connection.prepareStatement(query)) {
            // The filter is wrapped in % for a substring match, and any % or _ typed by the user
            // also acts as a LIKE wildcard. A null filter becomes the text %null% through string
            // concatenation and matches only names containing null.
            statement.setString(1, "%" + filter + "%");

            ResultSet resultSet = statement.executeQuery();
            // _id counts from 0 in result order, so it identifies a row only within this cursor;
            // the article code is in ŠifraMat.
            int id = 0;
            while (resultSet.next()) {
                cursor.addRow(new Object[]{id++, resultSet.getString("ŠifraMat"), resultSet.getString("NazivMat")});
            }
        } catch (Exception e) {
            // Errors are only logged: the caller gets the cursor with whatever rows were added
            // before the failure, usually none, and cannot tell a failure from an empty match.
            Log.e("getArtikliPoNazivu", "Greška:"+e.getMessage());
        }
        return cursor;
    }
    //endregion

    //region "Dohvati machedujuće artikle iz šifrarnika PO BAR CODU"
    public static Cursor getArtikliPoBarCodu(String filter) {
        // Same shape, rules and ordering as the name search, but the pattern is matched against
        // SifMat.BarCode only; the extra codes in SIFMATBC that doGetAllArtikli also checks are
        // not searched here.
        MatrixCursor cursor = new MatrixCursor(new String[]{"_id", "ŠifraMat", "NazivMat"});

        String query = "SELECT ŠifraMat,NazivMat FROM SifMat WHERE BrojPoduzeca=1 AND BarCode LIKE ? AND (NEAKTIVAN=0 OR NEAKTIVAN IS NULL) ORDER BY NazivMat ASC";
        try (Connection connection = getConnection();
             PreparedStatement statement = connection.prepareStatement(query)) {
            statement.setString(1, "%" + filter + "%");

            ResultSet resultSet = statement.executeQuery();
            int id = 0;
            while (resultSet.next()) {
                cursor.addRow(new Object[]{id++, resultSet.getString("ŠifraMat"), resultSet.getString("NazivMat")});
            }
        } catch (Exception e) {
            Log.e("getArtikliPoNazivu", "Greška:"+e.getMessage());
        }
        return cursor;
    }
    //endregion

    //region "Dohvati machedujuće komitente iz šifrarnika"
    public static Cursor getKomitenti(String filter) {
        // Searches partners by ImeKomit1 with the same substring pattern and the same active
        // check; there is no company filter in this query, and _id again counts rows from 0
        // instead of holding SifKomit.
        MatrixCursor cursor = new MatrixCursor(new String[]{"_id", "SifKomit", "ImeKomit1"});

        String query = "SELECT SifKomit, ImeKomit1 FROM Komitent WHERE ImeKomit1 LIKE ? AND (Neaktivan=0 OR Neaktivan IS NULL) ORDER BY ImeKomit1 ASC";
        try (Connection connection = getConnection();
             PreparedStatement statement = connection.prepareStatement(query)) {
            statement.setString(1, "%" + filter + "%");

            ResultSet resultSet = statement.executeQuery();
            int id = 0;
            while (resultSet.next()) {
                cursor.addRow(new Object[]{id++, resultSet.getString("SifKomit"), resultSet.getString("ImeKomit1")});
            }
        } catch (Exception e) {
            Log.e("getKomitenti()", "Greška:"+e.getMessage());
        }
        return cursor;
    }
    //endregion

    //region "Vrati sve menije iz baze"
    public static void getAllMeni(final int jeLiMeni,final DatabaseCallback<List<Meni>> callback) {
        // Returns at once. Every queued worker shares one thread, so requests run strictly in
        // submission order: with JDBC's default auto-commit, a read queued after a write sees that
        // write, and one slow statement delays every request behind it.
        executorService.execute(() -> doGetAllMeni(jeLiMeni, callback));
    }
    //endregion

    //region "Vrati sve nazive menija iz baze"
    public static void getAllNaziveMenija(final DatabaseCallback<List<MeniNaziv>> callback) {
        // The worker stores the names in GlobalVariables before it posts, so code inside onSuccess
        // can already read them from there.
        executorService.execute(() -> doGetAllNaziveMenija(callback));
    }
    //endregion

    //region "Vrati sve artikle iz šifrarnika"
    public static void getAllArtikli(final int offset, final int limit, final String naziv, final String sifra, final String barCode, final Boolean poNazivu, final DatabaseCallback<List<Artikal>> callback) {
        // The worker takes the same values in a different order, poNazivu first and paging after
        // the filters, so keep both lists aligned when adding a parameter. A null poNazivu fails
        // on unboxing inside the worker before its try block, and no callback is posted.
        executorService.execute(() -> doGetAllArtikli(poNazivu, naziv, sifra, barCode, offset, limit, callback));
    }
    //endregion

    //region "Vrati sve račune"
    public static void getAllRačuni(final int offset, final int limit, final Date datumOd, final Date datumDo, final DatabaseCallback<List<Račun>> callback) {
        // Only the calendar date of datumOd and datumDo matters: the worker re-parses each through
        // its yyyy-mm-dd string form, which drops any time of day.
        executorService.execute(() -> doGetAllRačuni(datumOd, datumDo, offset, limit, callback));
    }
    //endregion

    //region "Sume računa po načinu plaćanja"
    public static void getSumuRačunaPoNačPlaćanja(final Date datumOd, final Date datumDo, final boolean samoNeplaćeni, final boolean uPripremi, final boolean završeni, final DatabaseCallback<SumRačunaPoPlaćanju> callback) {
        // The three flags each add an AND condition, so setting more of them can only make every
        // total smaller or equal, never larger.
        executorService.execute(() -> doGetSumuRačunaPoNačPlaćanja(samoNeplaćeni, uPripremi, završeni, datumOd, datumDo, callback));
    }
    //endregion

    //region "Suma svih računa u bazi"
    public static void getAllRačuniSuma(final Date datumOd, final Date datumDo, final boolean samoNeplaćeni, final boolean uPripremi, final boolean završeni, final DatabaseCallback<Double> callback) {
        // Only receipts of the logged-in operator, the current store and the server's current year
        // between the two dates are summed.
        executorService.execute(() -> doGetAllRačuniSuma(samoNeplaćeni, uPripremi, završeni, datumOd, datumDo, callback));
    }
    //endregion

    //region "Vrati sve u bazi NEPLAĆENE"
    public static void getAllRačuniNeplaćeni(final int offset, final int limit, final Date datumOd, final Date datumDo, final boolean samoNeplaćeni, final boolean uPripremi, final boolean završeni, final DatabaseCallback<List<RačunNeplaćen>> callback) {
        // offset and limit page over table groups, not over single receipts, because the worker
        // groups receipts by the table value held in Opis.
        executorService.execute(() -> doGetAllRačuniNeplaćeni(samoNeplaćeni, uPripremi, završeni, datumOd, datumDo, offset, limit, callback));
    }
    //endregion

    //region "Vrati sve u bazi NEPLAĆENE SA STAVKAMA"
    public static void getAllRačuniNeplaćeniSaStavkama(final Date datumOd, final Date datumDo, final String brojStola, final boolean samoNeplaćeni, final boolean kuhinja, final boolean global, final DatabaseCallback<List<RačunNeplaćen>> callback) {
        // With global set, brojStola, samoNeplaćeni and the operator filter are left out and
        // receipts of every operator are listed; without it, brojStola must not be null because it
        // is trimmed before binding.
        executorService.execute(() -> doGetAllRačuniNeplaćeniSaStavkama(global, kuhinja, samoNeplaćeni, datumOd, datumDo, brojStola, callback));
    }
    //endregion

    //region "Vrati sve u bazi (stavke računa)"
    public static void getAllRačuniStavke(final int offset, final int limit, final long računID, final Date računDatum, final DatabaseCallback<List<RačunStavke>> callback) {
        // The receipt number and date must both match the stored item rows, together with the
        // current store and the server's current year; items come back newest RedniBroj first.
        executorService.execute(() -> doGetAllRačuniStavke(računID, računDatum, offset, limit, callback));
    }
    //endregion

    //region "Vrati stavke računa"
    public static void getAllRačuniS(final int offset, final int limit, final long brojDok, final boolean gotovina2, final boolean kartica3, final boolean nabavnaCijena, final boolean datum ,final DatabaseCallback<List<RačunStavke>> callback) {
        // The worker reads transfer items from MPrenosS whose Broj equals brojDok, in the current
        // store and the server's current year, newest first.
        executorService.execute(() -> doGetAllRačuniS(nabavnaCijena, datum, brojDok, offset, limit, callback));
    }
    //endregion

    //region "Vrati stanje artikala"
    public static void getAllStanjeArtikala(final int offset, final int limit, final String sifra, final String naziv, final String skladiste, final String barCode, final Boolean poNazivu, final DatabaseCallback<List<StanjeArtikla>> callback) {
        // skladiste is never bound as a value: it becomes part of the stock table name through
        // nazivTabliceStanja.
        executorService.execute(() -> doGetAllStanjeArtikala(poNazivu, sifra, skladiste, naziv, barCode, offset, limit, callback));
    }
    //endregion

    //region "Vrati sumu količine i vrijednosti"
    public static void getSumuKoličineIVrijednosti(final String sifra, final String naziv, final String skladiste, final String barCode, final DatabaseCallback<SumResult> callback) {
        // Uses the same table naming and the same code, name and barcode patterns as the paged
        // stock list, but returns one pair of totals instead of rows.
        executorService.execute(() -> doGetSumuKoličineIVrijednosti(sifra, skladiste, naziv, barCode, callback));
    }
    //endregion

    //region "Dodaj artikal u šifrarnik"
    public static void addArtikal(final Artikal artikal, final DatabaseCallback<Boolean> callback) {
        // Inserts into company 1 only. The callback gets false only when the insert reports no
        // row; an insert the server rejects ends in onError.
        executorService.execute(() -> doAddArtikal(artikal, callback));
    }
    //endregion

    //region "Dodaj stavku prijenosnice u bazu"
    public static void addPrijenosnicaS(final RačunStavke stavka, final Context context, final Boolean dodavanje, final DatabaseCallback<Boolean> callback) {
        // With dodavanje true the worker adds the quantity to an existing item for the same
        // article if there is one and inserts otherwise; with false it always inserts a new item.
        executorService.execute(() -> doAddPrijenosnicaS(context, dodavanje, stavka, callback));
    }
    //endregion

    //region "Dodaj račun u bazu"
    public static void addRačun(final Račun račun, final DatabaseCallback<Boolean> callback) {
        // The worker may raise račun's BrojOtprem until the number is free, and it does so on the
        // executor thread on the caller's own object, so read the number only after the callback
        // has arrived.
        executorService.execute(() -> doAddRačun(račun, callback));
    }
    //endregion

    //region "Dodaj račun stavku u bazu"
    public static void addRačunStavku(final RačunStavke stavka, final Context context, final Boolean dodavanje, final DatabaseCallback<Boolean> callback) {
        // With dodavanje true the quantity is merged into an unbooked item for the same article on
        // the same receipt; with false a new item is always inserted.
        executorService.execute(() -> doAddRačunStavku(context, dodavanje, stavka, callback));
    }
    //endregion

    //region "Obriši artikal iz baze"
    public static void deleteArtikal(final String artikal, final DatabaseCallback<Boolean> callback) {
        // Takes the article code; the callback is false when no company-1 article has that code.
        executorService.execute(() -> doDeleteArtikal(artikal, callback));
    }
    //endregion

    //region "Obriši iz baze (račun)"
    public static void deleteRačun(final int invoice, final Date datum, final DatabaseCallback<Boolean> callback) {
        // The header is removed only when the receipt has no items left; otherwise the callback
        // reports false rather than an error.
        executorService.execute(() -> doDeleteRačun(invoice, datum, callback));
    }
    //endregion

    //region "Obriši iz baze (račun stavku)"
    public static void deleteRačunStavku(final RačunStavke stavka, final DatabaseCallback<Boolean> callback) {
        // Removes one item chosen by receipt number, date and RedniBroj, and only while that item
        // is not booked.
        executorService.execute(() -> doDeleteRačunStavku(stavka, callback));
    }
    //endregion

    //region "Obriši stavku prijenosnice"
    public static void deletePrijenosnicaS(final long stavkaID, final DatabaseCallback<Boolean> callback) {
        // Matches on RedniBroj alone, with no store, year or document condition.
        executorService.execute(() -> doDeletePrijenosnicaS(stavkaID, callback));
    }
    //endregion

    //region "Obriši stavke prijenosnice po rednim brojevima"
    public static void deletePrijenosnicaSRedniBrojIn(final String idPrijenMPrenosS, final DatabaseCallback<Boolean> callback) {
        // Takes the item numbers as one comma-separated string rather than a list.
        executorService.execute(() -> doDeletePrijenosnicaSRedniBrojIn(idPrijenMPrenosS, callback));
    }
    //endregion

    //region "Dohvati poruke i označi pročitano (kuhinja/šank)"
    public static void dajPorukeiOznačiPročitanoZaKuhinjuŠank(final String operater, final DatabaseCallback<String> callback) {
        // Marks the operator's unread messages as read in the same batch that reads them, so a
        // message is summarized once and not again on the next call.
        executorService.execute(() -> doDajPorukeiOznačiPročitanoZaKuhinjuŠank(operater, callback));
    }
    //endregion

    //region "Dohvati poruke i označi pročitano"
    public static void dajPorukeiOznačiPročitano(final String operater, final DatabaseCallback<String> callback) {
        // Uses the same read-and-mark batch as the kitchen variant, but its text starts each
        // source on a new line and speaks of finished orders.
        executorService.execute(() -> doDajPorukeiOznačiPročitano(operater, callback));
    }
    //endregion

    //region "Dodaj poruku u bazu"
    public static void dodajPoruku(final String operaterPoslao, final String operaterPrima, final String izvorPoruke, final String poruka1, final String poruka2, final DatabaseCallback<Boolean> callback) {
        // All five texts are stored exactly as given; nothing is checked, trimmed or defaulted
        // here.
        executorService.execute(() -> doDodajPoruku(operaterPoslao, operaterPrima, izvorPoruke, poruka1, poruka2, callback));
    }
    //endregion

    //region "Obriši poruke starije od 7 dana"
    public static void brišiPorukeStarijeOd7Dana() {
        // There is no callback, so the caller never learns whether rows were removed or whether
        // the delete failed.
        executorService.execute(() -> doBrišiPorukeStarijeOd7Dana());
    }
    //endregion

    //region "Provjeri da li korisnik ima pravo raditi sa skladištem"
    public static void imaLiPravoRaditiSaSkladištem(final long skladisteID, final DatabaseCallback<Boolean> callback) {
        // skladisteID is compared as text with the Pravo column of two rights programs.
        executorService.execute(() -> doImaLiPravoRaditiSaSkladištem(skladisteID, callback));
    }
    //endregion

    //region "Provjeri da li korisnik ima pravo raditi sa prenosnicama"
    public static void imaLiPravoRaditiSaPrenosnicama(final DatabaseCallback<Boolean> callback) {
        // Reports true if the logged-in operator holds the UPISNOVOG right with Dozvoljeno set in
        // either of two programs.
        executorService.execute(() -> doImaLiPravoRaditiSaPrenosnicama(callback));
    }
    //endregion

    //region "Authentikacija korisnika"
    public static boolean authenticateUser(String imePrezime, String lozinka) {

        // Blocks the calling thread for the connection and the query; nothing here goes through
        // executorService.
        boolean isAuthenticated = false;

        try (Connection connection = getConnection()) {
            String query = "SELECT ImeiPrezime FROM dbo.MSifRadn WHERE ImeiPrezime=? AND Lozinka=?";
            PreparedStatement statement = connection.prepareStatement(query);
            statement.setString(1, imePrezime);
            // The password is compared only after the Util.translate call with Util.cDesGreska, so
            // Lozinka has to hold the value that call produces; the typed text itself is not sent.
            statement.setString(2, Util.translate(lozinka, Util.cDesGreska()));

            ResultSet resultSet = statement.executeQuery();
            // Any matching row is enough, so duplicate name and password rows still give true.
            if (resultSet.next()) {
                isAuthenticated = true;
            }

            resultSet.close();
            statement.close();

        } catch (Exception e) {
            // Any failure, including an unreachable server, ends as false, the same answer that
            // wrong credentials give.
            e.printStackTrace();
        }

        return isAuthenticated;
    }
    //endregion

    //region "Biometric prijava"
    public static boolean enableBiometric(String deviceSerial, boolean enableBiometric_Not) {
        // Blocks the caller. Returns true when at least one AndroidOperators row has this device
        // serial, whether the flag was switched on or off.
        boolean zapisanoUBaziDaJeTelefonZaBiometric = false;
        try (Connection connection = getConnection()) {
            String query = "UPDATE AndroidOperators SET BiometricEnabled = ? WHERE DeviceSerial = ?";
            PreparedStatement statement = connection.prepareStatement(query);
            statement.setBoolean(1, enableBiometric_Not);
            statement.setString(2, deviceSerial);

            int updatedRows = statement.executeUpdate();
            if (updatedRows > 0)
                    zapisanoUBaziDaJeTelefonZaBiometric = true;

            statement.close();

        } catch (Exception e) {
            // Failures are printed and reported as false, exactly like an unknown device serial.
            e.printStackTrace();
        }

        return zapisanoUBaziDaJeTelefonZaBiometric;
    }
    //endregion

    //region "Biometric provjera"
    public static boolean biometricEnabled(String deviceSerial) {
        // Blocks the caller and returns the flag of the first row for this serial; no row, a NULL
        // flag, which getBoolean reads as false, or any error all give false.
        boolean mojiPodaciZaPrijavu = false;
        try (Connection connection = getConnection()) {
            String query = "SELECT BiometricEnabled FROM AndroidOperators WHERE DeviceSerial=?";
            PreparedStatement statement = connection.prepareStatement(query);
            statement.setString(1, deviceSerial);

            try (ResultSet resultSet = statement.executeQuery()) {
                if (resultSet.next()) {
                    mojiPodaciZaPrijavu = resultSet.getBoolean("BiometricEnabled");
                }
            }

            statement.close();

        } catch (Exception e) {
            e.printStackTrace();
        }

        return mojiPodaciZaPrijavu;
    }
    //endregion

    //region "Izmjena baze"
    public static boolean izmjenaBaze(){
        // Blocks the caller and applies a fixed list of schema additions to the connected
        // database, one statement at a time over a single connection.
        boolean izmjena = false;
        // Closing the connection also closes every statement prepared on it below.
        try (Connection connection = getConnection()) {

            // Each statement has its own catch, so one failing ALTER, for example a column that
            // already exists from an earlier run, does not stop the statements after it; repeated
            // runs still walk through every step.
            String query = "ALTER TABLE dbo.MPrenos ADD Zavrsena bit NOT NULL CONSTRAINT DF_MPrenos_Zavrsena DEFAULT 0";
            PreparedStatement statement = connection.prepareStatement(query);
            try {
                statement.execute();
            }
            catch (Exception e){

            }

            // Two ALTER COLUMN statements travel in one string; both make the description columns
            // nvarchar(250) and allow NULL.
            query = "ALTER TABLE dbo.MPrenos ALTER COLUMN Opis1 nvarchar(250) NULL "+
                    "ALTER TABLE dbo.MPrenos ALTER COLUMN Opis2 nvarchar(250) NULL";
            statement = connection.prepareStatement(query);
            try {
                statement.execute();
            }
            catch (Exception e){

            }

            // A NOT NULL column added with a DEFAULT constraint gets that default written into the
            // rows already present, which is why these additions name a default.
            query = "ALTER TABLE dbo.MPrenosS ADD Rabat money NOT NULL CONSTRAINT DF_MPrenosS_Rabat DEFAULT 0";
            statement = connection.prepareStatement(query);
            try {
                statement.execute();
            }
            catch (Exception e){

            }

            query = "ALTER TABLE dbo.MPrenos ADD Napomena ntext NULL";
            statement = connection.prepareStatement(query);
            try {
                statement.execute();
            }
            catch (Exception e){

            }

            query = "ALTER TABLE dbo.MPrenos ADD Veza nvarchar(100) NULL,Status nvarchar(50) NULL,ZaEDI bit NULL,Obradio nvarchar(10) NULL";
            statement = connection.prepareStatement(query);
            try {
                statement.execute();
            }
            catch (Exception e){

            }

            // Uređaj is created as nvarchar(50); the insert and update workers cut the device name
            // to 50 characters so it fits.
            query = "ALTER TABLE dbo.MPrenosS ADD DatumVrijeme datetime NULL,Uređaj nvarchar(50) NULL";
            statement = connection.prepareStatement(query);
            try {
                statement.execute();
            }
            catch (Exception e){

            }

            query = "ALTER TABLE dbo.RPredrST ADD DatumVrijeme datetime NULL,Uređaj nvarchar(50) NULL";
            statement = connection.prepareStatement(query);
            try {
                statement.execute();
            }
            catch (Exception e){

            }

            query = "ALTER TABLE dbo.RNarudzS ADD DatumVrijeme datetime NULL,Uređaj nvarchar(50) NULL";
            statement = connection.prepareStatement(query);
            try {
                statement.execute();
            }
            catch (Exception e){

            }

            query = "ALTER TABLE dbo.MPrijemS ADD DatumVrijeme datetime NULL,Uređaj nvarchar(50) NULL";
            statement = connection.prepareStatement(query);
            try {
                statement.execute();
            }
            catch (Exception e){

            }

            query = "ALTER TABLE dbo.MOtpremS ADD DatumVrijeme datetime NULL,Uređaj nvarchar(50) NULL";
            statement = connection.prepareStatement(query);
            try {
                statement.execute();
            }
            catch (Exception e){

            }

            query = "ALTER TABLE dbo.MOtpremNaknS ADD DatumVrijeme datetime NULL,Uređaj nvarchar(50) NULL";
            statement = connection.prepareStatement(query);
            try {
                statement.execute();
            }
            catch (Exception e){

            }

            query = "ALTER TABLE dbo.MOtpremMalopS ADD DatumVrijeme datetime NULL,Uređaj nvarchar(50) NULL";
            statement = connection.prepareStatement(query);
            try {
                statement.execute();
            }
            catch (Exception e){

            }

            query = "ALTER TABLE dbo.RPrijemS ADD DatumVrijeme datetime NULL,Uređaj nvarchar(50) NULL";
            statement = connection.prepareStatement(query);
            try {
                statement.execute();
            }
            catch (Exception e){

            }

            query = "ALTER TABLE dbo.RPrijemS ADD DatumVrijeme datetime NULL,Uređaj nvarchar(50) NULL";
            statement = connection.prepareStatement(query);
            try {
                statement.execute();
            }
            catch (Exception e){

            }

            query = "ALTER TABLE dbo.ROtpremS ADD DatumVrijeme datetime NULL,Uređaj nvarchar(50) NULL";
            statement = connection.prepareStatement(query);
            try {
                statement.execute();
            }
            catch (Exception e){

            }

            query = "ALTER TABLE dbo.ROtpremEvidS ADD DatumVrijeme datetime NULL,Uređaj nvarchar(50) NULL";
            statement = connection.prepareStatement(query);
            try {
                statement.execute();
            }
            catch (Exception e){

            }

            // Naziv defaults to an empty string, and doGetAllMeni shows the article name whenever
            // Naziv is empty.
            query = "ALTER TABLE dbo.RMeni ADD Naziv nvarchar(20) NOT NULL CONSTRAINT DF_RMeni_Naziv DEFAULT ''";
            PreparedStatement stmt = connection.prepareStatement(query);
            try {
                stmt.execute();
            }
            catch (Exception e){

            }

            stmt.close();

        } catch (Exception e) {
            e.printStackTrace();
        }

        return izmjena;
    }
    //endregion

    public static void knjižiRačun(int brojOtprema, Date datumOtprem, DatabaseCallback<Boolean> callback) {
        // Queues bookInvoice; the callback gets true only when the procedure's output value is 1,
        // and any other value is a normal false.
        executorService.execute(() -> bookInvoice(datumOtprem, brojOtprema, callback));
    }

    /**
     * Runs on the main thread through mainHandler. Turns the update count into a Boolean, so zero
     * rows is an ordinary false result and only thrown exceptions go to onError.
     */
    private static void notifyArticleAdded(DatabaseCallback callback, int affectedRows) {
        callback.onSuccess(affectedRows > 0);
    }

    private static void notifyArticleError(DatabaseCallback callback, Exception e) {
        callback.onError(e);
    }

    private static void doAddArtikal(Artikal artikal, DatabaseCallback callback) {
        // Opens its own connection. The new row always gets BrojPoduzeca 1, and SifMat columns not
        // listed here are left for the table to fill.
        try (Connection conn = getConnection();
             PreparedStatement statement = conn.prepareStatement(
                     "INSERT INTO SifMat (BrojPoduzeca,ŠifraMat, NazivMat, BarCode) VALUES (1,?, ?, ?)")) {
            statement.setString(1, artikal.getSifra());
            statement.setString(2, artikal.getNaziv());
            statement.setString(3, artikal.getBarkod());
            int affectedRows = statement.executeUpdate();
            mainHandler.post(() -> notifyArticleAdded(callback, affectedRows));
        } catch (Exception e) {
            // The error is logged on the worker thread and then handed over on the main thread,
            // where the callback can show it in the UI.
            Log.e("addArtikal()", "Greška:" + e.getMessage());
            mainHandler.post(() -> notifyArticleError(callback, e));
        }
    }

    private static void notifyTransferItemError(DatabaseCallback callback, Exception e) {
        callback.onError(e);
    }

    /**
     * Writes a transfer item into MPrenosS for the logged-in store and the server's current year,
     * stamping server time and the device name on the row.
     */
    private static void doAddPrijenosnicaS(Context context, Boolean existingItem, RačunStavke stavka, DatabaseCallback callback) {
        String deviceName = Util.getDeviceName(context);
        // Uređaj holds 50 characters, so a longer name is cut to its first 50 before escaping; a
        // 60-character name keeps characters 1 to 50. Escaping can then make the SQL text longer,
        // but the stored value stays within 50.
        if (deviceName.length() > 50) {
            deviceName = deviceName.substring(0, 50);
        }
        // The device name goes into a SQL literal, so quotes are doubled
        deviceName = deviceName.replace("'", "''");
        // A null existingItem throws on unboxing here, before the try, so no callback is posted.
        // With true the batch has 12 placeholders: 3 in IF EXISTS, 1 for the added quantity, 3 in
        // the UPDATE's WHERE, then the 5 of the INSERT; with false only those 5. UPDATE TOP (1)
        // changes a single item even when several share the article.
        String sqlQuery = existingItem ?
                "IF EXISTS(SELECT Količina FROM dbo.MPrenosS WHERE BrojPoduzeca=1 AND Broj=? and Godinaknj=YEAR(GETDATE()) and BrojSklad=? AND SifraMat=?) " +
                        "UPDATE TOP (1) dbo.MPrenosS SET Količina=Količina+?,DatumVrijeme=GETDATE(),Uređaj='" + deviceName + "' " +
                        "WHERE  BrojPoduzeca=1 AND Broj=? and Godinaknj=YEAR(GETDATE()) and BrojSklad=? AND SifraMat=? " +
                        "ELSE INSERT INTO dbo.MPrenosS (BrojPoduzeca,Broj,GodinaKnj,BrojSklad,SifraMat,Količina,Operater,DatumVrijeme,Uređaj) VALUES (1,?,YEAR(GETDATE()),?,?,?,?,GETDATE(),'" + deviceName + "')" :
                "INSERT INTO dbo.MPrenosS (BrojPoduzeca,Broj,GodinaKnj,BrojSklad,SifraMat,Količina,Operater,DatumVrijeme,Uređaj) VALUES (1,?,YEAR(GETDATE()),?,?,?,?,GETDATE(),'" + deviceName + "')";
        try (Connection conn = getConnection();
             PreparedStatement statement = conn.prepareStatement(sqlQuery)) {
            // index runs across both halves of the batch, so the INSERT values start at
            // placeholder 8 with existingItem and at 1 without; binds must follow the placeholder
            // order of sqlQuery exactly.
            int index = 1;
            if (existingItem) {
                statement.setInt(index++, stavka.getBrojOtprem());
                statement.setInt(index++, GlobalVariables.getInstance().getBrojMaloprodaje());
                statement.setString(index++, stavka.getSifraMat());
                statement.setDouble(index++, stavka.getKoličina());
                statement.setInt(index++, stavka.getBrojOtprem());
                statement.setInt(index++, GlobalVariables.getInstance().getBrojMaloprodaje());
                statement.setString(index++, stavka.getSifraMat());
            }
            statement.setInt(index++, stavka.getBrojOtprem());
            statement.setInt(index++, GlobalVariables.getInstance().getBrojMaloprodaje());
            statement.setString(index++, stavka.getSifraMat());
            statement.setDouble(index++, stavka.getKoličina());
            statement.setString(index++, stavka.getOperater());
            // The count decides the Boolean posted below; an exception from the batch goes to
            // onError instead.
            int affectedRows = statement.executeUpdate();
            mainHandler.post(() -> notifyTransferItemAdded(callback, affectedRows));
        } catch (Exception e) {
            Log.e("addPrijenosnicaS()", "Greška:" + e.getMessage());
            mainHandler.post(() -> notifyTransferItemError(callback, e));
        }
    }

    private static void notifyTransferItemAdded(DatabaseCallback callback, int affectedRows) {
        callback.onSuccess(affectedRows > 0);
    }

    private static void notifyInvoiceLookupError(DatabaseCallback callback, Exception e) {
        callback.onError(e);
    }

    private static void notifyInvoiceAdded(DatabaseCallback callback, int affectedRows) {
        callback.onSuccess(affectedRows > 0);
    }

    private static void notifyInvoiceError(DatabaseCallback callback, Exception e) {
        callback.onError(e);
    }

    /**
     * Saves a receipt header in two phases: it first looks for a free receipt number for this
     * store, server year and date, then inserts the header under that number.
     */
    private static void doAddRačun(Račun racun, DatabaseCallback callback) {
        // Raise the invoice number until no invoice with that number exists for the day
        while (true) {
            // exists is reset on every pass, and the loop ends on the first number with no
            // matching header. Example: with headers 5 and 6 already present for that date, a
            // request for 5 checks 5, then 6, then 7, and inserts 7.
            boolean exists = false;
            try (Connection conn = getConnection();
                 PreparedStatement statement = conn.prepareStatement(
                         "SELECT BrojOtprem FROM dbo.ROtprem WHERE BrojPoduzeca=1 AND BrojOtprem=? and Godinaknj=YEAR(GETDATE()) and BrojSklad=? AND DatumOtprem=?")) {
                statement.setInt(1, racun.getBrojOtprem());
                statement.setInt(2, GlobalVariables.getInstance().getBrojMaloprodaje());
                statement.setDate(3, racun.getDatumOtprem());
                try (ResultSet resultSet = statement.executeQuery()) {
                    if (resultSet.next()) {
                        exists = true;
                        // Changes the caller's Račun object, so after the callback it holds the
                        // number that was actually saved.
                        racun.setBrojOtprem(racun.getBrojOtprem() + 1);
                    }
                }

            } catch (Exception e) {
                Log.e("addRačun()", "Greška:" + e.getMessage());
                // A failed lookup posts the error and returns, so no insert is attempted with an
                // unchecked number.
                mainHandler.post(() -> notifyInvoiceLookupError(callback, e));
                return;
            }
            if (!exists) {
                break;
            }
        }
        // Each pass of the loop above and this insert all open separate connections.
        try (Connection conn = getConnection();
             PreparedStatement statement = conn.prepareStatement(
                     "INSERT INTO dbo.ROtprem (BrojPoduzeca,BrojOtprem,GodinaKnj,BrojSklad,ŠifraKom,DatumOtprem,Valuta,Opis,Narudžba,AdresaOt,Operater,NačinPlaćanja) VALUES (1,?,YEAR(GETDATE()),?,?,?,?,?,CONVERT(varchar(8), GETDATE(), 108),?,?,?)")) {
            statement.setInt(1, racun.getBrojOtprem());
            statement.setInt(2, GlobalVariables.getInstance().getBrojMaloprodaje());
            statement.setInt(3, racun.getŠifraKom());
            // DatumOtprem is bound twice, as the receipt date and as Valuta. Narudžba is not
            // bound: the server fills it with its current time as hh:mi:ss text from CONVERT style
            // 108.
            statement.setDate(4, racun.getDatumOtprem());
            statement.setDate(5, racun.getDatumOtprem());
            statement.setString(6, racun.getOpis());
            statement.setString(7, racun.getAdresaOt());
            // Operater is the logged-in operator from GlobalVariables, not a value taken from the
            // Račun object.
            statement.setString(8, GlobalVariables.getInstance().getPrijavljeniOperater());
            statement.setInt(9, racun.getNačinPlaćanja());
            int affectedRows = statement.executeUpdate();
            mainHandler.post(() -> notifyInvoiceAdded(callback, affectedRows));
        } catch (Exception e) {
            Log.e("addRačun()", "Greška:" + e.getMessage());
            mainHandler.post(() -> notifyInvoiceError(callback, e));
        }
    }

    private static void notifyInvoiceItemAdded(DatabaseCallback callback, int affectedRows) {
        callback.onSuccess(affectedRows > 0);
    }

    private static void notifyInvoiceItemError(DatabaseCallback callback, Exception e) {
        callback.onError(e);
    }

    /**
     * Writes a receipt item into ROtpremS for the logged-in store, the item's receipt number and
     * date and the server's current year, stamping server time and the device name.
     */
    private static void doAddRačunStavku(Context context, Boolean dodajuCe, RačunStavke stavka, DatabaseCallback callback) {
        String deviceName = Util.getDeviceName(context);
        // Same 50-character cut as for transfer items, done before the quote doubling below.
        if (deviceName.length() > 50) {
            deviceName = deviceName.substring(0, 50);
        }
        // The device name goes into a SQL literal, so quotes are doubled
        deviceName = deviceName.replace("'", "''");
        // A null dodajuCe throws on unboxing before the try, and no callback runs. With true, 9
        // placeholders come first: 4 in IF EXISTS, the added quantity, 4 in the UPDATE's WHERE;
        // then the 14 INSERT values, 23 in all. Proknjizen=0 in both checks means a booked item is
        // never merged into; a new item is inserted beside it. The VALU and ES pieces join into
        // VALUES.
        String sqlQuery = dodajuCe ?
                "IF EXISTS(SELECT Količina FROM dbo.ROtpremS WHERE BrojPoduzeca=1 AND BrojOtprem=? and Godinaknj=YEAR(GETDATE()) and BrojSklad=? AND DatumOtprem=? AND SifraMat=? AND Proknjizen=0) " +
                        "UPDATE TOP (1) dbo.ROtpremS SET Količina=Količina+?,DatumVrijeme=GETDATE(),Uređaj='" + deviceName + "' " +
                        "WHERE BrojPoduzeca=1 AND BrojOtprem=? and Godinaknj=YEAR(GETDATE()) and BrojSklad=? AND DatumOtprem=? AND SifraMat=? AND Proknjizen=0 " +
                        "ELSE INSERT INTO dbo.ROtpremS (BrojPoduzeca,BrojOtprem,GodinaKnj,BrojSklad,SifraMat,Količina,JedCijena,Rabat,StopaPP,TBroj,TBrojUsl,Cijena,Operater,RedniBroj,DatumOtprem,Napomena,DatumVrijeme,Uređaj)  VALU" +
                        "ES (1,?,YEAR(GETDATE()),?,?,?,?,?,?,?,?,?,?,?,?,?,GETDATE(),'" + deviceName + "')" :
                "INSERT INTO dbo.ROtpremS (BrojPoduzeca,BrojOtprem,GodinaKnj,BrojSklad,SifraMat,Količina,JedCijena,Rabat,StopaPP,TBroj,TBrojUsl,Cijena,Operater,RedniBroj,DatumOtprem,Napomena,DatumVrijeme,Uređaj)  VALU" +
                        "ES (1,?,YEAR(GETDATE()),?,?,?,?,?,?,?,?,?,?,?,?,?,GETDATE(),'" + deviceName + "')";
        try (Connection conn = getConnection();
             PreparedStatement statement = conn.prepareStatement(sqlQuery)) {
            int index = 1;
            // The first nine binds serve the merge branch and must stay in the order IF EXISTS,
            // SET, WHERE; index then carries on into the INSERT values.
            if (dodajuCe) {
                statement.setInt(index++, stavka.getBrojOtprem());
                statement.setInt(index++, GlobalVariables.getInstance().getBrojMaloprodaje());
                statement.setDate(index++, stavka.getDatumOtprem());
                statement.setString(index++, stavka.getSifraMat());
                statement.setDouble(index++, stavka.getKoličina());
                statement.setInt(index++, stavka.getBrojOtprem());
                statement.setInt(index++, GlobalVariables.getInstance().getBrojMaloprodaje());
                statement.setDate(index++, stavka.getDatumOtprem());
                statement.setString(index++, stavka.getSifraMat());
            }
            // These 14 binds follow the INSERT column list from BrojOtprem to Napomena. RedniBroj
            // is taken from the item, so the caller decides the item number.
            statement.setInt(index++, stavka.getBrojOtprem());
            statement.setInt(index++, GlobalVariables.getInstance().getBrojMaloprodaje());
            statement.setString(index++, stavka.getSifraMat());
            statement.setDouble(index++, stavka.getKoličina());
            statement.setDouble(index++, stavka.getJedCijena());
            statement.setDouble(index++, stavka.getRabat());
            statement.setDouble(index++, stavka.getStopaPP());
            statement.setString(index++, stavka.gettBroj());
            statement.setString(index++, stavka.gettBrojUsl());
            statement.setDouble(index++, stavka.getCijena());
            statement.setString(index++, stavka.getOperater());
            statement.setLong(index++, stavka.getRedniBroj());
            statement.setDate(index++, stavka.getDatumOtprem());
            statement.setString(index++, stavka.getNapomena());
            int affectedRows = statement.executeUpdate();
            mainHandler.post(() -> notifyInvoiceItemAdded(callback, affectedRows));
        } catch (Exception e) {
            Log.e("addračunStavke()", "Greška:" + e.getMessage());
            mainHandler.post(() -> notifyInvoiceItemError(callback, e));
        }
    }

    /**
     * Removes every message whose datumporuke lies more than seven days before the server's
     * current time; failures are only logged, since there is no callback.
     */
    private static void doBrišiPorukeStarijeOd7Dana() {
        try (Connection conn = getConnection();
             PreparedStatement statement = conn.prepareStatement(
                     "DELETE FROM dbo.Poruke WHERE datumporuke<DATEADD(DAY, -7, SYSDATETIME()); ")) {
            statement.executeUpdate();
        } catch (Exception e) {
            Log.e("dodajPoruku", "Greška:" + e.getMessage());
        }
    }

    /**
     * Opens a connection straight through DriverManager with the stored string rather than through
     * getConnection, so it does not set the login timeout itself; any failure returns false
     * instead of throwing.
     */
    private static Boolean testConnection() throws Exception {
        try (Connection conn = DriverManager.getConnection(GlobalVariables.getInstance().getConnString())) {
            return conn != null && !conn.isClosed();
        } catch (Exception e) {
            return false;
        }
    }

    private static void deliverMessagesSuccess(DatabaseCallback callback, String json){
        callback.onSuccess(json);
    }

    private static void deliverMessagesError(DatabaseCallback callback, Exception e){
        callback.onError(e);
    }

    // Označava nepročitane poruke operatera kao pročitane i vraća sažetak završenih narudžbi
    private static void doDajPorukeiOznačiPročitano(String operator, DatabaseCallback callback) {
        // The SET options come first because the xml .value() calls built from FOR XML PATH below
        // depend on these session settings. The whole batch runs in one transaction, so marking
        // messages read and reading them out happen together.
        String sql ="SET ARITHABORT ON;" +
                "SET QUOTED_IDENTIFIER ON;" +
                "SET ANSI_NULLS ON;" +
                "SET NUMERIC_ROUNDABORT OFF;" +
                "BEGIN TRAN;" +
                "DECLARE @U TABLE (IzvorPoruke nvarchar(200), Poruka1 nvarchar(max));" +

                // Markiraj sve nepročitane + vrati koje su markirane
                "UPDATE t " +
                "SET Pročitano=1 " +
                "OUTPUT inserted.IzvorPoruke, inserted.Poruka1 INTO @U(IzvorPoruke, Poruka1) " +
                "FROM Poruke t " +
                "WHERE t.OperaterPrima=? AND t.Pročitano=0;;" +

                // Agregiraj po izvoru: count + lista stolova (Poruka1)
                "WITH B AS (" +
                "  SELECT i.IzvorPoruke," +
                "         COUNT(*) AS Cnt," +
                "         STUFF(" +
                "           (SELECT N','+u2.Poruka1" +
                "            FROM @U u2" +
                "            WHERE u2.IzvorPoruke=i.IzvorPoruke" +
                "            ORDER BY u2.Poruka1" + // stabilno
                "            FOR XML PATH(''),TYPE).value('.','nvarchar(max)')" +
                "         ,1,1,N'') AS Lista" +
                "  FROM @U i GROUP BY i.IzvorPoruke" +
                ")" +

                // Sastavi finalni tekst kao STRING, svaki izvor u novom redu.
                // Primjer: IzvorPoruke: Narudžbe za stolove: A1,A2 završene!
                "SELECT COALESCE((" +
                "  SELECT CHAR(10)+b.IzvorPoruke+': '+N'Narudžb'+CASE WHEN b.Cnt=1 THEN N'a za stol ' + b.Lista ELSE N'e za stolove: ' + b.Lista  END" +
                "          + N' završen'+ +CASE WHEN b.Cnt=1 THEN N'a' ELSE N'e' END+'!'" +
                "  FROM B b" +
                "  ORDER BY b.IzvorPoruke" +
                "  FOR XML PATH(''),TYPE" +
                ").value('.','nvarchar(max)'), N'') AS Poruka;" +

                "COMMIT TRAN;";

        try (Connection conn = getConnection();
             PreparedStatement stmt = conn.prepareStatement(sql)) {

            // The only placeholder is OperaterPrima, so only messages addressed to this operator
            // are marked and summarized.
            stmt.setString(1, operator);

            // The batch ends in one row with one column. Example: two unread rows from source K
            // with Poruka1 A2 and A1 become a newline followed by K: Narudžbe za stolove: A1,A2
            // završene!, while a single row A3 gives Narudžba za stol A3 završena!. STUFF drops
            // the leading comma of each list, and with nothing unread COALESCE yields an empty
            // string.
            String poruka = "";
            try (ResultSet rs = stmt.executeQuery()) {
                // The final SELECT of the batch returns exactly one row, so the loop reads one
                // value.
                while (rs.next()) {
                    poruka = rs.getString("Poruka");
                }
            }

            String finalPoruka = poruka;
            mainHandler.post(() -> deliverMessagesSuccess(callback, finalPoruka));

        } catch (Exception e) {
            Log.e("dajPorukeiOznačiPročitano", "Greška:" + e.getMessage());
            mainHandler.post(() -> deliverMessagesError(callback, e));
        }
    }

    private static void onDajPorukeiOznačiPročitanoZaKuhinjuŠankSuccess(DatabaseCallback callback, String poruka) {
        callback.onSuccess(poruka);
    }

    private static void onDajPorukeiOznačiPročitanoZaKuhinjuŠankError(DatabaseCallback callback, Exception e) {
        callback.onError(e);
    }

    // Isto kao za konobara, ali poruka javlja napravljene narudžbe i nema prijelaza u novi red
    private static void doDajPorukeiOznačiPročitanoZaKuhinjuŠank(String operator, DatabaseCallback callback) {
        // Example of the result: sources Konobar with one row 4 and X with rows 2 and 1 give
        // Konobar: Narudžba za stol 4 napravljena!X: Narudžbe za stolove: 1,2 napravljene! as one
        // string, sources sorted by name and tables sorted within each source.
        String sql ="SET ARITHABORT ON;" +
                "SET QUOTED_IDENTIFIER ON;" +
                "SET ANSI_NULLS ON;" +
                "SET NUMERIC_ROUNDABORT OFF;" +

                "BEGIN TRAN;" +

                // staging varijabla (SQL Server tabela varijabla)
                "DECLARE @U TABLE (IzvorPoruke nvarchar(200), Poruka1 nvarchar(max));" +

                // 1) Označi sve nepročitane i ubaci u @U sve što je promijenjeno
                "UPDATE t " +
                "SET Pročitano=1 " +
                "OUTPUT inserted.IzvorPoruke, inserted.Poruka1 INTO @U(IzvorPoruke, Poruka1) " +
                "FROM Poruke t " +
                "WHERE t.OperaterPrima=? AND t.Pročitano=0;;" +

                // 2) Agregati po IzvorPoruke + izgradi listu stolova
                "WITH B AS (" +
                "  SELECT i.IzvorPoruke," +
                "         COUNT(*) AS Cnt," +
                "         STUFF(" +
                "           (SELECT N','+u2.Poruka1" +
                "            FROM @U u2" +
                "            WHERE u2.IzvorPoruke=i.IzvorPoruke" +
                "            ORDER BY u2.Poruka1" + // stabilan redoslijed
                "            FOR XML PATH(''),TYPE).value('.','nvarchar(max)')" +
                "         ,1,1,N'') AS Lista" +
                "  FROM @U i GROUP BY i.IzvorPoruke" +
                ")" +

                // 3) Sastavi finalni tekst kao STRING
                "SELECT COALESCE((" +
                "  SELECT b.IzvorPoruke+': '+N'Narudžb'+CASE WHEN b.Cnt=1 THEN N'a za stol ' + b.Lista ELSE N'e za stolove: ' + b.Lista  END" +
                "          + N' napravljen'+ +CASE WHEN b.Cnt=1 THEN N'a' ELSE N'e' END+'!'" +
                "  FROM B b" +
                "  ORDER BY b.IzvorPoruke" +
                "  FOR XML PATH(''),TYPE" +
                ").value('.','nvarchar(max)'), N'') AS Poruka;" +

                "COMMIT TRAN;";

        try (Connection conn = getConnection();
             PreparedStatement stmt = conn.prepareStatement(sql)) {

            // As in the waiter variant, the placeholder is the receiving operator.
            stmt.setString(1, operator);

            String poruka = "";
            try (ResultSet rs = stmt.executeQuery()) {
                while (rs.next()) {
                    poruka = rs.getString("Poruka");
                }
            }

            String finalPoruka = poruka;
            mainHandler.post(() -> onDajPorukeiOznačiPročitanoZaKuhinjuŠankSuccess(callback, finalPoruka));

        } catch (Exception e) {
            Log.e("dajPorukeiOznačiPročitano", "Greška:" + e.getMessage());
            mainHandler.post(() -> onDajPorukeiOznačiPročitanoZaKuhinjuŠankError(callback, e));
        }
    }

    private static void onDeleteArtikalSuccess(DatabaseCallback callback, int affectedRows) {
        callback.onSuccess(affectedRows > 0);
    }

    private static void onDeleteArtikalError(DatabaseCallback callback, Exception e) {
        callback.onError(e);
    }

    /**
     * Removes the company-1 article row with this code; the count drives the Boolean, so an
     * unknown code gives false.
     */
    private static void doDeleteArtikal(String sifra, DatabaseCallback callback) {
        String query = "DELETE FROM SifMat WHERE BrojPoduzeca=1 AND ŠifraMat = ?";
        // BrojPoduzeca treba definisati negdje!!!
        try (Connection conn = getConnection();
             PreparedStatement ps = conn.prepareStatement(query)) {
            ps.setString(1, sifra);
            int affectedRows = ps.executeUpdate();
            mainHandler.post(() -> onDeleteArtikalSuccess(callback, affectedRows));
        } catch (Exception e) {
            Log.e("DeleteArtikal()", "Greška:" + e.getMessage());
            mainHandler.post(() -> onDeleteArtikalError(callback, e));
        }
    }

    private static void onDeletePrijenosnicaSSuccess(DatabaseCallback callback, int affectedRows) {
        callback.onSuccess(affectedRows > 0);
    }

    private static void onDeletePrijenosnicaSError(DatabaseCallback callback, Exception e) {
        callback.onError(e);
    }

    /**
     * RedniBroj alone identifies the transfer item here, so the caller must pass the item's own
     * number.
     */
    private static void doDeletePrijenosnicaS(long prijenosnicaId, DatabaseCallback callback){
        String query = "DELETE FROM dbo.MPrenosS WHERE RedniBroj=?";
        try (Connection conn = getConnection();
             PreparedStatement ps = conn.prepareStatement(query)) {
            ps.setLong(1, prijenosnicaId);
            int affectedRows = ps.executeUpdate();
            mainHandler.post(() -> onDeletePrijenosnicaSSuccess(callback, affectedRows));
        } catch (Exception e) {
            Log.e("deletePrijenosnica()", "Greška:" + e.getMessage());
            mainHandler.post(() -> onDeletePrijenosnicaSError(callback, e));
        }
    }

    private static void onDeletePrijenosnicaSRedniBrojInSuccess(DatabaseCallback callback, int affectedRows) {
        callback.onSuccess(affectedRows > 0);
    }

    private static void onDeletePrijenosnicaSRedniBrojInError(DatabaseCallback callback, Exception e) {
        callback.onError(e);
    }

    /**
     * A null ids throws in split before the try, and nothing is posted. An empty string splits
     * into one empty part, which then fails in parseLong and reaches onError.
     */
    private static void doDeletePrijenosnicaSRedniBrojIn(String ids, DatabaseCallback callback){
        // ids is a comma-separated list such as "4,7,9"; each number gets its own placeholder.
        String[] redniBrojevi = ids.split(",");
        // Example: 4, 7,9 splits into three parts and gives RedniBroj IN (?,?,?), so the number of
        // placeholders always equals the number of parts.
        String query = "DELETE FROM dbo.MPrenosS WHERE RedniBroj IN (" + String.join(",", Collections.nCopies(redniBrojevi.length, "?")) + ")";
        try (Connection conn = getConnection();
             PreparedStatement ps = conn.prepareStatement(query)) {
            // trim removes the spaces around commas; a part that is not a number throws
            // NumberFormatException inside the try, after the connection is open, and goes to
            // onError.
            for (int i = 0; i < redniBrojevi.length; i++) ps.setLong(i + 1, Long.parseLong(redniBrojevi[i].trim()));
            // True when at least one listed item was deleted; numbers that match nothing are
            // simply skipped.
            int affectedRows = ps.executeUpdate();
            mainHandler.post(() -> onDeletePrijenosnicaSRedniBrojInSuccess(callback, affectedRows));
        } catch (Exception e) {
            Log.e("deletePrijenosnica()", "Greška:" + e.getMessage());
            mainHandler.post(() -> onDeletePrijenosnicaSRedniBrojInError(callback, e));
        }
    }

    private static void onDeleteRačunSuccess(DatabaseCallback callback, int affectedRows) {
        callback.onSuccess(affectedRows > 0);
    }

    private static void onDeleteRačunError(DatabaseCallback callback, Exception e) {
        callback.onError(e);
    }

    // Briše zaglavlje računa samo ako račun nema nijednu stavku
    private static void doDeleteRačun(int brojOtprem, Date datumOtprem, DatabaseCallback callback) {
        // The receipt key is bound twice, values 1 to 3 for the header and 4 to 6 for the NOT
        // EXISTS item check. A receipt that still has items deletes 0 rows and the callback gets
        // false, not an error.
        String query = "DELETE FROM dbo.ROtprem WHERE BrojPoduzeca=1 AND BrojOtprem=? and Godinaknj=YEAR(GETDATE()) and BrojSklad=? AND DatumOtprem=?" +
                " AND NOT EXISTS(SELECT BrojOtprem FROM dbo.ROtpremS WHERE BrojPoduzeca=1 AND BrojOtprem=? and Godinaknj=YEAR(GETDATE()) and BrojSklad=? AND DatumOtprem=?)";
        // BrojPoduzeca treba definisati negdje!!! i BrojSklad=Šifrajelokacije=BrojMaloprodaje
        try (Connection conn = getConnection();
             PreparedStatement ps = conn.prepareStatement(query)) {
            ps.setInt(1, brojOtprem);
            ps.setInt(2, GlobalVariables.getInstance().getBrojMaloprodaje());
            ps.setDate(3, datumOtprem);
            ps.setInt(4, brojOtprem);
            ps.setInt(5, GlobalVariables.getInstance().getBrojMaloprodaje());
            ps.setDate(6, datumOtprem);
            int affectedRows = ps.executeUpdate();
            mainHandler.post(() -> onDeleteRačunSuccess(callback, affectedRows));
        } catch (Exception e) {
            Log.e("deleteRačun()", "Greška:" + e.getMessage());
            mainHandler.post(() -> onDeleteRačunError(callback, e));
        }
    }

    private static void onDeleteRačunStavkuSuccess(DatabaseCallback callback, int affectedRows) {
        callback.onSuccess(affectedRows > 0);
    }

    private static void onDeleteRačunStavkuError(DatabaseCallback callback, Exception e) {
        callback.onError(e);
    }

    // Briše samo neproknjiženu stavku računa
    private static void doDeleteRačunStavku(RačunStavke stavkaRacuna, DatabaseCallback callback) {
        // A booked item, Proknjizen other than 0, or a wrong RedniBroj leaves the row in place and
        // reports false.
        String query = "DELETE FROM dbo.ROtpremS WHERE BrojPoduzeca=1 AND BrojOtprem=? and Godinaknj=YEAR(GETDATE()) and BrojSklad=? AND DatumOtprem=? AND RedniBroj=? AND Proknjizen=0";
        // BrojPoduzeca treba definisati negdje!!! i BrojSklad=Šifrajelokacije=BrojMaloprodaje
        try (Connection conn = getConnection();
             PreparedStatement ps = conn.prepareStatement(query)) {
            ps.setInt(1, stavkaRacuna.getBrojOtprem());
            ps.setInt(2, GlobalVariables.getInstance().getBrojMaloprodaje());
            ps.setDate(3, stavkaRacuna.getDatumOtprem());
            ps.setLong(4, stavkaRacuna.getRedniBroj());
            int affectedRows = ps.executeUpdate();
            mainHandler.post(() -> onDeleteRačunStavkuSuccess(callback, affectedRows));
        } catch (Exception e) {
            Log.e("deleteRačunStavku()", "Greška:" + e.getMessage());
            mainHandler.post(() -> onDeleteRačunStavkuError(callback, e));
        }
    }

    private static void onDodajPorukuSuccess(DatabaseCallback callback, int rowsAffected) {
        callback.onSuccess(rowsAffected > 0);
    }

    private static void postInsertResult(DatabaseCallback callback, int rowsAffected) {
        callback.onSuccess(rowsAffected > 0);
    }

    // --- insertXxx() methods ---
    // Errors are logged and passed to the callback's onError.
    private static void doDodajPoruku(String operaterPoslao, String operaterPrima, String izvorPoruke,
                                     String poruka1, String poruka2,
                                     DatabaseCallback<Boolean> callback) {
        // Inserts one message; columns not listed here, such as the read flag and the message
        // date, are left for the table to fill.
        String sql = "INSERT INTO dbo.Poruke (OperaterPoslao,OperaterPrima,IzvorPoruke,Poruka1,Poruka2) VALUES (?,?,?,?,?)";
        try (Connection conn = getConnection();
             PreparedStatement ps = conn.prepareStatement(sql)) {
            ps.setString(1, operaterPoslao);
            ps.setString(2, operaterPrima);
            ps.setString(3, izvorPoruke);
            ps.setString(4, poruka1);
            ps.setString(5, poruka2);
            int result = ps.executeUpdate();
            mainHandler.post(() -> postInsertResult(callback, result));
        } catch (Exception e) {
            Log.e("dodajPoruku", "Greška:" + e.getMessage());
            mainHandler.post(() -> callback.onError(e));
        }
    }

    // --- queryXxx() methods ---
    private static void postArtikli(DatabaseCallback<List<Artikal>> callback, List<Artikal> artikli) {
        callback.onSuccess(artikli);
    }

    private static void postArtikliError(DatabaseCallback<List<Artikal>> callback, Exception e) {
        callback.onError(e);
    }

    /**
     * Fetches one page of active company-1 articles filtered by name, barcode and code. The SQL
     * reads the server's major version and builds one of two statements: OFFSET/FETCH for version
     * 11 or higher, ROW_NUMBER with a BETWEEN range below that; both run through sp_executesql
     * with the same five parameters.
     */
    private static void doGetAllArtikli(Boolean pretragaPoNazivu, String naziv, String šifraMat, String barCode,
                                     int offset, int fetchCount,
                                     DatabaseCallback<List<Artikal>> callback) {
        List<Artikal> artikli = new ArrayList<>();
        // A null pretragaPoNazivu throws on unboxing here, before the try, so no callback is
        // posted. The chosen column is joined into the SQL text rather than bound, and only these
        // two fixed names can reach it.
        String orderBy = pretragaPoNazivu ? "NazivMat" : "ŠifraMat";
        // SERVERPROPERTY('ProductVersion') returns text such as 11.0.x; LEFT up to the first dot
        // keeps the major number, here 11, which selects the OFFSET/FETCH branch.
        String query = "DECLARE @SQLVersion INT; DECLARE @SQL NVARCHAR(MAX); DECLARE @ParamDef NVARCHAR(MAX); " +
                "SELECT @SQLVersion = CAST(LEFT(CAST(SERVERPROPERTY('ProductVersion') AS NVARCHAR), CHARINDEX('.', CAST(SERVERPROPERTY('ProductVersion') AS NVARCHAR)) - 1) AS INT); " +
                "SET @ParamDef = N'@SearchPattern NVARCHAR(100),@SearchBarCode NVARCHAR(20),@SearchSifraMat NVARCHAR(20), @Offset INT, @Fetch INT'; " +
                "SET @SQL = CASE WHEN @SQLVersion>=11 THEN " +
                "N'SELECT S.ŠifraMat,S.NazivMat,S.BarCode,S.JedMjere,S.MPC,S.CijenaMat AS VPC " +
                "FROM SifMat S " +
                "WHERE S.BrojPoduzeca = 1 " +
                "AND (S.NEAKTIVAN = 0 OR S.NEAKTIVAN IS NULL) " +
                "AND S.NazivMat LIKE @SearchPattern " +
                "AND (S.BarCode LIKE @SearchBarCode OR S.ŠifraMat IN (SELECT ŠifraMat FROM dbo.SIFMATBC BC WHERE BC.BrojPoduzeca=1 AND BC.ŠifraMat=S.ŠifraMat AND BC.BarCode LIKE @SearchBarCode)) " +
                "AND S.ŠifraMat LIKE @SearchSifraMat " +
                "ORDER BY S." + orderBy + " OFFSET @Offset ROWS FETCH NEXT @Fetch ROWS ONLY' " +
                "ELSE " +
                "N'WITH CTE AS ( " +
                "SELECT S.ŠifraMat,S.NazivMat,S.BarCode,S.JedMjere,S.MPC,S.CijenaMat AS VPC,ROW_NUMBER() OVER (ORDER BY " + orderBy + ") AS RowNum " +
                "FROM SifMat S " +
                "WHERE S.BrojPoduzeca = 1 " +
                "AND (S.NEAKTIVAN = 0 OR S.NEAKTIVAN IS NULL) " +
                "AND S.NazivMat LIKE @SearchPattern " +
                "AND (S.BarCode LIKE @SearchBarCode OR S.ŠifraMat IN (SELECT ŠifraMat FROM dbo.SIFMATBC BC WHERE BC.BrojPoduzeca=1 AND BC.ŠifraMat=S.ŠifraMat AND BC.BarCode LIKE @SearchBarCode)) " +
                "AND S.ŠifraMat LIKE @SearchSifraMat " +
                ") " +
                "SELECT ŠifraMat, NazivMat, BarCode,JedMjere,MPC,VPC " +
                "FROM CTE WHERE RowNum BETWEEN @Offset + 1 AND @Offset + @Fetch' " +
                "END; " +
                "EXEC sp_executesql @SQL, @ParamDef, ?, ?, ?, ?, ?;";

        try (Connection conn = getConnection();
             PreparedStatement ps = conn.prepareStatement(query)) {

            // The five values go to sp_executesql by position, so they must follow @ParamDef:
            // name, barcode and code patterns, then offset and fetch. Each text filter becomes a
            // substring pattern, so an empty filter matches any non-NULL value and a null filter
            // becomes %null%.
            ps.setString(1, "%" + naziv + "%");
            // A NULL BarCode never satisfies LIKE, so even with an empty barcode filter an article
            // without a barcode is returned only if one of its SIFMATBC rows matches.
            ps.setString(2, "%" + barCode + "%");
            ps.setString(3, "%" + šifraMat + "%");
            // Example: offset 20 and fetch 10 give the 21st to 30th rows in either branch, OFFSET
            // skipping 20 rows or RowNum running from 21 to 30.
            ps.setInt(4, offset);
            ps.setInt(5, fetchCount);
            try (ResultSet rs = ps.executeQuery()) {
                while (rs.next()) {
                    // VPC is the CijenaMat column under an alias, and the constructor takes VPC
                    // before MPC although the SELECT lists MPC first.
                    artikli.add(new Artikal(rs.getString("ŠifraMat"), rs.getString("NazivMat"), rs.getString("BarCode"),
                            rs.getString("JedMjere"), rs.getDouble("VPC"), rs.getDouble("MPC")));
                }
            }
            mainHandler.post(() -> postArtikli(callback, artikli));
        } catch (Exception e) {
            Log.e("getAllArtikli()", "Greška:" + e.getMessage());
            // Failures are logged and also passed to onError.
            mainHandler.post(() -> postArtikliError(callback, e));
        }
    }

    private static void postMeni(DatabaseCallback<List<Meni>> callback, List<Meni> meni) {
        callback.onSuccess(meni);
    }

    private static void postMeniError(DatabaseCallback<List<Meni>> callback, Exception e) {
        callback.onError(e);
    }

    /**
     * Loads menu rows joined with their article and tax rate. jeLiMeni 1 selects rows whose MeniID
     * is not 0; any other value selects MeniID 0 only. Both joins are inner, so an article with no
     * matching Porezi row is left out.
     */
    private static void doGetAllMeni(int jeLiMeni, DatabaseCallback<List<Meni>> callback) {
        List<Meni> meni = new ArrayList<>();
        // An empty menu Naziv falls back to the article name, and the HH columns go through ISNULL
        // so a NULL reaches getInt as 0.
        String query = "SELECT M.MeniID,M.MeniNaziv,M.MeniIDRbr,CASE WHEN M.Naziv='' THEN S.NazivMat ELSE M.Naziv END AS NazivMat," +
                "M.ŠifraMat,S.MPC,S.HHMPC,S.KoristiHH," +
                "ISNULL(S.HH1Od,0) AS HH1Od,ISNULL(S.HH1Do,0) AS HH1Do,ISNULL(S.HH2Od,0) AS HH2Od,ISNULL(S.HH2Do,0) AS HH2Do," +
                "S.T_Broj,S.Usluga,P.Stopa " +
                "FROM dbo.RMeni M " +
                "INNER JOIN dbo.Sifmat S ON M.BrojPoduzeca=S.BrojPoduzeca AND M.ŠifraMat=S.ŠifraMat " +
                "INNER JOIN dbo.Porezi P ON P.TBroj=S.T_Broj " +
                "WHERE S.BrojPoduzeca=1 " +
                ((jeLiMeni == 1) ? "AND M.MeniID<>0" : "AND M.MeniID=0") + " ORDER BY M.MeniID,M.MeniIDRbr";

        try (Connection conn = getConnection();
             PreparedStatement ps = conn.prepareStatement(query);
             ResultSet rs = ps.executeQuery()) {

            while (rs.next()) {
                // Rows arrive ordered by MeniID and then MeniIDRbr, and the list keeps that order;
                // the last three constructor arguments are fixed values, not columns.
                meni.add(new Meni(
                        rs.getInt("MeniID"),
                        rs.getString("MeniNaziv"),
                        rs.getInt("MeniIDRbr"),
                        rs.getString("NazivMat"),
                        rs.getString("T_Broj"),
                        rs.getString("Usluga"),
                        rs.getString("ŠifraMat"),
                        rs.getDouble("MPC"),
                        rs.getDouble("HHMPC"),
                        rs.getBoolean("KoristiHH"),
                        rs.getInt("HH1Od"),
                        rs.getInt("HH1Do"),
                        rs.getInt("HH2Od"),
                        rs.getInt("HH2Do"),
                        0.00,
                        rs.getDouble("Stopa"),
                        "",
                        false));
            }
            mainHandler.post(() -> postMeni(callback, meni));
        } catch (Exception e) {
            Log.e("getAllMeni()", "Greška:" + e.getMessage());
            mainHandler.post(() -> postMeniError(callback, e));
        }
    }

    private static void postMeniNazivi(DatabaseCallback<List<MeniNaziv>> callback, List<MeniNaziv> meniNazivi) {
        callback.onSuccess(meniNazivi);
    }

    private static void postMeniNaziviError(DatabaseCallback<List<MeniNaziv>> callback, Exception e) {
        callback.onError(e);
    }

    /**
     * Collects each distinct MeniNaziv of company 1 whose MeniID is not 0, sorted by name.
     */
    private static void doGetAllNaziveMenija(DatabaseCallback<List<MeniNaziv>> callback) {
        List<MeniNaziv> meniNazivi = new ArrayList<>();
        String query = "SELECT DISTINCT M.MeniNaziv FROM dbo.RMeni M WHERE M.BrojPoduzeca=1 AND M.MeniID<>0 " +
                " ORDER BY M.MeniNaziv";

        try (Connection conn = getConnection();
             PreparedStatement ps = conn.prepareStatement(query);
             ResultSet rs = ps.executeQuery()) {
            while (rs.next()) {
                meniNazivi.add(new MeniNaziv(rs.getString("MeniNaziv")));
            }
            GlobalVariables globalVariables = GlobalVariables.getInstance();
            // Stored on the executor thread before the post, so GlobalVariables already holds the
            // new list when onSuccess runs; a failed query leaves the previous list there.
            globalVariables.setMeniNazivi(meniNazivi);
            mainHandler.post(() -> postMeniNazivi(callback, meniNazivi));
        } catch (Exception e) {
            Log.e("getAllNaziveMenija()", "Greška:" + e.getMessage());
            mainHandler.post(() -> postMeniNaziviError(callback, e));
        }
    }

    private static void postInvoices(DatabaseCallback<List<Račun>> callback, List<Račun> invoices) {
        callback.onSuccess(invoices);
    }

    private static void postInvoicesError(DatabaseCallback<List<Račun>> callback, Exception e) {
        callback.onError(e);
    }

    /**
     * Fetches a page of the logged-in operator's receipts for the current store between the two
     * dates, highest number first, leaving out those whose Status has the 64 bit set. It uses the
     * same version switch as the article query, and the date range applies to the Datum column
     * while DatumOtprem is the date returned.
     */
    private static void doGetAllRačuni(Date dateFrom, Date dateEnd, int offset, int fetchCount,
                                      DatabaseCallback<List<Račun>> callback) {
        List<Račun> invoices = new ArrayList<>();
        // Inside the N'...' literal the doubled quotes around the space become one space, so
        // NazivKupca is ImeKomit1, a space and ImeKomit2. Both Komitent joins are inner, so a
        // receipt whose store or customer has no Komitent row is not listed.
        String query = "DECLARE @SQLVersion INT; DECLARE @SQL NVARCHAR(MAX); DECLARE @ParamDef NVARCHAR(MAX); SELECT @SQLVersion = CAST(LEFT(CAST(SERVERPROPERTY('ProductVersion') AS NVARCHAR), CHARINDEX('.', CAST(SERVERPROPERTY('ProductVersion') AS NVARCHAR)) - 1) AS INT); SET @ParamDef = N'@BrojSklad INT,@DatumOd DATE,@DatumDo DATE,@Operater nvarchar(10),@Offset INT,@Fetch INT'; SET @SQL = CASE WHEN @SQLVersion>=11 THEN N'SELECT M.BrojOtprem,M.ŠifraKom,M.DatumOtprem,K.ImeKomit1+'' ''+K.ImeKomit2 AS NazivKupca,SK.ImeKomit1 AS ImeSkladišta,M.IznosOtprem,M.Opis,M.Narudžba,M.AdresaOt,M.Knjižen,M.Operater,M.NačinPlaćanja,M.Fiskaliziran,M.Status FROM dbo.ROtprem AS M INNER JOIN Komitent AS SK ON M.BrojSklad=SK.SifKomit INNER JOIN Komitent AS K ON M.ŠifraKom=K.SifKomit WHERE M.BrojPoduzeca=1 AND M.BrojSklad=@BrojSklad AND M.Datum>=@DatumOd AND M.Datum<=@DatumDo AND M.Operater=@Operater AND M.Status&64<>64 ORDER BY M.BrojOtprem DESC OFFSET @Offset ROWS FETCH NEXT @Fetch ROWS ONLY' ELSE N'WITH CTE AS ( SELECT M.BrojOtprem,M.ŠifraKom,M.DatumOtprem,K.ImeKomit1+'' ''+K.ImeKomit2 AS NazivKupca,SK.ImeKomit1 AS ImeSkladišta,M.IznosOtprem,M.Opis,M.Narudžba,M.AdresaOt,M.Knjižen,M.Operater,M.NačinPlaćanja,M.Fiskaliziran,M.Status,ROW_NUMBER() OVER (ORDER BY M.BrojOtprem DESC) AS RowNum FROM dbo.ROtprem AS M INNER JOIN Komitent AS SK ON M.BrojSklad=SK.SifKomit INNER JOIN Komitent AS K ON M.ŠifraKom=K.SifKomit WHERE M.BrojPoduzeca=1 AND M.BrojSklad=@BrojSklad AND M.Datum>=@DatumOd AND M.Datum<=@DatumDo  AND M.Operater=@Operater AND M.Status&64<>64) SELECT BrojOtprem,ŠifraKom,DatumOtprem,NazivKupca,ImeSkladišta,IznosOtprem,Opis,Narudžba,AdresaOt,Knjižen,Operater,NačinPlaćanja,Fiskaliziran,Status FROM CTE WHERE RowNum BETWEEN @Offset + 1 AND @Offset + @Fetch ORDER BY RowNum' END; EXEC sp_executesql @SQL, @ParamDef,?,?,?,?,?,?;";
        try (Connection conn = getConnection();
             PreparedStatement ps = conn.prepareStatement(query)) {
            GlobalVariables globalVariables = GlobalVariables.getInstance();
            // Binds follow @ParamDef: store, from, to, operator, offset, fetch. A null date
            // becomes the text null through String.valueOf, Date.valueOf rejects it, and the error
            // goes to onError.
            ps.setInt(1, globalVariables.getBrojMaloprodaje());
            ps.setDate(2, Date.valueOf(String.valueOf(dateFrom)));
            ps.setDate(3, Date.valueOf(String.valueOf(dateEnd)));
            ps.setString(4, globalVariables.getPrijavljeniOperater());
            ps.setInt(5, offset);
            ps.setInt(6, fetchCount);
            try (ResultSet rs = ps.executeQuery()) {
                while (rs.next()) {
                    invoices.add(new Račun(
                            rs.getInt("BrojOtprem"),
                            rs.getInt("ŠifraKom"),
                            rs.getString("NazivKupca"),
                            rs.getString("ImeSkladišta"),
                            rs.getDate("DatumOtprem"),
                            rs.getDouble("IznosOtprem"),
                            rs.getString("Opis"),
                            rs.getString("Narudžba"),
                            rs.getString("AdresaOt"),
                            rs.getBoolean("Knjižen"),
                            rs.getBoolean("Fiskaliziran"),
                            rs.getInt("NačinPlaćanja"),
                            rs.getString("Operater"),
                            rs.getInt("Status")
                    ));
                }
            }
            mainHandler.post(() -> postInvoices(callback, invoices));
        } catch (Exception e) {
            Log.e("getAllStanjeRačuni()", "Greška:" + e.getMessage());
            mainHandler.post(() -> postInvoicesError(callback, e));
        }
    }

    private static void onGetAllRačuniNeplaćeniSuccess(DatabaseCallback callback, List list) {
        callback.onSuccess(list);
    }

    private static void onGetAllRačuniNeplaćeniError(DatabaseCallback callback, Exception e) {
        callback.onError(e);
    }

    // Summary of receipts per table; SQL Server 2012+ (version 11) pages with OFFSET/FETCH, older versions with ROW_NUMBER
    private static void doGetAllRačuniNeplaćeni(boolean nepaidOnly,boolean preparingOnly, boolean finishedOnly, Date dateFrom, Date dateTo, int offset, int fetch, DatabaseCallback callback) {
        List<RačunNeplaćen> list = new ArrayList<>();

        // The filters nest: the fiscalized fragment is appended to the printed one, which is
        // appended to the payment one. For example, nepaidOnly and finishedOnly without
        // preparingOnly give " AND M.Status&64<>64 AND (M.Status&16=16 OR M.Status&32=32)".
        String uvjetPlacanje = nepaidOnly ? " AND M.Status&64<>64":"";
        String uvjetPriprema = " AND (M.Status&4=4 OR M.Status&8=8)";
        uvjetPriprema = preparingOnly ? uvjetPlacanje+uvjetPriprema:uvjetPlacanje;
        String uvjetZavršeno = " AND (M.Status&16=16 OR M.Status&32=32)";
        uvjetZavršeno = finishedOnly ? uvjetPriprema+uvjetZavršeno:uvjetPriprema;

            // The filter fragment is spliced into both branches of the dynamic SQL; it contains no
            // quote characters, so it sits inside the N'...' literal unchanged. Receipts are
            // grouped by Opis, returned as BrojStola: each row counts the table's receipts, how
            // many of them lack the 64 bit, and their summed amount.
            String sql = "DECLARE @SQLVersion INT; DECLARE @SQL NVARCHAR(MAX); DECLARE @ParamDef NVARCHAR(MAX); SELECT @SQLVersion = CAST(LEFT(CAST(SERVERPROPERTY('ProductVersion') AS NVARCHAR), CHARINDEX('.', CAST(SERVERPROPERTY('ProductVersion') AS NVARCHAR)) - 1) AS INT); SET @ParamDef = N'@BrojSklad INT,@DatumOd DATE,@DatumDo DATE,@Operater nvarchar(10),@Offset INT,@Fetch INT'; SET @SQL = CASE WHEN @SQLVersion>=11 THEN N'SELECT M.Opis AS BrojStola,COUNT(*) AS BrojRačuna,ISNULL(COUNT(CASE WHEN (M.Status & 64) <> 64 THEN 1 END),0) AS NeNaplaćeni,SUM(M.IznosOtprem) AS IznosRn FROM dbo.ROtprem AS M WHERE M.BrojPoduzeca=1 AND M.GodinaKnj=YEAR(GETDATE()) AND M.BrojSklad = @BrojSklad AND M.DatumOtprem>=@DatumOd AND M.DatumOtprem<=@DatumDo AND M.Operater=@Operater "+uvjetZavršeno+" GROUP BY M.Opis ORDER BY M.Opis ASC OFFSET @Offset ROWS FETCH NEXT @Fetch ROWS ONLY' ELSE N'WITH CTE AS ( SELECT M.Opis AS BrojStola,COUNT(*) AS BrojRačuna,ISNULL(COUNT(CASE WHEN (M.Status & 64) <> 64 THEN 1 END),0) AS NeNaplaćeni,SUM(M.IznosOtprem) AS IznosRn,ROW_NUMBER() OVER (ORDER BY M.Opis ASC) AS RowNum FROM dbo.ROtprem AS M WHERE M.BrojPoduzeca=1 AND M.GodinaKnj=YEAR(GETDATE()) AND M.BrojSklad = @BrojSklad AND M.DatumOtprem>=@DatumOd AND M.DatumOtprem<=@DatumDo AND M.Operater=@Operater "+uvjetZavršeno+" GROUP BY M.Opis) SELECT BrojStola,BrojRačuna,NeNaplaćeni,IznosRn FROM CTE WHERE RowNum BETWEEN @Offset + 1 AND @Offset + @Fetch ORDER BY BrojStola ASC' END; EXEC sp_executesql @SQL, @ParamDef,?,?,?,?,?,?;";
        try (Connection conn = getConnection();
             PreparedStatement stmt = conn.prepareStatement(sql)) {


            // Same six positional values as the receipt list, in @ParamDef order: store, from, to,
            // operator, offset, fetch.
            stmt.setInt(1, GlobalVariables.getInstance().getBrojMaloprodaje());
            stmt.setDate(2, java.sql.Date.valueOf(String.valueOf(dateFrom)));
            stmt.setDate(3, java.sql.Date.valueOf(String.valueOf(dateTo)));
            stmt.setString(4, GlobalVariables.getInstance().getPrijavljeniOperater());
            stmt.setInt(5, offset);
            stmt.setInt(6, fetch);






            try (ResultSet rs = stmt.executeQuery()) {
                while (rs.next()) {
                    String imeKom = rs.getString("BrojStola");
                    int brojRn = rs.getInt("BrojRačuna");
                    // NeNaplaćeni fills the third constructor argument, the one the item-level
                    // list fills with Status; the items text is the fixed word Nema and the date
                    // is today's date on the device, not a receipt date.
                    int stRn = rs.getInt("NeNaplaćeni");
                    double iznosRn = rs.getDouble("IznosRn");
                    String nar = "";
                    Date date = Date.valueOf(LocalDate.now().toString());
                    list.add(new RačunNeplaćen(imeKom, brojRn,stRn,false,false,iznosRn,"Nema",nar,date,0,0, GlobalVariables.getInstance().getPrijavljeniOperater(),0));
                }
            }
            mainHandler.post(() -> onGetAllRačuniNeplaćeniSuccess(callback, list));
      } catch (Exception e) {
            Log.e("getAllRačuniNeplaćeni()", "Greška:" + e.getMessage());
            mainHandler.post(() -> onGetAllRačuniNeplaćeniError(callback, e));

        }
    }

    private static void onGetAllRačuniNeplaćeniSaStavkamaSuccess(DatabaseCallback callback, List list) {
        callback.onSuccess(list);
    }

    private static void onGetAllRačuniNeplaćeniSaStavkamaError(DatabaseCallback callback, Exception e) {
        callback.onError(e);
    }

    // Receipts with their items rendered as HTML; global lists all operators' receipts filtered by the kitchen/bar print flag
    private static void doGetAllRačuniNeplaćeniSaStavkama(boolean global,boolean kitchen, boolean nepaidOnly, Date dateFrom, Date dateTo,String brojStola, DatabaseCallback callback) {
        List<RačunNeplaćen> list = new ArrayList<>();
        // Global: Status must have both bits of 3 set and must lack 32 for the kitchen or 16
        // otherwise. Not global: with nepaidOnly the 64 bit must be clear, otherwise Status&64>=0
        // holds for any non-NULL Status, and Opis must equal @BrojStola.
        String uvjet = global ? (kitchen ? "R.Status&3=3 AND R.Status&32<>32 " : "R.Status&3=3 AND R.Status&16<>16 ")
                : (nepaidOnly ? "R.Status&64<>64" : "R.Status&64>=0") + " AND R.Opis=@BrojStola";
        String exists_uvjet = "";
        String stavke_uvjet = "";
        if(global) {
            // These fragments end up inside the N'...' literal, so each quote is doubled. With
            // kitchen the test becomes S.IspisNarRest='D', otherwise 'N'. EXISTS keeps only
            // receipts with at least one such item, and stavke_uvjet limits the rendered items to
            // the same flag.
            exists_uvjet =   " AND EXISTS (SELECT TOP 1 SifraMat FROM dbo.ROTPREMS ST INNER JOIN dbo.Sifmat S ON ST.BrojPoduzeca=S.BrojPoduzeca AND ST.SifraMat=S.ŠifraMat WHERE R.BrojPoduzeca=ST.BrojPoduzeca AND R.GodinaKnj=ST.GodinaKnj AND R.BrojSklad=ST.BrojSklad AND R.BrojOtprem=ST.BrojOtprem AND R.DatumOtprem=ST.DatumOtprem AND S.IspisNarRest=''"+(kitchen? "D":"N")+"'')";
            stavke_uvjet =   " AND S.IspisNarRest=''"+(kitchen? "D":"N")+"'' ";
        }
        // @ParamDef and the trailing placeholders grow together: 3 values with global, 5 without,
        // matching the binds below. Inside the N'...' literal every quote is doubled, so '''' runs
        // as an empty string and ''<br>'' as '<br>'. There is no paging here; every matching
        // receipt is returned.
        String sql = "DECLARE @SQLVersion INT; DECLARE @SQL NVARCHAR(MAX); DECLARE @ParamDef NVARCHAR(MAX);SET ARITHABORT ON;SET QUOTED_IDENTIFIER ON;SET ANSI_NULLS ON;SET NUMERIC_ROUNDABORT OFF;SELECT @SQLVersion = CAST(LEFT(CAST(SERVERPROPERTY('ProductVersion') AS NVARCHAR), CHARINDEX('.', CAST(SERVERPROPERTY('ProductVersion') AS NVARCHAR)) - 1) AS INT); SET @ParamDef = N'@BrojSklad INT,@DatumOd DATE,@DatumDo DATE"+(!global ? ",@Operater nvarchar(10),@BrojStola nvarchar(30)":"")+"'; SET @SQL = N'SELECT R.BrojOtprem AS BrojRačuna,R.Opis as BrojStola,R.Status,R.Knjižen,R.Fiskaliziran,R.IznosOtprem as IznosRn,R.Narudžba,R.DatumOtprem,R.ŠifraKom,R.NačinPlaćanja,R.Operater,ISNULL(DATEDIFF(MINUTE, R.Narudžba, CAST(GETDATE() AS TIME)),0) as Minuta,ISNULL(STUFF((SELECT (CASE WHEN RS.RedniBroj=1 THEN ''    '' ELSE ''<br>'' END)+''<b><big>''+CONVERT(nvarchar(50), CAST(ROUND(RS.Količina, 0) AS INT))+''</big></b> x ''+S.NazivMat"+(!global ? "+'' x ''+CAST(RS.Cijena AS varchar(32))+'' = ''+CAST(RS.Količina * RS.Cijena AS varchar(32))":"")+"+CASE WHEN RS.Napomena='''' THEN '''' ELSE ''<br>''+''(<b>''+RS.Napomena+''</b>)'' END FROM dbo.ROTPREMS AS RS INNER JOIN dbo.Sifmat S ON RS.BrojPoduzeca=S.BrojPoduzeca AND RS.SifraMat=S.ŠifraMat WHERE R.BrojPoduzeca=RS.BrojPoduzeca AND R.GodinaKnj=RS.GodinaKnj AND R.BrojSklad=RS.BrojSklad AND R.BrojOtprem=RS.BrojOtprem AND R.DatumOtprem=RS.DatumOtprem "+stavke_uvjet+"ORDER BY RS.RedniBroj FOR XML PATH(''''), TYPE).value(''.'', ''nvarchar(max)''), 1, 4, ''''),'''') AS Stavke FROM dbo.Rotprem AS R WHERE R.BrojPoduzeca=1 AND R.GodinaKnj=YEAR(GETDATE()) AND R.BrojSklad=@BrojSklad AND R.DatumOtprem>=@DatumOd AND R.DatumOtprem<=@DatumDo "+(!global ? "AND R.Operater=@Operater" : "")+" AND "+uvjet+exists_uvjet+"' EXEC sp_executesql @SQL, @ParamDef,?,?,?"+(!global ? ",?,?" : "")+";";
        try (Connection conn = getConnection();
             PreparedStatement stmt = conn.prepareStatement(sql)) {

            // The first three values are always store, from and to; operator and table follow only
            // without global.
            stmt.setInt(1, GlobalVariables.getInstance().getBrojMaloprodaje());
            stmt.setDate(2, java.sql.Date.valueOf(String.valueOf(dateFrom)));
            stmt.setDate(3, java.sql.Date.valueOf(String.valueOf(dateTo)));
            if(!global) {
                stmt.setString(4, GlobalVariables.getInstance().getPrijavljeniOperater());
                // This is only bound without global. A null brojStola then fails on trim and ends
                // in onError through the catch below.
                stmt.setString(5, brojStola.trim());
            }

            try (ResultSet rs = stmt.executeQuery()) {
                while (rs.next()) {
                    String imeKom = rs.getString("BrojStola");
                    int brojRn = rs.getInt("BrojRačuna");
                    int status = rs.getInt("Status");
                    boolean knjizen = rs.getBoolean("Knjižen");
                    boolean fiskaliziran = rs.getBoolean("Fiskaliziran");
                    double iznosRn = rs.getDouble("IznosRn");
                    // Stavke is HTML built on the server: per item its rounded quantity in bold
                    // big text, x, the article name, and without global the price and item total,
                    // then a bold note in parentheses when Napomena is not empty. The item with
                    // RedniBroj 1 starts with four spaces, later ones with <br>; STUFF cuts the
                    // first four characters, so the text starts cleanly either way.
                    String stavke = rs.getString("Stavke");
                    String nar = rs.getString("Narudžba");
                    Date date = rs.getDate("DatumOtprem");
                    int sifKom = rs.getInt("ŠifraKom");
                    int vrstaNapl = rs.getInt("NačinPlaćanja");
                    String operater = rs.getString("Operater");
                    // Minuta is the difference in minutes between the Narudžba time text and the
                    // server's current time, or 0 when Narudžba is NULL; for example 12:10:00 read
                    // at 12:35 gives 25.
                    int minuta = rs.getInt("Minuta");
                  list.add(new RačunNeplaćen(imeKom, brojRn,status,knjizen,fiskaliziran,iznosRn,stavke,nar,date,sifKom,vrstaNapl,operater,minuta));
            }
            }
            mainHandler.post(() -> onGetAllRačuniNeplaćeniSaStavkamaSuccess(callback, list));
        } catch (Exception e) {
            Log.e("getAllRačuniNeplaćeni()", "Greška:" + e.getMessage());
            mainHandler.post(() -> onGetAllRačuniNeplaćeniSaStavkamaError(callback, e));

        }
    }

    private static void onGetAllRačuniSSuccess(DatabaseCallback callback, List list) {
        callback.onSuccess(list);
    }

    private static void onGetAllRačuniSError(DatabaseCallback callback, Exception e) {
        callback.onError(e);
    }

    // Items of one document; nabavnaCijena includes the last purchase price, datum includes entry time and device
    private static void doGetAllRačuniS(boolean nabavnaCijena, boolean datum, long brojdok, int offset, int fetch, DatabaseCallback callback) {
        List<RačunStavke> list = new ArrayList<>();

        // With nabavnaCijena the price column is S.ZadNabCj; otherwise the text becomes 0 AS
        // ZadNabCj, so the column still exists and reads as 0.
        String imeZaCijenu = (nabavnaCijena) ? "S." : "0 AS ";
        // With datum the stored DatumVrijeme and Uređaj, NULL shown as empty text, are selected;
        // otherwise NULL and empty text under the same names. The quote pairs are doubled because
        // this text ends up inside the N'...' literal.
        String uvjetDatum = (datum) ? "M.DatumVrijeme,ISNULL(M.Uređaj,'''') AS Uređaj" : "NULL AS DatumVrijeme,'''' AS Uređaj";

        // Whatever Util.dajSqlZaOperateraPravSkl returns is spliced into both branches directly
        // before ORDER BY or the closing parenthesis, with no separator added here. Rows come
        // newest RedniBroj first, and the ROW_NUMBER branch numbers them in that same order.
        String sql = "DECLARE @SQLVersion INT; DECLARE @SQL NVARCHAR(MAX); DECLARE @ParamDef NVARCHAR(MAX); SELECT @SQLVersion = CAST(LEFT(CAST(SERVERPROPERTY('ProductVersion') AS NVARCHAR), CHARINDEX('.', CAST(SERVERPROPERTY('ProductVersion') AS NVARCHAR)) - 1) AS INT); SET @ParamDef = N'@BrojSklad INT, @Broj INT, @Offset INT, @Fetch INT'; SET @SQL = CASE WHEN @SQLVersion>=11 THEN N'SELECT M.SifraMat,S.NazivMat,S.JedMjere,M.Količina, M.Rabat, M.RedniBroj, M.Broj,M.Operater,S.IspisNarRest," + imeZaCijenu + "ZadNabCj," + uvjetDatum + " FROM dbo.MPrenosS AS M INNER JOIN SIFMAT AS S ON M.SifraMat = S.ŠifraMat AND M.BrojPoduzeca = S.BrojPoduzeca WHERE M.BrojPoduzeca = 1 AND M.GodinaKnj = YEAR(GETDATE()) AND M.BrojSklad = @BrojSklad AND M.Broj = @Broj "+ Util.dajSqlZaOperateraPravSkl("M.",false)+"ORDER BY M.RedniBroj DESC OFFSET @Offset ROWS FETCH NEXT @Fetch ROWS ONLY' ELSE N'WITH CTE AS ( SELECT M.SifraMat,S.NazivMat,S.JedMjere,M.Količina,M.Rabat,M.RedniBroj,M.Broj,M.Operater,S.IspisNarRest," + imeZaCijenu + "ZadNabCj," + uvjetDatum + ", ROW_NUMBER() OVER (ORDER BY M.RedniBroj DESC) AS RowNum FROM dbo.MPrenosS AS M INNER JOIN SIFMAT AS S ON M.SifraMat = S.ŠifraMat AND M.BrojPoduzeca = S.BrojPoduzeca WHERE M.BrojPoduzeca = 1 AND M.GodinaKnj = YEAR(GETDATE()) AND M.BrojSklad = @BrojSklad AND M.Broj = @Broj "+ Util.dajSqlZaOperateraPravSkl("M.",false)+") SELECT SifraMat,NazivMat,JedMjere,Količina,Rabat,RedniBroj,Broj,Operater,ZadNabCj,DatumVrijeme,Uređaj,IspisNarRest FROM CTE WHERE RowNum BETWEEN @Offset + 1 AND @Offset + @Fetch ORDER BY RedniBroj DESC' END; EXEC sp_executesql @SQL, @ParamDef, ?, ?, ?, ?;";

        try (Connection conn = getConnection();
             PreparedStatement stmt = conn.prepareStatement(sql)) {

            // Four positional values in @ParamDef order: store, document number, offset, fetch.
            stmt.setInt(1, GlobalVariables.getInstance().getBrojMaloprodaje());
            stmt.setLong(2, brojdok);
            stmt.setInt(3, offset);
            stmt.setInt(4, fetch);

            try (ResultSet rs = stmt.executeQuery()) {
                while (rs.next()) {
                    // A transfer line (MPrenosS) has its document number in Broj, no date, price,
                    // tax, note or booking flags; the price columns carry the last purchase price.
                    int brojRn = rs.getInt("Broj");
                    java.sql.Date datumRn = null;
                    long rb = rs.getLong("RedniBroj");
                    String sifMat = rs.getString("SifraMat");
                    String imeArt = rs.getString("NazivMat");
                    double koli = rs.getDouble("Količina");
                    double jedcij = rs.getDouble("ZadNabCj");
                    float rabat = rs.getFloat("Rabat");
                    String operater = rs.getString("Operater");
                    String jedMjere = rs.getString("JedMjere");
                    // cijena repeats the value read into jedcij, so both price fields of the item
                    // hold ZadNabCj, or 0 when nabavnaCijena is off.
                    double cijena = jedcij;
                    double poreznaStopa = 0;
                    String napomena = "";
                    boolean Proknjizen = false;
                    boolean Storniran = false;
                    Timestamp DatumVrijeme = rs.getTimestamp("DatumVrijeme");
                    String Urdjaj = rs.getString("Uređaj");
                    String TBroj = null;
                    String TBrojUsl = null;
                    String IspisNarRest= rs.getString("IspisNarRest");
                    list.add(new RačunStavke(brojRn, datumRn, rb,  sifMat,  imeArt,
                      koli,jedcij, rabat, operater, jedMjere,  cijena, poreznaStopa, napomena, Proknjizen,  Storniran, DatumVrijeme, Urdjaj, TBroj, TBrojUsl,IspisNarRest));

                }
            }
            mainHandler.post(() -> onGetAllRačuniSSuccess(callback, list));

        } catch (Exception e) {
            Log.e("getAllStanjeArtikala()", "Greška:" + e.getMessage());
            mainHandler.post(() -> onGetAllRačuniSError(callback, e));

        }

    }

    private static void onGetAllRačuniStavkeSuccess(DatabaseCallback callback, List list) {
        callback.onSuccess(list);
    }

    /**
     * Salje mrezni upit za dohvat stavki odredjenog izdanog racuna.
     *
     * @param brojRacuna - broj
     * @param datumIzrac - vremenska vrijednost
     * @param offset     - broj
     * @param fetch      - broj
     * @param callback   - DatabaseCallback, callback za dohvač
     */
    private static void doGetAllRačuniStavke(long brojRacuna,
                                         Date datumIzrac,
                                         int offset,
                                         int fetch,
                                         DatabaseCallback<List<RačunStavke>> callback) {
        List<RačunStavke> listaRacuna = new ArrayList<>();
        // Same version switch as the other paged queries, over ROtpremS joined to SIFMAT; the text
        // block's line breaks reach the server as plain whitespace, and it contains no quotes that
        // would need doubling.
        String query = """
                DECLARE @SQLVersion INT;
                DECLARE @SQL NVARCHAR(MAX);
                DECLARE @ParamDef NVARCHAR(MAX);
                SELECT @SQLVersion = CAST(LEFT(CAST(SERVERPROPERTY('ProductVersion') AS NVARCHAR), CHARINDEX('.', CAST(SERVERPROPERTY('ProductVersion') AS NVARCHAR)) - 1) AS INT);
                SET @ParamDef = N'@BrojSklad INT,@BrojOtprem INT,@DatumOtprem SMALLDATETIME,@Offset INT,@Fetch INT';
                SET @SQL = CASE WHEN @SQLVersion >= 11 THEN
                   N'SELECT M.BrojOtprem, M.DatumOtprem, M.RedniBroj, M.SifraMat, S.NazivMat, M.Količina, M.JedCijena, M.Rabat, M.Operater, S.JedMjere, M.Cijena, M.StopaPP, M.Napomena,
                             M.Proknjizen, M.Storniran, M.DatumVrijeme, M.Uređaj, M.TBroj, M.TBrojUsl, S.IspisNarRest
                      FROM dbo.ROtpremS AS M
                      INNER JOIN SIFMAT AS S ON M.SifraMat = S.ŠifraMat AND M.BrojPoduzeca = S.BrojPoduzeca
                      WHERE M.BrojPoduzeca = 1 AND M.GodinaKnj = YEAR(GETDATE()) AND M.BrojSklad = @BrojSklad AND M.BrojOtprem = @BrojOtprem AND M.DatumOtprem = @DatumOtprem
                      ORDER BY M.RedniBroj DESC
                      OFFSET @Offset ROWS FETCH NEXT @Fetch ROWS ONLY'
                ELSE
                   N'WITH CTE AS (
                      SELECT M.BrojOtprem, M.DatumOtprem, M.RedniBroj, M.SifraMat, S.NazivMat, M.Količina, M.JedCijena, M.Rabat, M.Operater, S.JedMjere, M.Cijena, M.StopaPP, M.Napomena,
                             M.Proknjizen, M.Storniran, M.DatumVrijeme, M.Uređaj, M.TBroj, M.TBrojUsl, S.IspisNarRest, ROW_NUMBER() OVER (ORDER BY M.RedniBroj DESC) AS RowNum
                      FROM dbo.ROtpremS AS M
                      INNER JOIN SIFMAT AS S ON M.SifraMat = S.ŠifraMat AND M.BrojPoduzeca = S.BrojPoduzeca
                      WHERE M.BrojPoduzeca = 1 AND M.GodinaKnj = YEAR(GETDATE()) AND M.BrojSklad = @BrojSklad AND M.BrojOtprem = @BrojOtprem AND M.DatumOtprem = @DatumOtprem
                   )
                   SELECT BrojOtprem, DatumOtprem, RedniBroj, SifraMat, NazivMat, Količina, JedCijena, Rabat, Operater, JedMjere, Cijena, StopaPP, Napomena,
                          Proknjizen, Storniran, DatumVrijeme, Uređaj, TBroj, TBrojUsl, IspisNarRest
                   FROM CTE
                   WHERE RowNum BETWEEN @Offset + 1 AND @Offset + @Fetch
                   ORDER BY RedniBroj DESC'
                END;
                EXEC sp_executesql @SQL, @ParamDef,?,?,?,?,?;""";

        try (Connection con = getConnection();
             PreparedStatement pst = con.prepareStatement(query)) {
            // Five positional values: store, receipt number, receipt date, offset, fetch; the date
            // has to equal the stored DatumOtprem for any item to match.
            pst.setInt(1, GlobalVariables.getInstance().getBrojMaloprodaje());
            pst.setLong(2, brojRacuna);
            pst.setDate(3, datumIzrac);
            pst.setInt(4, offset);
            pst.setInt(5, fetch);
            try (ResultSet rs = pst.executeQuery()) {
                while (rs.next()) {
                    // Unlike the transfer-item reader, every field here comes from its own column,
                    // including the booking and storno flags, tax rate, note, device and time
                    // stamp.
                    RačunStavke item = new RačunStavke(
                            rs.getInt("BrojOtprem"),
                            rs.getDate("DatumOtprem"),
                            rs.getLong("RedniBroj"),
                            rs.getString("SifraMat"),
                            rs.getString("NazivMat"),
                            rs.getDouble("Količina"),
                            rs.getDouble("JedCijena"),
                            rs.getFloat("Rabat"),
                            rs.getString("Operater"),
                            rs.getString("JedMjere"),
                            rs.getDouble("Cijena"),
                            rs.getDouble("StopaPP"),
                            rs.getString("Napomena"),
                            rs.getBoolean("Proknjizen"),
                            rs.getBoolean("Storniran"),
                            rs.getTimestamp("DatumVrijeme"),
                            rs.getString("Uređaj"),
                            rs.getString("TBroj"),
                            rs.getString("TBrojUsl"),
                            rs.getString("IspisNarRest")
                    );
                    listaRacuna.add(item);
                }
            }
            // Posted directly as a lambda rather than through a named helper; the callback still
            // runs on the main thread.
            mainHandler.post(() -> callback.onSuccess(listaRacuna));
        } catch (Exception e) {
            Log.e("getAllStanjeArtikala()", "Greška:" + e.getMessage());
            mainHandler.post(() -> callback.onError(e));
        }
    }

    /**
     * Dohvaća sumu računa.
     *
     * @param samoNeplaćeni   - broj
     * @param uPripremi       - broj
     * @param završeni        - broj
     * @param datumOd         - vremenska vrijednost
     * @param datumDo         - vremenska vrijednost
     * @param callback        - DatabaseCallback, callback za dohvač
     */
    private static void doGetAllRačuniSuma(boolean samoNeplaćeni,
                                       boolean uPripremi,
                                       boolean završeni,
                                       Date datumOd,
                                       Date datumDo,
                                       DatabaseCallback<Double> callback) {
        List<RačunStavke> listaRacuna = new ArrayList<>();
        double suma = 0.D;
        String whereStatement = "";
        // The flags add conditions joined with AND, so each set flag narrows the sum further. With
        // samoNeplaćeni set, a Status of 68 (64+4) is excluded.
        if (samoNeplaćeni) {
            whereStatement += " AND M.Status&64<>64";
        }
        if (uPripremi) {
            whereStatement += " AND (M.Status&4=4 OR M.Status&8=8)";
        }
        if (završeni) {
            whereStatement += " AND (M.Status&16=16 OR M.Status&32=32)";
        }
        // The text block ends with \s so the space before the appended conditions survives the
        // stripping of trailing spaces. After the conditions, a space and a single quote close the
        // N'...' literal, and the EXEC follows.
        String query = """
                DECLARE @SQLVersion INT;
                DECLARE @SQL NVARCHAR(MAX);
                DECLARE @ParamDef NVARCHAR(MAX);
                SELECT @SQLVersion = CAST(LEFT(CAST(SERVERPROPERTY('ProductVersion') AS NVARCHAR), CHARINDEX('.', CAST(SERVERPROPERTY('ProductVersion') AS NVARCHAR)) - 1) AS INT);
                SET @ParamDef = N'@BrojSklad INT,@DatumOd DATE,@DatumDo DATE,@Operater nvarchar(10)';
                SET @SQL = N'SELECT SUM(M.IznosOtprem) AS suma
                      FROM dbo.ROtprem AS M
                      WHERE M.BrojPoduzeca=1 AND M.GodinaKnj=YEAR(GETDATE()) AND M.BrojSklad = @BrojSklad AND M.DatumOtprem>=@DatumOd AND M.DatumOtprem<=@DatumDo AND M.Operater=@Operater\s"""
                + whereStatement + " ' ; EXEC sp_executesql @SQL, @ParamDef,?,?,?,?;";
        try (Connection con = getConnection();
             PreparedStatement pst = con.prepareStatement(query)) {
            // Four positional values: store, from, to, operator; the dates go through the same
            // string round trip as in the other receipt queries.
            pst.setInt(1, GlobalVariables.getInstance().getBrojMaloprodaje());
            pst.setDate(2, java.sql.Date.valueOf(String.valueOf(datumOd)));
            pst.setDate(3, java.sql.Date.valueOf(String.valueOf(datumDo)));
            pst.setString(4, GlobalVariables.getInstance().getPrijavljeniOperater());
            try (ResultSet rs = pst.executeQuery()) {
                while (rs.next()) {
                    // SUM over no matching rows is NULL, which getDouble reads as 0, so an empty
                    // range gives 0.0 rather than an error.
                    suma = rs.getDouble("suma");
                }
            }
            double finalSuma = suma;
            mainHandler.post(() -> callback.onSuccess(finalSuma));
        } catch (Exception e) {
            Log.e("getAllRačuniSuma()", "Greška:" + e.getMessage());
            mainHandler.post(() -> callback.onError(e));
        }
    }

    /**
     * Dohvaća stavke stanja skladišta.
     *
     * @param chbNazivMatChecked - boolean
     * @param szSifra        - string
     * @param szNaziv        - string
     * @param callback       - DatabaseCallback, callback za dohvač
     * @param offset         - broj
     * @param fetch          - broj
     */
    private static void doGetAllStanjeArtikala(Boolean chbNazivMatChecked,
                                           String szSifra,
                                           String skladSz,
                                           String szNaziv,
                                           String szBarCode,
                                           int offset,
                                           int fetch,
                                           DatabaseCallback<List<StanjeArtikla>> callback) {
        List<StanjeArtikla> artikli = new ArrayList<>();
        // A null chbNazivMatChecked throws on unboxing here, outside the try, and no callback
        // runs.
        String orderClause = chbNazivMatChecked ? "NazivMat" : "ŠifraMat";
        // The table name cannot be a parameter, so it is built as a bracketed identifier and then
        // has its quotes doubled to sit inside the N'...' literal. Example: MP gives [MPStanjeS];
        // A'B gives [A''BStanjeS] in the text, which the server reads back as A'B.
        String tablicaStanja = nazivTabliceStanja(skladSz).replace("'", "''");

        // The stock query uses the same version switch. SifraMat, NazivMat and BarCode are all
        // LIKE patterns, so an article whose BarCode is NULL never matches, even with an empty
        // barcode filter; the Util fragment sits directly before ORDER BY or the closing
        // parenthesis.
        String query = "DECLARE @SQLVersion INT; " +
                "DECLARE @SQL NVARCHAR(MAX); " +
                "DECLARE @ParamDef NVARCHAR(MAX); " +
                "SELECT @SQLVersion = CAST(LEFT(CAST(SERVERPROPERTY('ProductVersion') AS NVARCHAR), CHARINDEX('.', CAST(SERVERPROPERTY('ProductVersion') AS NVARCHAR)) - 1) AS INT); " +
                "SET @ParamDef = N'@BrojSklad INT, @SifraMat NVARCHAR(100), @NazivMat NVARCHAR(100), @BarCode NVARCHAR(100), @Offset INT, @Fetch INT'; " +
                "SET @SQL = CASE WHEN @SQLVersion >= 11 THEN " +
                "N'SELECT M.Količina, M.Cijena, S.NazivMat, M.BrojSklad, M.SifraMat,S.JedMjere FROM dbo."+ tablicaStanja +" AS M " +
                "INNER JOIN dbo.SIFMAT AS S ON M.SifraMat = S.ŠifraMat AND M.BrojPoduzeca = S.BrojPoduzeca " +
                "WHERE M.BrojPoduzeca = 1 AND M.GodinaKnj = YEAR(GETDATE()) AND M.BrojSklad = @BrojSklad AND M.SifraMat LIKE @SifraMat AND S.NazivMat LIKE @NazivMat AND S.BarCode LIKE @BarCode "+Util.dajSqlZaOperateraPravSkl("M.",false)+"ORDER BY S."
                + orderClause + " OFFSET @Offset ROWS FETCH NEXT @Fetch ROWS ONLY' " +
                "ELSE N'WITH CTE AS " +
                "( SELECT M.Količina, M.Cijena, S.NazivMat, M.BrojSklad, M.SifraMat,S.JedMjere, " +
                "ROW_NUMBER() OVER (ORDER BY S." + orderClause + ") AS RowNum " +
                "FROM dbo."+ tablicaStanja +" AS M " +
                "INNER JOIN dbo.SIFMAT AS S ON M.SifraMat = S.ŠifraMat AND M.BrojPoduzeca = S.BrojPoduzeca " +
                "WHERE M.BrojPoduzeca = 1 AND M.GodinaKnj = YEAR(GETDATE()) AND M.BrojSklad = @BrojSklad AND M.SifraMat LIKE @SifraMat AND S.NazivMat LIKE @NazivMat AND S.BarCode LIKE @BarCode "+Util.dajSqlZaOperateraPravSkl("M.",false)+") " +
                "SELECT Količina, Cijena, NazivMat, BrojSklad, SifraMat,JedMjere " +
                "FROM CTE WHERE RowNum BETWEEN @Offset + 1 AND @Offset + @Fetch' " +
                "END; EXEC sp_executesql @SQL, @ParamDef, ?, ?, ?, ?, ?, ?;";

        try (Connection con = getConnection();
             PreparedStatement pst = con.prepareStatement(query)) {
            // Six positional values in @ParamDef order: store, code, name and barcode patterns,
            // offset, fetch.
            pst.setInt(1, GlobalVariables.getInstance().getBrojMaloprodaje());
            pst.setString(2, "%" + szSifra + "%");
            pst.setString(3, "%" + szNaziv + "%");
            pst.setString(4, "%" + szBarCode + "%");
            pst.setInt(5, offset);
            pst.setInt(6, fetch);
            try (ResultSet rs = pst.executeQuery()) {
                while (rs.next()) {
                    StanjeArtikla stanjeArtikla = new StanjeArtikla(
                            rs.getFloat("Količina"),
                            rs.getFloat("Cijena"),
                            rs.getString("NazivMat"),
                            rs.getInt("BrojSklad"),
                            rs.getString("SifraMat"),
                            rs.getString("JedMjere")
                    );
                    artikli.add(stanjeArtikla);
                }
            }
            mainHandler.post(() -> callback.onSuccess(artikli));
        } catch (Exception e) {
            Log.e("getAllStanjeArtikala()", "Greška:" + e.getMessage());
            mainHandler.post(() -> callback.onError(e));
        }
    }

    /**
     * Dohvaća sumu količine i vrijednosti zaliha.
     *
     * @param skladSz    - String
     * @param szSifra    - String
     * @param szNaziv    - String
     * @param callback   - DatabaseCallback, callback za dohvač
     */
    private static void doGetSumuKoličineIVrijednosti(String szSifra,
                                                    String skladSz,
                                                    String szNaziv,
                                                    String szBarCode,
                                                    DatabaseCallback<SumResult> callback) {
        // Starts from a fresh SumResult, which is posted unchanged if no row is read.
        SumResult sumResult = new SumResult();

        // Here the table name goes straight into ordinary SQL, so only the bracket escaping of
        // nazivTabliceStanja applies. ISNULL turns an empty match into 0 for both totals, and the
        // Util fragment is requested with true instead of false.
        String query = "SELECT ISNULL(SUM(M.Količina),0) AS Količina,ISNULL(SUM(M.Količina*M.Cijena),0) AS Vrijednost " +
                "      FROM dbo."+nazivTabliceStanja(skladSz)+" AS M " +
                "      INNER JOIN dbo.SIFMAT AS S ON M.SifraMat = S.ŠifraMat " +
                "                                 AND M.BrojPoduzeca = S.BrojPoduzeca " +
                "      WHERE M.BrojPoduzeca = 1 AND M.GodinaKnj = YEAR(GETDATE()) " +
                "        AND M.BrojSklad = ? AND M.SifraMat LIKE ? AND S.NazivMat LIKE ? AND S.BarCode LIKE ?"+Util.dajSqlZaOperateraPravSkl("M.",true);

        try (Connection con = getConnection();
             PreparedStatement pst = con.prepareStatement(query)) {
            // Four direct placeholders with no sp_executesql: store, then code, name and barcode
            // patterns.
            pst.setInt(1, GlobalVariables.getInstance().getBrojMaloprodaje());
            pst.setString(2, "%" + szSifra + "%");
            pst.setString(3, "%" + szNaziv + "%");
            pst.setString(4, "%" + szBarCode + "%");
            try (ResultSet rs = pst.executeQuery()) {
                while (rs.next()) {
                    // An aggregate without GROUP BY always yields one row, so both totals are set
                    // once and read as float.
                    sumResult.setSumaKolicine(rs.getFloat("Količina"));
                    sumResult.setSumaVrijednosti(rs.getFloat("Vrijednost"));                }
            }
            mainHandler.post(() -> callback.onSuccess(sumResult));
        } catch (Exception e) {
            Log.e("getSumuKoličineIVrijednosti()", "Greška:" + e.getMessage());
            mainHandler.post(() -> callback.onError(e));
        }
    }

    /**
     * Vraća naziv tablice stanja skladišta kao identifikator u uglatim zagradama.
     *
     * @param skladSz - String, prefiks naziva tablice
     * @return naziv tablice
     */
    private static String nazivTabliceStanja(String skladSz) {
        // String.valueOf turns a null prefix into the text null, giving [nullStanjeS]. Every ] is
        // doubled so the prefix cannot close the brackets early: A]B becomes [A]]BStanjeS].
        return "[" + (String.valueOf(skladSz) + "StanjeS").replace("]", "]]") + "]";
    }

    /**
     * Totals receipts of the logged-in operator in the current store and server year between the
     * two dates, split by NačinPlaćanja. Values 0, 2 and 3 each feed their own column and any
     * other value only counts toward Ukupno; for example 10 with 0, 5 with 2 and 3 with 1 give 10,
     * 5, 0 and 18.
     */
    private static void doGetSumuRačunaPoNačPlaćanja(boolean samoNeplaćeni, boolean uPripremi, boolean završeni,
                                                   Date datumOd, Date datumDo, DatabaseCallback callback) {
        try {
            SumRačunaPoPlaćanju result = new SumRačunaPoPlaćanju();
            String strNeplaćeni = "";
            // When samoNeplaćeni is true, rows with the 64 bit set in Status are left out. Each flag
            // only ever narrows the query further.
            if(samoNeplaćeni) strNeplaćeni = " AND M.Status&64<>64";
            String strPriprema = "";
            if(uPripremi) strPriprema = " AND (M.Status&4=4 OR M.Status&8=8)";
            String strZavršeno = "";
            if(završeni) strZavršeno = " AND (M.Status&16=16 OR M.Status&32=32)";
            // originalQuery uses named parameters only and is placed inside N'...'; its filter
            // fragments contain no quotes, so nothing needs doubling.
            String originalQuery = "SELECT SUM(CASE WHEN NačinPlaćanja=0 THEN M.IznosOtprem ELSE 0 END) AS Gotovina," +
                    "SUM(CASE WHEN NačinPlaćanja=2 THEN M.IznosOtprem ELSE 0 END) AS Kartice," +
                    "SUM(CASE WHEN NačinPlaćanja=3 THEN M.IznosOtprem ELSE 0 END) AS Žiralno," +
                    "SUM(M.IznosOtprem) AS Ukupno " +
                    "FROM dbo.ROtprem AS M " +
                    "WHERE M.BrojPoduzeca=1 AND M.GodinaKnj=YEAR(GETDATE()) AND M.BrojSklad = @BrojSklad AND M.DatumOtprem>=@DatumOd AND M.DatumOtprem<=@DatumDo AND M.Operater=@Operater " + strNeplaćeni + strPriprema + strZavršeno;
            // The filters are built into the dynamic SQL; the values are passed as sp_executesql parameters
            String dynamicQuery = "DECLARE @SQL NVARCHAR(MAX); DECLARE @ParamDef NVARCHAR(MAX); SET @ParamDef = N'@BrojSklad INT,@DatumOd DATE,@DatumDo DATE,@Operater nvarchar(10)'; SET @SQL = N'" + originalQuery + " ' ; EXEC sp_executesql @SQL, @ParamDef,?,?,?,?;";
            try (Connection connection = getConnection();
                 PreparedStatement statement = connection.prepareStatement(dynamicQuery)) {
                // Values go to sp_executesql in @ParamDef order: store, from, to, operator.
                statement.setInt(1, GlobalVariables.getInstance().getBrojMaloprodaje());
                statement.setDate(2, Date.valueOf(String.valueOf(datumOd)));
                statement.setDate(3, Date.valueOf(String.valueOf(datumDo)));
                statement.setString(4, GlobalVariables.getInstance().getPrijavljeniOperater());
                try (ResultSet rs = statement.executeQuery()) {
                    while(rs.next()) {
                        // The aggregate returns one row; with no matching receipts each SUM is
                        // NULL and getDouble stores 0.
                        result.setsumaGotovina(rs.getDouble("Gotovina"));
                        result.setSumaKartica(rs.getDouble("Kartice"));
                        result.setSumŽiralno(rs.getDouble("Žiralno"));
                        result.setSumUkupno(rs.getDouble("Ukupno"));
                    }
                }
                mainHandler.post(() -> onGetSumuRačunaPoNačPlaćanjaSuccess(callback, result));
            } catch(Exception e) {
                Log.e("getSumuRačunaPoNačPlaćanja()", "Greška:" + e.getMessage());
                mainHandler.post(() -> onGetSumuRačunaPoNačPlaćanjaError(callback, e));
            }
        } catch (Throwable thrown) {
            // Reached only by an Error, or by an unchecked exception thrown before the inner try;
            // it leaves unchanged toward the executor thread, and no callback runs.
            throw rethrow(thrown);
        }
    }

    private static void onGetSumuRačunaPoNačPlaćanjaSuccess(DatabaseCallback callback, SumRačunaPoPlaćanju result) {
        callback.onSuccess(result);
    }

    private static void onGetSumuRačunaPoNačPlaćanjaError(DatabaseCallback callback, Exception e) {
        callback.onError(e);
    }

    // Only unchecked throwables reach the outer catch blocks: they leave as they came
    private static RuntimeException rethrow(Throwable thrown) {
        // An Error is thrown from here; anything else is cast and returned so the caller can write
        // throw rethrow(...), which lets the compiler see that the method ends. A checked
        // exception would fail the cast, but the callers' inner catches keep those from arriving.
        if (thrown instanceof Error) throw (Error) thrown;
        return (RuntimeException) thrown;
    }

    private static void onImaLiPravoRaditiSaPrenosnicamaSuccess(DatabaseCallback callback, boolean result) {
        callback.onSuccess(result);
    }

    private static void onImaLiPravoRaditiSaPrenosnicamaError(DatabaseCallback callback, Exception e) {
        callback.onError(e);
    }

    private static void doImaLiPravoRaditiSaPrenosnicama(DatabaseCallback callback) {
        try {
            // COUNT(*) always returns one row, so the loop runs once; the right exists if any row
            // for the logged-in operator grants UPISNOVOG with Dozvoljeno=1 in POS.Računi or
            // M.Računi.
            String query = "SELECT COUNT(*) AS BrPrava FROM dbo.PRAVA WHERE OPERATER=? AND ((PROGRAM='POS.Računi' and Pravo='UPISNOVOG' AND Dozvoljeno=1) OR (PROGRAM='M.Računi' and Pravo='UPISNOVOG' AND Dozvoljeno=1))";
            try (Connection connection = getConnection();
                 PreparedStatement statement = connection.prepareStatement(query)) {
                statement.setString(1, GlobalVariables.getInstance().getPrijavljeniOperater());

                boolean result = false;
                try (ResultSet rs = statement.executeQuery()) {
                    while(rs.next()) {
                        result = rs.getInt("BrPrava") > 0;
                    }
                }

                final boolean imaPravo = result;
                mainHandler.post(() -> onImaLiPravoRaditiSaPrenosnicamaSuccess(callback, imaPravo));
            } catch (Exception e) {
                Log.e("imaLiPravoRaditiSaPrenosnicama()", "Greška:" + e.getMessage());
                mainHandler.post(() -> onImaLiPravoRaditiSaPrenosnicamaError(callback, e));
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    private static void onImaLiPravoRaditiSaSkladištemSuccess(DatabaseCallback callback, boolean result) {
        callback.onSuccess(result);
    }

    private static void onImaLiPravoRaditiSaSkladištemError(DatabaseCallback callback, Exception e) {
        callback.onError(e);
    }

    private static void doImaLiPravoRaditiSaSkladištem(long pravo, DatabaseCallback callback) {
        try {
            // Same counting approach, for MALOPROBJEKT or SKLADIŠTE with Pravo equal to the given
            // number.
            String query = "SELECT COUNT(*) AS BrPrava FROM dbo.PRAVA WHERE OPERATER=? AND ((PROGRAM='MALOPROBJEKT' and Pravo=? AND Dozvoljeno=1) OR (PROGRAM='SKLADIŠTE' and Pravo=? AND Dozvoljeno=1))";
            try (Connection connection = getConnection();
                 PreparedStatement statement = connection.prepareStatement(query)) {
                statement.setString(1, GlobalVariables.getInstance().getPrijavljeniOperater());
                // The number is bound as text to both Pravo placeholders, so skladisteID 12
                // matches Pravo 12 in either program.
                statement.setString(2, String.valueOf(pravo));
                statement.setString(3, String.valueOf(pravo));

                boolean result = false;
                try (ResultSet rs = statement.executeQuery()) {
                    while(rs.next()) {
                        result = rs.getInt("BrPrava") > 0;
                    }
                }

                final boolean imaPravo = result;
                mainHandler.post(() -> onImaLiPravoRaditiSaSkladištemSuccess(callback, imaPravo));
            } catch (Exception e) {
                Log.e("imaLiPravoRaditiSaSkladištem()", "Greška:" + e.getMessage());
                mainHandler.post(() -> onImaLiPravoRaditiSaSkladištemError(callback, e));
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    private static void onKnjižiRačunSuccess(DatabaseCallback callback, boolean result) {
        callback.onSuccess(result);
    }

    private static void onKnjižiRačunError(DatabaseCallback callback, Exception e) {
        callback.onError(e);
    }

    /**
     * Books a receipt by calling the stored procedure with a registered first marker, 21 input
     * values and a final registered output; the result is read from that final output.
     */
    private static void bookInvoice(Date datum, int redniBroj, DatabaseCallback callback) {
        try {
            String query = "{? = call dbo.ki_POS_KnjiziOtprem(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)}";
            try (Connection connection = getConnection();
                 CallableStatement statement = connection.prepareCall(query)) {
                // The call waits at most 15 seconds; a timeout raises an exception that is posted
                // to onError.
                statement.setQueryTimeout(15);
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(datum);
                // Calendar field 1 is YEAR, so godina is the calendar year of datum in the
                // device's default time zone.
                int godina = calendar.get(1);
                int godinaRedni = godina - 1500;

                int index = 1;
                // Type 4 is java.sql.Types.INTEGER, used for both registered outputs and for the
                // NULL input below.
                statement.registerOutParameter(index++, 4);
                // The inputs are positional and must stay in the procedure's order; store number,
                // receipt number, operator, datum and the two year values from datum vary between
                // calls, everything else is fixed.
                statement.setString(index++, "Račun");
                statement.setInt(index++,1);
                statement.setInt(index++, godina);
                statement.setInt(index++, GlobalVariables.getInstance().getBrojMaloprodaje());
                statement.setInt(index++, redniBroj);
                statement.setNull(index++, 4);
                statement.setBoolean(index++, false);
                statement.setBoolean(index++, false);
                statement.setBoolean(index++, false);
                statement.setString(index++, GlobalVariables.getInstance().getPrijavljeniOperater());
                statement.setInt(index++,1);
                statement.setString(index++,  "D");
                statement.setBoolean(index++, false);
                statement.setBoolean(index++, false);
                statement.setInt(index++, godinaRedni);
                statement.setString(index++,  "28");
                statement.setBoolean(index++, true);
                statement.setDate(index++,  datum);
                statement.setBoolean(index++,  false);
                statement.setInt(index++, 0);
                statement.registerOutParameter(index++, 4);
                statement.execute();
                int izlaz = statement.getInt(22);
                // A NULL output is treated as 0, so only an output of exactly 1 reports true, and
                // every other value is a normal false rather than an error.
                int rezultat = statement.wasNull() ? 0 : izlaz;

                final boolean result = rezultat == 1;
                mainHandler.post(() -> onKnjižiRačunSuccess(callback, result));
            } catch (Exception e) {
                // No log is written here; the exception goes straight to onError.
                mainHandler.post(() -> onKnjižiRačunError(callback, e));
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    private static void onObrišiStavkeSaKolNulaSuccess(DatabaseCallback callback, int result) {
        // Reports true for any count of 0 or more, so deleting nothing still succeeds; only an
        // exception reaches onError.
        callback.onSuccess(result >= 0);
    }

    private static void onObrišiStavkeSaKolNulaError(DatabaseCallback callback, Exception e) {
        callback.onError(e);
    }

    private static void obrišiStavkeSaKolNulaTask(int brojOtpremnice, Date datumOtpremnice, DatabaseCallback callback) {
        try {
            // Removes every unbooked item of the receipt whose quantity is 0 or below, in the
            // current store and server year.
            String query = "DELETE FROM dbo.ROtpremS  WHERE BrojPoduzeca=1 AND BrojOtprem=? and Godinaknj=YEAR(GETDATE()) and BrojSklad=? AND DatumOtprem=? AND Količina<=0 AND Proknjizen=0";
            try (Connection connection = getConnection();
                 PreparedStatement statement = connection.prepareStatement(query)) {
                statement.setInt(1, brojOtpremnice);
                statement.setInt(2, GlobalVariables.getInstance().getBrojMaloprodaje());
                statement.setDate(3, datumOtpremnice);
                int result = statement.executeUpdate();

                mainHandler.post(() -> onObrišiStavkeSaKolNulaSuccess(callback, result));
            } catch (Exception e) {
                Log.e("povećajIliSmanjiKoličinuZa1ZaSifru()", "Greška:" + e.getMessage());
                mainHandler.post(() -> onObrišiStavkeSaKolNulaError(callback, e));
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    private static void onPostaviKoličinuNaŠifruSuccess(DatabaseCallback callback, int result) {
        callback.onSuccess(result > 0);
    }

    private static void onPostaviKoličinuNaŠifruError(DatabaseCallback callback, Exception e) {
        callback.onError(e);
    }

    private static void postaviKoličinuNaŠifruTask(Double kolicina, int brojOtpremnice, Date datumOtpremnice, String šifra,
            DatabaseCallback callback) {
        try {
            // Sets the quantity on every unbooked item of the receipt with this article code, not
            // just one. A null kolicina fails on unboxing inside the try and reaches onError.
            String query = "UPDATE dbo.ROtpremS SET Količina=? WHERE BrojPoduzeca=1 AND BrojOtprem=? and Godinaknj=YEAR(GETDATE()) and BrojSklad=? AND DatumOtprem=? AND SifraMat=? AND Proknjizen=0";
            try (Connection connection = getConnection();
                 PreparedStatement statement = connection.prepareStatement(query)) {
                statement.setDouble(1, kolicina);
                statement.setInt(2, brojOtpremnice);
                statement.setInt(3, GlobalVariables.getInstance().getBrojMaloprodaje());
                statement.setDate(4, datumOtpremnice);
                statement.setString(5, šifra);
                int result = statement.executeUpdate();

                mainHandler.post(() -> onPostaviKoličinuNaŠifruSuccess(callback, result));
            } catch (Exception e) {
                Log.e("povećajIliSmanjiKoličinuZa1ZaSifru()", "Greška:" + e.getMessage());
                mainHandler.post(() -> onPostaviKoličinuNaŠifruError(callback, e));
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    private static void onAdjustQuantityBy1Success(DatabaseCallback callback, int result) {
        callback.onSuccess(result > 0);
    }

    private static void onAdjustQuantityBy1Error(DatabaseCallback callback, Exception e) {
        callback.onError(e);
    }

    private static void povećajIliSmanjiKoličinuZa1Task(boolean increase, RačunStavke stavke,
                                          DatabaseCallback<Boolean> callback) {
        // When decreasing, the quantity must not drop below zero
        String sql = "UPDATE dbo.ROtpremS SET Količina=Količina" + (increase ? "+" : "-") +
                "1 WHERE BrojPoduzeca=1 AND BrojOtprem=? and Godinaknj=YEAR(GETDATE()) and BrojSklad=? AND DatumOtprem=? AND RedniBroj=? AND Proknjizen=0"+(increase?"":" AND Količina>=1");
        // Decreasing adds Količina>=1 to the WHERE: an item at 3 becomes 2, but an item at 0.5 is
        // left alone and the callback gets false; booked items never change.
        try (Connection connection = getConnection();
             PreparedStatement ps = connection.prepareStatement(sql)) {
            ps.setInt(1, stavke.getBrojOtprem());
            ps.setInt(2, GlobalVariables.getInstance().getBrojMaloprodaje());
            ps.setDate(3, stavke.getDatumOtprem());
            ps.setLong(4, stavke.getRedniBroj());
            int affectedRows = ps.executeUpdate();
            mainHandler.post(() -> onAdjustQuantityBy1Success(callback, affectedRows));
        } catch (Exception e) {
            Log.e("povećajIliSmanjiKoličinuZa1()", "Greška:" + e.getMessage());
            mainHandler.post(() -> onAdjustQuantityBy1Error(callback, e));
        }
    }

    private static void onAdjustQuantityBy1BySifraSuccess(DatabaseCallback<Boolean> callback, int affectedRows) {
        callback.onSuccess(affectedRows > 0);
    }

    private static void onAdjustQuantityBy1BySifraError(DatabaseCallback<Boolean> callback, Exception e) {
        callback.onError(e);
    }

    private static void povećajIliSmanjiKoličinuZa1ZaSifruTask(boolean increase, int brojOtprem, Date datumOtprem, String sifraMat,
                                                 DatabaseCallback<Boolean> callback) {
        // Same step, but the item is chosen by article code. TOP (1) moves a single item even when
        // the article appears on several unbooked items of the receipt, and without ORDER BY the
        // server picks which one.
        String sql = "UPDATE TOP (1) dbo.ROtpremS SET Količina=Količina" + (increase ? "+" : "-") +
                "1 WHERE BrojPoduzeca=1 AND BrojOtprem=? and Godinaknj=YEAR(GETDATE()) and BrojSklad=? AND DatumOtprem=? AND SifraMat=? AND Proknjizen=0"+(increase?"":" AND Količina>=1");
        try (Connection connection = getConnection();
             PreparedStatement ps = connection.prepareStatement(sql)) {
            ps.setInt(1, brojOtprem);
            ps.setInt(2, GlobalVariables.getInstance().getBrojMaloprodaje());
            ps.setDate(3, datumOtprem);
            ps.setString(4, sifraMat);
            int affectedRows = ps.executeUpdate();
            mainHandler.post(() -> onAdjustQuantityBy1BySifraSuccess(callback, affectedRows));
        } catch (Exception e) {
            Log.e("povećajIliSmanjiKoličinuZa1ZaSifru()", "Greška:" + e.getMessage());
            mainHandler.post(() -> onAdjustQuantityBy1BySifraError(callback, e));
        }
    }

    private static void onUpdateArtikalSuccess(DatabaseCallback<Boolean> callback, int affectedRows) {
        callback.onSuccess(affectedRows > 0);
    }

    private static void onUpdateArtikalError(DatabaseCallback<Boolean> callback, Exception e) {
        callback.onError(e);
    }

    /**
     * Updates name and barcode of the company-1 article matched by code; the code is only the
     * match key here and is never written.
     */
    private static void updateArtikalTask(Artikal artikal,DatabaseCallback<Boolean> callback) {
        try (Connection connection=getConnection();
             PreparedStatement ps = connection.prepareStatement("UPDATE SifMat SET NazivMat = ?, BarCode = ? WHERE BrojPoduzeca=1 AND ŠifraMat = ?")) {
            ps.setString(1, artikal.getNaziv());
            ps.setString(2,artikal.getBarkod());
            ps.setString(3,artikal.getSifra());

            int affectedRows = ps.executeUpdate();
            mainHandler.post(() -> onUpdateArtikalSuccess(callback, affectedRows));
        } catch (Exception e) {
            Log.e("updateArtikal()","Greška:"+e.getMessage());
            mainHandler.post(() -> onUpdateArtikalError(callback, e));
        }
    }

    private static void onUpdateNapomenuStavkeSuccess(DatabaseCallback<Boolean> callback, int affectedRows) {
        callback.onSuccess(affectedRows > 0);
    }

    private static void onUpdateNapomenuStavkeError(DatabaseCallback<Boolean> callback, Exception e) {
        callback.onError(e);
    }

    /**
     * Rewrites note, operator, time stamp and device of one item chosen by receipt, date and
     * RedniBroj; no Proknjizen condition is applied in this update.
     */
    private static void updateNapomenuStavkeTask(Context context, RačunStavke stavka, DatabaseCallback<Boolean> callback) {
        String modelUredaja= Util.getDeviceName(context);
        if(modelUredaja.length()>50)modelUredaja=modelUredaja.substring(0,50);
        // The device name is embedded as a SQL literal, so quotes are escaped
        modelUredaja=modelUredaja.replace("'","''");
        // Only the escaped device name is embedded in the text; the six other values are
        // placeholders bound below.
        String sql="UPDATE dbo.ROtpremS SET Operater=?,Napomena=?,DatumVrijeme=GETDATE(),Uređaj='"+modelUredaja+"'  WHERE BrojPoduzeca=1 AND BrojOtprem=? and Godinaknj=YEAR(GETDATE()) and BrojSklad=? AND DatumOtprem=? AND RedniBroj=? ";
        try (Connection connection=getConnection();
             java.sql.PreparedStatement ps = connection.prepareStatement(sql)) {
            ps.setString(1,stavka.getOperater());
            ps.setString(2,stavka.getNapomena());
            ps.setInt(3,stavka.getBrojOtprem());
            ps.setInt(4,GlobalVariables.getInstance().getBrojMaloprodaje());
            ps.setDate(5,stavka.getDatumOtprem());
            ps.setLong(6,stavka.getRedniBroj());

            int affectedRows=ps.executeUpdate();
            mainHandler.post(() -> onUpdateNapomenuStavkeSuccess(callback, affectedRows));

        } catch (Exception e) {
            Log.e("updateračunStavke()","Greška:"+e.getMessage());
            mainHandler.post(() -> onUpdateNapomenuStavkeError(callback, e));
        }
    }

    private static void onUpdateNapomenuStavkeZaŠifruSuccess(DatabaseCallback<Boolean> callback, int affectedRows) {
        callback.onSuccess(affectedRows > 0);
    }

    private static void onUpdateNapomenuStavkeZaŠifruError(DatabaseCallback<Boolean> callback, Exception e) {
        callback.onError(e);
    }

    /**
     * Like the update by RedniBroj, but the item is chosen by article code with TOP (1), and
     * Operater is always the logged-in operator instead of the item's own.
     */
    private static void updateNapomenuStavkeZaŠifruTask(Context context,String napomena,int brojOtprem,Date datumOtprem,String sifraMat,DatabaseCallback<Boolean> callback) {
        String modelUredaja= Util.getDeviceName(context);
        if(modelUredaja.length()>50)modelUredaja=modelUredaja.substring(0,50);
        // The device name is embedded as a SQL literal, so quotes are escaped
        modelUredaja=modelUredaja.replace("'","''");
        String sql="UPDATE TOP (1) dbo.ROtpremS SET Operater=?,Napomena=?,DatumVrijeme=GETDATE(),Uređaj='"+modelUredaja+"'  WHERE BrojPoduzeca=1 AND BrojOtprem=? and Godinaknj=YEAR(GETDATE()) and BrojSklad=? AND DatumOtprem=? AND SifraMat=? ";
        try (Connection connection=getConnection();
             java.sql.PreparedStatement ps = connection.prepareStatement(sql)) {
            ps.setString(1,GlobalVariables.getInstance().getPrijavljeniOperater());
            ps.setString(2,napomena);
            ps.setInt(3,brojOtprem);
            ps.setInt(4,GlobalVariables.getInstance().getBrojMaloprodaje());
            ps.setDate(5,datumOtprem);
            ps.setString(6,sifraMat);

            int affectedRows=ps.executeUpdate();
            mainHandler.post(() -> onUpdateNapomenuStavkeZaŠifruSuccess(callback, affectedRows));

        } catch (Exception e) {
            Log.e("updateračunStavke()","Greška:"+e.getMessage());
            mainHandler.post(() -> onUpdateNapomenuStavkeZaŠifruError(callback, e));
        }
    }

    private static void onUpdatePrijenosnicaSSuccess(DatabaseCallback<Boolean> callback, int affectedRows) {
        callback.onSuccess(affectedRows > 0);
    }

    private static void onUpdatePrijenosnicaSError(DatabaseCallback<Boolean> callback, Exception e) {
        callback.onError(e);
    }

    /**
     * Rewrites article, quantity and operator of a transfer item found by RedniBroj alone,
     * stamping server time and the device name.
     */
    private static void updatePrijenosnicaSTask(Context context, RačunStavke stavke, DatabaseCallback<Boolean> callback) {
        String modelUredaja= Util.getDeviceName(context);
        if(modelUredaja.length()>50)modelUredaja=modelUredaja.substring(0,50);
        // The device name is embedded as a SQL literal, so quotes are escaped
        modelUredaja=modelUredaja.replace("'","''");
        String sql="UPDATE dbo.MPrenosS SET SifraMat=?,Količina=?,Operater=?,DatumVrijeme=GETDATE(),Uređaj='"+modelUredaja+"' WHERE RedniBroj=?";
        try (Connection connection=getConnection();
             java.sql.PreparedStatement ps = connection.prepareStatement(sql)) {
            ps.setString(1,stavke.getSifraMat());
            ps.setDouble(2,stavke.getKoličina());
            ps.setString(3,stavke.getOperater());
            ps.setLong(4,stavke.getRedniBroj());

            int affectedRows=ps.executeUpdate();

            mainHandler.post(() -> onUpdatePrijenosnicaSSuccess(callback, affectedRows));
        } catch (Exception e) {
            Log.e("updatePrijenosnicaS()","Greška:"+e.getMessage());
            mainHandler.post(() -> onUpdatePrijenosnicaSError(callback, e));
        }
    }

    private static void onUpdateRačunSuccess(DatabaseCallback<Boolean> callback, int affectedRows) {
        callback.onSuccess(affectedRows > 0);
    }

    private static void onUpdateRačunError(DatabaseCallback<Boolean> callback, Exception e) {
        callback.onError(e);
    }

    /**
     * Updates the editable header fields of one receipt; BrojOtprem and DatumOtprem from the same
     * Račun only locate the row and are not written.
     */
    private static void updateRačunTask(Račun račun, DatabaseCallback<Boolean> callback) {
        String sql = "UPDATE dbo.ROtprem SET ŠifraKom=?,Opis=?,Narudžba=?,AdresaOt=?,NačinPlaćanja=? WHERE BrojPoduzeca=1 AND BrojOtprem=? and Godinaknj=YEAR(GETDATE()) and BrojSklad=? AND DatumOtprem=?";

        try (Connection conn = getConnection();
             PreparedStatement ps = conn.prepareStatement(sql)) {
            ps.setInt(1,račun.getŠifraKom());
            ps.setString(2,račun.getOpis());
            ps.setString(3,račun.getNarudžba());
            ps.setString(4,račun.getAdresaOt());
            ps.setInt(5,račun.getNačinPlaćanja());
            ps.setInt(6,račun.getBrojOtprem());
            ps.setInt(7,GlobalVariables.getInstance().getBrojMaloprodaje());
            ps.setDate(8,račun.getDatumOtprem());
            int affectedRows = ps.executeUpdate();

            mainHandler.post(() -> onUpdateRačunSuccess(callback, affectedRows));
        } catch (Exception e) {
            Log.e("updateRačun", "Greška:" + e.getMessage());
            mainHandler.post(() -> onUpdateRačunError(callback, e));
        }
    }

    private static void onUpdateRačunStavkuSuccess(DatabaseCallback<Boolean> callback, int affectedRows) {
        callback.onSuccess(affectedRows > 0);
    }

    private static void onUpdateRačunStavkuError(DatabaseCallback<Boolean> callback, Exception e) {
        callback.onError(e);
    }

    private static void notifyRačunStavkuUpdated(DatabaseCallback<Boolean> callback, int affectedRows) {
        callback.onSuccess(affectedRows > 0);
    }

    private static void notifyRačunStavkuError(DatabaseCallback<Boolean> callback, Exception e) {
        callback.onError(e);
    }

    // Izvršava se na pozadinskoj niti, rezultat se javlja na glavnoj niti
    private static void updateRačunStavkuTask(Context context, RačunStavke stavka, DatabaseCallback<Boolean> callback) {
        // The same 50-character cut as elsewhere, but no quote doubling follows, because here the
        // device name is bound as a parameter.
        String uređaj = Util.getDeviceName(context);
        if (uređaj.length() > 50) uređaj = uređaj.substring(0, 50);

        // Writes to MRačunS with nine placeholders; the device name is the fifth.
        String sql = "UPDATE dbo.MRačunS SET SifraMat=?,Količina=?,Operater=?,Napomena=?,"+
                "DatumVrijeme=GETDATE(),Uređaj=?  WHERE BrojPoduzeca=1 AND BrojOtprem=? and Godinaknj=YEAR(GETDATE()) and BrojSklad=? AND DatumOtprem=? AND RedniBroj=? ";
        try (Connection conn = getConnection();
             PreparedStatement stmt = conn.prepareStatement(sql)) {
            stmt.setString(1, stavka.getSifraMat());
            stmt.setDouble(2, stavka.getKoličina());
            stmt.setString(3, stavka.getOperater());
            stmt.setString(4, stavka.getNapomena());
            stmt.setString(5, uređaj);
            stmt.setInt(6,stavka.getBrojOtprem());
            stmt.setInt(7,GlobalVariables.getInstance().getBrojMaloprodaje());
            stmt.setDate(8,stavka.getDatumOtprem());
            stmt.setLong(9,stavka.getRedniBroj());
            int result = stmt.executeUpdate();
            mainHandler.post(() -> notifyRačunStavkuUpdated(callback, result));
        } catch (Exception e) {
            Log.e("updateračunStavke()","Greška:" + e.getMessage());
            mainHandler.post(() -> notifyRačunStavkuError(callback, e));
        }
    }

    private static void notifyStatusRačunaUpdated(DatabaseCallback<Boolean> callback, int result) {
        callback.onSuccess(result > 0);
    }

    private static void updateStatusRačunaTask(boolean fiskalni, boolean Knjižen, boolean Fiskaliziran, int Status,
            RačunNeplaćen R, DatabaseCallback<Boolean> callback) {
        // fiskalni picks XOR, which flips the given bits, otherwise OR, which only sets them.
        // Example: stored Status 5 with value 4 stays 5 under OR but becomes 1 under XOR.
        String sql1 = fiskalni ? "^" : "|";
        // With Knjižen or Fiskaliziran set, the update applies only if the stored receipt already
        // has that flag; otherwise 0 rows change and the callback gets false.
        String sql = "UPDATE dbo.ROtprem SET Status=status"+sql1+"?,NačinPlaćanja=? WHERE BrojPoduzeca=1 AND BrojOtprem=? "+
        "and Godinaknj=YEAR(GETDATE()) and BrojSklad=? AND DatumOtprem=? "+
        (Knjižen ? "and Knjižen=1 " : "")+(Fiskaliziran ? "and Fiskaliziran=1" : "");
        // Status 32 šalje poruku kuhinji, a 16 šanku
        if (Status==32 || Status==16)
            sql +="INSERT INTO dbo.Poruke (OperaterPoslao,OperaterPrima,IzvorPoruke,Poruka1,Poruka2) "+
                "VALUES (?,?,?,?,?)";
        try (Connection conn = getConnection();
             PreparedStatement stmt = conn.prepareStatement(sql)) {
            // Five update values always come first. For Status 32 or 16 five more follow: sender
            // is the logged-in operator, receiver is the receipt's operator, the source is Kuhinja
            // for 32 and Šank for 16, Poruka1 is the table and Poruka2 is empty.
            int j=1;
            stmt.setInt(j++,Status);
            stmt.setInt(j++,R.getNačinPlaćanja());
            stmt.setInt(j++,R.getBrojRačuna());
            stmt.setInt(j++,GlobalVariables.getInstance().getBrojMaloprodaje());
            stmt.setDate(j++,R.getDatumOtprem());
            // 0x20 and 0x10 are the same 32 and 16 tested when the SQL was built, so the binds and
            // the appended INSERT always agree.
            if (Status==0x20 || Status==0x10) {
                stmt.setString(j++,GlobalVariables.getInstance().getPrijavljeniOperater());
                stmt.setString(j++,R.getOperater());
                stmt.setString(j++,(Status==0x20 ? "Kuhinja" : "Šank"));
                stmt.setString(j++, R.getBrojStola());
                stmt.setString(j++, "");
            }
            int result = stmt.executeUpdate();
            mainHandler.post(() -> notifyStatusRačunaUpdated(callback, result));
        } catch (Exception e) {
            Log.e("updateStatusRačuna","Greška:" + e.getMessage());
            mainHandler.post(() -> callback.onError(e));
        }
    }

    private static void notifyStatusRačunaSaBrojemUpdated(DatabaseCallback<Boolean> callback, int result) {
        callback.onSuccess(result > 0);
    }

    /**
     * Sets Status bits with OR on one receipt of the current store and server year. A negative
     * načinPlaćanja leaves NačinPlaćanja unchanged; zero or more overwrites it.
     */
    private static void updateStatusRačunaSaBrojemTask(int načinPlaćanja, boolean Knjižen, boolean Fiskaliziran,
            int Status, boolean uKuhinju, boolean uŠank, int brojRačuna, Date datumRačuna, String operater,
            DatabaseCallback<Boolean> callback) {
        int i=1;
        String sql = (načinPlaćanja>=0
                ? "UPDATE dbo.ROtprem SET Status=status|?" +
                ",NačinPlaćanja=?"
                : "UPDATE dbo.ROtprem SET Status=status|?")+
                " WHERE BrojPoduzeca=1 AND BrojOtprem=? "+
                "and Godinaknj=YEAR(GETDATE()) and BrojSklad=? AND DatumOtprem=? "+
                (Knjižen ? "and Knjižen=1 " : "")+
                (Fiskaliziran ? "and Fiskaliziran=1" : "");
        // Only Status 3 adds messages: one to Kuhinja when uKuhinju, one to Šank when uŠank, both
        // with source Konobar/i. Each INSERT takes two values, the logged-in operator as sender
        // and the operater argument as Poruka1.
        if (Status==3) {
            if (uKuhinju) sql +=" INSERT INTO dbo.Poruke (OperaterPoslao,"+
                    "OperaterPrima,IzvorPoruke,Poruka1,Poruka2) "+
                    "VALUES (?,'Kuhinja','Konobar/i',?,'')";
            if (uŠank) sql +=" INSERT INTO dbo.Poruke (OperaterPoslao,"+
                    "OperaterPrima,IzvorPoruke,Poruka1,Poruka2) "+
                    "VALUES (?,'Šank','Konobar/i',?,'')";
        }
        try (Connection conn = getConnection();
             PreparedStatement stmt = conn.prepareStatement(sql)) {
            // i follows the optional parts in the order the SQL was built. Example: načinPlaćanja
            // -1, Status 3 and both targets give 1 + 3 + 2 + 2 = 8 values.
            stmt.setInt(i++,Status);
            if (načinPlaćanja>=0) stmt.setInt(i++,načinPlaćanja);
            stmt.setInt(i++,brojRačuna);
            stmt.setInt(i++,GlobalVariables.getInstance().getBrojMaloprodaje());
            stmt.setDate(i++,datumRačuna);
            if (Status==3) {
                if (uKuhinju) {
                    stmt.setString(i++, GlobalVariables.getInstance().getPrijavljeniOperater());
                    stmt.setString(i++, operater);
                }
                if (uŠank) {
                    stmt.setString(i++, GlobalVariables.getInstance().getPrijavljeniOperater());
                    stmt.setString(i++, operater);
                }
            }
            int result = stmt.executeUpdate();
            mainHandler.post(() -> notifyStatusRačunaSaBrojemUpdated(callback, result));
        } catch (Exception e) {
            Log.e("updateStatusRačuna","Greška:" + e.getMessage());
            mainHandler.post(() -> callback.onError(e));
        }
    }

    /**
     * Queues the zero-quantity cleanup; its callback reports true even when nothing was removed.
     */
    public static void obrišiStavkeSaKolNula(int Faktura, Date Datum, DatabaseCallback<Boolean> callback) {
        executorService.execute(() -> obrišiStavkeSaKolNulaTask(Faktura, Datum, callback));
    }

    /**
     * Queues the quantity overwrite for all unbooked items of that article on the receipt.
     */
    public static void postaviKoličinuNaŠifru(int Faktura, Date Datum, String Šifra, Double novaKoličina, DatabaseCallback<Boolean> callback) {
        executorService.execute(() -> postaviKoličinuNaŠifruTask(novaKoličina, Faktura, Datum, Šifra, callback));
    }

    /**
     * povećaj true adds 1; false subtracts 1 only if the item holds at least 1.
     */
    public static void povećajIliSmanjiKoličinuZa1(RačunStavke stavka, boolean povećaj, DatabaseCallback<Boolean> callback) {
        executorService.execute(() -> povećajIliSmanjiKoličinuZa1Task(povećaj, stavka, callback));
    }

    /**
     * Same as the step by item, but the item is found by article code and only one matching item
     * changes.
     */
    public static void povećajIliSmanjiKoličinuZa1ZaSifru(int Faktura, Date Datum, String Šifra, boolean povećaj, DatabaseCallback<Boolean> callback) {
        executorService.execute(() -> povećajIliSmanjiKoličinuZa1ZaSifruTask(povećaj, Faktura, Datum, Šifra, callback));
    }

    /**
     * Runs on the caller's thread. For each Config row of company 1 it adds the name to the
     * cursor, stores it in GlobalVariables, runs the license check and calls Util.izmjeniBaze with
     * the app's version code, so these side effects repeat per row and do not happen when the
     * query fails or finds nothing.
     */
    public static Cursor pročitajNazivFirme(Context context) {
        MatrixCursor cursor = new MatrixCursor(new String[]{ "_id", "NazivFirme" });
        String sql = "SELECT NazivFirme FROM Config WHERE BrojPoduzeca=1";
        try (Connection conn = getConnection();
             PreparedStatement stmt = conn.prepareStatement(sql)) {
            ResultSet rs = stmt.executeQuery();
            int rb = 0;
            while (rs.next()) {
                cursor.addRow(new Object[]{rb, rs.getString("NazivFirme")});
                GlobalVariables.getInstance().setImeFirme(rs.getString("NazivFirme"));
                GlobalVariables.getInstance().provjeriLicencu(context);
                Util.izmjeniBaze(context, false, BuildConfig.VERSION_CODE);
                rb++;
            }
        } catch (Exception e) {
            // Errors are only logged; the cursor returned may be empty, and the license check and
            // database update were then not run.
            Log.e("pročitajNazivFirme","Greška:" + e.getMessage());
        }
        return cursor;
    }


    /**
     * Runs on the caller's thread and inserts the operator with BiometricEnabled 0, so biometric
     * login stays off until enableBiometric sets it for this device serial.
     */
    public static boolean registerUser(String username, String password, String deviceSerial) {
        boolean success = false;
        try (Connection conn = getConnection()) {
            String query = "INSERT INTO AndroidOperators (OperatorName, Password, DeviceSerial, BiometricEnabled) VALUES (?, ?, ?, 0)";
            PreparedStatement stmt = conn.prepareStatement(query);
            stmt.setString(1, username);
            // The password passes through the same Util.translate call with Util.cDesGreska that
            // authenticateUser applies before comparing.
            stmt.setString(2, Util.translate(password, Util.cDesGreska()));
            stmt.setString(3, deviceSerial);

            int rowsAffected = stmt.executeUpdate();
            if (rowsAffected > 0) {
                success = true;
            }
            stmt.close();
        } catch (Exception e) {
            // Any failure is printed and returned as false, so the caller cannot tell a server
            // error from a rejected insert.
            e.printStackTrace();
        }
        return success;
    }

    /**
     * Queues updateArtikalTask; false means no company-1 article has that code.
     */
    public static void updateArtikal(Artikal artikal, DatabaseCallback<Boolean> callback) {
        executorService.execute(() -> updateArtikalTask(artikal, callback));
    }

    /**
     * Queues the note update for one item; note, operator and device name all replace the stored
     * values.
     */
    public static void updateNapomenuStavke(RačunStavke stavka, Context context, DatabaseCallback<Boolean> callback) {
        executorService.execute(() -> updateNapomenuStavkeTask(context, stavka, callback));
    }

    /**
     * The item is found by article code, and the logged-in operator is recorded instead of one
     * passed in.
     */
    public static void updateNapomenuStavkeZaŠifru(int Faktura, Date Datum, String Šifra, String Napomena, Context context, DatabaseCallback<Boolean> callback) {
        executorService.execute(() -> updateNapomenuStavkeZaŠifruTask(context, Napomena, Faktura, Datum, Šifra, callback));
    }

    /**
     * Queues the transfer-item update, which finds the item by RedniBroj alone.
     */
    public static void updatePrijenosnicaS(RačunStavke stavka, Context context, DatabaseCallback<Boolean> callback) {
        executorService.execute(() -> updatePrijenosnicaSTask(context, stavka, callback));
    }

    /**
     * Queues the header update; the receipt is found by its number and date in the current store
     * and server year.
     */
    public static void updateRačun(Račun račun, DatabaseCallback<Boolean> callback) {
        executorService.execute(() -> updateRačunTask(račun, callback));
    }

    /**
     * The worker writes to MRačunS, not to ROtpremS where the other receipt-item calls write.
     */
    public static void updateRačunStavku(RačunStavke stavka, Context context, DatabaseCallback<Boolean> callback) {
        executorService.execute(() -> updateRačunStavkuTask(context, stavka, callback));
    }

    /**
     * fiskalni chooses XOR instead of OR for the Status bits, and Status 32 or 16 also adds a
     * message in the same statement.
     */
    public static void updateStatusRačuna(RačunNeplaćen R, int Status, boolean Knjižen, boolean Fiskaliziran, boolean fiskalni, DatabaseCallback<Boolean> callback) {
        executorService.execute(() -> updateStatusRačunaTask(fiskalni, Knjižen, Fiskaliziran, Status, R, callback));
    }

    /**
     * The worker takes these values in a different order; only Status 3 adds kitchen or bar
     * messages.
     */
    public static void updateStatusRačunaSaBrojem(int brojRačuna, Date datumRačuna, int Status, boolean Knjižen, boolean Fiskaliziran, String operater, boolean uKuhinju, boolean uŠank, int načinPlaćanja, DatabaseCallback<Boolean> callback) {
        executorService.execute(() -> updateStatusRačunaSaBrojemTask(načinPlaćanja, Knjižen, Fiskaliziran, Status,
                uKuhinju, uŠank, brojRačuna, datumRačuna, operater, callback));
    }
}
