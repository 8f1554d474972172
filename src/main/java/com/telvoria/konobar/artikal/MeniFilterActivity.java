/*
 * Shows the shared menu items as a list that can be narrowed by a category dropdown and a name
 * search, or switched to show only the items whose quantity is above zero. onCreate builds the
 * views and the row listener, then fills the category names. It reads the bill number, date,
 * summing flag and last row number from the intent, and finally shows the unfiltered list. Each
 * row action either re-enables the pressed button at once or calls RačunSRepository. That callback
 * re-enables the button on the main thread and, only on success, changes the Meni quantity or note
 * in memory and redraws the adapter.
 */
package com.telvoria.konobar.artikal;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.MaterialAutoCompleteTextView;
import com.google.android.material.textfield.TextInputLayout;
import com.telvoria.konobar.BaseActivity;
import com.telvoria.konobar.GlobalVariables;
import com.telvoria.konobar.R;
import com.telvoria.konobar.akonobar.RačunSRepository;
import com.telvoria.konobar.akonobar.RačunStavke;
import com.telvoria.konobar.database.DatabaseHelper;
import com.telvoria.konobar.postavke.DialogHelper;
import com.telvoria.konobar.postavke.UiHelper;
import com.telvoria.konobar.postavke.Util;

import java.sql.Date;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * Lists the menu items with category and name filters, or only the items already on the bill, and
 * writes each quantity or note change to the bill rows through RačunSRepository.
 */
public class MeniFilterActivity extends BaseActivity {
    private EditText etSearch;
    private MaterialAutoCompleteTextView ddMenus;
    private RecyclerView rv;

    /**
     * Category names for the dropdown, with "Svi" first. The dropdown adapter is built over this
     * same list object, so inicijalizacijaPod refills it in place.
     */
    private final List<String> allMenuNames = new ArrayList<>();
    /**
     * Menu items that updateList filters. The row actions change the quantity and note of these
     * same Meni objects, so both list modes show the updated values.
     */
    private final List<Meni> allMeniji = GlobalVariables.getInstance().getMeniji();
    /**
     * Current category filter. "Svi" means no category filter is applied.
     */
    private String selectedMenu = "Svi";

    /**
     * Bound to the main looper so that repository callbacks re-enable buttons on the UI thread.
     */
    private Handler mainHandler;

    private MeniAdapter adapter;

    MaterialButton btnPovratakNaRačun, btnRn;

    /**
     * Together with datumOtprem, identifies the bill that every repository call reads and writes.
     */
    int brojOtprem;
    Date datumOtprem;

