/*
 * Stand-in for the ERP's MS SQL Server, for runs and tests on this machine (no SQL Server can be
 * had here). It is a java.sql.Driver for the app's jdbc:jtds:sqlserver: URLs: the URL's database
 * name picks an in-memory H2 database (MSSQLServer mode) holding the ERP schema and sample data of
 * erp.sql; the T-SQL the app sends is run by TSql. Only this machine's address, port 1433 and the
 * login USER/PASSWORD are served; any other address, or a database that is not started, fails as
 * an unreachable server does.
 */
package standin;

import java.io.InputStream;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.sql.Statement;
import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Logger;

public final class SqlServerStandIn implements Driver {
    public static final String USER = "konobar";
    public static final String PASSWORD = "konobar";
    public static final int PORT = 1433;
    private static final String PREFIX = "jdbc:jtds:sqlserver:";
    private static final SqlServerStandIn INSTANCE = new SqlServerStandIn();
    private static final Set<String> running = ConcurrentHashMap.newKeySet();
    /** The version the server reports after start; one before 11 (SQL Server 2012) takes the app's older SQL. */
    public static final String PRODUCT_VERSION = "16.0.1000.6";
    public static volatile String productVersion = PRODUCT_VERSION;

    /**
     * Starts the server with a fresh copy of database db (schema and sample data of erp.sql) and
     * makes it the driver for jTDS URLs: jTDS's own driver leaves DriverManager.
     */
    public static synchronized void start(String db) throws Exception {
        for (Driver d : Collections.list(DriverManager.getDrivers()))
            if (d.getClass().getName().startsWith("net.sourceforge.jtds.")) DriverManager.deregisterDriver(d);
        DriverManager.registerDriver(INSTANCE);
        try (Connection c = h2(db); Statement s = c.createStatement();
             InputStream in = SqlServerStandIn.class.getResourceAsStream("erp.sql")) {
            s.execute("DROP ALL OBJECTS");
            s.execute("SET COLLATION CROATIAN STRENGTH SECONDARY");      // Croatian_CI_AS
            s.execute("CREATE SCHEMA dbo");
            s.execute("SET SCHEMA dbo");
            s.execute("CREATE ALIAS STUFF FOR 'standin.SqlServerStandIn.stuff'");
            s.execute("CREATE ALIAS SERVERPROPERTY FOR 'standin.SqlServerStandIn.serverProperty'");
            for (String sql : new String(in.readAllBytes(), StandardCharsets.UTF_8).split(";\\s*\n"))
                if (!sql.isBlank()) s.execute(sql);
        }
        running.add(db.toLowerCase(Locale.ROOT));
        productVersion = PRODUCT_VERSION;
    }

    /** The server goes away: every database becomes unreachable. */
    public static void stop() {
        running.clear();
    }

    /** A direct connection to database db, for looking at its rows. */
    public static Connection h2(String db) throws SQLException {
        Connection c = org.h2.Driver.load().connect("jdbc:h2:mem:" + db + ";MODE=MSSQLServer;DB_CLOSE_DELAY=-1;"
                + "IGNORECASE=TRUE;CASE_INSENSITIVE_IDENTIFIERS=TRUE;NON_KEYWORDS=ROWNUM,VALUE", new Properties());
        try (Statement s = c.createStatement()) {
            if (s.executeQuery("SELECT 1 FROM INFORMATION_SCHEMA.SCHEMATA WHERE SCHEMA_NAME='DBO'").next())
                s.execute("SET SCHEMA dbo");
        }
        return c;
    }

