package com.telvoria.konobar.database;

import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.telvoria.konobar.GlobalVariables;
import com.telvoria.konobar.akonobar.Invoice;
import com.telvoria.konobar.akonobar.InvoiceItem;
import com.telvoria.konobar.akonobar.InvoiceSumByPayment;
import com.telvoria.konobar.akonobar.UnpaidInvoice;
import com.telvoria.konobar.artikal.Artikal;
import com.telvoria.konobar.artikal.Meni;
import com.telvoria.konobar.artikal.MeniNaziv;
import com.telvoria.konobar.postavke.DialogHelper;
import com.telvoria.konobar.postavke.Util;
import com.telvoria.konobar.stanjeuskl.StanjeArtikla;
import com.telvoria.konobar.stanjeuskl.SumResult;
import java.sql.Connection;
import java.sql.Date;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/*
 * Runs database work on a background thread and reports results through callbacks.
 */
public class DatabaseHelper {

    // Callback interface for returning results
    public interface DatabaseCallback<T> {
        void onSuccess(T result);
        void onError(Exception e);
    }

    // Executor za asinkrono izvršavanje
    private static final ExecutorService executorService = Executors.newSingleThreadExecutor();

    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    //region "Konekcija"
    private static Connection getConnection() throws SQLException {
        GlobalVariables instance = GlobalVariables.getInstance();
        String cString = instance.getConnString();
        // setLoginTimeout is global to DriverManager, so this 3-second login limit applies to
        // every JDBC connection the process opens, not only this one. It is reset on each call.
        DriverManager.setLoginTimeout(3);  // Postavi timeout na 3 sekunde
        return DriverManager.getConnection(cString);
    }

    public static boolean canConnectToDatabase(){
        //Koristi ExecutorService sa timeout-om
        ExecutorService executor = Executors.newSingleThreadExecutor();
        // A separate executor is used because the shared one has a single thread, so a
        // connectivity test queued there would wait behind pending database work.
        Future<Boolean> future = executor.submit(() -> testConnection());

        try {
            // The wait is capped at 5 seconds, above the 3-second login timeout. On timeout the
            // task keeps running, and shutdown below does not interrupt it; its thread ends when
            // testConnection returns.
            return future.get(5, TimeUnit.SECONDS); // Timeout nakon 5 sekundi;
        } catch (TimeoutException e) {
            return false;
        } catch (Exception e) {
            return false;
        } finally {
            // shutdown lets the worker thread exit once its task ends. Without it, each call would
            // leave an idle non-daemon thread alive.
            executor.shutdown();
        }
    }
    //endregion

