package com.telvoria.konobar.database;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.telvoria.konobar.GlobalVariables;
import com.telvoria.konobar.akonobar.Rau10dunStavke;
import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

public class DatabaseHelper {

    /**
     * This handler is bound to the main looper when the class is loaded. Every callback in this
     * class is delivered through it.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    // Callback za rezultat operacija nad bazom, poziva se na glavnoj niti
    public interface DatabaseCallback<T> {
        void onSuccess(T data);
        void onError(Exception e);
    }

    // Označava nepročitane poruke operatera kao pročitane i vraća sažetak završenih narudžbi
    private static void _lambda$dajPorukeiOznačiPročitano$56(String operator, DatabaseCallback callback) {
        // The SET options are the ones SQL Server requires for the xml .value() method used below.
        // The UPDATE, its OUTPUT into @U and the summary SELECT run in one transaction, so the
        // summary lists exactly the rows this call marked as read. STUFF(...,1,1,N'') drops the
        // leading comma. For example, tables A2 and A1 from one source become ",A1,A2" and then
        // "A1,A2", giving "Narudžbe za stolove: A1,A2 završene!". With Cnt=1 the text is the
        // singular form "Narudžba za stol A1 završena!". FOR XML with TYPE and .value returns
        // characters such as & or < unescaped. Each source line starts with CHAR(10), so a
        // non-empty result begins with a newline.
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

            stmt.setString(1, operator);

            String poruka = "";
            // COALESCE over a scalar subquery makes the final SELECT yield one row. The Poruka
            // column is N'' when nothing was unread. The loop keeps the last value read.
            try (ResultSet rs = stmt.executeQuery()) {
                while (rs.next()) {
                    poruka = rs.getString("Poruka");
                }
            }

            // This is an effectively final copy, because the loop variable is reassigned and
            // cannot be captured by the lambda.
            String finalPoruka = poruka;
            // The query runs synchronously on the calling thread. Only the result is handed to the
            // main looper, so the callback may touch UI.
            mainHandler.post(() -> _lambda$dajPorukeiOznačiPročitano$54(callback, finalPoruka));

        } catch (Exception e) {
            Log.e("dajPorukeiOznačiPročitano", "Greška:" + e.getMessage());
            // The exception object itself goes to the callback on the main thread. Only its
            // message is logged.
            mainHandler.post(() -> _lambda$dajPorukeiOznačiPročitano$55(callback, e));
        }
    }

    private static void _lambda$dajPorukeiOznačiPročitanoZaKuhinjuŠank$57(DatabaseCallback callback, String poruka) {
        callback.onSuccess(poruka);
    }

    private static void _lambda$dajPorukeiOznačiPročitanoZaKuhinjuŠank$58(DatabaseCallback callback, Exception e) {
        callback.onError(e);
    }

    // Isto kao za konobara, ali poruka javlja napravljene narudžbe i nema prijelaza u novi red
    private static void _lambda$dajPorukeiOznačiPročitanoZaKuhinjuŠank$59(String operator, DatabaseCallback callback) {
        // This uses the same marking and summary steps as the waiter version, but there is no
        // CHAR(10) between sources. Lines for several sources are joined with nothing between
        // them, ordered by IzvorPoruke, for example "X: Narudžba za stol A1 napravljena!Y: ...".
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

            stmt.setString(1, operator);

            String poruka = "";
            // When nothing was unread, the message is an empty string, not null.
            try (ResultSet rs = stmt.executeQuery()) {
                while (rs.next()) {
                    poruka = rs.getString("Poruka");
                }
            }

            String finalPoruka = poruka;
            mainHandler.post(() -> _lambda$dajPorukeiOznačiPročitanoZaKuhinjuŠank$57(callback, finalPoruka));

        } catch (Exception e) {
            // This logs with the same tag as the waiter variant, so log lines from both look
            // alike.
            Log.e("dajPorukeiOznačiPročitano", "Greška:" + e.getMessage());
            mainHandler.post(() -> _lambda$dajPorukeiOznačiPročitanoZaKuhinjuŠank$58(callback, e));
        }
    }

    private static void _lambda$deleteArtikal$7(DatabaseCallback callback, int affectedRows) {
        // A delete that matched nothing is still a success, reported as false. Only exceptions
        // reach onError.
        callback.onSuccess(affectedRows > 0);
    }

    private static void _lambda$deleteArtikal$8(DatabaseCallback callback, Exception e) {
        callback.onError(e);
    }

    private static void _lambda$deleteArtikal$9(String sifra, DatabaseCallback callback) {
        String query = "DELETE FROM SifMat WHERE BrojPoduzeca=1 AND ŠifraMat = ?";
        // BrojPoduzeca treba definisati negdje!!!
        try (Connection conn = getConnection();
             PreparedStatement ps = conn.prepareStatement(query)) {
            ps.setString(1, sifra);
            // The row count is captured into a local before posting, because the lambda needs an
            // effectively final value.
            int affectedRows = ps.executeUpdate();
            mainHandler.post(() -> _lambda$deleteArtikal$7(callback, affectedRows));
        } catch (Exception e) {
            Log.e("DeleteArtikal()", "Greška:" + e.getMessage());
            mainHandler.post(() -> _lambda$deleteArtikal$8(callback, e));
        }
    }

    private static void _lambda$deletePrijenosnicaS$105(DatabaseCallback callback, int affectedRows) {
        callback.onSuccess(affectedRows > 0);
    }

    private static void _lambda$deletePrijenosnicaS$106(DatabaseCallback callback, Exception e) {
        callback.onError(e);
    }

    private static void _lambda$deletePrijenosnicaS$107(long prijenosnicaId, DatabaseCallback callback){
        String query = "DELETE FROM dbo.MPrenosS WHERE RedniBroj=?";
        try (Connection conn = getConnection();
             PreparedStatement ps = conn.prepareStatement(query)) {
            ps.setLong(1, prijenosnicaId);
            int affectedRows = ps.executeUpdate();
            mainHandler.post(() -> _lambda$deletePrijenosnicaS$105(callback, affectedRows));
        } catch (Exception e) {
            Log.e("deletePrijenosnica()", "Greška:" + e.getMessage());
            mainHandler.post(() -> _lambda$deletePrijenosnicaS$106(callback, e));
        }
    }

    private static void _lambda$deletePrijenosnicaSRedniBrojIn$108(DatabaseCallback callback, int affectedRows) {
        callback.onSuccess(affectedRows > 0);
    }

    private static void _lambda$deletePrijenosnicaSRedniBrojIn$109(DatabaseCallback callback, Exception e) {
        callback.onError(e);
    }

    private static void _lambda$deletePrijenosnicaSRedniBrojIn$110(String ids, DatabaseCallback callback){
        String query = "DELETE FROM dbo.MPrenosS WHERE RedniBroj IN (?)";
        try (Connection conn = getConnection();
             PreparedStatement ps = conn.prepareStatement(query)) {
            ps.setString(1, ids);
            int affectedRows = ps.executeUpdate();
            mainHandler.post(() -> _lambda$deletePrijenosnicaSRedniBrojIn$108(callback, affectedRows));
        } catch (Exception e) {
            Log.e("deletePrijenosnica()", "Greška:" + e.getMessage());
            mainHandler.post(() -> _lambda$deletePrijenosnicaSRedniBrojIn$109(callback, e));
        }
    }

    private static void _lambda$deleteRačun$63(DatabaseCallback callback, int affectedRows) {
        callback.onSuccess(affectedRows > 0);
    }

    private static void _lambda$deleteRačun$64(DatabaseCallback callback, Exception e) {
        callback.onError(e);
    }

    // Briše zaglavlje računa samo ako račun nema nijednu stavku
    private static void _lambda$deleteRačun$65(int brojOtprem, Date datumOtprem, DatabaseCallback callback) {
        // NOT EXISTS limits the delete to a header with no items under the same key. A header that
        // still has items gives 0 rows, reported as onSuccess(false), not as an error. Godinaknj
        // is compared with the database server's current year, so a receipt from an earlier year
        // never matches.
        String query = "DELETE FROM dbo.ROtprem WHERE BrojPoduzeca=1 AND BrojOtprem=? and Godinaknj=YEAR(GETDATE()) and BrojSklad=? AND DatumOtprem=?" +
                "AND NOT EXISTS(SELECT BrojOtprem FROM dbo.ROtpremS WHERE BrojPoduzeca=1 AND BrojOtprem=? and Godinaknj=YEAR(GETDATE()) and BrojSklad=? AND DatumOtprem=?)";
        // BrojPoduzeca treba definisati negdje!!! i BrojSklad=Šifrajelokacije=BrojMaloprodaje
        try (Connection conn = getConnection();
             PreparedStatement ps = conn.prepareStatement(query)) {
            // Parameters 1 to 3 and 4 to 6 must carry the same values in the same order. One
            // triple selects the header and the other the items.
            ps.setInt(1, brojOtprem);
            ps.setInt(2, GlobalVariables.getInstance().getBrojMaloprodaje());
            ps.setDate(3, datumOtprem);
            ps.setInt(4, brojOtprem);
            ps.setInt(5, GlobalVariables.getInstance().getBrojMaloprodaje());
            ps.setDate(6, datumOtprem);
            int affectedRows = ps.executeUpdate();
            mainHandler.post(() -> _lambda$deleteRačun$63(callback, affectedRows));
        } catch (Exception e) {
            Log.e("deleteRačun()", "Greška:" + e.getMessage());
            mainHandler.post(() -> _lambda$deleteRačun$64(callback, e));
        }
    }

    private static void _lambda$deleteRačunStavku$84(DatabaseCallback callback, int affectedRows) {
        callback.onSuccess(affectedRows > 0);
    }

    private static void _lambda$deleteRačunStavku$85(DatabaseCallback callback, Exception e) {
        callback.onError(e);
    }

    // Briše samo neproknjiženu stavku računa
    private static void _lambda$deleteRačunStavku$86(Rau10dunStavke stavkaRacuna, DatabaseCallback callback) {
        // Proknjizen=0 leaves booked items untouched. Deleting one of them affects 0 rows and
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
            mainHandler.post(() -> _lambda$deleteRačunStavku$84(callback, affectedRows));
        } catch (Exception e) {
            Log.e("deleteRačunStavku()", "Greška:" + e.getMessage());
            mainHandler.post(() -> _lambda$deleteRačunStavku$85(callback, e));
        }
    }

    private static void _lambda$dodajPoruku$52(DatabaseCallback callback, int rowsAffected) {
        callback.onSuccess(rowsAffected > 0);
    }
}
