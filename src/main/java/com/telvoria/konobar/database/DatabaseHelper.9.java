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
import com.telvoria.konobar.akonobar.InvoicePayment;
import com.telvoria.konobar.artikal.Artikal;
import com.telvoria.konobar.postavke.Util;
import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DatabaseHelper {

    /**
     * Every database task goes through this one-thread executor, so tasks run one at a time, in
     * the order they were submitted, and off the main thread. Results are then posted to the main
     * looper. pročitajNazivFirme and registerUser do not use it and run on the caller's thread.
     */
    private static final ExecutorService executorService = Executors.newSingleThreadExecutor();
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public interface DatabaseCallback<T> {
        void onSuccess(T result);
        void onError(Exception error);
    }

    // Izvršava se na pozadinskoj niti, rezultat se javlja na glavnoj niti
    private static void updateRačunStavkuTask(Context context, InvoiceItem stavka, DatabaseCallback<Boolean> callback) {
        String uređaj = Util.getDeviceName(context);
        // The device name is capped at 50 characters before binding. Shorter names are passed
        // unchanged.
        if (uređaj.length() > 50) uređaj = uređaj.substring(0, 50);

        String sql = "UPDATE dbo.MRačunS SET SifraMat=?,Količina=?,Operater=?,Napomena=?,"+
                "DatumVrijeme=GETDATE(),Uređaj=?  WHERE BrojPoduzeca=1 AND BrojOtprem=? and Godinaknj=YEAR(GETDATE()) and BrojSklad=? AND DatumOtprem=? AND RedniBroj=? ";
        // Parameter indices follow the placeholder order in sql. The WHERE clause also limits the
        // update to company 1 and the server's current year, so an item from an earlier year
        // matches no row and reports false.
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

    /**
     * Reports true when at least one row matched. Zero matched rows comes back as
     * onSuccess(false), not as an error.
     */
    private static void notifyStatusRačunaUpdated(DatabaseCallback<Boolean> callback, int result) {
        callback.onSuccess(result > 0);
    }

    private static void updateStatusRačunaTask(boolean fiskalni, boolean Knjižen, boolean Fiskaliziran, int Status,
            InvoicePayment R, DatabaseCallback<Boolean> callback) {
        // fiskalni picks the bit operator. XOR toggles the bits given in Status, while OR only
        // sets them. For example, with a stored status of 5 and Status 4, OR keeps 5 and XOR gives
        // 1.
        String sql1 = fiskalni ? "^" : "|";
        // Knjižen and Fiskaliziran only add filters. When false, the column is not checked at all;
        // it does not mean the column must be 0.
        String sql = "UPDATE dbo.ROtprem SET Status=status"+sql1+"?,NačinPlaćanja=? WHERE BrojPoduzeca=1 AND BrojOtprem=? "+
        "and Godinaknj=YEAR(GETDATE()) and BrojSklad=? AND DatumOtprem=? "+
        (Knjižen ? "and Knjižen=1 " : "")+(Fiskaliziran ? "and Fiskaliziran=1" : "");
        // Status 32 šalje poruku kuhinji, a 16 šanku
        if (Status==32 || Status==16)
            sql +="INSERT INTO dbo.Poruke (OperaterPoslao,OperaterPrima,IzvorPoruke,Poruka1,Poruka2) "+
                "VALUES (?,?,?,?,?)";
        try (Connection conn = getConnection();
             PreparedStatement stmt = conn.prepareStatement(sql)) {
            // j counts placeholders in the order the SQL was built. The five message parameters
            // are bound only under the same condition that appended the INSERT (0x20 is 32 and
            // 0x10 is 16), so the two checks must stay in sync or the parameter count will not
            // match.
            int j=1;
            stmt.setInt(j++,Status);
            stmt.setInt(j++,R.getNačinPlaćanja());
            stmt.setInt(j++,R.getBrojRačuna());
            stmt.setInt(j++,GlobalVariables.getInstance().getBrojMaloprodaje());
            stmt.setDate(j++,R.getDatumOtprem());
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
        }
    }

    private static void notifyStatusRačunaSaBrojemUpdated(DatabaseCallback<Boolean> callback, int result) {
        callback.onSuccess(result > 0);
    }

    private static void updateStatusRačunaSaBrojemTask(int načinPlaćanja, boolean Knjižen, boolean Fiskaliziran,
            int Status, boolean uKuhinju, boolean uŠank, int brojRačuna, Date datumRačuna, String operater,
            DatabaseCallback<Boolean> callback) {
        int i=1;
        // A negative načinPlaćanja leaves NačinPlaćanja untouched, because both the column and its
        // parameter are left out. Status is always OR-ed here and never toggled.
        String sql = (načinPlaćanja>=0
                ? "UPDATE dbo.ROtprem SET Status=status|?" +
                ",NačinPlaćanja=?"
                : "UPDATE dbo.ROtprem SET Status=status|?")+
                " WHERE BrojPoduzeca=1 AND BrojOtprem=? "+
                "and Godinaknj=YEAR(GETDATE()) and BrojSklad=? AND DatumOtprem=? "+
                (Knjižen ? "and Knjižen=1 " : "")+
                (Fiskaliziran ? "and Fiskaliziran=1" : "");
        // Only status 3 queues messages. Each INSERT takes two parameters and the kitchen message
        // comes before the bar message, so with both flags set four strings are bound.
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
            // Binding order mirrors the concatenation order above. Adding a clause means adding
            // its parameter at the same position.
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
        }
    }

    /**
     * These wrappers pass arguments to their tasks in a different order than they receive them.
     * Keep both sides matched when changing either signature.
     */
    public static void obrišiStavkeSaKolNula(int Faktura, Date Datum, DatabaseCallback<Boolean> callback) {
        executorService.execute(() -> obrišiStavkeSaKolNulaTask(Faktura, Datum, callback));
    }

    public static void postaviKoličinuNaŠifru(int Faktura, Date Datum, String Šifra, Double novaKoličina, DatabaseCallback<Boolean> callback) {
        executorService.execute(() -> postaviKoličinuNaŠifruTask(novaKoličina, Faktura, Datum, Šifra, callback));
    }

    public static void povećajIliSmanjiKoličinuZa1(InvoiceItem stavka, boolean povećaj, DatabaseCallback<Boolean> callback) {
        executorService.execute(() -> povećajIliSmanjiKoličinuZa1Task(povećaj, stavka, callback));
    }

    public static void povećajIliSmanjiKoličinuZa1ZaSifru(int Faktura, Date Datum, String Šifra, boolean povećaj, DatabaseCallback<Boolean> callback) {
        executorService.execute(() -> povećajIliSmanjiKoličinuZa1ZaSifruTask(povećaj, Faktura, Datum, Šifra, callback));
    }

    /**
     * Runs synchronously on the caller's thread. On failure it returns the cursor with whatever
     * rows were added so far, possibly none.
     */
    public static Cursor pročitajNazivFirme(Context context) {
        // Android's CursorAdapter requires an "_id" column, and rb fills it as 0, 1, ...
        MatrixCursor cursor = new MatrixCursor(new String[]{ "_id", "NazivFirme" });
        String sql = "SELECT NazivFirme FROM Config WHERE BrojPoduzeca=1";
        try (Connection conn = getConnection();
             PreparedStatement stmt = conn.prepareStatement(sql)) {
            ResultSet rs = stmt.executeQuery();
            int rb = 0;
            while (rs.next()) {
                cursor.addRow(new Object[]{rb, rs.getString("NazivFirme")});
                // Each row also overwrites the global company name and reruns the license check
                // and database changes, so with several rows the last one wins.
                GlobalVariables.getInstance().setImeFirme(rs.getString("NazivFirme"));
                GlobalVariables.getInstance().provjeriLicencu(context);
                Util.izmjeniBaze(context, false, 260408);
                rb++;
            }
        } catch (Exception e) {
            Log.e("pročitajNazivFirme","Greška:" + e.getMessage());
        }
        return cursor;
    }


    /**
     * Runs synchronously. It returns false both when no row is inserted and on any exception. The
     * password is stored after Util.translate rather than as given, and biometrics start disabled.
     */
    public static boolean registerUser(String username, String password, String deviceSerial) {
        boolean success = false;
        try {
            Connection conn = getConnection();
            String query = "INSERT INTO AndroidOperators (OperatorName, Password, DeviceSerial, BiometricEnabled) VALUES (?, ?, ?, 0)";
            PreparedStatement stmt = conn.prepareStatement(query);
            stmt.setString(1, username);
            stmt.setString(2, Util.translate(password, Util.cDesGreska()));
            stmt.setString(3, deviceSerial);

            int rowsAffected = stmt.executeUpdate();
            if (rowsAffected > 0) {
                success = true;
            }
            stmt.close();
            conn.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return success;
    }

    public static void updateArtikal(Artikal artikal, DatabaseCallback<Boolean> callback) {
        executorService.execute(() -> updateArtikalTask(artikal, callback));
    }

    public static void updateNapomenuStavke(InvoiceItem stavka, Context context, DatabaseCallback<Boolean> callback) {
        executorService.execute(() -> updateNapomenuStavkeTask(context, stavka, callback));
    }

    public static void updateNapomenuStavkeZaŠifru(int Faktura, Date Datum, String Šifra, String Napomena, Context context, DatabaseCallback<Boolean> callback) {
        executorService.execute(() -> updateNapomenuStavkeZaŠifruTask(context, Napomena, Faktura, Datum, Šifra, callback));
    }

    public static void updatePrijenosnicaS(InvoiceItem stavka, Context context, DatabaseCallback<Boolean> callback) {
        executorService.execute(() -> updatePrijenosnicaSTask(context, stavka, callback));
    }

    public static void updateRačun(Invoice račun, DatabaseCallback<Boolean> callback) {
        executorService.execute(() -> updateRačunTask(račun, callback));
    }

    public static void updateRačunStavku(InvoiceItem stavka, Context context, DatabaseCallback<Boolean> callback) {
        executorService.execute(() -> updateRačunStavkuTask(context, stavka, callback));
    }

    public static void updateStatusRačuna(InvoicePayment R, int Status, boolean Knjižen, boolean Fiskaliziran, boolean fiskalni, DatabaseCallback<Boolean> callback) {
        executorService.execute(() -> updateStatusRačunaTask(fiskalni, Knjižen, Fiskaliziran, Status, R, callback));
    }

    public static void updateStatusRačunaSaBrojem(int brojRačuna, Date datumRačuna, int Status, boolean Knjižen, boolean Fiskaliziran, String operater, boolean uKuhinju, boolean uŠank, int načinPlaćanja, DatabaseCallback<Boolean> callback) {
        executorService.execute(() -> updateStatusRačunaSaBrojemTask(načinPlaćanja, Knjižen, Fiskaliziran, Status,
                uKuhinju, uŠank, brojRačuna, datumRačuna, operater, callback));
    }
}
