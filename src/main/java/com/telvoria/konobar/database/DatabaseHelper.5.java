package com.telvoria.konobar.database;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.telvoria.konobar.GlobalVariables;
import com.telvoria.konobar.akonobar.Rau10dunNeplau107en;
import com.telvoria.konobar.akonobar.Rau10dunStavke;
import com.telvoria.konobar.postavke.Util;
import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Timestamp;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

public class DatabaseHelper {
    /**
     * Every callback in this class is posted through this handler, so onSuccess and onError run on
     * the main thread whatever thread ran the query.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public interface DatabaseCallback<T> {
        void onSuccess(T result);
        void onError(Exception e);
    }

    private static void _lambda$getAllRačuniNeplaćeni$28(DatabaseCallback callback, List list) {
        callback.onSuccess(list);
    }

    private static void _lambda$getAllRačuniNeplaćeni$29(DatabaseCallback callback, Exception e) {
        callback.onError(e);
    }

    // Summary of receipts per table; SQL Server 2012+ (version 11) pages with OFFSET/FETCH, older versions with ROW_NUMBER
    private static void _lambda$getAllRačuniNeplaćeni$30(boolean nepaidOnly,boolean printedOnly, boolean fiscalizedOnly, Date dateFrom, Date dateTo, int offset, int fetch, DatabaseCallback callback) {
        List<Rau10dunNeplau107en> list = new ArrayList<>();

        // The filters nest: the fiscalized fragment is appended to the printed one, which is
        // appended to the payment one. For example, nepaidOnly and fiscalizedOnly without
        // printedOnly give " AND M.Status&64<>64 AND (M.Status&16=16 OR M.Status&32=32)".
        String uvjetPlacanje = nepaidOnly ? " AND M.Status&64<>64":"";
        String uvjetPrinted = " AND (M.Status&4=4 OR M.Status&8=8)";
        uvjetPrinted = printedOnly ? uvjetPlacanje+uvjetPrinted:uvjetPlacanje;
        String uvjetFiscalized = " AND (M.Status&16=16 OR M.Status&32=32)";
        uvjetFiscalized = fiscalizedOnly ? uvjetPrinted+uvjetFiscalized:uvjetPrinted;

            // Major version 11 and later page with OFFSET/FETCH; older versions number the groups
            // and keep RowNum from @Offset+1 to @Offset+@Fetch. With offset 20 and fetch 10,
            // groups 21 to 30 come back. The six values bound below follow @ParamDef order.
            String sql = "DECLARE @SQLVersion INT; DECLARE @SQL NVARCHAR(MAX); DECLARE @ParamDef NVARCHAR(MAX); SELECT @SQLVersion = CAST(LEFT(CAST(SERVERPROPERTY('ProductVersion') AS NVARCHAR), CHARINDEX('.', CAST(SERVERPROPERTY('ProductVersion') AS NVARCHAR)) - 1) AS INT); SET @ParamDef = N'@BrojSklad INT,@DatumOd DATE,@DatumDo DATE,@Operater nvarchar(10),@Offset INT,@Fetch INT'; SET @SQL = CASE WHEN @SQLVersion>=11 THEN N'SELECT M.Opis AS BrojStola,COUNT(*) AS BrojRačuna,ISNULL(COUNT(CASE WHEN (M.Status & 64) <> 64 THEN 1 END),0) AS NeNaplaćeni,SUM(M.IznosOtprem) AS IznosRn FROM dbo.ROtprem AS M WHERE M.BrojPoduzeca=1 AND M.GodinaKnj=YEAR(GETDATE()) AND M.BrojSklad = @BrojSklad AND M.DatumOtprem>=@DatumOd AND M.DatumOtprem<=@DatumDo AND M.Operater=@Operater "+uvjetFiscalized+" GROUP BY M.Opis ORDER BY M.Opis ASC OFFSET @Offset ROWS FETCH NEXT @Fetch ROWS ONLY' ELSE N'WITH CTE AS ( SELECT M.Opis AS BrojStola,COUNT(*) AS BrojRačuna,ISNULL(COUNT(CASE WHEN (M.Status & 64) <> 64 THEN 1 END),0) AS NeNaplaćeni,SUM(M.IznosOtprem) AS IznosRn,ROW_NUMBER() OVER (ORDER BY M.Opis DESC) AS RowNum FROM dbo.ROtprem AS M WHERE M.BrojPoduzeca=1 AND M.BrojSklad = @BrojSklad AND M.DatumOtprem>=@DatumOd AND M.DatumOtprem<=@DatumDo AND M.Operater=@Operater "+uvjetFiscalized+" GROUP BY M.Opis) SELECT BrojStola,BrojRačuna,NeNaplaćeni,IznosRn FROM CTE WHERE RowNum BETWEEN @Offset + 1 AND @Offset + @Fetch ORDER BY BrojStola ASC' END; EXEC sp_executesql @SQL, @ParamDef,?,?,?,?,?,?;";
        try (Connection conn = getConnection();
             PreparedStatement stmt = conn.prepareStatement(sql)) {


            stmt.setInt(1, GlobalVariables.getInstance().getBrojMaloprodaje());
            // The date round-trips through its yyyy-mm-dd text. A null date becomes "null",
            // Date.valueOf throws IllegalArgumentException, and the caller gets onError.
            stmt.setDate(2, java.sql.Date.valueOf(String.valueOf(dateFrom)));
            stmt.setDate(3, java.sql.Date.valueOf(String.valueOf(dateTo)));
            stmt.setString(4, GlobalVariables.getInstance().getPrijavljeniOperater());
            stmt.setInt(5, offset);
            stmt.setInt(6, fetch);






            try (ResultSet rs = stmt.executeQuery()) {
                while (rs.next()) {
                    String imeKom = rs.getString("BrojStola");
                    int brojRn = rs.getInt("BrojRačuna");
                    int stRn = rs.getInt("NeNaplaćeni");
                    double iznosRn = rs.getDouble("IznosRn");
                    String nar = "";
                    // The summary has no per-receipt date, so each row carries today's date. The
                    // unpaid count goes in the third argument, where the detailed query passes
                    // Status.
                    Date date = Date.valueOf(LocalDate.now().toString());
                    list.add(new Rau10dunNeplau107en(imeKom, brojRn,stRn,false,false,iznosRn,"Nema",nar,date,0,0, GlobalVariables.getInstance().getPrijavljeniOperater(),0));
                }
            }
            mainHandler.post(() -> _lambda$getAllRačuniNeplaćeni$28(callback, list));
      } catch (Exception e) {
            Log.e("getAllRačuniNeplaćeni()", "Greška:" + e.getMessage());
            mainHandler.post(() -> _lambda$getAllRačuniNeplaćeni$29(callback, e));

        }
    }

    private static void _lambda$getAllRačuniNeplaćeniSaStavkama$37(DatabaseCallback callback, List list) {
        callback.onSuccess(list);
    }

    private static void _lambda$getAllRačuniNeplaćeniSaStavkama$38(DatabaseCallback callback, Exception e) {
        callback.onError(e);
    }

    // Receipts with their items rendered as HTML; global lists all operators' receipts filtered by the kitchen/bar print flag
    private static void _lambda$getAllRačuniNeplaćeniSaStavkama$39(boolean global,boolean printedOnly, boolean nepaidOnly, Date dateFrom, Date dateTo,String imeSkupine, DatabaseCallback callback) {
        List<Rau10dunNeplau107en> list = new ArrayList<>();
        String uvjet = global ? (printedOnly ? "R.Status&3=3 AND R.Status&32<>32 " : "R.Status&3=3 AND R.Status&16<>16 ")
                : (nepaidOnly ? "R.Status&64<>64" : "R.Status&64>=0") + " AND R.Opis=@BrojStola";
        String exists_uvjet = "";
        String stavke_uvjet = "";
        if(global) {
            // These fragments end up inside the N'...' literal, so each quote is doubled. With
            // printedOnly the test becomes S.IspisNarRest='D', otherwise 'N'. EXISTS keeps only
            // receipts with at least one such item, and stavke_uvjet limits the rendered items to
            // the same flag.
            exists_uvjet =   " AND EXISTS (SELECT TOP 1 SifraMat FROM dbo.ROTPREMS ST INNER JOIN dbo.Sifmat S ON ST.BrojPoduzeca=S.BrojPoduzeca AND ST.SifraMat=S.ŠifraMat WHERE R.BrojPoduzeca=ST.BrojPoduzeca AND R.GodinaKnj=ST.GodinaKnj AND R.BrojSklad=ST.BrojSklad AND R.BrojOtprem=ST.BrojOtprem AND R.DatumOtprem=ST.DatumOtprem AND S.IspisNarRest=''"+(printedOnly? "D":"N")+"'')";
            stavke_uvjet =   " AND S.IspisNarRest=''"+(printedOnly? "D":"N")+"'' ";
        }
        // The ? markers sit outside the dynamic string and go to sp_executesql in @ParamDef order.
        // Without global, both the definition and the marker list gain @Operater and @BrojStola,
        // so 3 or 5 values must be bound. xml data type methods such as .value need ARITHABORT,
        // QUOTED_IDENTIFIER and ANSI_NULLS ON and NUMERIC_ROUNDABORT OFF, which is why those SET
        // statements come first.
        String sql = "DECLARE @SQLVersion INT; DECLARE @SQL NVARCHAR(MAX); DECLARE @ParamDef NVARCHAR(MAX);SET ARITHABORT ON;SET QUOTED_IDENTIFIER ON;SET ANSI_NULLS ON;SET NUMERIC_ROUNDABORT OFF;SELECT @SQLVersion = CAST(LEFT(CAST(SERVERPROPERTY('ProductVersion') AS NVARCHAR), CHARINDEX('.', CAST(SERVERPROPERTY('ProductVersion') AS NVARCHAR)) - 1) AS INT); SET @ParamDef = N'@BrojSklad INT,@DatumOd DATE,@DatumDo DATE"+(!global ? ",@Operater nvarchar(10),@BrojStola nvarchar(30)":"")+"'; SET @SQL = N'SELECT R.BrojOtprem AS BrojRačuna,R.Opis as BrojStola,R.Status,R.Knjižen,R.Fiskaliziran,R.IznosOtprem as IznosRn,R.Narudžba,R.DatumOtprem,R.ŠifraKom,R.NačinPlaćanja,R.Operater,ISNULL(DATEDIFF(MINUTE, R.Narudžba, CAST(GETDATE() AS TIME)),0) as Minuta,ISNULL(STUFF((SELECT (CASE WHEN RS.RedniBroj=1 THEN ''    '' ELSE ''<br>'' END)+''<b><big>''+CONVERT(nvarchar(50), CAST(ROUND(RS.Količina, 0) AS INT))+''</big></b> x ''+S.NazivMat"+(!global ? "+'' x ''+CAST(RS.Cijena AS varchar(32))+'' = ''+CAST(RS.Količina * RS.Cijena AS varchar(32))":"")+"+CASE WHEN RS.Napomena='''' THEN '''' ELSE ''<br>''+''(<b>''+RS.Napomena+''</b>)'' END FROM dbo.ROTPREMS AS RS INNER JOIN dbo.Sifmat S ON RS.BrojPoduzeca=S.BrojPoduzeca AND RS.SifraMat=S.ŠifraMat WHERE R.BrojPoduzeca=RS.BrojPoduzeca AND R.GodinaKnj=RS.GodinaKnj AND R.BrojSklad=RS.BrojSklad AND R.BrojOtprem=RS.BrojOtprem AND R.DatumOtprem=RS.DatumOtprem "+stavke_uvjet+"ORDER BY RS.RedniBroj FOR XML PATH(''''), TYPE).value(''.'', ''nvarchar(max)''), 1, 4, ''''),'''') AS Stavke FROM dbo.Rotprem AS R WHERE R.BrojPoduzeca=1 AND R.GodinaKnj=YEAR(GETDATE()) AND R.BrojSklad=@BrojSklad AND R.DatumOtprem>=@DatumOd AND R.DatumOtprem<=@DatumDo "+(!global ? "AND R.Operater=@Operater" : "")+" AND "+uvjet+exists_uvjet+"' EXEC sp_executesql @SQL, @ParamDef,?,?,?"+(!global ? ",?,?" : "")+";";
        try (Connection conn = getConnection();
             PreparedStatement stmt = conn.prepareStatement(sql)) {

            stmt.setInt(1, GlobalVariables.getInstance().getBrojMaloprodaje());
            stmt.setDate(2, java.sql.Date.valueOf(String.valueOf(dateFrom)));
            stmt.setDate(3, java.sql.Date.valueOf(String.valueOf(dateTo)));
            if(!global) {
                stmt.setString(4, GlobalVariables.getInstance().getPrijavljeniOperater());
                // This is only bound without global. A null imeSkupine then fails on trim and ends
                // in onError through the catch below.
                stmt.setString(5, imeSkupine.trim());
            }

            try (ResultSet rs = stmt.executeQuery()) {
                while (rs.next()) {
                    String imeKom = rs.getString("BrojStola");
                    int brojRn = rs.getInt("BrojRačuna");
                    int status = rs.getInt("Status");
                    boolean knjizen = rs.getBoolean("Knjižen");
                    boolean fiskaliziran = rs.getBoolean("Fiskaliziran");
                    double iznosRn = rs.getDouble("IznosRn");
                    // Stavke is built in SQL. The first item gets four spaces and later ones get
                    // '<br>', both four characters long, so STUFF(...,1,4,'') drops exactly that
                    // prefix. TYPE with .value keeps the HTML tags from being escaped by FOR XML.
                    // A receipt with no matching items gets '' rather than NULL.
                    String stavke = rs.getString("Stavke");
                    String nar = rs.getString("Narudžba");
                    Date date = rs.getDate("DatumOtprem");
                    int sifKom = rs.getInt("ŠifraKom");
                    int vrstaNapl = rs.getInt("NačinPlaćanja");
                    String operater = rs.getString("Operater");
                    // Minuta is the minutes from R.Narudžba to the server's current time, for
                    // example 12:10 to 12:45 gives 35. It is 0 when Narudžba is NULL.
                    int minuta = rs.getInt("Minuta");
                  list.add(new Rau10dunNeplau107en(imeKom, brojRn,status,knjizen,fiskaliziran,iznosRn,stavke,nar,date,sifKom,vrstaNapl,operater,minuta));
            }
            }
            mainHandler.post(() -> _lambda$getAllRačuniNeplaćeniSaStavkama$37(callback, list));
        } catch (Exception e) {
            Log.e("getAllRačuniNeplaćeni()", "Greška:" + e.getMessage());
            mainHandler.post(() -> _lambda$getAllRačuniNeplaćeniSaStavkama$38(callback, e));

        }
    }

    private static void _lambda$getAllRačuniS$66(DatabaseCallback callback, List list) {
        callback.onSuccess(list);
    }

    private static void _lambda$getAllRačuniS$67(DatabaseCallback callback, Exception e) {
        callback.onError(e);
    }

    // Items of one document; nabavnaCijena includes the last purchase price, datum includes entry time and device
    private static void _lambda$getAllRačuniS$68(boolean nabavnaCijena, boolean datum, long brojdok, int offset, int fetch, DatabaseCallback callback) {
        List<Rau10dunStavke> list = new ArrayList<>();

        // This completes to either S.ZadNabCj or 0 AS ZadNabCj, so the column is present either
        // way.
        String imeZaCijenu = (nabavnaCijena) ? "S." : "0 AS ";
        // The doubled quotes become a '' literal inside the dynamic SQL. Without datum, both
        // columns still appear with fixed values.
        String uvjetDatum = (datum) ? "M.DatumVrijeme,ISNULL(M.Uređaj,'''') AS Uređaj" : "NULL AS DatumVrijeme,'''' AS Uređaj";

        // Items page newest-first by RedniBroj. The four values bind to @BrojSklad, @Broj, @Offset
        // and @Fetch in that order.
        String sql = "DECLARE @SQLVersion INT; DECLARE @SQL NVARCHAR(MAX); DECLARE @ParamDef NVARCHAR(MAX); SELECT @SQLVersion = CAST(LEFT(CAST(SERVERPROPERTY('ProductVersion') AS NVARCHAR), CHARINDEX('.', CAST(SERVERPROPERTY('ProductVersion') AS NVARCHAR)) - 1) AS INT); SET @ParamDef = N'@BrojSklad INT, @Broj INT, @Offset INT, @Fetch INT'; SET @SQL = CASE WHEN @SQLVersion>=11 THEN N'SELECT M.SifraMat,S.NazivMat,S.JedMjere,M.Količina, M.Rabat, M.RedniBroj, M.Broj,M.Operater,S.IspisNarRest," + imeZaCijenu + "ZadNabCj," + uvjetDatum + " FROM dbo.MPrenosS AS M INNER JOIN SIFMAT AS S ON M.SifraMat = S.ŠifraMat AND M.BrojPoduzeca = S.BrojPoduzeca WHERE M.BrojPoduzeca = 1 AND M.GodinaKnj = YEAR(GETDATE()) AND M.BrojSklad = @BrojSklad AND M.Broj = @Broj "+ Util.dajSqlZaOperateraPravSkl("M.",false)+"ORDER BY M.RedniBroj DESC OFFSET @Offset ROWS FETCH NEXT @Fetch ROWS ONLY' ELSE N'WITH CTE AS ( SELECT M.SifraMat,S.NazivMat,S.JedMjere,M.Količina,M.Rabat,M.RedniBroj,M.Broj,M.Operater,S.IspisNarRest," + imeZaCijenu + "ZadNabCj," + uvjetDatum + ", ROW_NUMBER() OVER (ORDER BY M.RedniBroj DESC) AS RowNum FROM dbo.MPrenosS AS M INNER JOIN SIFMAT AS S ON M.SifraMat = S.ŠifraMat AND M.BrojPoduzeca = S.BrojPoduzeca WHERE M.BrojPoduzeca = 1 AND M.GodinaKnj = YEAR(GETDATE()) AND M.BrojSklad = @BrojSklad AND M.Broj = @Broj "+ Util.dajSqlZaOperateraPravSkl("M.",false)+") SELECT SifraMat,NazivMat,JedMjere,Količina,Rabat,RedniBroj,Broj,Operater,StanjeUSkl,ZadNabCj,DatumVrijeme,Uređaj,IspisNarRest FROM CTE WHERE RowNum BETWEEN @Offset + 1 AND @Offset + @Fetch ORDER BY RedniBroj DESC' END; EXEC sp_executesql @SQL, @ParamDef, ?, ?, ?, ?;";

        try (Connection conn = getConnection();
             PreparedStatement stmt = conn.prepareStatement(sql)) {

            stmt.setInt(1, GlobalVariables.getInstance().getBrojMaloprodaje());
            stmt.setLong(2, brojdok);
            stmt.setInt(3, offset);
            stmt.setInt(4, fetch);

            try (ResultSet rs = stmt.executeQuery()) {
                while (rs.next()) {
                    int brojRn = rs.getInt("BrojOtprem");
                    java.sql.Date datumRn = rs.getDate("DatumOtprem");
                    long rb = Long.valueOf(rs.getLong("RedniBroj"));
                    String sifMat = rs.getString("SifraMat");
                    String imeArt = rs.getString("NazivMat");
                    double koli = Double.valueOf(rs.getDouble("Količina"));
                    double jedcij = Double.valueOf(rs.getDouble("JedCijena"));
                    float rabat = Float.valueOf(rs.getFloat("Rabat"));
                    String operater = rs.getString("Operater");
                    String jedMjere = rs.getString("JedMjere");
                    double cijena = Double.valueOf(rs.getDouble("Cijena"));
                    double poreznaStopa = rs.getDouble("StopaPP");
                    String napomena=rs.getString("Napomena");
                    boolean Proknjizen = rs.getBoolean("Proknjizen");
                    boolean Storniran =rs.getBoolean("Storniran");
                    Timestamp DatumVrijeme = rs.getTimestamp("DatumVrijeme");
                    String Urdjaj = rs.getString("Uređaj");
                    String TBroj =  rs.getString("TBroj");
                    String TBrojUsl= rs.getString("TBrojUsl");
                    String IspisNarRest= rs.getString("IspisNarRest");
                    list.add(new Rau10dunStavke(brojRn, datumRn, rb,  sifMat,  imeArt,
                      koli,jedcij, rabat, operater, jedMjere,  cijena, poreznaStopa, napomena, Proknjizen,  Storniran, DatumVrijeme, Urdjaj, TBroj, TBrojUsl,IspisNarRest));

                }
            }
            mainHandler.post(() -> _lambda$getAllRačuniS$66(callback, list));

        } catch (Exception e) {
            Log.e("getAllStanjeArtikala()", "Greška:" + e.getMessage());
            mainHandler.post(() -> _lambda$getAllRačuniS$67(callback, e));

        }

    }

    private static void _lambda$getAllRačuniStavke$69(DatabaseCallback callback, List list) {
        callback.onSuccess(list);
    }


}
