package com.telvoria.konobar.database;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.telvoria.konobar.GlobalVariables;
import com.telvoria.konobar.akonobar.Rau10dun;
import com.telvoria.konobar.akonobar.Rau10dunStavke;
import com.telvoria.konobar.artikal.Artikal;
import com.telvoria.konobar.postavke.Util;
import java.sql.Connection;
import java.sql.Date;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DatabaseHelper {

    public interface DatabaseCallback<T> {
        void onSuccess(T result);
        void onError(Exception e);
    }

    /**
     * All database work runs on this one thread, one task at a time and in submission order.
     */
    private static final ExecutorService executorService = Executors.newSingleThreadExecutor();
    /**
     * Results and errors are posted here, so callbacks always run on the main thread.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Returns at once; the booking runs on the background executor.
     */
    public static void knjižiRačun(int brojOtprema, Date datumOtprem, DatabaseCallback<Boolean> callback) {
        executorService.execute(() -> bookInvoice(datumOtprem, brojOtprema, callback));
    }

    private static void notifyArticleAdded(DatabaseCallback callback, int affectedRows) {
        callback.onSuccess(affectedRows > 0);
    }

    private static void notifyArticleError(DatabaseCallback callback, Exception e) {
        callback.onError(e);
    }

    /**
     * BrojPoduzeca is fixed at 1, as in every statement here. Success is reported as true only
     * when a row was written.
     */
    private static void insertArticle(Artikal artikal, DatabaseCallback callback) {
        try (Connection conn = getConnection();
             PreparedStatement statement = conn.prepareStatement(
                     "INSERT INTO SifMat (BrojPoduzeca,ŠifraMat, NazivMat, BarCode) VALUES (1,?, ?, ?)")) {
            statement.setString(1, artikal.getSifra());
            statement.setString(2, artikal.getNaziv());
            statement.setString(3, artikal.getBarkod());
            int affectedRows = statement.executeUpdate();
            // The row count is read before posting, so the lambda captures a settled value.
            mainHandler.post(() -> notifyArticleAdded(callback, affectedRows));
        } catch (Exception e) {
            Log.e("addArtikal()", "Greška:" + e.getMessage());
            mainHandler.post(() -> notifyArticleError(callback, e));
        }
    }

    private static void notifyTransferItemError(DatabaseCallback callback, Exception e) {
        callback.onError(e);
    }

    private static void insertTransferItem(Context context, Boolean existingItem, Rau10dunStavke stavka, DatabaseCallback callback) {
        String deviceName = Util.getDeviceName(context);
        // Truncation comes before quote doubling, so a doubled quote is never cut in half.
        if (deviceName.length() > 50) {
            deviceName = deviceName.substring(0, 50);
        }
        // The device name goes into a SQL literal, so quotes are doubled
        deviceName = deviceName.replace("'", "''");
        // When existingItem is true, the quantity is added to the first matching row of the
        // current year, or a new row is inserted if none exists. existingItem is unboxed before
        // the try, so a null reaches the caller as an exception, not the callback.
        String sqlQuery = existingItem ?
                "IF EXISTS(SELECT Količina FROM dbo.MPrenosS WHERE BrojPoduzeca=1 AND Broj=? and Godinaknj=YEAR(GETDATE()) and BrojSklad=? AND SifraMat=?) " +
                        "UPDATE TOP (1) dbo.MPrenosS SET Količina=Količina+?,DatumVrijeme=GETDATE(),Uređaj='" + deviceName + "' " +
                        "WHERE  BrojPoduzeca=1 AND Broj=? and Godinaknj=YEAR(GETDATE()) and BrojSklad=? AND SifraMat=? " +
                        "ELSE INSERT INTO dbo.MPrenosS (BrojPoduzeca,Broj,GodinaKnj,BrojSklad,SifraMat,Količina,Operater,DatumVrijeme,Uređaj) VALUES (1,?,YEAR(GETDATE()),?,?,?,?,GETDATE(),'" + deviceName + "')" :
                "INSERT INTO dbo.MPrenosS (BrojPoduzeca,Broj,GodinaKnj,BrojSklad,SifraMat,Količina,Operater,DatumVrijeme,Uređaj) VALUES (1,?,YEAR(GETDATE()),?,?,?,?,GETDATE(),'" + deviceName + "')";
        try (Connection conn = getConnection();
             PreparedStatement statement = conn.prepareStatement(sqlQuery)) {
            int index = 1;
            // The first seven values fill the IF EXISTS and UPDATE clauses in placeholder order.
            // The five that follow always fill the INSERT, giving twelve in all or five without
            // existingItem.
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
     * Raises racun's number until no invoice with that number, shop and date exists for the
     * current year, then inserts it. Example: if 15 and 16 are taken and racun starts at 15, it is
     * inserted as 17. racun is changed in place, so the caller sees the final number.
     */
    private static void insertInvoice(Rau10dun racun, DatabaseCallback callback) {
        // Raise the invoice number until no invoice with that number exists for the day
        while (true) {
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
                        racun.setBrojOtprem(racun.getBrojOtprem() + 1);
                    }
                }

            } catch (Exception e) {
                Log.e("addRačun()", "Greška:" + e.getMessage());
                // A failed lookup reports the error and returns, so no invoice is inserted.
                mainHandler.post(() -> notifyInvoiceLookupError(callback, e));
                return;
            }
            if (!exists) {
                break;
            }
        }
        try (Connection conn = getConnection();
             PreparedStatement statement = conn.prepareStatement(
                     "INSERT INTO dbo.ROtprem (BrojPoduzeca,BrojOtprem,GodinaKnj,BrojSklad,ŠifraKom,DatumOtprem,Valuta,Opis,Narudžba,AdresaOt,Operater,NačinPlaćanja) VALUES (1,?,YEAR(GETDATE()),?,?,?,?,?,CONVERT(varchar(8), GETDATE(), 108),?,?,?)")) {
            statement.setInt(1, racun.getBrojOtprem());
            statement.setInt(2, GlobalVariables.getInstance().getBrojMaloprodaje());
            statement.setInt(3, racun.getŠifraKom());
            statement.setDate(4, racun.getDatumOtprem());
            statement.setDate(5, racun.getDatumOtprem());
            statement.setString(6, racun.getOpis());
            statement.setString(7, racun.getAdresaOt());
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

    private static void insertInvoiceItem(Context context, Boolean dodajuCe, Rau10dunStavke stavka, DatabaseCallback callback) {
        String deviceName = Util.getDeviceName(context);
        // Truncation comes before quote doubling, so a doubled quote is never cut in half.
        if (deviceName.length() > 50) {
            deviceName = deviceName.substring(0, 50);
        }
        // The device name goes into a SQL literal, so quotes are doubled
        deviceName = deviceName.replace("'", "''");
        // When dodajuCe is true, the quantity is added to the first matching row, or a new row is
        // inserted if none matches. Example: a row holding 2 plus an item of 3 gives 5. Otherwise
        // a row is always inserted.
        String sqlQuery = dodajuCe ?
                "IF EXISTS(SELECT Količina FROM dbo.ROtpremS WHERE BrojPoduzeca=1 AND BrojOtprem=? and Godinaknj=YEAR(GETDATE()) and BrojSklad=? AND DatumOtprem=? AND SifraMat=? AND Proknjizen=0) " +
                        "UPDATE TOP (1) dbo.ROtpremS SET Količina=Količina+?,DatumVrijeme=GETDATE(),Uređaj='" + deviceName + "' " +
                        "WHERE BrojPoduzeca=1 AND BrojOtprem=? and Godinaknj=YEAR(GETDATE()) and BrojSklad=? AND DatumOtprem=? AND SifraMat=? " +
                        "ELSE INSERT INTO dbo.ROtpremS (BrojPoduzeca,BrojOtprem,GodinaKnj,BrojSklad,SifraMat,Količina,JedCijena,Rabat,StopaPP,TBroj,TBrojUsl,Cijena,Operater,RedniBroj,DatumOtprem,Napomena,DatumVrijeme,Uređaj)  VALU" +
                        "ES (1,?,YEAR(GETDATE()),?,?,?,?,?,?,?,?,?,?,?,?,?,GETDATE(),'" + deviceName + "')" :
                "INSERT INTO dbo.ROtpremS (BrojPoduzeca,BrojOtprem,GodinaKnj,BrojSklad,SifraMat,Količina,JedCijena,Rabat,StopaPP,TBroj,TBrojUsl,Cijena,Operater,RedniBroj,DatumOtprem,Napomena,DatumVrijeme,Uređaj)  VALU" +
                        "ES (1,?,YEAR(GETDATE()),?,?,?,?,?,?,?,?,?,?,?,?,?,GETDATE(),'" + deviceName + "')";
        try (Connection conn = getConnection();
             PreparedStatement statement = conn.prepareStatement(sqlQuery)) {
            int index = 1;
            // Binding order must follow the placeholders. The first nine fill the IF EXISTS and
            // UPDATE clauses, and fourteen more fill the INSERT, for 23 in all. Without dodajuCe
            // only the fourteen are used.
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
     * Removes messages more than seven days old, measured by the server clock. Failures are only
     * logged and nobody is notified.
     */
    private static void deleteOldMessages() {
        try (Connection conn = getConnection();
             PreparedStatement statement = conn.prepareStatement(
                     "DELETE FROM dbo.Poruke WHERE datumporuke<DATEADD(DAY, -7, SYSDATETIME()); ")) {
            statement.executeUpdate();
        } catch (Exception e) {
            Log.e("dodajPoruku", "Greška:" + e.getMessage());
        }
    }

    /**
     * Any failure, including a bad connection string, yields false rather than an exception. The
     * connection is closed right after the check.
     */
    private static Boolean tryConnect() throws Exception {
        try (Connection conn = DriverManager.getConnection(GlobalVariables.getInstance().getConnString())) {
            return conn != null && !conn.isClosed();
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Hands the JSON text to the callback unchanged.
     */
    private static void deliverMessagesSuccess(DatabaseCallback callback, String json){
        callback.onSuccess(json);
    }

    private static void deliverMessagesError(DatabaseCallback callback, Exception e){
        callback.onError(e);
    }
}
