/*
 * Shows SifMat articles in a RecyclerView, loaded 50 rows at a time through
 * ArtikalRepository.getAllArtikli. Each load uses the current name, code and barcode filters and
 * the chosen sort. Typing in the name or code field, pressing find, choosing a sort or scanning a
 * barcode restarts from page 0. Scrolling to the last row fetches the next page. Tapping a row
 * opens a menu for editing the name and barcode or deleting the article; a change or deletion is
 * shown in the list only after the repository reports success.
 */
package com.telvoria.konobar.artikal;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.telvoria.konobar.BaseActivity;
import com.telvoria.konobar.R;
import com.telvoria.konobar.database.DatabaseHelper;
import com.telvoria.konobar.databinding.ActivityPregledArtikalaBinding;
import com.telvoria.konobar.postavke.CaptureAct;
import com.telvoria.konobar.postavke.DialogHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Articles of SifMat page by page, filtered by name, code and barcode; a tap changes an article's
 * name and barcode or deletes it.
 */
public class PregledArtikalaActivity extends BaseActivity {

    private ActivityPregledArtikalaBinding binding;
    private ArtikalAdapter adapter;
    /**
     * Rows requested per page; also the threshold that marks the last page.
     */
    private final int pageSize = 50;
    /**
     * Index of the next page to fetch; advanced only in onSuccess, so a failed load keeps it and a
     * later scroll asks for the same page again.
     */
    private int currentPage = 0;
    /**
     * Blocks the scroll listener from starting a second load while one is in progress.
     */
    private boolean isLoading = false;
    /**
     * Set once a page returns fewer than pageSize rows, so scrolling to the end stops triggering
     * loads.
     */
    private boolean isLastPage = false;
    /**
     * true sorts by name, false by code; changed through the options menu.
     */
    private boolean poNazivu = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityPregledArtikalaBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setTitle("Artikli");
        binding.rectangleAtTheLeft.setBackgroundColor(savedColor);

