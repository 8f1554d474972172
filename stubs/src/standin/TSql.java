/*
 * Part of the SQL Server stand-in (see SqlServerStandIn): runs the T-SQL batches the app sends on
 * H2. A batch is split into statements (by ';' and by the keywords that start a statement, as SQL
 * Server does); DECLARE/SET/SELECT @variables, table variables, IF [NOT] EXISTS ... ELSE, BEGIN and
 * COMMIT TRAN, SET options and EXEC sp_executesql are carried out here, and the rest goes to H2
 * after the constructs H2 lacks are rewritten in general form: & | ^ on integers, CONVERT with a
 * style, SYSDATETIME, (max) lengths, FOR XML PATH('') string aggregation and UPDATE alias ... OUTPUT
 * inserted.* INTO ... FROM; a column named RowNum is renamed, as H2 reads it as its own ROWNUM.
 * Statement parameters arrive as literals.
 */
package standin;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.math.BigDecimal;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.UnaryOperator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.sql.rowset.CachedRowSet;
import javax.sql.rowset.RowSetProvider;

/**
 * Wraps an H2 connection so that each statement made from it puts its ? parameters into the SQL as
 * literals and runs the text through a fresh TSql with empty variables on every execute. The batch
 * is cut into statements, and each IF condition is decided by H2 as a CASE expression. Variables
 * and table-variable names are substituted and the rest is rewritten and executed. The first
 * result set is kept as a cached copy, the last update count is kept, and table variables are
 * dropped when the batch ends, even on failure.
 */
final class TSql {
    private static final String WORD = "[\\p{L}\\p{N}_#]";
    private static final Pattern STATEMENT_START = Pattern.compile(
            "(?i)(?<![\\p{L}_@#.])(IF|ELSE|INSERT|UPDATE|DELETE|ALTER|EXEC|EXECUTE|DECLARE|BEGIN|COMMIT|CASE|END)(?!" + WORD + ")");
    private static final String OPERAND = "(\\([^()]*\\)|-?[\\p{L}\\p{N}_.@#]+)";
    private static final Pattern BITWISE = Pattern.compile(OPERAND + "\\s*([&|^])\\s*" + OPERAND);
    private static final Pattern CONVERT_STYLE = Pattern.compile(
            "(?is)CONVERT\\s*\\(\\s*n?(?:var)?char\\s*\\(\\s*\\d+\\s*\\)\\s*,\\s*(.+?)\\s*,\\s*(\\d+)\\s*\\)");
    private static final Map<String, String> STYLES = Map.of("108", "HH:mm:ss", "104", "dd.MM.yyyy",
            "120", "yyyy-MM-dd HH:mm:ss", "23", "yyyy-MM-dd");
    private static final Pattern FOR_XML = Pattern.compile(
            "(?is)FOR\\s+XML\\s+PATH\\s*\\(\\s*''\\s*\\)\\s*(?:,\\s*TYPE\\s*)?(\\))(\\s*\\.\\s*value\\s*\\(\\s*'\\.'\\s*,\\s*'[^']*'\\s*\\))?");
    private static final Pattern UPDATE_FROM = Pattern.compile(
            "(?is)UPDATE\\s+(" + WORD + "+)\\s+SET\\s+(.*?)(?:\\s+OUTPUT\\s+(.*?)\\s+INTO\\s+(\\S+?)\\s*\\(([^)]*)\\))?"
                    + "\\s+FROM\\s+(\\S+)\\s+(?:AS\\s+)?(" + WORD + "+)(\\s+WHERE\\s.*)?");
    private static final AtomicInteger tempTables = new AtomicInteger();

    private final Connection h2;
    private final Map<String, Object> vars;
    private final Map<String, String> tables = new HashMap<>();
    private ResultSet result;
    private int updates = -1;

    private TSql(Connection h2, Map<String, Object> vars) {
        this.h2 = h2;
        this.vars = vars;
    }

    // ---------------------------------------------------------------- JDBC face

    static Connection connection(Connection h2) {
        return (Connection) Proxy.newProxyInstance(TSql.class.getClassLoader(), new Class<?>[]{Connection.class},
                (proxy, m, args) -> {
                    switch (m.getName()) {
                        case "prepareStatement": return statement(h2, (String) args[0], false);
                        case "prepareCall": return statement(h2, (String) args[0], true);
                        case "createStatement": return statement(h2, null, false);
                        default: return call(h2, m, args);
                    }
                });
    }