    /**
     * The server's stored procedures that the app calls: dbo.ki_POS_KnjiziOtprem books an invoice
     * (parameters 3 firm, 4 year, 5 store, 6 number, 19 date): its lines become Proknjizen, the
     * header Knjižen with IznosOtprem the sum of its lines; OUT parameter 22 is 1 when booked.
     */
    static Map<Integer, Object> call(Connection h2, String sql, Map<Integer, Object> p) throws SQLException {
        if (!sql.matches("(?is).*\\bcall\\s+(dbo\\.)?ki_POS_KnjiziOtprem\\b.*"))
            throw new SQLException("Could not find stored procedure '" + sql + "'.", "S0002", 2812);
        String key = " WHERE BrojPoduzeca=? AND GodinaKnj=? AND BrojSklad=? AND BrojOtprem=? AND DatumOtprem=?";
        int booked = 0;
        for (String update : new String[]{"UPDATE ROtpremS SET Proknjizen=1" + key,
                "UPDATE ROtprem R SET Knjižen=1, IznosOtprem=(SELECT COALESCE(SUM(S.Količina*S.Cijena),0) FROM ROtpremS S"
                        + " WHERE S.BrojPoduzeca=R.BrojPoduzeca AND S.GodinaKnj=R.GodinaKnj AND S.BrojSklad=R.BrojSklad"
                        + " AND S.BrojOtprem=R.BrojOtprem AND S.DatumOtprem=R.DatumOtprem)" + key}) {
            try (java.sql.PreparedStatement ps = h2.prepareStatement(update)) {
                int i = 1;
                for (int param : new int[]{3, 4, 5, 6, 19}) ps.setObject(i++, p.get(param));
                booked = ps.executeUpdate();
            }
        }
        return Map.of(1, 0, 22, booked > 0 ? 1 : 0);
    }

    /** SQL Server's STUFF: s with len characters from start replaced by with (1-based). */
    public static String stuff(String s, int start, int len, String with) {
        if (s == null || start < 1 || start > s.length() || len < 0) return null;
        return s.substring(0, start - 1) + (with == null ? "" : with) + s.substring(Math.min(s.length(), start - 1 + len));
    }

    /** SQL Server's SERVERPROPERTY for the properties the app asks. */
    public static String serverProperty(String name) {
        return "ProductVersion".equalsIgnoreCase(name) ? productVersion : null;
    }

    @Override
    public boolean acceptsURL(String url) {
        return url != null && url.toLowerCase(Locale.ROOT).startsWith(PREFIX);
    }

    @Override
    public Connection connect(String url, Properties info) throws SQLException {
        if (!acceptsURL(url)) return null;
        // jdbc:jtds:sqlserver://host[:port][/db][;name=value]...
        String[] parts = url.substring(PREFIX.length()).replaceFirst("^//", "").split(";");
        String host = parts[0], db = "";
        if (host.contains("/")) {
            db = host.substring(host.indexOf('/') + 1);
            host = host.substring(0, host.indexOf('/'));
        }
        Map<String, String> p = new HashMap<>();
        for (int i = 1; i < parts.length; i++) {
            int eq = parts[i].indexOf('=');
            if (eq > 0) p.put(parts[i].substring(0, eq).trim().toLowerCase(Locale.ROOT), parts[i].substring(eq + 1));
        }
        db = p.getOrDefault("databasename", db);
        int port = PORT;
        if (host.matches(".*:\\d+")) {
            port = Integer.parseInt(host.substring(host.lastIndexOf(':') + 1));
            host = host.substring(0, host.lastIndexOf(':'));
        }
        if (port != PORT || !thisMachine(host) || !running.contains(db.toLowerCase(Locale.ROOT)))
            throw new SQLException("Network error IOException: Connection refused: connect", "08S01");
        if (!USER.equalsIgnoreCase(p.getOrDefault("user", "")) || !PASSWORD.equals(p.getOrDefault("password", "")))
            throw new SQLException("Login failed for user '" + p.getOrDefault("user", "") + "'.", "28000", 18456);
        return TSql.connection(h2(db));
    }

    private static boolean thisMachine(String host) {
        try {
            InetAddress a = InetAddress.getByName(host);
            return a.isLoopbackAddress() || NetworkInterface.getByInetAddress(a) != null;
        } catch (Exception e) {
            return false;
        }
    }

    @Override public DriverPropertyInfo[] getPropertyInfo(String url, Properties info) { return new DriverPropertyInfo[0]; }
    @Override public int getMajorVersion() { return 1; }
    @Override public int getMinorVersion() { return 0; }
    @Override public boolean jdbcCompliant() { return false; }
    @Override public Logger getParentLogger() throws SQLFeatureNotSupportedException { throw new SQLFeatureNotSupportedException(); }
}