    //region "Provjeri je li dostupan server/baza"
    public static boolean daLiJeLiDostupanServerBaza(Context context){
        // This blocks the calling thread for up to about 5 seconds while the connection is tested.
        boolean telefonPovezanSaBazom = canConnectToDatabase();

        String infoTekst = "Konekcija sa serverom/bazom: " + GlobalVariables.getInstance().getServerName() + "/" + GlobalVariables.getInstance().getDatabaseName() + (telefonPovezanSaBazom ? "uspješna" : " nije moguća") + "!";

        // The dialog appears only on failure, and its response is ignored.
        if(!telefonPovezanSaBazom){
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
        // Android cursor adapters need a column named "_id". Here it holds the row's position in
        // this result (0, 1, 2, ...), not a database key.
        MatrixCursor cursor = new MatrixCursor(new String[]{"_id", "ŠifraMat", "NazivMat"});

        // Only BrojPoduzeca=1 rows are returned, and a NULL NEAKTIVAN counts as active. The filter
        // is wrapped in % for a substring match: an empty filter matches every row, % or _ typed
        // in the filter act as LIKE wildcards, and a null filter becomes the text "%null%".
        String query = "SELECT ŠifraMat,NazivMat FROM SifMat WHERE BrojPoduzeca=1 AND NazivMat LIKE ? AND (NEAKTIVAN=0 OR NEAKTIVAN IS NULL) ORDER BY NazivMat ASC";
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

    //region "Dohvati machedujuće artikle iz šifrarnika PO BAR CODU"
    public static Cursor getArtikliPoBarCodu(String filter) {
        MatrixCursor cursor = new MatrixCursor(new String[]{"_id", "ŠifraMat", "NazivMat"});

        // This is a substring match on BarCode, so a partial code can return several articles;
        // they are ordered by name, not by code.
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
        MatrixCursor cursor = new MatrixCursor(new String[]{"_id", "SifKomit", "ImeKomit1"});

        // Unlike the article lookups, there is no BrojPoduzeca filter here. NULL Neaktivan counts
        // as active.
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
    public static void getAllMeni(final int grupa,final DatabaseCallback<List<Meni>> callback) {
        // This returns at once; the work runs later on the shared single thread, so results for
        // successive calls arrive in call order.
        executorService.execute(() -> doGetAllMeni(grupa, callback));
    }
    //endregion

    //region "Vrati sve nazive menija iz baze"
    public static void getAllNaziveMenija(final DatabaseCallback<List<MeniNaziv>> callback) {
        executorService.execute(() -> doGetAllNaziveMenija(callback));
    }
    //endregion

    //region "Vrati sve artikle iz šifrarnika"
    public static void getAllArtikli(final int offset, final int limit, final String naziv, final String sifra, final String barCode, final Boolean aktivan, final DatabaseCallback<List<Artikal>> callback) {
        // The arguments are forwarded in a different order from this method's parameters, with
        // filters first and paging last; keep both lists in step when editing.
        executorService.execute(() -> doGetAllArtikli(aktivan, naziv, sifra, barCode, offset, limit, callback));
    }
    //endregion

    //region "Vrati sve račune"
    public static void getAllRačuni(final int offset, final int limit, final Date datumOd, final Date datumDo, final DatabaseCallback<List<Invoice>> callback) {
        executorService.execute(() -> doGetAllRačuni(datumOd, datumDo, offset, limit, callback));
    }
    //endregion

    //region "Sume računa po načinu plaćanja"
    public static void getSumuRačunaPoNačPlaćanja(final Date datumOd, final Date datumDo, final boolean gotovina2, final boolean kartica3, final boolean ček4, final DatabaseCallback<InvoiceSumByPayment> callback) {
        executorService.execute(() -> doGetSumuRačunaPoNačPlaćanja(gotovina2, kartica3, ček4, datumOd, datumDo, callback));
    }
    //endregion

    //region "Suma svih računa u bazi"
    public static void getAllRačuniSuma(final Date datumOd, final Date datumDo, final boolean gotovina2, final boolean kartica3, final boolean ček4, final DatabaseCallback<Double> callback) {
        executorService.execute(() -> doGetAllRačuniSuma(gotovina2, kartica3, ček4, datumOd, datumDo, callback));
    }
    //endregion

    //region "Vrati sve u bazi NEPLAĆENE"
    public static void getAllRačuniNeplaćeni(final int offset, final int limit, final Date datumOd, final Date datumDo, final boolean gotovina1, final boolean kartica2, final boolean ček3, final DatabaseCallback<List<UnpaidInvoice>> callback) {
        executorService.execute(() -> doGetAllRačuniNeplaćeni(gotovina1, kartica2, ček3, datumOd, datumDo, offset, limit, callback));
    }
    //endregion

    //region "Vrati sve u bazi NEPLAĆENE SA STAVKAMA"
    public static void getAllRačuniNeplaćeniSaStavkama(final Date datumOd, final Date datumDo, final String imeiPrezime, final boolean gotovina1, final boolean kartica2, final boolean ček3, final DatabaseCallback<List<UnpaidInvoice>> callback) {
        executorService.execute(() -> doGetAllRačuniNeplaćeniSaStavkama(ček3, kartica2, gotovina1, datumOd, datumDo, imeiPrezime, callback));
    }
    //endregion

    //region "Vrati sve u bazi (stavke računa)"
    public static void getAllRačuniStavke(final int offset, final int limit, final long računID, final Date računDatum, final DatabaseCallback<List<InvoiceItem>> callback) {
        executorService.execute(() -> doGetAllRačuniStavke(računID, računDatum, offset, limit, callback));
    }
    //endregion

    //region "Vrati stavke računa"
    public static void getAllRačuniS(final int offset, final int limit, final long računID, final boolean gotovina2, final boolean kartica3, final boolean ček4, final boolean žiro5 ,final DatabaseCallback<List<InvoiceItem>> callback) {
        executorService.execute(() -> doGetAllRačuniS(ček4, žiro5, računID, offset, limit, callback));
    }
    //endregion

    //region "Vrati stanje artikala"
    public static void getAllStanjeArtikala(final int offset, final int limit, final String sifra, final String grupa, final String skladiste, final String datum, final Boolean vJCjenaAktivan, final DatabaseCallback<List<StanjeArtikla>> callback) {
        executorService.execute(() -> doGetAllStanjeArtikala(vJCjenaAktivan, sifra, skladiste, grupa, datum, offset, limit, callback));
    }
    //endregion

    //region "Vrati sumu količine i vrijednosti"
    public static void getSumuKoličineIVrijednosti(final String sifra, final String grupa, final String skladiste, final String datum, final DatabaseCallback<SumResult> callback) {
        executorService.execute(() -> doGetSumuKoličineIVrijednosti(sifra, skladiste, grupa, datum, callback));
    }
    //endregion

    //region "Dodaj artikal u šifrarnik"
    public static void addArtikal(final Artikal artikal, final DatabaseCallback<Boolean> callback) {
        executorService.execute(() -> doAddArtikal(artikal, callback));
    }
    //endregion

    //region "Dodaj stavku prijenosnice u bazu"
    public static void addPrijenosnicaS(final InvoiceItem stavka, final Context context, final Boolean dodavanje, final DatabaseCallback<Boolean> callback) {
        executorService.execute(() -> doAddPrijenosnicaS(context, dodavanje, stavka, callback));
    }
    //endregion

    //region "Dodaj račun u bazu"
    public static void addRačun(final Invoice račun, final DatabaseCallback<Boolean> callback) {
        executorService.execute(() -> doAddRačun(račun, callback));
    }
    //endregion

    //region "Dodaj račun stavku u bazu"
    public static void addRačunStavku(final InvoiceItem stavka, final Context context, final Boolean dodavanje, final DatabaseCallback<Boolean> callback) {
        executorService.execute(() -> doAddRačunStavku(context, dodavanje, stavka, callback));
    }
    //endregion

    //region "Obriši artikal iz baze"
    public static void deleteArtikal(final String artikal, final DatabaseCallback<Boolean> callback) {
        executorService.execute(() -> doDeleteArtikal(artikal, callback));
    }
    //endregion

    //region "Obriši iz baze (račun)"
    public static void deleteRačun(final int invoice, final Date datum, final DatabaseCallback<Boolean> callback) {
        executorService.execute(() -> doDeleteRačun(invoice, datum, callback));
    }
    //endregion

    //region "Obriši iz baze (račun stavku)"
    public static void deleteRačunStavku(final InvoiceItem stavka, final DatabaseCallback<Boolean> callback) {
        executorService.execute(() -> doDeleteRačunStavku(stavka, callback));
    }
    //endregion

    //region "Obriši stavku prijenosnice"
    public static void deletePrijenosnicaS(final long stavkaID, final DatabaseCallback<Boolean> callback) {
        executorService.execute(() -> doDeletePrijenosnicaS(stavkaID, callback));
    }
    //endregion

    //region "Obriši stavke prijenosnice po rednim brojevima"
    public static void deletePrijenosnicaSRedniBrojIn(final String idPrijenMPrenosS, final DatabaseCallback<Boolean> callback) {
        executorService.execute(() -> doDeletePrijenosnicaSRedniBrojIn(idPrijenMPrenosS, callback));
    }
    //endregion

    //region "Dohvati poruke i označi pročitano (kuhinja/šank)"
    public static void dajPorukeiOznačiPročitanoZaKuhinjuŠank(final String uredjaj, final DatabaseCallback<String> callback) {
        executorService.execute(() -> doDajPorukeiOznačiPročitanoZaKuhinjuŠank(uredjaj, callback));
    }
    //endregion

    //region "Dohvati poruke i označi pročitano"
    public static void dajPorukeiOznačiPročitano(final String uredjaj, final DatabaseCallback<String> callback) {
        executorService.execute(() -> doDajPorukeiOznačiPročitano(uredjaj, callback));
    }
    //endregion

    //region "Dodaj poruku u bazu"
    public static void dodajPoruku(final String naslov, final String poruka, final String datumVrijemeŠaljeISatiDoIsteckaAkumulatora, final String uredjaj, final String operater, final DatabaseCallback<Boolean> callback) {
        executorService.execute(() -> doDodajPoruku(naslov, poruka, datumVrijemeŠaljeISatiDoIsteckaAkumulatora, uredjaj, operater, callback));
    }
    //endregion

    //region "Obriši poruke starije od 7 dana"
    public static void brišiPorukeStarijeOd7Dana() {
        // No callback is taken, so the caller learns nothing about the outcome.
        executorService.execute(() -> doBrišiPorukeStarijeOd7Dana());
    }
    //endregion

    //region "Provjeri da li korisnik ima pravo raditi sa skladištem"
    public static void imaLiPravoRaditiSaSkladištem(final long skladisteID, final DatabaseCallback<Boolean> callback) {
        executorService.execute(() -> doImaLiPravoRaditiSaSkladištem(skladisteID, callback));
    }
    //endregion

    //region "Provjeri da li korisnik ima pravo raditi sa prenosnicama"
    public static void imaLiPravoRaditiSaPrenosnicama(final DatabaseCallback<Boolean> callback) {
        executorService.execute(() -> doImaLiPravoRaditiSaPrenosnicama(callback));
    }
    //endregion

    //region "Authentikacija korisnika"
    public static boolean authenticateUser(String imePrezime, String lozinka) {

        // This starts false and stays false on any exception (no connection, SQL error), so a
        // failure looks the same as wrong credentials.
        boolean isAuthenticated = false;

        try {
            Connection connection = getConnection();
            String query = "SELECT ImeiPrezime FROM dbo.MSifRadn WHERE ImeiPrezime=? AND Lozinka=?";
            PreparedStatement statement = connection.prepareStatement(query);
            statement.setString(1, imePrezime);
            // The password goes through Util.translate with Util.cDesGreska() before comparison.
            // Lozinka must therefore hold that translated form, not the text the user typed.
            statement.setString(2, Util.translate(lozinka, Util.cDesGreska()));

            ResultSet resultSet = statement.executeQuery();
            // Any matching row is enough; how many rows match is not checked.
            if (resultSet.next()) {
                isAuthenticated = true;
            }

            resultSet.close();
            statement.close();
            connection.close();

        } catch (Exception e) {
            e.printStackTrace();
        }

        return isAuthenticated;
    }
    //endregion

    //region "Biometric prijava"
    public static boolean enableBiometric(String deviceSerial, boolean enableBiometric_Not) {
        // This is true only if at least one row with this DeviceSerial was updated. An unknown
        // device gives false, and no row is inserted.
        boolean zapisanoUBaziDaJeTelefonZaBiometric = false;
        try {
            Connection connection = getConnection();
            String query = "UPDATE AndroidOperators SET BiometricEnabled = ? WHERE DeviceSerial = ?";
            PreparedStatement statement = connection.prepareStatement(query);
            // The flag is written as given: true enables biometric login for the device, false
            // disables it.
            statement.setBoolean(1, enableBiometric_Not);
            statement.setString(2, deviceSerial);

            int updatedRows = statement.executeUpdate();
            if (updatedRows > 0)
                    zapisanoUBaziDaJeTelefonZaBiometric = true;

            statement.close();
            connection.close();

        } catch (Exception e) {
            e.printStackTrace();
        }

        return zapisanoUBaziDaJeTelefonZaBiometric;
    }
    //endregion

    //region "Biometric provjera"
    public static boolean biometricEnabled(String deviceSerial) {
        boolean mojiPodaciZaPrijavu = false;
        try {
            Connection connection = getConnection();
            String query = "SELECT BiometricEnabled FROM AndroidOperators WHERE DeviceSerial=?";
            PreparedStatement statement = connection.prepareStatement(query);
            statement.setString(1, deviceSerial);

            try (ResultSet resultSet = statement.executeQuery()) {
                if (resultSet.next()) {
                    // A missing row leaves false. A SQL NULL in BiometricEnabled also reads as
                    // false, since JDBC getBoolean returns false for NULL.
                    mojiPodaciZaPrijavu = resultSet.getBoolean("BiometricEnabled");
                }
            }

            statement.close();
            connection.close();

        } catch (Exception e) {
            e.printStackTrace();
        }

        return mojiPodaciZaPrijavu;
    }
    //endregion

    //region "Izmjena baze"
    public static boolean izmjenaBaze(){
        boolean izmjena = false;
        try {
            // Each schema change below runs on its own, with its exception swallowed. A change
            // that already exists makes its ALTER fail silently, so the method can run repeatedly,
            // and one failure never stops the later statements.
            Connection connection = getConnection();

            // NOT NULL with a DEFAULT constraint fills existing rows with 0. Without the default,
            // adding a NOT NULL column to a table that already has rows fails.
            String query = "ALTER TABLE dbo.MPrenos ADD Zavrsena bit NOT NULL CONSTRAINT DF_MPrenos_Zavrsena DEFAULT 0";
            PreparedStatement statement = connection.prepareStatement(query);
            try {
                statement.execute();
            }
            catch (Exception e){

            }

            // Two ALTER statements are sent in one execute call, and any exception from them is
            // ignored together.
            query = "ALTER TABLE dbo.MPrenos ALTER COLUMN Opis1 nvarchar(250) NULL "+
                    "ALTER TABLE dbo.MPrenos ALTER COLUMN Opis2 nvarchar(250) NULL";
            statement = connection.prepareStatement(query);
            try {
                statement.execute();
            }
            catch (Exception e){

            }

            // As with Zavrsena, the DEFAULT 0 lets the NOT NULL column be added to a table that
            // already has rows.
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

            // All four columns are added in one statement, so if any of them already exists the
            // whole statement fails and none are added.
            query = "ALTER TABLE dbo.MPrenos ADD Veza nvarchar(100) NULL,Status nvarchar(50) NULL,ZaEDI bit NULL,Obradio nvarchar(10) NULL";
            statement = connection.prepareStatement(query);
            try {
                statement.execute();
            }
            catch (Exception e){

            }

            // Both columns go in one statement; if either already exists, neither is added.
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

            // DEFAULT '' fills existing menu rows with an empty string so the NOT NULL column can
            // be added. Naziv is limited to 20 characters.
            query = "ALTER TABLE dbo.RMeni ADD Naziv nvarchar(20) NOT NULL CONSTRAINT DF_RMeni_Naziv DEFAULT ''";
            PreparedStatement stmt = connection.prepareStatement(query);
            try {
                stmt.execute();
            }
            catch (Exception e){

            }

            stmt.close();
            connection.close();

        } catch (Exception e) {
            e.printStackTrace();
        }

        return izmjena;
    }
    //endregion
}