        adapter = new ArtikalAdapter(new ArrayList<>(), this::odaberiArtikal);
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        binding.recyclerView.setAdapter(adapter);
        binding.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                LinearLayoutManager lm = (LinearLayoutManager) recyclerView.getLayoutManager();
                // Sljedeća stranica kad zadnji vidljivi red dođe do kraja liste
                if (!isLoading && !isLastPage && lm.findLastVisibleItemPosition() >= lm.getItemCount() - 1)
                    učitajStranicu();
            }
        });

        // One watcher serves both the name and code fields, so every edit in either one reloads
        // from page 0; the barcode field has no watcher and is applied only by the find button or
        // a scan.
        TextWatcher filter = new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            public void onTextChanged(CharSequence s, int start, int before, int count) {}
            public void afterTextChanged(Editable s) { osvježi(); }
        };
        binding.etSearch.addTextChangedListener(filter);
        binding.etSifra.addTextChangedListener(filter);
        binding.btnFindBC.setOnClickListener(v -> osvježi());
        binding.btnScan.setOnClickListener(v -> {
            IntentIntegrator integrator = new IntentIntegrator(this);
            integrator.setCaptureActivity(CaptureAct.class);
            integrator.setPrompt("Skeniraj barkod u okviru");
            integrator.setOrientationLocked(false);
            integrator.initiateScan();
        });
        // First load with the empty filters.
        osvježi();
    }

    /**
     * Resets paging without clearing the adapter; the old rows stay visible until page 0 arrives
     * and onSuccess replaces them.
     */
    private void osvježi() {
        currentPage = 0;
        isLastPage = false;
        učitajStranicu();
    }

    private void učitajStranicu() {
        isLoading = true;
        // The page number is captured here, so the callback works with the page it asked for even
        // if currentPage changes meanwhile.
        final int stranica = currentPage;
        // Offset is page times size: page 2 starts at row 100 and asks for 50 rows. Filter texts
        // are trimmed, so a field holding only spaces acts as empty.
        ArtikalRepository.getAllArtikli(stranica * pageSize, pageSize, binding.etSearch.getText().toString().trim(),
                binding.etSifra.getText().toString().trim(), binding.etBarkod.getText().toString().trim(), poNazivu,
                new DatabaseHelper.DatabaseCallback<List<Artikal>>() {
                    @Override
                    public void onSuccess(List<Artikal> result) {
                        // Prva stranica zamjenjuje listu tek kad stigne
                        if (stranica == 0) adapter.clear();
                        adapter.addAll(result);
                        currentPage = stranica + 1;
                        // For example, 37 rows marks the last page. Exactly 50 rows leaves it
                        // open, and the next request may return 0 rows, which then sets it.
                        isLastPage = result.size() < pageSize;
                        isLoading = false;
                        // The no-data text shows only when the whole list is empty, not when a
                        // later page adds nothing.
                        binding.tvNoData.setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
                    }

                    @Override
                    public void onError(Exception e) {
                        // Clearing the flag lets a later scroll or filter change try again.
                        isLoading = false;
                        Toast.makeText(PregledArtikalaActivity.this, "Greška: " + e.getMessage(), Toast.LENGTH_LONG).show();
                    }
                });
    }

    private void odaberiArtikal(Artikal artikal) {
        new AlertDialog.Builder(this)
                .setTitle(artikal.getNaziv())
                .setItems(new String[]{"Izmijeni naziv i barkod", "Obriši artikal"}, (d, which) -> {
                    // Item 0 is edit; the only other item is delete.
                    if (which == 0) izmijeniArtikal(artikal);
                    else obrišiArtikal(artikal);
                })
                .show();
    }

    private void izmijeniArtikal(Artikal artikal) {
        // Two dialogs run one after the other: the name, up to 100 characters, then the barcode,
        // up to 20. Cancelling either one ends the edit without saving.
        DialogHelper.showInputDialogSaOgrBrZnakova(this, "Naziv artikla", "Naziv", artikal.getNaziv(), 100,
                false, true, false, false, new DialogHelper.InputDialogCallback() {
                    @Override
                    public void onTextConfirmed(String naziv) {
                        DialogHelper.showInputDialogSaOgrBrZnakova(PregledArtikalaActivity.this, "Barkod artikla", "Barkod",
                                artikal.getBarkod(), 20, true, true, false, false, new DialogHelper.InputDialogCallback() {
                                    @Override
                                    public void onTextConfirmed(String barkod) {
                                        // A new Artikal keeps the code, unit and both prices and
                                        // takes only the new name and barcode.
                                        Artikal izmjena = new Artikal(artikal.getSifra(), naziv, barkod, artikal.getJedMjere(), artikal.getVpc(), artikal.getMpc());
                                        ArtikalRepository.updateArtikal(izmjena, new DatabaseHelper.DatabaseCallback<Boolean>() {
                                            @Override
                                            public void onSuccess(Boolean result) {
                                                // The shown object is changed only when the update
                                                // reports true; false leaves the row as it was, with
                                                // no message.
                                                if (!result) return;
                                                artikal.setNaziv(naziv);
                                                artikal.setBarkod(barkod);
                                                adapter.notifyDataSetChanged();
                                            }

                                            @Override
                                            public void onError(Exception e) {
                                                Toast.makeText(PregledArtikalaActivity.this, "Greška: " + e.getMessage(), Toast.LENGTH_LONG).show();
                                            }
                                        });
                                    }

                                    @Override
                                    public void onCancelled() {}
                                });
                    }

                    @Override
                    public void onCancelled() {}
                });
    }

    private void obrišiArtikal(Artikal artikal) {
        // Nothing is deleted unless the dialog is confirmed.
        DialogHelper.showConfirmationDialog(this, "Brisanje artikla", "Obrisati artikal " + artikal.getNaziv() + "?", 1,
                confirmed -> {
                    if (!confirmed) return;
                    ArtikalRepository.deleteArtikal(artikal.getSifra(), new DatabaseHelper.DatabaseCallback<Boolean>() {
                        @Override
                        public void onSuccess(Boolean result) {
                            // The row leaves the list only when the repository returns true.
                            if (result) adapter.removeArtikal(artikal);
                        }

                        @Override
                        public void onError(Exception e) {
                            Toast.makeText(PregledArtikalaActivity.this, "Artikal nije obrisan: " + e.getMessage(), Toast.LENGTH_LONG).show();
                        }
                    });
                });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.sort_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Any item other than the code-sort item selects name sort, and the list then reloads from
        // page 0.
        poNazivu = item.getItemId() != R.id.mnu_sort_sifra;
        osvježi();
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        IntentResult barcodeResult = IntentIntegrator.parseActivityResult(requestCode, resultCode, intent);
        // A cancelled scan gives null contents and leaves the barcode filter unchanged.
        if (barcodeResult != null && barcodeResult.getContents() != null) {
            // Setting the text does not trigger a reload by itself, because this field has no
            // watcher, so osvježi is called explicitly.
            binding.etBarkod.setText(barcodeResult.getContents());
            osvježi();
        }
    }
}
