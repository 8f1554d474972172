package com.telvoria.konobar.database;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.telvoria.konobar.GlobalVariables;
import com.telvoria.konobar.akonobar.Rau10dunStavke;
import com.telvoria.konobar.postavke.Util;
import com.telvoria.konobar.stanjeuskl.StanjeArtikla;
import com.telvoria.konobar.stanjeuskl.SumResult;
import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

public class DatabaseHelper {
    /**
     * Bound to the main looper, so every callback runs on the UI thread. The connection and the
     * query still run on the calling thread.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Each load method delivers its result or its exception through this callback by posting to
     * mainHandler.
     */
    public interface DatabaseCallback<T> { void onSuccess(T result); void onError(Exception e); }

    /**
     * Salje mrezni upit za dohvat stavki odredjenog izdanog racuna.
     *
     * @param brojRacuna - broj
     * @param datumIzrac - vremenska vrijednost
     * @param offset     - broj
     * @param fetch      - broj
     * @param callback   - DatabaseCallback, callback za dohvač
     */
    private static void loadRacuniStavke(long brojRacuna,
                                         Date datumIzrac,
                                         int offset,
                                         int fetch,
                                         DatabaseCallback<List<Rau10dunStavke>> callback) {
        List<Rau10dunStavke> listaRacuna = new ArrayList<>();
        // Servers with major version 11 or higher use OFFSET/FETCH. Older servers number the rows
        // with ROW_NUMBER and keep RowNum from @Offset+1 to @Offset+@Fetch. With offset 20 and
        // fetch 10, both branches return rows 21 to 30 in descending RedniBroj order.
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

        // The five placeholders are passed to sp_executesql in @ParamDef order: BrojSklad,
        // BrojOtprem, DatumOtprem, Offset, Fetch. The binds below must keep that order.
        try (Connection con = getConnection();
             PreparedStatement pst = con.prepareStatement(query)) {
            // The retail-store number from GlobalVariables is used as the warehouse filter
            // BrojSklad.
            pst.setInt(1, GlobalVariables.getInstance().getBrojMaloprodaje());
            pst.setLong(2, brojRacuna);
            pst.setDate(3, datumIzrac);
            pst.setInt(4, offset);
            pst.setInt(5, fetch);
            try (ResultSet rs = pst.executeQuery()) {
                while (rs.next()) {
                    Rau10dunStavke item = new Rau10dunStavke(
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
            // The list is built fully before it is posted, and it is not modified after the post.
            mainHandler.post(() -> callback.onSuccess(listaRacuna));
        } catch (Exception e) {
            Log.e("getAllStanjeArtikala()", "Greška:" + e.getMessage());
            mainHandler.post(() -> callback.onError(e));
        }
    }

    /**
     * Dohvaća sumu računa.
     *
     * @param izvanNormale    - broj
     * @param normale         - broj
     * @param unaprijed       - broj
     * @param datumOd         - vremenska vrijednost
     * @param datumDo         - vremenska vrijednost
     * @param callback        - DatabaseCallback, callback za dohvač
     */
    private static void loadRacuniSuma(boolean izvanNormale,
                                       boolean normale,
                                       boolean unaprijed,
                                       Date datumOd,
                                       Date datumDo,
                                       DatabaseCallback<Double> callback) {
        List<Rau10dunStavke> listaRacuna = new ArrayList<>();
        double suma = 0.D;
        String whereStatement = "";
        // The flags add conditions joined with AND, so each set flag narrows the sum further. With
        // izvanNormale set, a Status of 68 (64+4) is excluded.
        if (izvanNormale) {
            whereStatement += " AND M.Status&64<>64";
        }
        if (normale) {
            // Matches when bit 4 or bit 8 is set. For example, a Status of 12 passes.
            whereStatement += " AND (M.Status&4=4 OR M.Status&8=8)";
        }
        if (unaprijed) {
            whereStatement += " AND (M.Status&16=16 OR M.Status&32=32)";
        }
        // whereStatement is appended inside the N'...' literal, before the closing quote. The \s
        // keeps a space after @Operater so the first " AND" is not run together with it. The
        // fragments contain no single quote, so the literal stays closed correctly.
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
        // The four placeholders follow @ParamDef order: BrojSklad, DatumOd, DatumDo, Operater.
        try (Connection con = getConnection();
             PreparedStatement pst = con.prepareStatement(query)) {
            pst.setInt(1, GlobalVariables.getInstance().getBrojMaloprodaje());
            // The date goes through its yyyy-mm-dd text form. A null date becomes "null", which
            // Date.valueOf rejects with IllegalArgumentException, and that ends up in onError.
            pst.setDate(2, java.sql.Date.valueOf(String.valueOf(datumOd)));
            pst.setDate(3, java.sql.Date.valueOf(String.valueOf(datumDo)));
            pst.setString(4, GlobalVariables.getInstance().getPrijavljeniOperater());
            try (ResultSet rs = pst.executeQuery()) {
                // SUM over no rows returns NULL, and getDouble reads that as 0, so an empty range
                // reports 0.
                while (rs.next()) {
                    suma = rs.getDouble("suma");
                }
            }
            // Effectively final copy so the lambda can capture it.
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
    private static void loadStanjeArtikala(Boolean chbNazivMatChecked,
                                           String skladSz,
                                           String szSifra,
                                           String szNaziv,
                                           String szBarCode,
                                           int offset,
                                           int fetch,
                                           DatabaseCallback<List<StanjeArtikla>> callback) {
        List<StanjeArtikla> artikli = new ArrayList<>();
        // Only ever one of two fixed column names, which is then concatenated into both ORDER BY
        // clauses.
        String orderClause = chbNazivMatChecked ? "NazivMat" : "ŠifraMat";
        // The table name is embedded inside the N'...' string that sp_executesql runs, so single
        // quotes are doubled after the bracket escaping. For example "x'y" becomes
        // "[x''yStanjeS]".
        String tablicaStanja = nazivTabliceStanja(skladSz).replace("'", "''");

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

        // The placeholders follow @ParamDef order: BrojSklad, SifraMat, NazivMat, BarCode, Offset,
        // Fetch.
        try (Connection con = getConnection();
             PreparedStatement pst = con.prepareStatement(query)) {
            pst.setInt(1, GlobalVariables.getInstance().getBrojMaloprodaje());
            // Each filter is wrapped in % on both sides. An empty string gives "%%", which matches
            // any non-NULL value, and a null string gives "%null%".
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
    private static void loadSumKolicineIVrijednosti(String skladSz,
                                                    String szSifra,
                                                    String szNaziv,
                                                    String szBarCode,
                                                    DatabaseCallback<SumResult> callback) {
        SumResult sumResult = new SumResult();

        // ISNULL turns the NULL sum of an empty match into 0. This query has no paging, so it
        // needs no version check. It binds the ? placeholders directly, without sp_executesql,
        // which is why the table name only needs bracket escaping here.
        String query = "SELECT ISNULL(SUM(M.Količina),0) AS Količina,ISNULL(SUM(M.Količina*M.Cijena),0) AS Vrijednost " +
                "      FROM dbo."+nazivTabliceStanja(skladSz)+" AS M " +
                "      INNER JOIN dbo.SIFMAT AS S ON M.SifraMat = S.ŠifraMat " +
                "                                 AND M.BrojPoduzeca = S.BrojPoduzeca " +
                "      WHERE M.BrojPoduzeca = 1 AND M.GodinaKnj = YEAR(GETDATE()) " +
                "        AND M.BrojSklad = ? AND M.SifraMat LIKE ? AND S.NazivMat LIKE ? AND S.BarCode LIKE ?"+Util.dajSqlZaOperateraPravSkl("M.",true);

        try (Connection con = getConnection();
             PreparedStatement pst = con.prepareStatement(query)) {
            pst.setInt(1, GlobalVariables.getInstance().getBrojMaloprodaje());
            pst.setString(2, "%" + szSifra + "%");
            pst.setString(3, "%" + szNaziv + "%");
            pst.setString(4, "%" + szBarCode + "%");
            try (ResultSet rs = pst.executeQuery()) {
                // The aggregate always returns exactly one row, so this loop body runs once.
                while (rs.next()) {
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
        // Brackets make the name a quoted identifier, and any "]" inside is doubled so it cannot
        // close the bracket early. For example "Sklad1" gives "[Sklad1StanjeS]" and "a]b" gives
        // "[a]]bStanjeS]". A null prefix becomes "[nullStanjeS]".
        return "[" + (String.valueOf(skladSz) + "StanjeS").replace("]", "]]") + "]";
    }

}