    String brojStola;
    /**
     * Passed unchanged to addRačunStavku when a new row is written.
     */
    private boolean bSumirajStavke;
    /**
     * A new row gets this value plus one. It is incremented only after a successful insert, so a
     * failed insert leaves the number free for the next attempt.
     */
    long zadnjiRedniBrojStavke;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_meni_filter);

        etSearch = findViewById(R.id.etSearch);
        ddMenus = findViewById(R.id.ddMenus);
        // Focusing the dropdown opens its list and takes focus from the search field, so only one
        // of the two holds focus.
        ddMenus.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) { // field wants to be focused
                ddMenus.showDropDown();
                etSearch.clearFocus();
            }
        });

        TextInputLayout textInputLayoutSearch = findViewById(R.id.tilSearch);
        TextInputLayout textInputLayoutMenu = findViewById(R.id.tilMenu);
        GlobalVariables globalVariables= GlobalVariables.getInstance();
        // savedColor is applied to both text boxes only when the global flag is false and dark
        // mode is on.
        if (!globalVariables.getIsključiPrijelazBoje()){
            if (UiHelper.isDarkModeEnabled(MeniFilterActivity.this)) {
                Util.applySavedColorToTextBoxView(textInputLayoutSearch, etSearch, savedColor);
                Util.applySavedColorToTextBoxView(textInputLayoutMenu, ddMenus, savedColor);

            }
        }

        rv = findViewById(R.id.rvMeni);

        mainHandler = new Handler(Looper.getMainLooper());


        btnPovratakNaRačun = findViewById(R.id.btnPovratakNaRačun);
        btnPovratakNaRačun.setBackgroundColor(savedColor);
        UiHelper.applyGradientToButton(btnPovratakNaRačun, savedColor);

        btnPovratakNaRačun.setOnClickListener(v -> finish());

        btnRn = findViewById(R.id.btnRn);
        btnRn.setBackgroundColor(savedColor);
        UiHelper.applyGradientToButton(btnRn, savedColor);

        // Switches the list to the bill-only view.
        btnRn.setOnClickListener(v -> postaviZaStavkeRačuna());


        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        rv.setLayoutManager(new LinearLayoutManager(this));

        // Every callback receives the pressed button. Each path below ends by re-enabling it,
        // either directly or inside a repository or dialog callback.
        adapter = new MeniAdapter(new MeniAdapter.OnItemClickListener() {
            @Override
            public void onbtnPlusClick(Meni meni, View btnF) {
                povećajSmanjiKolza1(meni, true, btnF);
            }

            @Override
            public void onbtnMinusClick(Meni artikl, View btnF) {
                // Nothing is written when the quantity is below 1; the button is only re-enabled.
                if (artikl.getKol() >= 1) {
                    povećajSmanjiKolza1(artikl, false, btnF);
                } else
                    mainHandler.post(() -> {
                        if (btnF.isAttachedToWindow())
                            btnF.setEnabled(true);
                    });
            }

            @Override
            public void onbtnBrišiStavkuClick(Meni artikl, View btnF) {
                if (artikl.getKol() >= 1) {
                    // After confirmation, the quantity for this item code on the bill is set to 0.
                    // The local quantity is zeroed only when the repository returns true.
                    DialogHelper.showConfirmationDialog(MeniFilterActivity.this, "Potvrda brisanja", "Da li želite obrisati stavku: " + artikl.getNazivMat() + " x " + Util.formatDouble(artikl.getKol(), 0) + "?", 1, new DialogHelper.OnDialogResponse() {
                        @Override
                        public void onResponse(boolean isPositive) {
                            if (isPositive) { // user clicked "Confirm"
                                RačunSRepository.postaviKoličinuNaŠifru(brojOtprem, datumOtprem, artikl.getŠifraMat(), 0.0, new DatabaseHelper.DatabaseCallback<Boolean>() {
                                    @Override
                                    public void onSuccess(Boolean result) {
                                        mainHandler.post(() -> {
                                            if (btnF.isAttachedToWindow())
                                                btnF.setEnabled(true);
                                        });
                                        if (result) {
                                            artikl.setKol(0.0);
                                            adapter.notifyDataSetChanged();
                                        } else {
                                            Toast.makeText(MeniFilterActivity.this, "Stavka nije nulirana!", Toast.LENGTH_SHORT).show();
                                        }
                                    }

                                    @Override
                                    public void onError(Exception e) {
                                        mainHandler.post(() -> {
                                            if (btnF.isAttachedToWindow())
                                                btnF.setEnabled(true);
                                        });
                                        Toast.makeText(MeniFilterActivity.this, "Greška u nuliranju količine!", Toast.LENGTH_SHORT).show();
                                    }
                                });
                            } else {
                                mainHandler.post(() -> {
                                    if (btnF.isAttachedToWindow())
                                        btnF.setEnabled(true);
                                });
                            }
                        }
                    });
                } else
                    mainHandler.post(() -> {
                        if (btnF.isAttachedToWindow())
                            btnF.setEnabled(true);
                    });
            }

            @Override
            public void onbtnNapomenaClick(Meni artikl, View btnF) {
                // A note can be set only for an item that is on the bill. At quantity 0 the button
                // is just re-enabled.
                if (artikl.getKol() == 0) {
                    mainHandler.post(() -> {
                        if (btnF.isAttachedToWindow())
                            btnF.setEnabled(true);
                    });
                    return;
                }
                DialogHelper.showInputDialogSaOgrBrZnakova(MeniFilterActivity.this, "Napomena za kuhinju/šank (40 zn.)", "", artikl.getNapomena(), 40, true, true, false, false, new DialogHelper.InputDialogCallback() {
                    @Override
                    public void onTextConfirmed(String input) {
                        // Enforces the 40-character limit again on the returned text. For example,
                        // a 45-character input keeps its first 40 characters.
                        String napomena = input.length() > 40 ? input.substring(0, 40) : input;

                        RačunSRepository.updateNapomenuStavkeZaŠifru(
                                brojOtprem,
                                datumOtprem,
                                artikl.getŠifraMat(),
                                napomena,
                                MeniFilterActivity.this,
                                new DatabaseHelper.DatabaseCallback<Boolean>() {
                                    @Override
                                    public void onSuccess(Boolean result) {
                                        mainHandler.post(() -> {
                                            if (btnF.isAttachedToWindow())
                                                btnF.setEnabled(true);
                                        });
                                        if (result) {
                                            artikl.setNapomena(napomena);
                                            adapter.notifyDataSetChanged();
                                        } else {
                                            Toast.makeText(MeniFilterActivity.this, "Napomena nije ažurirana!", Toast.LENGTH_SHORT).show();
                                        }
                                    }

                                    @Override
                                    public void onError(Exception e) {
                                        mainHandler.post(() -> {
                                            if (btnF.isAttachedToWindow())
                                                btnF.setEnabled(true);
                                        });
                                        Toast.makeText(MeniFilterActivity.this, "Greška u ažuriranju napomene!", Toast.LENGTH_SHORT).show();
                                    }
                                }
                        );
                    }

                    @Override
                    public void onCancelled() {
                        mainHandler.post(() -> {
                            if (btnF.isAttachedToWindow())
                                btnF.setEnabled(true);
                        });
                    }
                });
            }

            @Override
            public void onItemClick(Meni meni, View btnF) {
                dodajStavkuRačunaIzMenija(meni, btnF);
            }
        });
        rv.setAdapter(adapter);

        // Must run before setupDropdownMenus, because the dropdown adapter is built over
        // allMenuNames.
        inicijalizacijaPod();

        Intent intent = getIntent();
        // If the extras are missing, the bill number defaults to 1, summing defaults to true and
        // the last row number to 0, so the first new row gets row number 1.
        brojOtprem = intent.getIntExtra("brojOtprem", 1);
        brojStola = intent.getStringExtra("brojStola");

        long datumOtpremLong = getIntent().getLongExtra("datumOtprem", -1);
        // The date is rebuilt from the millisecond value passed in the intent.
        datumOtprem = new java.sql.Date(datumOtpremLong);

        bSumirajStavke = intent.getBooleanExtra("bSUmirajStavke", true);
        zadnjiRedniBrojStavke = intent.getLongExtra("zadnjiRedniBrojStavke", 0);

        setupDropdownMenus();
        setupSearch();

        // Starts in filter mode with category "Svi" and an empty search, so every item is listed.
        updateList(false);
    }

    private void inicijalizacijaPod() {
        // LinkedHashSet keeps insertion order and drops repeats, so "Svi" stays first and a
        // repeated name appears once. For example, names A, B, A give Svi, A, B.
        Set<String> uniqueMenus = new LinkedHashSet<>();
        uniqueMenus.add("Svi");

        List<MeniNaziv> meniNazivi = GlobalVariables.getInstance().getMeniNazivi();
        for (MeniNaziv meniNaziv : meniNazivi) {
            uniqueMenus.add(meniNaziv.getNaziv());
        }

        allMenuNames.clear();
        allMenuNames.addAll(uniqueMenus);
    }

    private void setupDropdownMenus() {
        ArrayAdapter<String> categoryAdapter = new ArrayAdapter<>(
                this,
                android.R.layout.simple_dropdown_item_1line,
                allMenuNames
        );
        ddMenus.setAdapter(categoryAdapter);
        // false stops the dropdown from filtering its entries by this text, so all category names
        // stay offered.
        ddMenus.setText("Svi", false);

        ddMenus.setOnItemClickListener((parent, view, position, id) -> {
            // Picking a category always returns to filter mode, even after the bill-only view.
            selectedMenu = (String) parent.getItemAtPosition(position);
            updateList(false);
        });

        ddMenus.setOnClickListener(v -> ddMenus.showDropDown());
    }

    private void setupSearch() {
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence cs, int i, int c, int a) {
            }

            @Override
            public void onTextChanged(CharSequence cs, int i, int b, int c) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit rebuilds the list in filter mode, which also leaves the bill-only
                // view.
                updateList(false);
            }
        });
    }

    /**
     * In bill-only mode, category and search are ignored and only items with quantity above 0
     * pass. Otherwise an item passes when the category matches exactly and the name contains the
     * query, case-insensitively. For example, the input " Kava " becomes "kava" and matches a name
     * containing "kava".
     */
    private void updateList(boolean isRacunMeni) {
        String query = etSearch.getText().toString().trim().toLowerCase(Locale.ROOT);

        List<Meni> filtered = new ArrayList<>();
        for (Meni artikl : allMeniji) {

            boolean matchesCategory = true;
            boolean matchesSearch = true;
            boolean isVisible = true;

            if (isRacunMeni) {
                isVisible = artikl.getKol() > 0;
            } else {
                if (selectedMenu != null && !"Svi".equals(selectedMenu)) {
                    matchesCategory = artikl.getMeniNaziv().equals(selectedMenu);
                }

                if (!query.isEmpty()) {
                    matchesSearch = artikl.getNazivMat().toLowerCase(Locale.ROOT).contains(query);
                }
            }

            if (matchesCategory && matchesSearch && isVisible) {
                filtered.add(artikl);
            }
        }
        // A fresh list is submitted on each call, so the adapter always gets the full current
        // result.
        adapter.submitList(filtered);
    }

    private void dodajStavkuRačunaIzMenija(Meni meni, View btnF) {
        // An item already on the bill gets one more unit. Otherwise a price is chosen and a new
        // bill row is written.
        if (meni.getKol() > 0) povećajSmanjiKolza1(meni, true, btnF);
        else {
            Double mpc = 0.0;

            int trenutniSat = Util.getCurrentHour();

            // When isKoristiHH is set, hhMPC is used if the current hour lies in either inclusive
            // range, hh1Od to hh1Do or hh2Od to hh2Do, and hhMPC is not 0.0. Otherwise mpc is
            // used. For example, hour 17 with range 16 to 18 and hhMPC 2.0 gives 2.0.
            if (meni.isKoristiHH()) {
                boolean imaHH1_od = trenutniSat >= meni.getHh1Od();
                boolean imaHH1_do = trenutniSat <= meni.getHh1Do();

                boolean imaHH2_od = trenutniSat >= meni.getHh2Od();
                boolean imaHH2_do = trenutniSat <= meni.getHh2Do();

                // & and | on booleans evaluate both sides but give the same result as && and ||.
                boolean imaHH1 = imaHH1_od & imaHH1_do;
                boolean imaHH2 = imaHH2_od & imaHH2_do;

                boolean imaHH = (imaHH1 | imaHH2) & (meni.getHhMPC() != 0.0);
                if (imaHH) mpc = meni.getHhMPC();
                else mpc = meni.getMpc();
            } else mpc = meni.getMpc();

            // A zero price blocks the insert. The dialog only informs the user, and the button is
            // re-enabled right after it is shown.
            if (mpc.equals(0.0)) {
                DialogHelper.showConfirmationDialog(MeniFilterActivity.this, "Greška. Cijena nula!", "Cijena za " + meni.getNazivMat() + " nije unesena!", 2, new DialogHelper.OnDialogResponse() {
                    @Override
                    public void onResponse(boolean isPositive) {
                        // Nema akcije, samo zatvaranje
                    }
                });
                mainHandler.post(() -> {
                    if (btnF.isAttachedToWindow())
                        btnF.setEnabled(true);
                });
            } else {
                // The new row holds one unit at the chosen price as both unit and line price, with
                // no discount and an empty note.
                RačunStavke računStavke = new RačunStavke();
                // The counter itself is advanced only in the success callback of the insert.
                long redniBroj = zadnjiRedniBrojStavke + 1;
                računStavke.setBrojOtprem(brojOtprem);
                računStavke.setDatumOtprem(datumOtprem);
                računStavke.setRedniBroj(redniBroj);
                računStavke.setSifraMat(meni.getŠifraMat());
                računStavke.setNazivMat(meni.getNazivMat());
                računStavke.setKoličina(1.0);
                računStavke.setJedCijena(mpc);
                računStavke.setCijena(mpc);
                računStavke.setRabat(0.0);
                računStavke.setOperater(GlobalVariables.getInstance().getPrijavljeniOperater());
                računStavke.setStopaPP(meni.getStopaPP());
                računStavke.settBroj(meni.gettBroj());
                računStavke.settBrojUsl(meni.gettBrojUsl());
                računStavke.setNapomena("");

                upišiNovuStavkuRačuni(računStavke, meni, btnF);
            }
        }
    }

    private void upišiNovuStavkuRačuni(RačunStavke računStavke, Meni meni, View btnF) {
        RačunSRepository.addRačunStavku(računStavke, this, bSumirajStavke, new DatabaseHelper.DatabaseCallback<Boolean>() {

            @Override
            public void onSuccess(Boolean dodajStavkuRačun) {
                mainHandler.post(() -> {
                    if (btnF.isAttachedToWindow())
                        btnF.setEnabled(true);
                });
                // Only a true result advances the row counter and sets the local quantity to one
                // more than before.
                if (dodajStavkuRačun) {
                    zadnjiRedniBrojStavke++;
                    meni.setKol(meni.getKol() + 1);
                    adapter.notifyDataSetChanged();
                } else {
                    // A false result gives an error tone as well as the toast.
                    Util.emitirajTonGreška();
                    Toast.makeText(getApplicationContext(), "Stavka računa nije spremljena!", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Exception e) {
                mainHandler.post(() -> {
                    if (btnF.isAttachedToWindow())
                        btnF.setEnabled(true);
                });
                Toast.makeText(MeniFilterActivity.this, "Greška pri dodavanju stavke!", Toast.LENGTH_SHORT).show();
                Util.emitirajTonGreška();
            }
        });
    }

    private void povećajSmanjiKolza1(Meni meni, boolean povecaj, View btnF) {
        // Raising from 0 goes through the full add path, with its price check and new row.
        // dodajStavkuRačunaIzMenija calls back here only when the quantity is above 0, so the two
        // methods cannot loop.
        if (meni.getKol() == 0 && povecaj) {
            dodajStavkuRačunaIzMenija(meni, btnF);
        } else RačunSRepository.povećajIliSmanjiKoličinuZa1ZaSifru(brojOtprem, datumOtprem, meni.getŠifraMat(), povecaj, new DatabaseHelper.DatabaseCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean povecajUspesno) {
                mainHandler.post(() -> {
                    if (btnF.isAttachedToWindow())
                        btnF.setEnabled(true);
                });
                if (povecajUspesno) {
                    // The local quantity moves by the same single unit only after the write
                    // succeeded.
                    double promjena = povecaj ? 1 : -1; // Add 1 if povecaj is true, subtract 1 if false
                    meni.setKol(meni.getKol() + promjena);
                    adapter.notifyDataSetChanged();
                } else {
                    Toast.makeText(MeniFilterActivity.this, "Stavka nije " + (povecaj ? "povećana" : "smanjena") + "!", Toast.LENGTH_SHORT).show();

                }
            }

            @Override
            public void onError(Exception e) {
                mainHandler.post(() -> {
                    if (btnF.isAttachedToWindow())
                        btnF.setEnabled(true);
                });
                Toast.makeText(MeniFilterActivity.this, "Greška u " + (povecaj ? "povećanju" : "smanjenju") + "!", Toast.LENGTH_SHORT).show();

            }
        });
    }

    private void postaviZaStavkeRačuna() {
        // setText fires the TextWatcher, which first shows the filtered list. The final
        // updateList(true) replaces it, so that call must stay last.
        etSearch.setText("");
        ddMenus.setText("Svi", false);
        // Set directly because setText on the dropdown does not trigger its item listener.
        selectedMenu = "Svi";
        etSearch.clearFocus();
        updateList(true);
    }
}