    private static Object call(Object target, java.lang.reflect.Method m, Object[] args) throws Throwable {
        try {
            return m.invoke(target, args);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
    }

    /** A PreparedStatement, CallableStatement or Statement whose SQL runs through TSql. */
    private static Object statement(Connection h2, String sql, boolean callable) {
        Map<Integer, Object> params = new TreeMap<>();
        List<Map<Integer, Object>> batch = new ArrayList<>();
        Map<Integer, Object> out = new HashMap<>();
        TSql[] last = {null};
        Object[] read = {null};
        InvocationHandler h = (proxy, m, args) -> {
            String n = m.getName();
            if (n.startsWith("set") && args != null && args.length >= 2 && args[0] instanceof Integer) {
                params.put((Integer) args[0], n.equals("setNull") ? null : args[1]);
                return null;
            }
            switch (n) {
                case "executeQuery":
                case "executeUpdate":
                case "execute": {
                    if (callable) {
                        out.putAll(SqlServerStandIn.call(h2, sql, params));
                        // A callable statement runs through SqlServerStandIn.call and only fills
                        // its out parameters: executeQuery returns null, execute returns false and
                        // executeUpdate returns 0. A JDBC driver would return the procedure's
                        // result set or update count.
                        return n.equals("executeQuery") ? null : n.equals("execute") ? false : 0;
                    }
                    TSql t = last[0] = new TSql(h2, new HashMap<>());
                    t.batch(inline(args != null && args.length > 0 ? (String) args[0] : sql, params));
                    if (n.equals("executeQuery")) {
                        if (t.result == null) throw new SQLException("The executeQuery method must return a result set.");
                        return t.result;
                    }
                    return n.equals("execute") ? (Object) (t.result != null) : (Object) Math.max(0, t.updates);
                }
                case "addBatch": batch.add(new TreeMap<>(params)); return null;
                case "executeBatch": {
                    int[] counts = new int[batch.size()];
                    for (int i = 0; i < counts.length; i++) {
                        TSql t = new TSql(h2, new HashMap<>());
                        t.batch(inline(sql, batch.get(i)));
                        counts[i] = Math.max(0, t.updates);
                    }
                    batch.clear();
                    return counts;
                }
                case "clearParameters": params.clear(); return null;
                case "getResultSet": return last[0] == null ? null : last[0].result;
                case "getUpdateCount": return last[0] == null || last[0].result != null ? -1 : Math.max(0, last[0].updates);
                // Always false, because only the first result set of a batch is kept. SQL Server
                // can return several, and a JDBC driver would move on to the next one.
                case "getMoreResults": return false;
                case "getInt": read[0] = out.get((Integer) args[0]); return read[0] == null ? 0 : ((Number) read[0]).intValue();
                case "getObject": return read[0] = out.get((Integer) args[0]);
                case "wasNull": return read[0] == null;
                // Timeouts, fetch size, row limits and escape processing are accepted and ignored
                // here. Close does nothing, so isClosed stays false; a JDBC driver enforces these
                // settings and reports a closed statement as closed.
                case "registerOutParameter": case "setQueryTimeout": case "setFetchSize": case "setMaxRows":
                case "setEscapeProcessing": case "close": return null;
                case "isClosed": return false;
                // Returns the statement proxy itself, not the wrapped connection that JDBC's
                // getConnection returns.
                case "getConnection": return proxy;
                // Any other statement method throws here, where a JDBC driver would carry it out.
                default: throw new SQLException("Not supported by the SQL Server stand-in: " + n);
            }
        };
        Class<?> type = callable ? CallableStatement.class : PreparedStatement.class;
        return Proxy.newProxyInstance(TSql.class.getClassLoader(), new Class<?>[]{type}, h);
    }

    // ---------------------------------------------------------------- text helpers

    /** The end of the quoted run (a literal, [identifier] or "identifier") that starts at i. */
    private static int skipQuoted(String s, int i) {
        char close = s.charAt(i) == '[' ? ']' : s.charAt(i);
        for (int j = i + 1; j < s.length(); j++) {
            if (s.charAt(j) != close) continue;
            if (j + 1 < s.length() && s.charAt(j + 1) == close) j++;
            else return j + 1;
        }
        return s.length();
    }

    private static boolean quote(char c) {
        return c == '\'' || c == '[' || c == '"';
    }

    /** Applies f to the code between quoted runs. */
    private static String mapCode(String s, UnaryOperator<String> f) {
        StringBuilder b = new StringBuilder();
        int start = 0;
        for (int i = 0; i < s.length(); i++) {
            if (!quote(s.charAt(i))) continue;
            b.append(f.apply(s.substring(start, i)));
            int end = skipQuoted(s, i);
            b.append(s, i, end);
            start = end;
            i = end - 1;
        }
        return b.append(f.apply(s.substring(start))).toString();
    }

    /** s with quoted runs and everything inside parentheses blanked, so indexes stay valid. */
    private static String topLevel(String s) {
        StringBuilder b = new StringBuilder(s);
        int depth = 0;
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (quote(c)) {
                int end = skipQuoted(s, i);
                for (int j = i; j < end; j++) b.setCharAt(j, '_');
                i = end - 1;
                continue;
            }
            if (c == ')') depth--;
            if (depth > 0) b.setCharAt(i, ' ');
            if (c == '(') depth++;
        }
        return b.toString();
    }

