package com.telvoria.konobar;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.telvoria.konobar.postavke.Util;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import standin.SqlServerStandIn;

/** What the tests share: the SQL Server stand-in with fresh data, the app's settings and state. */
public final class TestEnv {
    public static final String DB = "KONOBAR";

    /** Fresh stand-in data and process state; the app's server settings point at the stand-in. */
    public static void server() throws Exception {
        SqlServerStandIn.start(DB);
        ReflectionHelpers.setStaticField(GlobalVariables.class, "instance", null);
        RuntimeEnvironment.getApplication().getSharedPreferences("AppPreferences", Context.MODE_PRIVATE).edit()
                .putString("serverName", "localhost").putString("instance", "").putString("databaseName", DB)
                .putString("username", SqlServerStandIn.USER)
                .putString("password", Util.translate(SqlServerStandIn.PASSWORD, Util.cDesGreska()))
                .putString("brojMaloprodaje", "1").commit();
        // notifications allowed, as a user would have answered the first request
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.POST_NOTIFICATIONS);
        GlobalVariables.getInstance().setConnString("localhost", "", DB, SqlServerStandIn.USER, SqlServerStandIn.PASSWORD);
    }

    /** The state the licence check sets for a valid key of this type (1 waiter, 2 kitchen, 3 bar, 4 all). */
    public static void licensed(int type) {
        GlobalVariables.getInstance().setPostavljenaLic(true);
        GlobalVariables.getInstance().setvrstaPrograma1Konobar2Kuhinja3Šank4Sve(type);
    }

    /** Types into the text field of the dialog on top and confirms it. */
    public static void answer(String text) {
        androidx.appcompat.app.AlertDialog d = (androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        find(d.getWindow().getDecorView(), android.widget.EditText.class).setText(text);
        d.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> true);
    }

    /** The list of the popup on top (a PopupMenu, a drop-down or an anchored list), once it shows. */
    public static android.widget.ListView popup() {
        android.widget.ListView[] top = {null};
        await(() -> {
            java.util.List<android.view.View> windows = ReflectionHelpers.getField(android.view.WindowManagerGlobal.getInstance(), "mViews");
            return (top[0] = find(windows.get(windows.size() - 1), android.widget.ListView.class)) != null;
        });
        return top[0];
    }

    /** Picks the item with this title in the topmost popup list that offers it. */
    public static void pick(String title) {
        Object[] hit = {null, -1};
        await(() -> {
            java.util.List<android.view.View> windows = ReflectionHelpers.getField(android.view.WindowManagerGlobal.getInstance(), "mViews");
            for (int w = windows.size() - 1; w >= 0 && hit[0] == null; w--) {
                android.widget.ListView list = find(windows.get(w), android.widget.ListView.class);
                for (int i = 0; list != null && i < list.getAdapter().getCount(); i++)
                    if (title.equals(find(list.getAdapter().getView(i, null, list), android.widget.TextView.class).getText().toString())) {
                        hit[0] = list;
                        hit[1] = i;
                    }
            }
            return hit[0] != null;
        });
        android.widget.ListView list = (android.widget.ListView) hit[0];
        int i = (Integer) hit[1];
        list.performItemClick(list.getAdapter().getView(i, null, list), i, list.getAdapter().getItemId(i));
        await(() -> true);
    }

    @SuppressWarnings("unchecked")
    private static <T> T find(android.view.View v, Class<T> type) {
        if (type.isInstance(v)) return (T) v;
        if (v instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                T t = find(((android.view.ViewGroup) v).getChildAt(i), type);
                if (t != null) return t;
            }
        return null;
    }

    /** The options menu as the system builds it for the screen. */
    @SuppressWarnings("RestrictedApi")
    public static android.view.Menu menu(android.app.Activity a) {
        android.view.Menu m = new androidx.appcompat.view.menu.MenuBuilder(a);
        a.onCreateOptionsMenu(m);
        a.onPrepareOptionsMenu(m);
        return m;
    }

    /** A tap as a user makes it: after the previous one (the app ignores taps 400 ms apart). */
    public static void tap(android.view.View v) {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
        v.performClick();
        await(() -> true);
    }

    /** The row at position of a list, once it is laid out. */
    public static android.view.View row(androidx.recyclerview.widget.RecyclerView list, int position) {
        android.view.View[] found = {null};   // the row the check saw: await idles once more, and a timed reload may lay the list out anew
        await(() -> list.findViewHolderForAdapterPosition(position) != null && (found[0] = list.findViewHolderForAdapterPosition(position).itemView) != null);
        return found[0];
    }

    /** Whether a toast with this text was shown, plain or through the app's custom_toast. */
    public static boolean toasted(String text) {
        for (android.widget.Toast t : shadowOf(RuntimeEnvironment.getApplication()).getShownToasts()) {
            android.view.View v = t.getView() == null ? null : t.getView().findViewById(R.id.toast_text);
            Object shown = v != null ? ((android.widget.TextView) v).getText() : ReflectionHelpers.getField(shadowOf(t), "text");
            if (text.equals(String.valueOf(shown))) return true;
        }
        return false;
    }

    /** The next activity of the given class that is started (waiting for it; others are skipped). */
    public static android.content.Intent started(android.app.Activity from, Class<?> of) {
        android.content.Intent[] found = {null};
        await(() -> {
            for (android.content.Intent i; found[0] == null && (i = shadowOf(from).getNextStartedActivity()) != null; )
                if (i.getComponent() != null && i.getComponent().getClassName().equals(of.getName())) found[0] = i;
            return found[0] != null;
        });
        return found[0];
    }

    /** Waits until the data layer has run all it was given; its answers then wait on the main looper. */
    public static void drain() throws Exception {
        ((java.util.concurrent.ExecutorService) ReflectionHelpers.getStaticField(
                com.telvoria.konobar.database.DatabaseHelper.class, "executorService")).submit(() -> {}).get();
    }

    /** Scrolls a list of count rows to its end; what the scroll asks for must add none. */
    public static void scrollToEndAddsNone(androidx.recyclerview.widget.RecyclerView list, int count) throws Exception {
        await(() -> list.getAdapter().getItemCount() == count);
        list.scrollToPosition(count - 1);
        await(() -> true);
        drain();                                                       // what the scroll asked for has come back
        await(() -> true);
        org.junit.Assert.assertEquals(count, list.getAdapter().getItemCount());
    }

    /**
     * Runs the main looper until done holds (background work posts its results there); its clock
     * moves on as the real one does, so frames are drawn and delayed work runs.
     */
    public static void await(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(5));
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The rows of a query on the stand-in's database, each as its column values. */
    public static List<List<Object>> rows(String sql) throws Exception {
        List<List<Object>> rows = new ArrayList<>();
        try (Connection c = SqlServerStandIn.h2(DB); Statement s = c.createStatement(); ResultSet rs = s.executeQuery(sql)) {
            while (rs.next()) {
                List<Object> row = new ArrayList<>();
                for (int i = 1; i <= rs.getMetaData().getColumnCount(); i++) row.add(rs.getObject(i));
                rows.add(row);
            }
        }
        return rows;
    }
}
