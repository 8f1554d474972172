/*
 * Shows a paged, filterable stock list together with the totals for the same filters. Each edit to
 * the code, name or barcode field, and each sort choice, calls osvježi. That call resets paging,
 * requests page zero and requests the sums in parallel. The scroll listener asks for the next page
 * once the last row becomes visible. currentPage, isLoading and isLastPage are shared between that
 * listener and the asynchronous callbacks of učitajStranicu, and the page only advances when a
 * page arrives.
 */
package com.telvoria.konobar.stanjeuskl;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telvoria.konobar.BaseActivity;
import com.telvoria.konobar.R;
import com.telvoria.konobar.database.DatabaseHelper;
import com.telvoria.konobar.postavke.Util;

import java.util.List;

/**
 * Stock of the retail store: prefixStanja "M" reads MStanjeS, "R" reads RStanjeS; page by page,
 * filtered by code, name and barcode, with the totals of the matching rows.
 */
public class StanjeArtiklaActivity extends BaseActivity {

    private String prefixStanja;
    private EditText etSifra, etSearch, etBarkod;
    private TextView tvNoData, tvUkupnaKoličina, tvUkupnaVrijednoat;
    private StanjeArtiklaAdapter adapter;
    /**
     * Rows per request; a page returned with fewer rows than this marks the end of the list.
     */
    private final int pageSize = 50;
    private int currentPage = 0;
    private boolean isLoading = false;
    private boolean isLastPage = false;
    /**
     * Sort order passed to the list query: true orders by name, false by code; the options menu
     * sets it.
     */
    private boolean poNazivu = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stanje_artikla);
        // Any value other than "R", including a missing extra, gets the "Stanje Mat" title. The
        // prefix itself goes unchanged into every query.
        prefixStanja = getIntent().getStringExtra("prefixStanja");
        setTitle("R".equals(prefixStanja) ? "Stanje POS" : "Stanje Mat");

        etSifra = findViewById(R.id.etSifra);
        etSearch = findViewById(R.id.etSearch);
        etBarkod = findViewById(R.id.etBarkod);
        tvNoData = findViewById(R.id.tvNoData);
        tvUkupnaKoličina = findViewById(R.id.tvUkupnaKoličina);
        tvUkupnaVrijednoat = findViewById(R.id.tvUkupnaVrijednoat);
        findViewById(R.id.rectangle_at_the_left).setBackgroundColor(savedColor);

        adapter = new StanjeArtiklaAdapter();
        RecyclerView rvStanje = findViewById(R.id.rvStanje);
        rvStanje.setLayoutManager(new LinearLayoutManager(this));
        rvStanje.setAdapter(adapter);
        rvStanje.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                LinearLayoutManager lm = (LinearLayoutManager) recyclerView.getLayoutManager();
                // Requests the next page only when no request is running, the last page has not
                // been reached and the last item is visible. On an empty list both sides are -1,
                // so the condition holds.
                if (!isLoading && !isLastPage && lm.findLastVisibleItemPosition() >= lm.getItemCount() - 1)
                    učitajStranicu();
            }
        });

        TextWatcher filter = new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            public void onTextChanged(CharSequence s, int start, int before, int count) {}
            // An edit in any of the three fields restarts the list from the first page.
            public void afterTextChanged(Editable s) { osvježi(); }
        };
        etSifra.addTextChangedListener(filter);
        etSearch.addTextChangedListener(filter);
        etBarkod.addTextChangedListener(filter);
        osvježi();
    }

    /**
     * Starts a new query without checking isLoading, so a filter change is never held back by a
     * page request that is still running.
     */
    private void osvježi() {
        currentPage = 0;
        isLastPage = false;
        učitajStranicu();
        // The totals use the same trimmed filters and prefix as the list but not the sort order,
        // which cannot change a sum. On error the previous totals stay on screen.
        DatabaseHelper.getSumuKoličineIVrijednosti(etSifra.getText().toString().trim(), etSearch.getText().toString().trim(),
                prefixStanja, etBarkod.getText().toString().trim(), new DatabaseHelper.DatabaseCallback<SumResult>() {
                    @Override
                    public void onSuccess(SumResult result) {
                        tvUkupnaKoličina.setText(Util.formatDouble(result.getSumaKolicine(), 2));
                        tvUkupnaVrijednoat.setText(Util.formatDouble(result.getSumaVrijednosti(), 2));
                    }

                    @Override
                    public void onError(Exception e) {}
                });
    }

    private void učitajStranicu() {
        isLoading = true;
        // The page number is captured now because currentPage can change before the callback runs.
        // The offset is page times pageSize, so page 2 gives offset 100 with limit 50.
        final int stranica = currentPage;
        DatabaseHelper.getAllStanjeArtikala(stranica * pageSize, pageSize, etSifra.getText().toString().trim(),
                etSearch.getText().toString().trim(), prefixStanja, etBarkod.getText().toString().trim(), poNazivu,
                new DatabaseHelper.DatabaseCallback<List<StanjeArtikla>>() {
                    @Override
                    public void onSuccess(List<StanjeArtikla> result) {
                        // Prva stranica zamjenjuje listu tek kad stigne
                        if (stranica == 0) adapter.clear();
                        adapter.addAll(result);
                        // Advances from the captured page rather than the field, so the next
                        // scroll asks for the page after the one that actually arrived.
                        currentPage = stranica + 1;
                        // A page of 37 rows ends paging. A page of exactly 50 allows one more
                        // request, which may come back empty.
                        isLastPage = result.size() < pageSize;
                        isLoading = false;
                        // The empty-state text depends on the whole list, so it stays hidden while
                        // earlier pages hold rows.
                        tvNoData.setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
                    }

                    @Override
                    public void onError(Exception e) {
                        // currentPage was not advanced, so clearing the flag lets the next scroll
                        // retry the same page.
                        isLoading = false;
                        Toast.makeText(StanjeArtiklaActivity.this, "Greška: " + e.getMessage(), Toast.LENGTH_LONG).show();
                    }
                });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.sort_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every item except the code sort selects name order; the list and the totals then reload
        // under the new order.
        poNazivu = item.getItemId() != R.id.mnu_sort_sifra;
        osvježi();
        return true;
    }
}
