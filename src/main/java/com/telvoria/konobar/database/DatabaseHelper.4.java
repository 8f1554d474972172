package com.telvoria.konobar.database;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.telvoria.konobar.GlobalVariables;
import com.telvoria.konobar.akonobar.Invoice;
import com.telvoria.konobar.artikal.Artikal;
import com.telvoria.konobar.artikal.Meni;
import com.telvoria.konobar.artikal.MeniNaziv;
import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

public class DatabaseHelper {

    /**
     * Bound to the main looper, so every onSuccess and onError runs on the UI thread. The query
     * methods block on JDBC and have to be called from a worker thread.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public interface DatabaseCallback<T> {
        void onSuccess(T result);

        void onError(Exception e);
    }

    // --- insertXxx() methods ---
    // Errors are only logged; the callback is not notified on failure.
    private static void insertPoruku(String operaterPoslao, String operaterPrima, String izvorPoruke,
                                     String poruka1, String poruka2,
                                     DatabaseCallback<Integer> callback) {
        String sql = "INSERT INTO dbo.Poruke (OperaterPoslao,OperaterPrima,IzvorPoruke,Poruka1,Poruka2) VALUES (?,?,?,?,?)";
        try (Connection conn = getConnection();
             PreparedStatement ps = conn.prepareStatement(sql)) {
            ps.setString(1, operaterPoslao);
            ps.setString(2, operaterPrima);
            ps.setString(3, izvorPoruke);
            ps.setString(4, poruka1);
            ps.setString(5, poruka2);
            // executeUpdate returns the affected row count, which is handed to postInsertResult.
            int result = ps.executeUpdate();
            mainHandler.post(() -> postInsertResult(callback, result));
        } catch (Exception e) {
            Log.e("dodajPoruku", "Greška:" + e.getMessage());
        }
    }

    // --- queryXxx() methods ---
    private static void postArtikli(DatabaseCallback<List<Artikal>> callback, List<Artikal> artikli) {
        callback.onSuccess(artikli);
    }

    private static void postArtikliError(DatabaseCallback<List<Artikal>> callback, Exception e) {
        callback.onError(e);
    }

    private static void queryArtikli(Boolean pretragaPoNazivu, String naziv, String barCode, String šifraMat,
                                     int offset, int fetchCount,
                                     DatabaseCallback<List<Artikal>> callback) {
        List<Artikal> artikli = new ArrayList<>();
        // Unboxing a null pretragaPoNazivu throws here, outside the try, so the callback is never
        // called.
        String orderBy = pretragaPoNazivu ? "NazivMat" : "ŠifraMat";
        // The server's major version is the text before the first dot of ProductVersion, so
        // "11.0.2100.60" gives 11. Version 11 and later page with OFFSET/FETCH; older servers
        // number rows with ROW_NUMBER in a CTE and keep RowNum BETWEEN @Offset + 1 AND @Offset +
        // @Fetch, so offset 20 and fetch 10 return rows 21 to 30 in both branches. orderBy is
        // concatenated rather than bound, but it is always one of two fixed column names.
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

        // Resources close in reverse order, result set first, so the list is complete before it is
        // posted.
        try (Connection conn = getConnection();
             PreparedStatement ps = conn.prepareStatement(query)) {

            // The five ? are bound in the same order as @ParamDef lists its parameters. Wrapping
            // each term in % matches it anywhere in the column. A null term is concatenated as the
            // literal text "null".
            ps.setString(1, "%" + naziv + "%");
            ps.setString(2, "%" + barCode + "%");
            ps.setString(3, "%" + šifraMat + "%");
            ps.setInt(4, offset);
            ps.setInt(5, fetchCount);
            try (ResultSet rs = ps.executeQuery()) {
                while (rs.next()) {
                    // VPC is the alias of CijenaMat. The constructor takes VPC before MPC, the
                    // reverse of the SELECT order.
                    artikli.add(new Artikal(rs.getString("ŠifraMat"), rs.getString("NazivMat"), rs.getString("BarCode"),
                            rs.getString("JedMjere"), rs.getDouble("VPC"), rs.getDouble("MPC")));
                }
            }
            // The list is built on the worker thread and only handed over afterwards. Callers must
            // not expect partial results.
            mainHandler.post(() -> postArtikli(callback, artikli));
        } catch (Exception e) {
            Log.e("getAllArtikli()", "Greška:" + e.getMessage());
            // Failures are logged and also passed to onError, unlike insertPoruku.
            mainHandler.post(() -> postArtikliError(callback, e));
        }
    }

    private static void postMeni(DatabaseCallback<List<Meni>> callback, List<Meni> meni) {
        callback.onSuccess(meni);
    }

    private static void postMeniError(DatabaseCallback<List<Meni>> callback, Exception e) {
        callback.onError(e);
    }

    private static void queryMeni(int jeLiMeni, DatabaseCallback<List<Meni>> callback) {
        List<Meni> meni = new ArrayList<>();
        // An empty M.Naziv falls back to the material name. Missing happy-hour bounds read as 0.
        // The inner join to Porezi drops items whose T_Broj has no tax row.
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

    private static void queryMenuNames(DatabaseCallback<List<MeniNaziv>> callback) {
        List<MeniNaziv> meniNazivi = new ArrayList<>();
        // DISTINCT leaves one row per menu name. MeniID 0 is excluded, as in queryMeni with
        // jeLiMeni 1.
        String query = "SELECT DISTINCT M.MeniNaziv FROM dbo.RMeni M WHERE M.BrojPoduzeca=1 AND M.MeniID<>0 " +
                " ORDER BY M.MeniNaziv";

        try (Connection conn = getConnection();
             PreparedStatement ps = conn.prepareStatement(query);
             ResultSet rs = ps.executeQuery()) {
            while (rs.next()) {
                meniNazivi.add(new MeniNaziv(rs.getString("MeniNaziv")));
            }
            // The names are cached globally on the worker thread before the callback is posted.
            GlobalVariables globalVariables = GlobalVariables.getInstance();
            globalVariables.setMeniNazivi(meniNazivi);
            mainHandler.post(() -> postMeniNazivi(callback, meniNazivi));
        } catch (Exception e) {
            Log.e("getAllNaziveMenija()", "Greška:" + e.getMessage());
            mainHandler.post(() -> postMeniNaziviError(callback, e));
        }
    }

    private static void postInvoices(DatabaseCallback<List<Invoice>> callback, List<Invoice> invoices) {
        callback.onSuccess(invoices);
    }

    private static void postInvoicesError(DatabaseCallback<List<Invoice>> callback, Exception e) {
        callback.onError(e);
    }

    private static void queryInvoices(Date dateFrom, Date dateEnd, int offset, int fetchCount,
                                      DatabaseCallback<List<Invoice>> callback) {
        List<Invoice> invoices = new ArrayList<>();
        // Bound values follow @ParamDef: store, date from, date to, operator, offset, fetch. The
        // date range includes both ends. Rows whose Status has bit 64 set are excluded. Newest
        // documents come first. Inside the N'...' literal, '' '' produces a single space between
        // the two customer name parts.
        String query = "DECLARE @SQLVersion INT; DECLARE @SQL NVARCHAR(MAX); DECLARE @ParamDef NVARCHAR(MAX); SELECT @SQLVersion = CAST(LEFT(CAST(SERVERPROPERTY('ProductVersion') AS NVARCHAR), CHARINDEX('.', CAST(SERVERPROPERTY('ProductVersion') AS NVARCHAR)) - 1) AS INT); SET @ParamDef = N'@BrojSklad INT,@DatumOd DATE,@DatumDo DATE,@Operater nvarchar(10),@Offset INT,@Fetch INT'; SET @SQL = CASE WHEN @SQLVersion>=11 THEN N'SELECT M.BrojOtprem,M.ŠifraKom,M.DatumOtprem,K.ImeKomit1+'' ''+K.ImeKomit2 AS NazivKupca,SK.ImeKomit1 AS ImeSkladišta,M.IznosOtprem,M.Opis,M.Narudžba,M.AdresaOt,M.Knjižen,M.Operater,M.NačinPlaćanja,M.Fiskaliziran,M.Status FROM dbo.ROtprem AS M INNER JOIN Komitent AS SK ON M.BrojSklad=SK.SifKomit INNER JOIN Komitent AS K ON M.ŠifraKom=K.SifKomit WHERE M.BrojPoduzeca=1 AND M.BrojSklad=@BrojSklad AND M.Datum>=@DatumOd AND M.Datum<=@DatumDo AND M.Operater=@Operater AND M.Status&64<>64 ORDER BY M.BrojOtprem DESC OFFSET @Offset ROWS FETCH NEXT @Fetch ROWS ONLY' ELSE N'WITH CTE AS ( SELECT M.BrojOtprem,M.ŠifraKom,M.DatumOtprem,K.ImeKomit1+'' ''+K.ImeKomit2 AS NazivKupca,SK.ImeKomit1 AS ImeSkladišta,M.IznosOtprem,M.Opis,M.Narudžba,M.AdresaOt,M.Knjižen,M.Operater,M.NačinPlaćanja,M.Fiskaliziran,M.Status FROM dbo.ROtprem AS M INNER JOIN Komitent AS SK ON M.BrojSklad=SK.SifKomit INNER JOIN Komitent AS K ON M.ŠifraKom=K.SifKomit WHERE M.BrojPoduzeca=1 AND M.BrojSklad=@BrojSklad AND M.Datum>=@DatumOd AND M.Datum<=@DatumDo  AND M.Operater=@Operater AND M.Status&64<>64) SELECT BrojOtprem,ŠifraKom,DatumOtprem,NazivKupca,ImeSkladišta,IznosOtprem,Opis,Narudžba,AdresaOt,Knjižen,Operater,NačinPlaćanja,Fiskaliziran,Status FROM CTE WHERE RowNum BETWEEN @Offset + 1 AND @Offset + @Fetch' END; EXEC sp_executesql @SQL, @ParamDef,?,?,?,?,?,?;";
        try (Connection conn = getConnection();
             PreparedStatement ps = conn.prepareStatement(query)) {
            GlobalVariables globalVariables = GlobalVariables.getInstance();
            // Store and operator come from the shared GlobalVariables, so results depend on who is
            // logged in.
            ps.setInt(1, globalVariables.getBrojMaloprodaje());
            // Dates round-trip through their yyyy-mm-dd text. A null date becomes "null",
            // Date.valueOf throws, and the failure reaches onError.
            ps.setDate(2, Date.valueOf(String.valueOf(dateFrom)));
            ps.setDate(3, Date.valueOf(String.valueOf(dateEnd)));
            ps.setString(4, globalVariables.getPrijavljeniOperater());
            ps.setInt(5, offset);
            ps.setInt(6, fetchCount);
            try (ResultSet rs = ps.executeQuery()) {
                while (rs.next()) {
                    invoices.add(new Invoice(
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



}
