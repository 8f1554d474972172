/*
 * Checks the stock screen opened from two main-screen cards, material stock and POS stock, against
 * fixed sample rows. The open helper prepares a licensed environment with operator Ana and builds
 * StanjeArtiklaActivity from the intent main started. Each test waits for the row count and the
 * totals, since they arrive after setup. The material test also filters by code and checks that an
 * unknown code leaves no rows and shows the no-data view.
 */
package com.telvoria.konobar.stanjeuskl;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telvoria.konobar.GlobalVariables;
import com.telvoria.konobar.MainActivity;
import com.telvoria.konobar.R;
import com.telvoria.konobar.TestEnv;
import com.telvoria.konobar.postavke.Util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h731dp-xhdpi")
public class StanjeArtiklaActivityTest {

    /**
     * Each call builds a fresh MainActivity in a licensed environment; card picks which stock list
     * opens.
     */
    private static StanjeArtiklaActivity open(int card) throws Exception {
        TestEnv.server();
        TestEnv.licensed(1);
        GlobalVariables.getInstance().setPrijavljeniOperater("Ana");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(card).performClick();
        return Robolectric.buildActivity(StanjeArtiklaActivity.class, TestEnv.started(main, StanjeArtiklaActivity.class)).setup().get();
    }

    private static String text(StanjeArtiklaActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void materialStockOfTheStoreWithItsTotals_filteredByCode() throws Exception {
        StanjeArtiklaActivity a = open(R.id.cardStanjeMat);
        RecyclerView rows = a.findViewById(R.id.rvStanje);
        // Waits until both the rows and the value total are in, because either can be filled after
        // the other.
        TestEnv.await(() -> rows.getAdapter().getItemCount() == 3 && !text(a, R.id.tvUkupnaVrijednoat).isEmpty());
        assertEquals("Stanje Mat", a.getTitle().toString());
        // 368 = 120 + 48 + 200, the three rows' quantities, formatted with two decimals.
        assertEquals(Util.formatDouble(368, 2), text(a, R.id.tvUkupnaKoličina));
        // The value total is the sum of quantity × price: 48 + 52.8 + 180 = 280.8.
        assertEquals(Util.formatDouble(120 * 0.40 + 48 * 1.10 + 200 * 0.90, 2), text(a, R.id.tvUkupnaVrijednoat));

        ((EditText) a.findViewById(R.id.etSifra)).setText("003");
        // Code 003 leaves one row with quantity 48; both conditions are awaited because the filter
        // applies after the text changes.
        TestEnv.await(() -> rows.getAdapter().getItemCount() == 1 && text(a, R.id.tvUkupnaKoličina).equals(Util.formatDouble(48, 2)));
        TestEnv.await(() -> rows.findViewHolderForAdapterPosition(0) != null);
        View row = rows.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Coca-Cola 0,25", ((TextView) row.findViewById(R.id.tvNazivMat)).getText().toString());
        // The value total follows the filter: 48 × 1.10 = 52.8.
        assertEquals(Util.formatDouble(48 * 1.10, 2), text(a, R.id.tvUkupnaVrijednoat));

        ((EditText) a.findViewById(R.id.etSifra)).setText("999");
        // Code 999 matches nothing, so the list empties and tvNoData becomes visible.
        TestEnv.await(() -> rows.getAdapter().getItemCount() == 0 && a.findViewById(R.id.tvNoData).getVisibility() == View.VISIBLE);
    }

    @Test
    public void posStockReadsTheRetailTables() throws Exception {
        StanjeArtiklaActivity a = open(R.id.cardStanjePOS);
        RecyclerView rows = a.findViewById(R.id.rvStanje);
        TestEnv.await(() -> rows.getAdapter().getItemCount() == 4 && !text(a, R.id.tvUkupnaKoličina).isEmpty());
        assertEquals("Stanje POS", a.getTitle().toString());
        // Quantity total of the four POS rows: 35 + 20 + 12 + 15 = 82.
        assertEquals(Util.formatDouble(35 + 20 + 12 + 15, 2), text(a, R.id.tvUkupnaKoličina));
    }
}