    /** Index of the '(' that the ')' at close closes. */
    private static int openingOf(String s, int close) {
        List<Integer> open = new ArrayList<>();
        for (int i = 0; i < close; i++) {
            char c = s.charAt(i);
            if (quote(c)) i = skipQuoted(s, i) - 1;
            else if (c == '(') open.add(i);
            else if (c == ')') open.remove(open.size() - 1);
        }
        return open.get(open.size() - 1);
    }

    /** Splits at top-level commas. */
    private static List<String> splitCommas(String s) {
        String t = topLevel(s);
        List<String> parts = new ArrayList<>();
        int start = 0;
        for (int i = 0; i <= t.length(); i++) {
            if (i == t.length() || t.charAt(i) == ',') {
                parts.add(s.substring(start, i).trim());
                start = i + 1;
            }
        }
        return parts;
    }

    /** The statements of a batch: split at ';' and where a statement keyword starts outside CASE. */
    private static List<String> statements(String sql) {
        String t = topLevel(sql);
        List<Integer> cuts = new ArrayList<>();
        int caseDepth = 0;
        for (int i = 0; i < t.length(); i++) if (t.charAt(i) == ';') cuts.add(i);
        Matcher m = STATEMENT_START.matcher(t);
        while (m.find()) {
            String k = m.group(1).toUpperCase();
            if (k.equals("CASE")) caseDepth++;
            else if (k.equals("END")) caseDepth = Math.max(0, caseDepth - 1);
            else if (caseDepth == 0) cuts.add(-1 - m.start());
        }
        cuts.sort((a, b) -> Integer.compare(a < 0 ? -1 - a : a, b < 0 ? -1 - b : b));
        List<String> out = new ArrayList<>();
        int start = 0;
        for (int c : cuts) {
            int at = c < 0 ? -1 - c : c;
            out.add(sql.substring(start, at).trim());
            start = c < 0 ? at : at + 1;
        }
        out.add(sql.substring(start).trim());
        out.removeIf(String::isEmpty);
        return out;
    }

    static String literal(Object v) {
        if (v == null) return "NULL";
        if (v instanceof Boolean) return (Boolean) v ? "1" : "0";
        if (v instanceof Double || v instanceof Float) return new BigDecimal(v.toString()).toPlainString();
        if (v instanceof Number) return v.toString();
        if (v instanceof java.sql.Date) return "DATE '" + v + "'";
        if (v instanceof java.sql.Timestamp) return "TIMESTAMP '" + v + "'";
        if (v instanceof java.sql.Time) return "TIME '" + v + "'";
        return "N'" + v.toString().replace("'", "''") + "'";
    }

    /** The SQL with each ? marker outside quoted runs replaced by its parameter as a literal. */
    private static String inline(String sql, Map<Integer, Object> params) {
        int[] n = {1};
        return mapCode(sql, code -> {
            StringBuilder b = new StringBuilder();
            for (char c : code.toCharArray()) b.append(c == '?' ? literal(params.get(n[0]++)) : String.valueOf(c));
            return b.toString();
        });
    }

    // ---------------------------------------------------------------- rewriting for H2

    private String subst(String sql) {
        return mapCode(sql, code -> {
            Matcher m = Pattern.compile("@(" + WORD + "+)").matcher(code);
            StringBuilder b = new StringBuilder();
            while (m.find()) {
                String name = m.group(1).toUpperCase();
                String to = tables.containsKey(name) ? tables.get(name)
                        : vars.containsKey(name) ? literal(vars.get(name)) : m.group();
                m.appendReplacement(b, Matcher.quoteReplacement(to));
            }
            return m.appendTail(b).toString();
        });
    }

