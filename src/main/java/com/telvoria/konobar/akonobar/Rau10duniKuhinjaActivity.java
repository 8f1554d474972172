/*
 * Shows the orders that RačunNeplaćenRepository returns for a date range, the table from the
 * BrojStola extra and the Kuhinja extra, in a grid whose column count follows the screen width. A
 * Kuhinja value of "K" selects one title, query flag and set of status codes, and any other value
 * selects the other. onResume builds refreshRunnable, which reloads the list, shows messages and
 * reposts itself every vrijemeOsvježavanjaKuh seconds on the shared handler until onPause removes
 * it. The adapter's item callback opens an anchored action sheet, and the chosen action writes a
 * new status through RačunRepository, which on success reloads the list. The ulazakUAktivnost flag
 * keeps the date text watchers from reloading while onCreate and onResume fill the fields.
 */
package com.telvoria.konobar.akonobar;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.ListPopupWindow;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.telvoria.konobar.BaseActivity;
import com.telvoria.konobar.GlobalVariables;
import com.telvoria.konobar.GridSpacingItemDecoration;
import com.telvoria.konobar.R;
import com.telvoria.konobar.database.DatabaseHelper;
import com.telvoria.konobar.postavke.AnchoredActionSheet;
import com.telvoria.konobar.postavke.DialogHelper;
import com.telvoria.konobar.postavke.UiHelper;
import com.telvoria.konobar.postavke.Util;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class Rau10duniKuhinjaActivity extends BaseActivity {

    private static final int REQUEST_CODE = 1;
    ExtendedFloatingActionButton btnNoviFloating, btnNazad;
    List<Račun> računi;
    /**
     * Range bounds; onResume resets both to the current moment through clearInputFields, and
     * pripremiSqlDatume turns them into dateOdSql and dateDoSql for the queries.
     */
    private Calendar dateOd = Calendar.getInstance();
    private Calendar dateDo = Calendar.getInstance();
    private SwitchCompat swNeplaćene, swPriprema, swZavršeno;
    private RecyclerView recyclerView;
    private RačuniKuhinjaAdapter adapter;
    private ImageView ivSync;
    private TextView tvNoData;
    private TextView tvOd, tvDo;
    private EditText etOdDatuma, etDoDatuma;
    /**
     * kuhinja comes from the launching Intent and is read with equals without a null check, so the
     * Kuhinja extra must be present or onCreate throws at setTitle.
     */
    private String kuhinja, brojStola;
    private Double iznosRn;
    private Date dateOdSql, dateDoSql;
    private int currentPage = 0;
    /**
     * Refresh period in seconds; starts at 5, is replaced from SharedPreferences by
     * učitajPostavke, and unesiVrijemeOsvježavanja only accepts 3 to 9.
     */
    private int vrijemeOsvježavanjaKuh = 5;
    /**
     * True while onCreate and onResume set the date fields, so the text watchers skip the reload
     * those programmatic edits would trigger.
     */
    private boolean ulazakUAktivnost = false;
    private boolean isDatePickerUpdating = false;
    private final int pageSize = 50;
    /**
     * isLoading and isLastPage gate both the scroll listener and loadMoreData; refreshRecyclerView
     * sets isLastPage to true.
     */
    private boolean isLoading = false;
    private boolean isLastPage = false;
    private Runnable refreshRunnable;
    /**
     * Created during construction on the main thread, so this Handler uses the main Looper and the
     * refresh runnable runs on the UI thread.
     */
    private Handler handler = new Handler();
    private View ral;
    private View ralUk;
    /**
     * Assigned in onPrepareOptionsMenu and null until then, so postavimnuMnuvrijemeOsvježavanja
     * may only run after the menu exists.
     */
    private MenuItem mnu_vrijemeOsvježavanja;

    private ActivityResultLauncher<Intent> editPrijenosnicaLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            result -> {
                if (result.getResultCode() == Activity.RESULT_OK) {
                    Intent data = result.getData();
                    if (data != null) {
                        String operationResult = data.getStringExtra("result");
                        if (operationResult != null) {
                            switch (operationResult) {
                                case "added":
                                    Toast.makeText(this, "Dodan!", Toast.LENGTH_SHORT).show();
                                    break;
                                case "updated":
                                    Toast.makeText(this, "ažuriran!", Toast.LENGTH_SHORT).show();
                                    break;
                                case "deleted":
                                    Toast.makeText(this, "obrisan!", Toast.LENGTH_SHORT).show();
                                    break;
                            }
                            // The SQL dates are rebuilt from the calendars before reloading, so
                            // the reload uses the current range and not stale values.
                            pripremiSqlDatume();

                            refreshRecyclerView(0, 20, dateOdSql, dateDoSql);
                        }
                    }
                }
            }
    );

    /**
     * Divides the width in dp by the minimum column width and truncates, e.g. 1600 px at density
     * 1.0 is 1600 dp, and 1600 / 220 gives 7 columns. A 180 dp wide screen gives 0, which Math.max
     * raises to 1.
     */
    public static int calculateSpanCount(Context context, int minColumnWidthDp) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        float screenWidthDp = displayMetrics.widthPixels / displayMetrics.density;
        int spanCount = (int) (screenWidthDp / minColumnWidthDp);
        return Math.max(1, spanCount);
    }

    private void IsključiDatume(Boolean value) {
        value.booleanValue();
    }

    /**
     * Both bounds and both fields become today in dd.MM.yy form. Setting the text fires the
     * watchers, which onResume suppresses by holding ulazakUAktivnost at true around this call.
     */
    private void clearInputFields() {
        Calendar calendar = Calendar.getInstance();

        SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yy", Locale.getDefault());
        String formattedDate = sdf.format(Calendar.getInstance().getTime());

        etDoDatuma.setText(formattedDate);
        dateDo.setTime(calendar.getTime());
        dateOd.setTime(calendar.getTime());
        etOdDatuma.setText(sdf.format(calendar.getTime()));
    }

    @Override
    public boolean allowInAppNotifications() {
        return false;
    }

    /**
     * Needs recyclerView, tvNoData and kuhinja to be assigned first, because updateUI reads the
     * first two and the constructor's last argument reads kuhinja.
     */
    private void initRecyclerViewAdapter() {
        adapter = new RačuniKuhinjaAdapter(
                new ArrayList<>(),
                (view, račun) -> showAnchoredSheet(view, akcija -> {
                    switch (akcija) {
                        case U_PRIPREMI:
                            // Status code for the chosen action: 8 when kuhinja is "K", otherwise
                            // 4; ZAVRSENO below uses 32 or 16 the same way.
                            int statusUpripremi = kuhinja.equals("K") ? 8 : 4;
                            RačunRepository.updateStatusRačuna(račun, statusUpripremi, true, false, false, new DatabaseHelper.DatabaseCallback<Boolean>() {
                                @Override
                                public void onSuccess(Boolean result) {
                                    if (result) {
                                        // Reloading the first page after a successful write makes
                                        // the changed order show its new state.
                                        osvježiPrvuStranicuPodataka();
                                    } else {
                                        // A false result plays the error tone and shows a toast;
                                        // an exception in onError only shows the toast.
                                        Util.emitirajTonGreška();
                                        Toast.makeText(Rau10duniKuhinjaActivity.this, "Greška u ažuriranju statusa računa!", Toast.LENGTH_SHORT).show();
                                    }
                                }

                                @Override
                                public void onError(Exception e) {
                                    Toast.makeText(Rau10duniKuhinjaActivity.this, "Greška u ažuriranju statusa računa!", Toast.LENGTH_SHORT).show();
                                }
                            });
                            break;
                        case ZAVRSENO:
                            int statusZavršeno = kuhinja.equals("K") ? 32 : 16;
                            RačunRepository.updateStatusRačuna(račun, statusZavršeno, true, false, false, new DatabaseHelper.DatabaseCallback<Boolean>() {
                                @Override
                                public void onSuccess(Boolean result) {
                                    if (result) {
                                        osvježiPrvuStranicuPodataka();
                                    } else {
                                        Util.emitirajTonGreška();
                                        Toast.makeText(Rau10duniKuhinjaActivity.this, "Greška u ažuriranju statusa računa!", Toast.LENGTH_SHORT).show();
                                    }
                                }

                                @Override
                                public void onError(Exception e) {
                                    Toast.makeText(Rau10duniKuhinjaActivity.this, "Greška u ažuriranju statusa računa!", Toast.LENGTH_SHORT).show();
                                }
                            });
                            break;
                        case ODUSTANI:
                            // korisnik je odustao – ništa ne radimo
                            break;
                    }
                }),
                kuhinja.equals("K")
        );
        recyclerView.setAdapter(adapter);
        updateUI();
    }

    /**
     * Removes only posts of the runnable currently in refreshRunnable, so callers must call this
     * before building a new one, as spremiPostavke does.
     */
    private void isključiOsvježavanjeSvakihnSekundi() {
        // Prestanak obavljanja funkcije svakih X sekundi
        handler.removeCallbacks(refreshRunnable);
    }

    /**
     * Same status writes as the adapter callback, driven by a PopupMenu; returning true marks the
     * item as handled, and false lets other items fall through.
     */
    private void prikaziPopupMenu(View view, RačunNeplaćen račun) {
        PopupMenu popupMenu = new PopupMenu(this, view);
        popupMenu.inflate(R.menu.kuhinja_racun_menu);
        popupMenu.setOnMenuItemClickListener(menuItem -> {
            int id = menuItem.getItemId();
            if (id == R.id.menu_upripremi) {
                int statusUpripremi = kuhinja.equals("K") ? 8 : 4;
                RačunRepository.updateStatusRačuna(račun, statusUpripremi, true, false, false, new DatabaseHelper.DatabaseCallback<Boolean>() {
                    @Override
                    public void onSuccess(Boolean result) {
                        if (result) {
                            osvježiPrvuStranicuPodataka();
                        } else {
                            Util.emitirajTonGreška();
                            Toast.makeText(Rau10duniKuhinjaActivity.this, "Greška u ažuriranju statusa računa!", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                        Toast.makeText(Rau10duniKuhinjaActivity.this, "Greška u ažuriranju statusa računa!", Toast.LENGTH_SHORT).show();
                    }
                });
                return true;
            } else if (id == R.id.menu_završeno) {
                int statusZavršeno = kuhinja.equals("K") ? 32 : 16;
                RačunRepository.updateStatusRačuna(račun, statusZavršeno, true, false, false, new DatabaseHelper.DatabaseCallback<Boolean>() {
                    @Override
                    public void onSuccess(Boolean result) {
                        if (result) {
                            osvježiPrvuStranicuPodataka();
                        } else {
                            Util.emitirajTonGreška();
                            Toast.makeText(Rau10duniKuhinjaActivity.this, "Greška u ažuriranju statusa računa!", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                        Toast.makeText(Rau10duniKuhinjaActivity.this, "Greška u ažuriranju statusa računa!", Toast.LENGTH_SHORT).show();
                    }
                });
                return true;
            } else {
                return false;
            }
        });
        popupMenu.show();
    }

    private void prikažiDialogMenuZaPriprZavrš(View view, RačunNeplaćen račun) {
        // The default branch covers the cancel action and any other value, and leaves the order
        // unchanged.
        AnchoredActionSheet.show(view, akcija -> {
            switch (akcija) {
                case U_PRIPREMI:
                    int statusUpripremi = kuhinja.equals("K") ? 8 : 4;
                    RačunRepository.updateStatusRačuna(račun, statusUpripremi, true, false, false, new DatabaseHelper.DatabaseCallback<Boolean>() {
                        @Override
                        public void onSuccess(Boolean result) {
                            if (result) {
                                osvježiPrvuStranicuPodataka();
                            } else {
                                Util.emitirajTonGreška();
                                Toast.makeText(Rau10duniKuhinjaActivity.this, "Greška u ažuriranju statusa računa!", Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onError(Exception e) {
                            Toast.makeText(Rau10duniKuhinjaActivity.this, "Greška u ažuriranju statusa računa!", Toast.LENGTH_SHORT).show();
                        }
                    });
                    break;
                case ZAVRSENO:
                    int statusZavršeno = kuhinja.equals("K") ? 32 : 16;
                    RačunRepository.updateStatusRačuna(račun, statusZavršeno, true, false, false, new DatabaseHelper.DatabaseCallback<Boolean>() {
                        @Override
                        public void onSuccess(Boolean result) {
                            if (result) {
                                osvježiPrvuStranicuPodataka();

                            } else {
                                Util.emitirajTonGreška();
                                Toast.makeText(Rau10duniKuhinjaActivity.this, "Greška u ažuriranju statusa računa!", Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onError(Exception e) {
                            Toast.makeText(Rau10duniKuhinjaActivity.this, "Greška u ažuriranju statusa računa!", Toast.LENGTH_SHORT).show();
                        }
                    });
                    break;
                default:
                    // Korisnik je odustao — ne radimo ništa
                    break;
            }
        });
    }

    /**
     * Appends the next page. isLoading blocks repeated scroll events from starting overlapping
     * requests. An empty result sets isLastPage, which stops further loads.
     */
    private void loadMoreData(Date dateOdSql, Date dateDoSql) {
        if (!isLoading && !isLastPage) {
            isLoading = true;
            currentPage++;

            RačunNeplaćenRepository.getAllRačuniNeplaćeniSaStavkama(
                    dateOdSql,
                    dateDoSql,
                    brojStola,
                    false,
                    kuhinja.equals("K"),
                    true,
                    new DatabaseHelper.DatabaseCallback<List<RačunNeplaćen>>() {
                        @Override
                        public void onSuccess(List<RačunNeplaćen> result) {
                            if (!result.isEmpty()) {
                                adapter.addAll(result);
                                updateUI();
                            } else {
                                isLastPage = true;
                            }

                            // Cleared on both success and error, so one failed query does not
                            // block later loads.
                            isLoading = false;
                        }
                        @Override
                        public void onError(Exception e) {
                            Toast.makeText(Rau10duniKuhinjaActivity.this, "Greška pri dohvaćanju podataka o računima!", Toast.LENGTH_SHORT).show();
                            isLoading = false;
                        }
                    }
            );
        }
    }

    /**
     * Shared reload path for the sync icon, the refresh menu item, the date watchers, the status
     * writes and the periodic runnable.
     */
    private void osvježiPrvuStranicuPodataka() {
        pripremiSqlDatume();
        refreshRecyclerView(0, 50, dateOdSql, dateDoSql);
    }

    /**
     * Only builds the runnable and does not start it; the caller must post it, as onResume and
     * spremiPostavke do.
     */
    private void postaviOsvježavanjeSvakihnSekundi() {
        refreshRunnable = new Runnable() {
            @Override
            public void run() {
                osvježiPrvuStranicuPodataka();
                // The content root is passed so prikažiPorukeZaKuhinjuŠank has a view to show its
                // messages on; "K" or "Š" is derived from kuhinja.
                View rootView = findViewById(android.R.id.content); // Get the root view of the activity

                RačunNeplaćenRepository.prikažiPorukeZaKuhinjuŠank(
                        Rau10duniKuhinjaActivity.this,
                        rootView,
                        kuhinja.equals("K") ? "K" : "Š"
                );

                // The delay is read on every cycle, so a new interval takes effect on the next
                // repost; e.g. 7 s gives 7000 ms, and 9 * 1000 stays well inside int range.
                handler.postDelayed(this, vrijemeOsvježavanjaKuh * 1000); // Repeat the function every X seconds
            }
        };
    }

    private void postavimnuMnuvrijemeOsvježavanja() {
        mnu_vrijemeOsvježavanja.setTitle("Vrijeme osvježavanja: " + vrijemeOsvježavanjaKuh + " s");
    }

    /**
     * java.sql.Date is built from the full millisecond value, so the time of day held in the
     * calendars is carried into dateOdSql and dateDoSql.
     */
    private void pripremiSqlDatume() {
        dateOdSql = new Date(dateOd.getTimeInMillis());
        dateDoSql = new Date(dateDo.getTimeInMillis());
    }

    /**
     * The query is not paged: a reload brings every order, so the scroll listener has no further
     * page to load.
     */
    private void refreshRecyclerView(int currentPage, int pageSize, Date dateOdSql, Date dateDoSql) {
        // Reset the currentPage to 0
        this.currentPage = 0;
        this.isLastPage = true;
        updateUI();
        pripremiSqlDatume();
        RačunNeplaćenRepository.getAllRačuniNeplaćeniSaStavkama(
                dateOdSql,
                dateDoSql,
                brojStola,
                false,
                kuhinja.equals("K"),
                true,
                new DatabaseHelper.DatabaseCallback<List<RačunNeplaćen>>() {
                    @Override
                    public void onSuccess(List<RačunNeplaćen> result) {
                        // The old items stay on screen until the new result arrives, and then the
                        // list is replaced in one step before updateUI toggles the empty-state
                        // text.
                        adapter.clear(); // Clear the current data
                        adapter.addAll(result); // Add the new data
                        updateUI();
                    }
                    @Override
                    public void onError(Exception e) {
                        Toast.makeText(Rau10duniKuhinjaActivity.this, "Greška u čitanju pod.o računima!", Toast.LENGTH_LONG).show();
                    }
                }
        );
    }

    /**
     * The dialog opens at the date the calendar already holds; month is zero-based in both
     * Calendar and the dialog, so it passes through unchanged.
     */
    private void showDatePicker(EditText etDate, Calendar date) {
        DatePickerDialog datePickerDialog = new DatePickerDialog(
                this,
                (view, year, month, day) -> {
                    isDatePickerUpdating = true;
                    // set(year, month, day) changes only the date and keeps the calendar's time of
                    // day.
                    date.set(year, month, day);
                    SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yy", Locale.getDefault());
                    // Setting the text fires the field's watcher, which reloads once both fields
                    // are non-empty and the activity is not being entered.
                    etDate.setText(sdf.format(date.getTime()));
                    validateDates();
                    isDatePickerUpdating = false;
                },
                date.get(Calendar.YEAR),
                date.get(Calendar.MONTH),
                date.get(Calendar.DAY_OF_MONTH)
        );
        datePickerDialog.show();
    }

    /**
     * Stores both bounds as epoch milliseconds; validateDates calls this only when the range is
     * valid.
     */
    private void spremiDatume() {
        SharedPreferences prefs = getSharedPreferences("AppPreferences", MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong("stariOd", dateOd.getTimeInMillis());
        editor.putLong("stariDo", dateDo.getTimeInMillis());
        editor.apply();
    }

    /**
     * Saves the interval, updates the menu title, and then restarts the loop: the old runnable is
     * removed, a new one is built, and it is posted at once, so a reload happens immediately
     * instead of after the old delay.
     */
    private void spremiPostavke() {
        SharedPreferences prefs = getSharedPreferences("AppPreferences", MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("vrijemeOsvježavanjaKuh", vrijemeOsvježavanjaKuh);
        editor.apply();
        postavimnuMnuvrijemeOsvježavanja();

        isključiOsvježavanjeSvakihnSekundi();
        postaviOsvježavanjeSvakihnSekundi();
        handler.post(refreshRunnable);
    }

    private void unesiVrijemeOsvježavanja() {
        final DialogHelper.InputDialogCallback callback = new DialogHelper.InputDialogCallback() {
            @Override
            public void onTextConfirmed(String inputText) {
                int value;
                try {
                    // Empty input means the default of 5 s; for example "7" is accepted and saved,
                    // while "12" or "x" show a toast and return with the interval unchanged.
                    if (inputText.isEmpty()) {
                        value = 5;
                    } else {
                        value = Integer.parseInt(inputText);
                    }
                } catch (Exception e) {
                    runOnUiThread(() ->
                            Toast.makeText(Rau10duniKuhinjaActivity.this, "Unesite ispravan broj. Postavljeno na 5s.", Toast.LENGTH_SHORT).show()
                    );
                    return;
                }

                if (value < 3 || value > 9) {
                    runOnUiThread(() ->
                            Toast.makeText(Rau10duniKuhinjaActivity.this, "Vrijeme osvježavanja može biti od 3 do 9! Postavljeno na 5s.", Toast.LENGTH_SHORT).show()
                    );
                    return;
                }

                vrijemeOsvježavanjaKuh = value;
                spremiPostavke();
            }

            @Override
            public void onCancelled() {}
        };

        // The dialog is prefilled with the current interval, and the callback above decides what
        // is stored.
        DialogHelper.showInputDialogSaOgrBrZnakova(this,
                "Unesite vrijeme osvježavanja podataka o računima (3-9s):", "Vrijeme osvježavanja u sek.",
                Integer.toString(vrijemeOsvježavanjaKuh),
                1,
                false, true, false, true, callback);
    }

    /**
     * Toggles between the list and the "no data" text by the adapter's item count; it runs after
     * every change to the adapter's contents.
     */
    private void updateUI() {
        if (adapter.getItemCount() == 0) {
            recyclerView.setVisibility(View.GONE);
            tvNoData.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            tvNoData.setVisibility(View.GONE);
        }
    }

    /**
     * Called from onPrepareOptionsMenu, so the stored interval is loaded only once the menu is
     * prepared, and until then the field keeps its initial 5.
     */
    private void učitajPostavke() {
        SharedPreferences prefs = getSharedPreferences("AppPreferences", MODE_PRIVATE);
        vrijemeOsvježavanjaKuh = prefs.getInt("vrijemeOsvježavanjaKuh", 5);
        postavimnuMnuvrijemeOsvježavanja();
    }

    /**
     * The check runs only when both fields have text. Because after() is strict, equal dates pass
     * and are saved, while Od later than Do marks the Do field with an error and saves nothing.
     */
    private void validateDates() {
        if (!etOdDatuma.getText().toString().isEmpty() &&
                !etDoDatuma.getText().toString().isEmpty()) {

            if (dateOd.after(dateDo)) {
                Toast.makeText(this, "Datum 'Od' ne može biti nakon datuma 'Do'", Toast.LENGTH_SHORT).show();
                etDoDatuma.setError("Neispravan period");
            } else {
                etDoDatuma.setError(null);
                spremiDatume();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kuhinja_otvoreni_racuni);
        ulazakUAktivnost = true;

        etOdDatuma = findViewById(R.id.etOdDatuma);
        etDoDatuma = findViewById(R.id.etDoDatuma);
        tvOd = findViewById(R.id.tvOd);
        tvDo = findViewById(R.id.tvDo);

        swNeplaćene = findViewById(R.id.swNeplaćene);
        // The status switches and, further down, the date labels and fields are hidden, so the
        // range cannot be edited here and stays as clearInputFields sets it.
        swNeplaćene.setVisibility(View.GONE);
        swPriprema = findViewById(R.id.swPriprema);
        swPriprema.setVisibility(View.GONE);
        swZavršeno = findViewById(R.id.swZavršeno);
        swZavršeno.setVisibility(View.GONE);

        recyclerView = findViewById(R.id.rvRačuni);
        int numberOfColumns = calculateSpanCount(this, 220); // minColumnWidthDp = 220dp
        GridLayoutManager layoutManager = new GridLayoutManager(this, numberOfColumns);
        recyclerView.setLayoutManager(layoutManager);
        float density = getResources().getDisplayMetrics().density;
        // Converts 8 dp to pixels, e.g. 16 px at density 2.0; the same column count is given to
        // the decoration so spacing matches the grid.
        int spacing = (int) (8 * density); // 8dp spacing
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(numberOfColumns, spacing, true));

        ivSync = findViewById(R.id.ivSync);
        ivSync.setOnClickListener(v -> osvježiPrvuStranicuPodataka());

        Intent intent = getIntent();
        brojStola = intent.getStringExtra("BrojStola");
        kuhinja = intent.getStringExtra("Kuhinja");
        setTitle("Računi za " + (kuhinja.equals("K") ? "kuhinju" : "šank"));

        tvOd.setVisibility(View.GONE);
        tvDo.setVisibility(View.GONE);
        etOdDatuma.setVisibility(View.GONE);
        etDoDatuma.setVisibility(View.GONE);

        etOdDatuma.setOnClickListener(v -> showDatePicker(etOdDatuma, dateOd));
        etDoDatuma.setOnClickListener(v -> showDatePicker(etDoDatuma, dateDo));

        tvNoData = findViewById(R.id.tvNoData);
        // The dark-mode text colour for the empty-state label applies only when colour transitions
        // are not switched off in GlobalVariables.
        if(!GlobalVariables.getInstance().getIsključiPrijelazBoje()) {
            if (UiHelper.isDarkModeEnabled(this)) {
                tvNoData.setTextColor(savedColor);
            }
        }

        // Runs after kuhinja and tvNoData are set, which initRecyclerViewAdapter needs.
        initRecyclerViewAdapter();

        etOdDatuma.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {}
            @Override
            public void afterTextChanged(Editable s) {
                // Both watchers reload only when both fields are non-empty and the fields are not
                // being set during onCreate or onResume.
                if (!etOdDatuma.getText().toString().isEmpty() &&
                        !etDoDatuma.getText().toString().isEmpty() && !ulazakUAktivnost) {
                    osvježiPrvuStranicuPodataka();
                }
            }
        });

        etDoDatuma.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {}
            @Override
            public void afterTextChanged(Editable s) {
                if (!etOdDatuma.getText().toString().isEmpty() &&
                        !etDoDatuma.getText().toString().isEmpty() && !ulazakUAktivnost) {
                    osvježiPrvuStranicuPodataka();
                }
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // The cast holds because GridLayoutManager extends LinearLayoutManager.
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                if (layoutManager != null && !isLoading && !isLastPage) {
                    int visibleItemCount = layoutManager.getChildCount();
                    int totalItemCount = layoutManager.getItemCount();
                    int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();

                    // Load more data when the user scrolls to the bottom
                    if ((visibleItemCount + firstVisibleItemPosition) >= totalItemCount && firstVisibleItemPosition >= 0 && totalItemCount >= pageSize) {
                        loadMoreData(dateOdSql, dateDoSql);
                    }
                }
            }
        });

        // Cleared at the end so later user edits of the date fields trigger reloads.
        ulazakUAktivnost = false;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.racuni_kuhinja_meni, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.mnu_osvježi) {
            osvježiPrvuStranicuPodataka();
            return true;
        }

        if (id == R.id.mnu_vrijemeOsvježavanja) {
            unesiVrijemeOsvježavanja();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stopping the loop here means no reloads or messages run while the activity is not in the
        // foreground.
        isključiOsvježavanjeSvakihnSekundi();
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // The item must be stored before učitajPostavke, which sets its title through
        // postavimnuMnuvrijemeOsvježavanja.
        mnu_vrijemeOsvježavanja = menu.findItem(R.id.mnu_vrijemeOsvježavanja);
        učitajPostavke();
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onResume() {
        super.onResume();
        // A fresh runnable is built on every resume and posted right away; the post runs only
        // after onResume returns, so clearInputFields has already reset the dates before this
        // first load reads them.
        postaviOsvježavanjeSvakihnSekundi();
        handler.post(refreshRunnable);
        ulazakUAktivnost = true;
        currentPage = 0;
        clearInputFields();
        ulazakUAktivnost = false;
    }

    /**
     * Callback for showAnchoredSheet; each of its three rows reports one Akcija, including the
     * cancel row.
     */
    public interface OnAkcijaOdabrana {
        enum Akcija {
            U_PRIPREMI,
            ZAVRSENO,
            ODUSTANI
        }

        void onAkcija(Akcija akcija);
    }

    /**
     * Shows R.layout.sheet_narudzba_akcije in a modal ListPopupWindow anchored to the given view.
     * It reports the chosen row to the callback and then dismisses the popup.
     */
    public void showAnchoredSheet(
            @NonNull View anchor,
            @NonNull OnAkcijaOdabrana callback
    ) {
        Context ctx = anchor.getContext();

        // 1) Napuhaj layout
        View sheet = LayoutInflater.from(ctx)
                .inflate(R.layout.sheet_narudzba_akcije, null, false);
        // Inflated without a parent, so explicit layout params are needed for the width and height
        // to apply.
        sheet.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        ));

        // 2) Min širina u px (220dp)
        int minW = (int)(220 * ctx.getResources().getDisplayMetrics().density);
        // 220 dp in pixels, e.g. 660 px at density 3.0, used as the floor for the popup width.
        sheet.setMinimumWidth(minW);

        // 3) Pronađi redove
        View rowPriprema = sheet.findViewById(R.id.rowPriprema);
        View rowZavrseno = sheet.findViewById(R.id.rowZavrseno);
        View rowOdustani = sheet.findViewById(R.id.rowOdustani);

        // 4) Dummy adapter za ListPopupWindow
        BaseAdapter dummy = new BaseAdapter() {
            @Override public int getCount() { return 1; }
            @Override public Object getItem(int pos) { return sheet; }
            @Override public long getItemId(int pos) { return 0; }
            @Override public View getView(int pos, View cv, ViewGroup p) { return sheet; }
        };

        // 5) ListPopupWindow
        ListPopupWindow lpw = new ListPopupWindow(ctx);
        lpw.setAnchorView(anchor);
        lpw.setModal(true);
        lpw.setAdapter(dummy);

        // 6) Prvo izmjeri sheet
        sheet.measure(
                View.MeasureSpec.UNSPECIFIED,
                View.MeasureSpec.UNSPECIFIED
        );

        // 7) Odredi širinu
        lpw.setContentWidth(Math.max(sheet.getMeasuredWidth(), minW));

        // 8) Horizontalni offset
        lpw.setHorizontalOffset(0);

        // 9) Vertikalni offset
        int verticalGap = (int)(4 * ctx.getResources().getDisplayMetrics().density);
        // Places the popup 4 dp below the anchor, e.g. 8 px at density 2.0.
        lpw.setVerticalOffset(verticalGap);

        // 10) Click listeneri
        View.OnClickListener dismiss = v -> lpw.dismiss();
        // Each row calls the callback before dismissing, so the callback runs while the popup is
        // still shown.
        rowPriprema.setOnClickListener(v -> {
            callback.onAkcija(OnAkcijaOdabrana.Akcija.U_PRIPREMI);
            dismiss.onClick(v);
        });
        rowZavrseno.setOnClickListener(v -> {
            callback.onAkcija(OnAkcijaOdabrana.Akcija.ZAVRSENO);
            dismiss.onClick(v);
        });
        rowOdustani.setOnClickListener(v -> {
            callback.onAkcija(OnAkcijaOdabrana.Akcija.ODUSTANI);
            dismiss.onClick(v);
        });

        // 11) Prikaži nakon layout passa
        anchor.post(lpw::show);
    }

}
