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
import java.sql.PreparedStatement;

/**
 * Static JDBC helpers. Each method runs its statement on the calling thread and then hands the
 * outcome to a DatabaseCallback on the main thread.
 */
public class DatabaseHelper {

    /**
     * Each operation here posts exactly one of these two methods, and it always runs on the main
     * looper.
     */
    public interface DatabaseCallback<T> {
        void onSuccess(T result);
        void onError(Exception e);
    }

    /**
     * Bound to the main looper so callbacks can touch views. It is created once when the class
     * loads.
     */
    private static final android.os.Handler mainHandler = new android.os.Handler(android.os.Looper.getMainLooper());

    /**
     * A row matches only if it is in company 1, the current year by the database server clock, the
     * current store, and not yet posted (Proknjizen=0). Any other row leaves affectedRows at 0.
     */
    private static void adjustQuantityBy1(boolean increase, Rau10dunStavke stavke,
                                          DatabaseCallback<Integer> callback) {
        // When decreasing, the quantity must not drop below zero
        String sql = "UPDATE dbo.ROtpremS SET Količina=Količina" + (increase ? "+" : "-") +
                "1 WHERE BrojPoduzeca=1 AND BrojOtprem=? and Godinaknj=YEAR(GETDATE()) and BrojSklad=? AND DatumOtprem=? AND RedniBroj=? AND Proknjizen=0"+(increase?"":" AND Količina>=1");
        try (Connection connection = getConnection();
             PreparedStatement ps = connection.prepareStatement(sql)) {
            ps.setInt(1, stavke.getBrojOtprem());
            // BrojSklad comes from the global store number, so only rows of the store now in use
            // can change.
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

    /**
     * True means a row changed. False is not an error: it means no row matched, for example an
     * item already at zero.
     */
    private static void onAdjustQuantityBy1BySifraSuccess(DatabaseCallback<Boolean> callback, int affectedRows) {
        callback.onSuccess(affectedRows > 0);
    }

    private static void onAdjustQuantityBy1BySifraError(DatabaseCallback<Boolean> callback, Exception e) {
        callback.onError(e);
    }

    private static void adjustQuantityBy1BySifra(boolean increase, int brojOtprem, Date datumOtprem, String sifraMat,
                                                 DatabaseCallback<Boolean> callback) {
        // TOP (1) changes only one row even when several lines share SifraMat. With no ORDER BY,
        // which of those lines is changed is not defined.
        String sql = "UPDATE TOP (1) dbo.ROtpremS SET Količina=Količina" + (increase ? "+" : "-") +
                "1 WHERE BrojPoduzeca=1 AND BrojOtprem=? and Godinaknj=YEAR(GETDATE()) and BrojSklad=? AND DatumOtprem=? AND SifraMat=? AND Proknjizen=0"+(increase?"":" AND Količina>0");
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

    private static void postNapomenuIVrijeme(Context context, Rau10dunStavke stavka, DatabaseCallback<Boolean> callback) {
        String modelUredaja= Util.getDeviceName(context);
        // The name is truncated before the quotes are doubled, so the stored text can exceed 50
        // characters. For example, 50 characters containing one quote become 51.
        if(modelUredaja.length()>50)modelUredaja=modelUredaja.substring(0,50);
        // The device name is embedded as a SQL literal, so quotes are escaped
        modelUredaja=modelUredaja.replace("'","''");
        // Bind order is Operater, Napomena, BrojOtprem, BrojSklad, DatumOtprem, RedniBroj. The
        // device name is not a parameter, so it is not counted in that order.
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

    private static void postNapomenuIVrijemeZaSifruMat(Context context,String napomena,int brojOtprem,Date datumOtprem,String sifraMat,DatabaseCallback<Boolean> callback) {
        String modelUredaja= Util.getDeviceName(context);
        if(modelUredaja.length()>50)modelUredaja=modelUredaja.substring(0,50);
        // The device name is embedded as a SQL literal, so quotes are escaped
        modelUredaja=modelUredaja.replace("'","''");
        // As with the quantity update, TOP (1) writes the note to only one of the lines with this
        // SifraMat.
        String sql="UPDATE TOP (1) dbo.ROtpremS SET Operater=?,Napomena=?,DatumVrijeme=GETDATE(),Uređaj='"+modelUredaja+"'  WHERE BrojPoduzeca=1 AND BrojOtprem=? and Godinaknj=YEAR(GETDATE()) and BrojSklad=? AND DatumOtprem=? AND SifraMat=? ";
        try (Connection connection=getConnection();
             java.sql.PreparedStatement ps = connection.prepareStatement(sql)) {
            // The operator is always the one logged in, not a value passed in by the caller.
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

    private static void updatePrijenosnicaSTask(Context context, Rau10dunStavke stavke, DatabaseCallback<Boolean> callback) {
        String modelUredaja= Util.getDeviceName(context);
        if(modelUredaja.length()>50)modelUredaja=modelUredaja.substring(0,50);
        // The device name is embedded as a SQL literal, so quotes are escaped
        modelUredaja=modelUredaja.replace("'","''");
        // Rows are matched by RedniBroj alone. Quantity and material are overwritten with the
        // item's current values rather than adjusted.
        String sql="UPDATE dbo.MPrenosS SET SifraMat=?,Količina=?,Operater=?,DatumVrijeme=GETDATE(),Uređaj='"+modelUredaja+"' WHERE RedniBroj=?";
        try (Connection connection=getConnection();
             java.sql.PreparedStatement ps = connection.prepareStatement(sql)) {
            ps.setString(1,stavke.getSifraMat());
            // Quantity is bound as a double, so fractional amounts are written as they are.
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

    private static void updateRacunTask(Rau10dun rau10dun, DatabaseCallback<Boolean> callback) {
        // Only the header row of the document changes. Its items in ROtpremS are not touched here.
        String sql = "UPDATE dbo.ROtprem SET ŠifraKom=?,Opis=?,Narudžba=?,AdresaOt=?,NačinPlaćanja=? WHERE BrojPoduzeca=1 AND BrojOtprem=? and Godinaknj=YEAR(GETDATE()) and BrojSklad=? AND DatumOtprem=?";

        // The connection and statement are closed before the posted callback runs. The callback
        // only receives the row count.
        try (Connection conn = getConnection();
             PreparedStatement ps = conn.prepareStatement(sql)) {
            ps.setInt(1,rau10dun.getŠifraKom());
            ps.setString(2,rau10dun.getOpis());
            ps.setString(3,rau10dun.getNarudžba());
            ps.setString(4,rau10dun.getAdresaOt());
            ps.setInt(5,rau10dun.getNačinPlaćanja());
            ps.setInt(6,rau10dun.getBrojOtprem());
            ps.setInt(7,GlobalVariables.getInstance().getBrojMaloprodaje());
            ps.setDate(8,rau10dun.getDatumOtprem());
            int affectedRows = ps.executeUpdate();

            mainHandler.post(() -> onUpdateRačunSuccess(callback, affectedRows));
        } catch (Exception e) {
            // Only the message is logged; the full exception goes to the callback.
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
}
