/*
 * Drives the article list screen under Robolectric against a seeded database. setUp opens the
 * screen from the main screen's articles card and waits for the first page. Each test then changes
 * the search fields, the menu or the dialogs, waits for the adapter's item count to settle, and
 * checks row names or database rows. The helpers name, type, input and answer wrap those waits and
 * dialog steps. All of them read the shared fields a and list, so they depend on setUp having run.
 */
package com.telvoria.konobar.artikal;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.zxing.client.android.Intents;
import com.telvoria.konobar.GlobalVariables;
import com.telvoria.konobar.MainActivity;
import com.telvoria.konobar.R;
import com.telvoria.konobar.TestEnv;
import com.telvoria.konobar.postavke.CaptureAct;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.sql.Connection;
import java.sql.Statement;

import standin.SqlServerStandIn;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h731dp-xhdpi")
public class PregledArtikalaActivityTest {
    private PregledArtikalaActivity a;
    private RecyclerView list;

    @Before
    public void setUp() throws Exception {
        TestEnv.server();
        TestEnv.licensed(1);
        GlobalVariables.getInstance().setPrijavljeniOperater("Ana");
        // The list activity is built from the intent that MainActivity fired on the card click, so
        // it starts with whatever extras the main screen put there.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.cardArtikli).performClick();
        a = Robolectric.buildActivity(PregledArtikalaActivity.class, TestEnv.started(main, PregledArtikalaActivity.class)).setup().get();
        list = a.findViewById(R.id.recyclerView);
        // Tests begin only once the first page has loaded; without this wait the first item-count
        // checks could see an empty adapter.
        TestEnv.await(() -> list.getAdapter().getItemCount() > 0);
    }

    private String name(int position) {
        // A view holder exists only for a laid-out position, so the name is read only after the
        // holder for that position appears.
        TestEnv.await(() -> list.findViewHolderForAdapterPosition(position) != null);
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.tvNaziv)).getText().toString();
    }

    /**
     * Sets a filter field and waits until the list holds exactly expected rows, so each call
     * doubles as the check on how many rows the filter leaves.
     */
    private void type(int id, String text, int expected) {
        ((EditText) a.findViewById(id)).setText(text);
        TestEnv.await(() -> list.getAdapter().getItemCount() == expected);
    }

    /**
     * Depth-first search of a view tree for the first EditText; a null result from a child without
     * one lets the loop go on to the next child.
     */
    private static EditText input(View v) {
        if (v instanceof EditText) return (EditText) v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                EditText e = input(((ViewGroup) v).getChildAt(i));
                if (e != null) return e;
            }
        return null;
    }

    /**
     * Types text into the single text box of the newest dialog and confirms it, for dialogs that
     * each ask for one value.
     */
    private static void answer(String text) {
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        input(d.getWindow().getDecorView()).setText(text);
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestEnv.await(() -> true);
    }

    @Test
    public void listsPageByPageAndFiltersByNameCodeAndBarcode_sortsByCode() throws Exception {
        try (Connection c = SqlServerStandIn.h2(TestEnv.DB); Statement s = c.createStatement()) {
            // Sixty extra articles named Zzz 100 to Zzz 159 push the total past one page.
            for (int i = 0; i < 60; i++)
                s.execute("INSERT INTO SifMat (BrojPoduzeca, ŠifraMat, NazivMat, BarCode) VALUES (1, 'Z" + i + "', 'Zzz " + (100 + i) + "', '')");
        }
        // An empty search reloads the first page, which holds 50 rows.
        type(R.id.etSearch, "", 50);
        assertEquals("Cappuccino", name(0));
        list.scrollToPosition(49);
        // Scrolling to the last row of the first page loads the rest: 68 is the 60 inserted rows
        // plus 8 articles already in the database.
        TestEnv.await(() -> list.getAdapter().getItemCount() == 68);

        type(R.id.etSearch, "piv", 1);
        assertEquals("Pivo točeno 0,5", name(0));
        type(R.id.etSearch, "", 50);
        // A code filter narrows the list to 5 rows, and clearing it brings back a 50-row page.
        type(R.id.etSifra, "01", 5);
        type(R.id.etSifra, "", 50);
        ((EditText) a.findViewById(R.id.etBarkod)).setText("5449000000996");
        a.findViewById(R.id.btnFindBC).performClick();
        // The barcode lookup runs on the button press rather than on typing, so the wait follows
        // the click.
        TestEnv.await(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("Coca-Cola 0,25", name(0));
        type(R.id.etSearch, "nema toga", 0);
        TestEnv.await(() -> a.findViewById(R.id.tvNoData).getVisibility() == View.VISIBLE);
        // The barcode filter is still set, so clearing the name filter brings back only its one
        // row.
        type(R.id.etSearch, "", 1);
        ((EditText) a.findViewById(R.id.etBarkod)).setText("");

        // Sorting by code reloads a 50-row page that starts with Espresso instead of Cappuccino,
        // the first row in name order.
        shadowOf(a).clickMenuItem(R.id.mnu_sort_sifra);
        TestEnv.await(() -> list.getAdapter().getItemCount() == 50);
        assertEquals("Espresso", name(0));
    }

    @Test
    public void aScannedBarcodeFiltersTheList() {
        a.findViewById(R.id.btnScan).performClick();
        Intent scan = TestEnv.started(a, CaptureAct.class);
        // The scan button starts CaptureAct, and handing back a RESULT_OK intent carrying the
        // scanned text narrows the list to the one matching article.
        shadowOf(a).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra(Intents.Scan.RESULT, "3850001000110"));
        TestEnv.await(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("Ćevapi", name(0));
    }

    @Test
    public void aTapChangesAnArticlesNameAndBarcodeOrDeletesIt() throws Exception {
        // Code 002 leaves one row, and name(0) then waits for its holder so the click below has a
        // view to hit.
        type(R.id.etSifra, "002", 1);
        name(0);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        ListView choices = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // The first choice edits the article: it asks for the name and then for the barcode, each
        // in its own dialog.
        choices.performItemClick(null, 0, 0);
        TestEnv.await(() -> true);
        answer("Cappuccino veliki");
        answer("3850009999999");
        TestEnv.await(() -> name(0).equals("Cappuccino veliki"));
        assertEquals("[[Cappuccino veliki, 3850009999999]]", TestEnv.rows("SELECT NazivMat, BarCode FROM SifMat WHERE ŠifraMat='002'").toString());

        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        TestEnv.await(() -> true);
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestEnv.await(() -> list.getAdapter().getItemCount() == 0);
        assertEquals(0, TestEnv.rows("SELECT * FROM SifMat WHERE ŠifraMat='002'").size());
    }
}