    static String rewrite(String sql) {
        sql = mapCode(sql, code -> {
            code = code.replaceAll("(?i)\\bRowNum\\b", "RowNum_").replaceAll("(?i)\\(\\s*max\\s*\\)", "").replaceAll("(?i)SYSDATETIME\\s*\\(\\s*\\)", "LOCALTIMESTAMP");
            Matcher c = CONVERT_STYLE.matcher(code);
            StringBuilder b = new StringBuilder();
            while (c.find()) {
                // Only styles 108, 104, 120 and 23 are mapped; a CONVERT with any other style goes
                // to H2 unchanged instead of being formatted as SQL Server would.
                String pattern = STYLES.get(c.group(2));
                c.appendReplacement(b, Matcher.quoteReplacement(pattern == null ? c.group()
                        : "FORMATDATETIME(" + c.group(1) + ", '" + pattern + "')"));
            }
            code = c.appendTail(b).toString();
            for (String prev = null; !code.equals(prev); ) {
                prev = code;
                Matcher m = BITWISE.matcher(code);
                if (m.find()) {
                    String f = m.group(2).equals("&") ? "BITAND" : m.group(2).equals("|") ? "BITOR" : "BITXOR";
                    code = code.substring(0, m.start()) + f + "(" + m.group(1) + "," + m.group(3) + ")" + code.substring(m.end());
                }
            }
            return code;
        });
        // (SELECT x FROM ... ORDER BY o FOR XML PATH(''), TYPE).value(...) concatenates the x
        for (Matcher m = FOR_XML.matcher(sql); m.find(); m = FOR_XML.matcher(sql)) {
            int close = m.start(1), open = openingOf(sql, close);
            String inner = sql.substring(open + 1, m.start());
            String top = topLevel(inner);
            Matcher from = Pattern.compile("(?i)\\bFROM\\b").matcher(top);
            Matcher order = Pattern.compile("(?i)\\bORDER\\s+BY\\b").matcher(top);
            if (!from.find()) throw new IllegalArgumentException("FOR XML without FROM: " + inner);
            int end = order.find() ? order.start() : inner.length();
            String list = inner.substring(inner.toUpperCase().indexOf("SELECT") + 6, from.start());
            String within = end < inner.length() ? " WITHIN GROUP (" + inner.substring(end) + ")" : "";
            sql = sql.substring(0, open + 1) + "SELECT LISTAGG(" + list + ", '')" + within + " "
                    + inner.substring(from.start(), end) + ")" + sql.substring(m.end());
        }
        return sql;
    }

    // ---------------------------------------------------------------- running a batch

    private void batch(String sql) throws SQLException {
        try {
            List<String> st = statements(sql);
            for (int i = 0; i < st.size(); i++) {
                String s = st.get(i);
                if (!s.matches("(?is)IF\\b.*")) {
                    run(s);
                    continue;
                }
                boolean yes = condition(s.substring(2));
                boolean hasElse = i + 2 < st.size() && st.get(i + 2).equalsIgnoreCase("ELSE");
                if (yes && i + 1 < st.size()) run(st.get(i + 1));
                if (!yes && hasElse) run(st.get(i + 3));
                i += hasElse ? 3 : 1;
            }
        } finally {
            for (String t : tables.values())
                try (Statement s = h2.createStatement()) {
                    s.execute("DROP TABLE IF EXISTS " + t);
                }
        }
    }

