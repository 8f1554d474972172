package com.telvoria.konobar.database;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.telvoria.konobar.GlobalVariables;
import com.telvoria.konobar.akonobar.SumRau10dunaPoPlau107anju;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Calendar;

public class DatabaseHelper {

    /**
     * This handler is bound to the main looper, so every callback runs on the UI thread whatever
     * thread ran the query.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Each request ends in one of these two methods, posted to the main thread. A Throwable that
     * is not an Exception reaches neither of them.
     */
    public interface DatabaseCallback<T> {
        void onSuccess(T result);
        void onError(Exception e);
    }

    private static void _lambda$getSumuRačunaPoNačPlaćanja$36(boolean stornirani, boolean gotovina, boolean kartice,
                                                   Date datumOd, Date datumDo, DatabaseCallback callback) {
        try {
            SumRau10dunaPoPlau107anju result = new SumRau10dunaPoPlau107anju();
            String strStornirani = "";
            // When stornirani is true, rows with the 64 bit set in Status are left out. Each flag
            // only ever narrows the query further.
            if(stornirani) strStornirani = " AND M.Status&64<>64";
            String strGotovina = "";
            if(gotovina) strGotovina = " AND (M.Status&4=4 OR M.Status&8=8)";
            String strKartice = "";
            if(kartice) strKartice = " AND (M.Status&16=16 OR M.Status&32=32)";
            String originalQuery = "SELECT SUM(CASE WHEN NačinPlaćanja=0 THEN M.IznosOtprem ELSE 0 END) AS Gotovina," +
                    "SUM(CASE WHEN NačinPlaćanja=2 THEN M.IznosOtprem ELSE 0 END) AS Kartice," +
                    "SUM(CASE WHEN NačinPlaćanja=3 THEN M.IznosOtprem ELSE 0 END) AS Žiralno," +
                    "SUM(M.IznosOtprem) AS Ukupno " +
                    "FROM dbo.ROtprem AS M " +
                    "WHERE M.BrojPoduzeca=1 AND M.GodinaKnj=YEAR(GETDATE()) AND M.BrojSklad = @BrojSklad AND M.DatumOtprem>=@DatumOd AND M.DatumOtprem<=@DatumDo AND M.Operater=@Operater " + strStornirani + strGotovina + strKartice;
            // The filters are built into the dynamic SQL; the values are passed as sp_executesql parameters
            String dynamicQuery = "DECLARE @SQL NVARCHAR(MAX); DECLARE @ParamDef NVARCHAR(MAX); SET @ParamDef = N'@BrojSklad INT,@DatumOd DATE,@DatumDo DATE,@Operater nvarchar(10)'; SET @SQL = N'" + originalQuery + " ' ; EXEC sp_executesql @SQL, @ParamDef,?,?,?,?;";
            try (Connection connection = getConnection();
                 PreparedStatement statement = connection.prepareStatement(dynamicQuery)) {
                statement.setInt(1, GlobalVariables.getInstance().getBrojMaloprodaje());
                // Going through the date's text keeps only the day part. A null date becomes the
                // text "null", fails to parse and is reported through onError.
                statement.setDate(2, Date.valueOf(String.valueOf(datumOd)));
                statement.setDate(3, Date.valueOf(String.valueOf(datumDo)));
                statement.setString(4, GlobalVariables.getInstance().getPrijavljeniOperater());
                try (ResultSet rs = statement.executeQuery()) {
                    // An aggregate without GROUP BY always yields exactly one row. Sums over no
                    // matching rows come back NULL, and getDouble turns them into 0.
                    while(rs.next()) {
                        result.setsumaGotovina(rs.getDouble("Gotovina"));
                        result.setSumaKartica(rs.getDouble("Kartice"));
                        result.setSumŽiralno(rs.getDouble("Žiralno"));
                        result.setSumUkupno(rs.getDouble("Ukupno"));
                    }
                }
                mainHandler.post(() -> _lambda$getSumuRačunaPoNačPlaćanja$34(callback, result));
            } catch(Exception e) {
                Log.e("getSumuRačunaPoNačPlaćanja()", "Greška:" + e.getMessage());
                mainHandler.post(() -> _lambda$getSumuRačunaPoNačPlaćanja$35(callback, e));
            }
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    private static void _lambda$imaLiPravoRaditiSaPrenosnicama$111(DatabaseCallback callback, boolean result) {
        callback.onSuccess(result);
    }

    private static void _lambda$imaLiPravoRaditiSaPrenosnicama$112(DatabaseCallback callback, Exception e) {
        callback.onError(e);
    }

    private static void _lambda$imaLiPravoRaditiSaPrenosnicama$113(DatabaseCallback callback) {
        try {
            String query = "SELECT COUNT(*) AS BrPrava FROM dbo.PRAVA WHERE OPERATER=? AND ((PROGRAM='POS.Računi' and Pravo='UPISNOVOG' AND Dozvoljeno=1) OR (PROGRAM='M.Računi' and Pravo='UPISNOVOG' AND Dozvoljeno=1))";
            try (Connection connection = getConnection();
                 PreparedStatement statement = connection.prepareStatement(query)) {
                statement.setString(1, GlobalVariables.getInstance().getPrijavljeniOperater());

                boolean result = false;
                try (ResultSet rs = statement.executeQuery()) {
                    // COUNT(*) always returns one row, so result stays false only when no matching
                    // right exists.
                    while(rs.next()) {
                        result = rs.getInt("BrPrava") > 0;
                    }
                }

                final boolean imaPravo = result;
                mainHandler.post(() -> _lambda$imaLiPravoRaditiSaPrenosnicama$111(callback, imaPravo));
            } catch (Exception e) {
                Log.e("imaLiPravoRaditiSaPrenosnicama()", "Greška:" + e.getMessage());
                mainHandler.post(() -> _lambda$imaLiPravoRaditiSaPrenosnicama$112(callback, e));
            }
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    private static void _lambda$imaLiPravoRaditiSaSkladištem$114(DatabaseCallback callback, boolean result) {
        callback.onSuccess(result);
    }

    private static void _lambda$imaLiPravoRaditiSaSkladištem$115(DatabaseCallback callback, Exception e) {
        callback.onError(e);
    }

    private static void _lambda$imaLiPravoRaditiSaSkladištem$116(long pravo, DatabaseCallback callback) {
        try {
            String query = "SELECT COUNT(*) AS BrPrava FROM dbo.PRAVA WHERE OPERATER=? AND ((PROGRAM='MALOPROBJEKT' and Pravo=? AND Dozvoljeno=1) OR (PROGRAM='SKLADIŠTE' and Pravo=? AND Dozvoljeno=1))";
            try (Connection connection = getConnection();
                 PreparedStatement statement = connection.prepareStatement(query)) {
                statement.setString(1, GlobalVariables.getInstance().getPrijavljeniOperater());
                // The same right code is checked against both programs, and a match in either
                // grants the right.
                statement.setString(2, String.valueOf(pravo));
                statement.setString(3, String.valueOf(pravo));

                boolean result = false;
                try (ResultSet rs = statement.executeQuery()) {
                    while(rs.next()) {
                        result = rs.getInt("BrPrava") > 0;
                    }
                }

                final boolean imaPravo = result;
                mainHandler.post(() -> _lambda$imaLiPravoRaditiSaSkladištem$114(callback, imaPravo));
            } catch (Exception e) {
                Log.e("imaLiPravoRaditiSaSkladištem()", "Greška:" + e.getMessage());
                mainHandler.post(() -> _lambda$imaLiPravoRaditiSaSkladištem$115(callback, e));
            }
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    private static void _lambda$knjižiRačun$60(DatabaseCallback callback, boolean result) {
        callback.onSuccess(result);
    }

    private static void _lambda$knjižiRačun$61(DatabaseCallback callback, Exception e) {
        callback.onError(e);
    }

    private static void _lambda$knjižiRačun$62(Date datum, int redniBroj, DatabaseCallback callback) {
        try {
            String query = "{? = call dbo.ki_POS_KnjiziOtprem(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)}";
            try (Connection connection = getConnection();
                 CallableStatement statement = connection.prepareCall(query)) {
                // A call running longer than 15 seconds is cancelled and reported through onError.
                statement.setQueryTimeout(15);
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(datum);
                // Field 1 is Calendar.YEAR, so the year comes from the bill date and not from the
                // clock.
                int godina = calendar.get(1);
                // For a bill dated in 2024 this passes 524.
                int godinaRedni = godina - 1500;

                // Every setter advances index, so the calls below must follow the procedure's
                // parameter order. Adding or removing one shifts every later position, including
                // the 22 read after execute.
                int index = 1;
                statement.registerOutParameter(index++, 4);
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
                // Position 22 is the second OUT parameter registered below, not the return value
                // at position 1. A NULL there becomes 0 and so reports false.
                int izlaz = statement.getInt(22);
                int rezultat = statement.wasNull() ? 0 : izlaz;

                final boolean result = rezultat == 1;
                mainHandler.post(() -> _lambda$knjižiRačun$60(callback, result));
            } catch (Exception e) {
                mainHandler.post(() -> _lambda$knjižiRačun$61(callback, e));
            }
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    private static void _lambda$obrišiStavkeSaKolNula$96(DatabaseCallback callback, int result) {
        // Deleting no rows still counts as success, unlike the quantity update, which needs at
        // least one changed row.
        callback.onSuccess(result >= 0);
    }

    private static void _lambda$obrišiStavkeSaKolNula$97(DatabaseCallback callback, Exception e) {
        callback.onError(e);
    }

    private static void _lambda$obrišiStavkeSaKolNula$98(int brojOtpremnice, Date datumOtpremnice, DatabaseCallback callback) {
        try {
            // Only unposted rows of the server's current year with quantity zero or below are
            // removed.
            String query = "DELETE FROM dbo.ROtpremS  WHERE BrojPoduzeca=1 AND BrojOtprem=? and Godinaknj=YEAR(GETDATE()) and BrojSklad=? AND DatumOtprem=? AND Količina<=0 AND Proknjizen=0";
            try (Connection connection = getConnection();
                 PreparedStatement statement = connection.prepareStatement(query)) {
                statement.setInt(1, brojOtpremnice);
                statement.setInt(2, GlobalVariables.getInstance().getBrojMaloprodaje());
                statement.setDate(3, datumOtpremnice);
                int result = statement.executeUpdate();

                mainHandler.post(() -> _lambda$obrišiStavkeSaKolNula$96(callback, result));
            } catch (Exception e) {
                Log.e("povećajIliSmanjiKoličinuZa1ZaSifru()", "Greška:" + e.getMessage());
                mainHandler.post(() -> _lambda$obrišiStavkeSaKolNula$97(callback, e));
            }
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    private static void _lambda$postaviKoličinuNaŠifru$93(DatabaseCallback callback, int result) {
        callback.onSuccess(result > 0);
    }

    private static void _lambda$postaviKoličinuNaŠifru$94(DatabaseCallback callback, Exception e) {
        callback.onError(e);
    }

    private static void _lambda$postaviKoličinuNaŠifru$95(Double kolicina, int brojOtpremnice, Date datumOtpremnice, String šifra,
            DatabaseCallback callback) {
        try {
            // Rows already posted, or from a year other than the server's current one, are left
            // untouched, and the callback then receives false.
            String query = "UPDATE dbo.ROtpremS SET Količina=? WHERE BrojPoduzeca=1 AND BrojOtprem=? and Godinaknj=YEAR(GETDATE()) and BrojSklad=? AND DatumOtprem=? AND SifraMat=? AND Proknjizen=0";
            try (Connection connection = getConnection();
                 PreparedStatement statement = connection.prepareStatement(query)) {
                statement.setDouble(1, kolicina);
                statement.setInt(2, brojOtpremnice);
                statement.setInt(3, GlobalVariables.getInstance().getBrojMaloprodaje());
                statement.setDate(4, datumOtpremnice);
                statement.setString(5, šifra);
                int result = statement.executeUpdate();

                mainHandler.post(() -> _lambda$postaviKoličinuNaŠifru$93(callback, result));
            } catch (Exception e) {
                Log.e("povećajIliSmanjiKoličinuZa1ZaSifru()", "Greška:" + e.getMessage());
                mainHandler.post(() -> _lambda$postaviKoličinuNaŠifru$94(callback, e));
            }
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    private static void _lambda$povećajIliSmanjiKoličinuZa1$87(DatabaseCallback callback, int result) {
        callback.onSuccess(result > 0);
    }

    private static void _lambda$povećajIliSmanjiKoličinuZa1$88(DatabaseCallback callback, Exception e) {
        callback.onError(e);
    }
}