    private void run(String s) throws SQLException {
        String word = s.split("[\\s(]", 2)[0].toUpperCase();
        Matcher m;
        switch (word) {
            // A SET of anything other than a variable, such as a session option, is accepted and
            // has no effect here, where SQL Server would apply it.
            case "SET":
                if ((m = Pattern.compile("(?is)SET\\s+@(" + WORD + "+)\\s*=\\s*(.*)").matcher(s)).matches())
                    vars.put(m.group(1).toUpperCase(), value(m.group(2)));
                return;                                              // SET ARITHABORT ON and the like
            case "DECLARE":
                if ((m = Pattern.compile("(?is)DECLARE\\s+@(" + WORD + "+)\\s+(?:AS\\s+)?TABLE\\s*(\\(.*\\))").matcher(s)).matches()) {
                    String name = "TV_" + m.group(1).toUpperCase() + "_" + tempTables.incrementAndGet();
                    exec(rewrite("CREATE LOCAL TEMPORARY TABLE " + name + " " + m.group(2)));
                    tables.put(m.group(1).toUpperCase(), name);
                } else if ((m = Pattern.compile("(?is)DECLARE\\s+@(" + WORD + "+)\\s+[^=]*?(?:=\\s*(.*))?").matcher(s)).matches()) {
                    vars.put(m.group(1).toUpperCase(), m.group(2) == null ? null : value(m.group(2)));
                }
                return;
            case "BEGIN":
                // Any statement whose first word is BEGIN turns autocommit off, including a plain
                // BEGIN that starts a block, which in SQL Server opens no transaction.
                h2.setAutoCommit(false);
                return;
            case "COMMIT":
                // COMMIT commits and turns autocommit back on at once, without the nesting count
                // SQL Server keeps for BEGIN TRAN.
                h2.commit();
                h2.setAutoCommit(true);
                return;
            case "EXEC":
            case "EXECUTE":
                if ((m = Pattern.compile("(?is)EXEC(?:UTE)?\\s+(?:dbo\\.)?sp_executesql\\s+(.*)").matcher(s)).matches()) {
                    List<String> args = splitCommas(m.group(1));
                    Map<String, Object> params = new HashMap<>();
                    List<String> defs = args.size() > 1 ? splitCommas((String) value(args.get(1))) : List.of();
                    for (int i = 0; i < defs.size(); i++)
                        params.put(defs.get(i).trim().split("\\s+")[0].substring(1).toUpperCase(), value(args.get(i + 2)));
                    TSql inner = new TSql(h2, params);
                    inner.batch((String) value(args.get(0)));
                    if (result == null) result = inner.result;
                    updates = inner.updates;
                    return;
                }
                break;
            case "SELECT":
                if ((m = Pattern.compile("(?is)SELECT\\s+@(" + WORD + "+)\\s*=\\s*(.*)").matcher(s)).matches()) {
                    vars.put(m.group(1).toUpperCase(), value(m.group(2)));
                    return;
                }
                break;
            case "UPDATE":
                if ((m = UPDATE_FROM.matcher(subst(s))).matches()) {
                    updateFrom(m);
                    return;
                }
                break;
            default:
        }
        exec(rewrite(subst(s)));
    }

    /** UPDATE alias SET ... [OUTPUT inserted.x INTO t(cols)] FROM table alias WHERE ... */
    private void updateFrom(Matcher m) throws SQLException {
        String table = m.group(6) + " " + m.group(7), where = m.group(8) == null ? "" : m.group(8);
        List<Object> ids = new ArrayList<>();
        try (Statement s = h2.createStatement();
             ResultSet rs = s.executeQuery(rewrite("SELECT " + m.group(7) + "._ROWID_ FROM " + table + where))) {
            while (rs.next()) ids.add(rs.getObject(1));
        }
        String rows = " WHERE " + m.group(7) + "._ROWID_ IN (" + (ids.isEmpty() ? "NULL" : ids.toString().replaceAll("[\\[\\]]", "")) + ")";
        exec(rewrite("UPDATE " + table + " SET " + m.group(2) + rows));
        if (m.group(3) != null) {
            int n = updates;
            exec(rewrite("INSERT INTO " + m.group(4) + " (" + m.group(5) + ") SELECT "
                    + m.group(3).replaceAll("(?i)\\binserted\\.", m.group(7) + ".") + " FROM " + table + rows));
            updates = n;
        }
    }

    private Object value(String expr) throws SQLException {
        try (Statement s = h2.createStatement(); ResultSet rs = s.executeQuery("SELECT " + rewrite(subst(expr)))) {
            rs.next();
            return rs.getObject(1);
        }
    }

    private boolean condition(String expr) throws SQLException {
        return ((Number) value("CASE WHEN " + expr + " THEN 1 ELSE 0 END")).intValue() == 1;
    }

    private void exec(String sql) throws SQLException {
        try (Statement s = h2.createStatement()) {
            if (s.execute(sql)) {
                if (result == null) {
                    CachedRowSet rows = RowSetProvider.newFactory().createCachedRowSet();
                    rows.populate(s.getResultSet());
                    result = rows;
                }
            } else if (s.getUpdateCount() >= 0) {
                updates = s.getUpdateCount();                    // jTDS reports the last count of a batch
            }
        }
    }
}
