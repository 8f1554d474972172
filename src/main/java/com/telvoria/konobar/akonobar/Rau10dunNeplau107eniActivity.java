/*
 * Shows a date-filtered, paged list of records from RačunNeplaćenRepository, with four totals
 * above it, and refreshes both on a timer while the screen is in front. The range comes from two
 * EditTexts backed by the Calendars dateOd and dateDo. pripremiSqlDatume turns them into
 * java.sql.Date values before each query, and every query also receives the states of swNeplaćene,
 * swPriprema and swZavršeno. refreshRecyclerView reloads page zero and the totals, and the scroll
 * listener calls loadMoreData to append further pages of 50. Options and the chosen range are kept
 * in the "AppPreferences" SharedPreferences and in the GlobalVariables singleton, and
 * učitajPostavke reads them back into menu titles and field visibility.
 */
package com.telvoria.konobar.akonobar;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.telvoria.konobar.BaseActivity;
import com.telvoria.konobar.GlobalVariables;
import com.telvoria.konobar.R;
import com.telvoria.konobar.artikal.Meni;
import com.telvoria.konobar.artikal.MeniNaziv;
import com.telvoria.konobar.artikal.MeniRepository;
import com.telvoria.konobar.database.DatabaseHelper;
import com.telvoria.konobar.postavke.DialogHelper;
import com.telvoria.konobar.postavke.SpaceItemDecoration;
import com.telvoria.konobar.postavke.UiHelper;
import com.telvoria.konobar.postavke.Util;

import java.sql.Date;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class Rau10dunNeplau107eniActivity extends BaseActivity {

    private EditText etOdDatuma, etDoDatuma;
    private TextView tvOd, tvDo, tvGotovina, tvŽiralno, tvKartice, tvUkupno, tvUkupanIznos, tvBrojStolaNapl, tvStatus;
    List<Račun> računi;
    /**
     * dateOd and dateDo are the only source of the range: showDatePicker changes these same
     * objects, clearInputFields loads them from preferences, and pripremiSqlDatume copies their
     * milliseconds into dateOdSql and dateDoSql.
     */
    private Calendar dateOd = Calendar.getInstance();
    private Calendar dateDo = Calendar.getInstance();
    private Button butNaplati;
    private RecyclerView recyclerView;
    /**
     * These copies are what the scroll listener passes to loadMoreData, so they must be renewed
     * whenever the Calendars change, which pripremiSqlDatume does at every refresh.
     */
    private Date dateOdSql;
    private Date dateDoSql;
    private TextView tvNoData;
    private RačunNeplaćenAdapter adapter;
    /**
     * Number of pages already loaded after the first, starting at 0; the repository offset is
     * currentPage * pageSize, so currentPage 2 starts at row 100.
     */
    private int currentPage = 0;
    private final int pageSize = 50;
    /**
     * isLoading stops a second loadMoreData while one query is pending. isLastPage is set once a
     * page comes back empty and is cleared only by refreshRecyclerView.
     */
    private boolean isLoading = false;
    private boolean isLastPage = false;
    private String brojStola;
    private View rectangleLeft, rectangleLeftUk;
    /**
     * refreshRunnable is rebuilt by postaviOsvježavanjeSvakihnSekundi and posted on this handler.
     * onPause removes it, so the timer runs only between onResume and onPause.
     */
    private Handler handler = new Handler();
    private Runnable refreshRunnable;
    private ImageView ivSync;
    private LinearLayout llZaglavlje;
    MaterialCardView cardUkupno;
    private MenuItem  mnu_UnosDatuma, mnu_OsnBrojReona, mnu_BrojStolovaPoReonu, mnu_vrijemeOsvježavanja, mnuPitajZaNačPlNakraju, mnuRačuniSuNarudžbe;
    /**
     * Loaded from preferences with default 5, and accepted from the dialog only in the range 3 to
     * 9.
     */
    private int vrijemeOsvježavanjaKuh = 5; //sekundi
    /**
     * True while onCreate or onResume sets up the date fields, so the TextWatchers skip their own
     * refresh during that setup.
     */
    private boolean ulazakUAktivnost = false;
    private boolean isDatePickerUpdating = false;
    private SwitchCompat swNeplaćene, swPriprema, swZavršeno;
    ExtendedFloatingActionButton btnNoviFloating, btnNazad;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_racuni_neplaceni);
        ulazakUAktivnost = true;

        etOdDatuma = findViewById(R.id.etOdDatuma);
        etDoDatuma = findViewById(R.id.etDoDatuma);
        tvOd = findViewById(R.id.tvOd);
        tvDo = findViewById(R.id.tvDo);
        swNeplaćene = findViewById(R.id.swNeplaćene);
        // Each switch change reloads page zero and the totals with the new filter combination, and
        // updates the title prefix.
        swNeplaćene.setOnClickListener(v -> osvježiPrvuStranicuPodataka());
        swPriprema = findViewById(R.id.swPriprema);
        swPriprema.setOnClickListener(v -> osvježiPrvuStranicuPodataka());
        swZavršeno = findViewById(R.id.swZavršeno);
        swZavršeno.setOnClickListener(v -> osvježiPrvuStranicuPodataka());
        cardUkupno = findViewById(R.id.cardUkupno);
        llZaglavlje = findViewById(R.id.llZaglavlje);
        // savedColor is not declared in this class, so it comes from BaseActivity; it colours the
        // header, both floating buttons, the side bars and the pay button.
        llZaglavlje.setBackgroundColor(savedColor);
        tvGotovina = findViewById(R.id.tvGotovina);
        tvŽiralno = findViewById(R.id.tvŽiralno);
        tvKartice = findViewById(R.id.tvKartice);
        tvUkupno = findViewById(R.id.tvUkupno);
        recyclerView = findViewById(R.id.rvRačuni);
        ivSync = findViewById(R.id.ivSync);

        ivSync.setOnClickListener(v -> osvježiPrvuStranicuPodataka());

        // Postavi FloatingActionButton
        btnNoviFloating = findViewById(R.id.btnNovi);
        btnNoviFloating.setBackgroundTintList(ColorStateList.valueOf(savedColor));
        UiHelper.applyGradientToExtendedFab(btnNoviFloating, savedColor);
        btnNoviFloating.setOnClickListener(v -> dodajNoviRačun());

        btnNazad = findViewById(R.id.btnNazad);
        btnNazad.setBackgroundTintList(ColorStateList.valueOf(savedColor));
        UiHelper.applyGradientToExtendedFab(btnNazad, savedColor);
        btnNazad.setOnClickListener(v -> finish());

        rectangleLeft = findViewById(R.id.rectangle_at_the_left);
        rectangleLeft.setBackgroundColor(savedColor);
        rectangleLeft = findViewById(R.id.rectangle_at_the_leftUk);
        rectangleLeft.setBackgroundColor(savedColor);

        tvUkupanIznos = findViewById(R.id.tvUkupanIznos);
        tvBrojStolaNapl = findViewById(R.id.tvBrojStolaNapl);
        butNaplati = findViewById(R.id.butNaplati);
        butNaplati.setBackgroundColor(savedColor);
        UiHelper.applyGradientToButton(butNaplati, savedColor);
        tvStatus = findViewById(R.id.tvStatus);
        tvStatus.setText("Nenapl.");
        tvNoData = findViewById(R.id.tvNoData);

        // In dark mode, unless GlobalVariables turns the colour transition off, the same accent
        // colour is also applied to the labels, date fields, switches and the no-data text.
        if (!GlobalVariables.getInstance().getIsključiPrijelazBoje() && UiHelper.isDarkModeEnabled(this)) {
            tvOd.setTextColor(savedColor);
            tvDo.setTextColor(savedColor);
            etOdDatuma.setTextColor(savedColor);
            etDoDatuma.setTextColor(savedColor);
            swNeplaćene.setTextColor(savedColor);
            swPriprema.setTextColor(savedColor);
            swZavršeno.setTextColor(savedColor);
            tvBrojStolaNapl.setTextColor(savedColor);
            tvUkupanIznos.setTextColor(savedColor);
            tvNoData.setTextColor(savedColor);
        }
        setTitle("Nepl.rn (" + GlobalVariables.getInstance().getPrijavljeniOperater() + ")");

        // A missing or blank "BrojStola" extra becomes an empty string, so the equals("XX") check
        // below cannot throw.
        brojStola = getIntent().getStringExtra("BrojStola");
        if (brojStola == null || brojStola.isBlank())
            brojStola = "";
        tvBrojStolaNapl.setVisibility(View.GONE);
        butNaplati.setVisibility(View.GONE);

        // Tapping a date field opens a picker that writes into the matching Calendar and then into
        // the field text.
        etOdDatuma.setOnClickListener(v -> showDatePicker(etOdDatuma, dateOd));
        etDoDatuma.setOnClickListener(v -> showDatePicker(etDoDatuma, dateDo));

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new SpaceItemDecoration(4));
        initRecyclerViewAdapter();

        // TextWatcher to listen for typed date changes
        etOdDatuma.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Refreshes only when both dates are filled and ulazakUAktivnost is false. Without
                // the flag, the setText calls made by clearInputFields in onResume would each
                // start an extra query.
                if (!etOdDatuma.getText().toString().isEmpty() && !etDoDatuma.getText().toString().isEmpty() && !ulazakUAktivnost) {
                    osvježiPrvuStranicuPodataka();
                }
            }
        });

        etDoDatuma.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Same rule as the Od watcher, so a change at either end of the range reloads the
                // first page.
                if (!etOdDatuma.getText().toString().isEmpty() && !etDoDatuma.getText().toString().isEmpty() && !ulazakUAktivnost) {
                    osvježiPrvuStranicuPodataka();
                }
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                // linearLayoutManager is null only if no layout manager is set. The two flags keep
                // a single pending page request and stop paging after an empty page.
                if (linearLayoutManager != null && !isLoading && !isLastPage) {
                    int visibleItemCount = linearLayoutManager.getChildCount();
                    int totalItemCount = linearLayoutManager.getItemCount();
                    int firstVisibleItemPosition = linearLayoutManager.findFirstVisibleItemPosition();
                    // Loads the next page once the last loaded row is on screen. With 50 rows, 8
                    // visible and the first at position 42, 8 + 42 = 50 reaches the total, so
                    // loadMoreData fetches offset 50. A list shorter than pageSize is treated as
                    // complete and never pages.
                    if ((visibleItemCount + firstVisibleItemPosition) >= totalItemCount && firstVisibleItemPosition >= 0 && totalItemCount >= pageSize)
                        loadMoreData(dateOdSql, dateDoSql);
                }
            }
        });

        // Menu lists are cached in GlobalVariables here only when the caller passed "XX" as
        // BrojStola, and only lists that are still empty are fetched.
        if (brojStola.equals("XX")) {
            učitajMenije(false);
        }

        // Cleared after setup so that later edits to the date fields refresh the list.
        ulazakUAktivnost = false;
    }
    //onCreate

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.racuni_neplaceni_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.mnu_dodaj) {
            dodajNoviRačun();
            return true;
        } else if (id == R.id.mnu_osvježi) {
            osvježiPrvuStranicuPodataka();
            return true;
        } else if (id == R.id.mnu_prikDatuma) {
            // The check mark is toggled by hand. spremiPostavke stores it, then through
            // učitajPostavke and primjeniPostavke shows or hides the date row.
            item.setChecked(!item.isChecked());
            IsključiDatume(item.isChecked());
            spremiPostavke();
            return true;
        } else if (id == R.id.mnuRačuniSuNarudžbe) {
            // spremiPostavke stores this state and also copies it to GlobalVariables through
            // setRačuniSuNarudžbe.
            item.setChecked(!item.isChecked());
            spremiPostavke();
            return true;
        } else if (id == R.id.mnu_vrijemeOsvježavanja) {
            unesiVrijemeOsvježavanja();
            return true;
        } else if (id == R.id.mnu_OsnBrojReona) {
            DialogHelper.showInputDialogSaOgrBrZnakova(
                    this,                      // Activity context
                    "Osnovni broj reona konobara (1-9):",            // Title
                    "Reon",                       // Hint
                    "",
                    1,                       // Broj znakova
                    false,                   // Brojevi
                    true,
                    false,
                    true, // je li obavezno
                    new DialogHelper.InputDialogCallback() {
                        @Override
                        public void onTextConfirmed(String inputText) {
                            // Input that does not parse leaves value at 1, and any number outside
                            // 1 to 9 is also replaced by 1. For example, 0 fails the check and
                            // becomes 1. The dialog allows one character, so 0 is the only digit
                            // that gets replaced.
                            int value = 1;
                            try {
                                value = Integer.parseInt(inputText);
                            } catch (Exception e) {
                                runOnUiThread(() -> Toast.makeText(Rau10dunNeplau107eniActivity.this,
                                        "Unesite ispravan broj. Postavljeno na 1.",
                                        Toast.LENGTH_SHORT).show());
                            }
                            if (value <= 0 || value >= 10) {
                                value = 1;
                                int finalValue = value;
                                runOnUiThread(() -> Toast.makeText(Rau10dunNeplau107eniActivity.this,
                                        "Broj reona može biti od 0 do 9! Postavljeno na " + finalValue + ".",
                                        Toast.LENGTH_SHORT).show());
                            }
                            // The reon number chooses which "BrojStolovaReona" key spremiPostavke
                            // and učitajPostavke use; reon 3 reads and writes "BrojStolovaReona3".
                            // The reload in spremiPostavkeOReounu therefore shows the table count
                            // stored for the new reon.
                            GlobalVariables.getInstance().setOsnBrojReona(value);
                            spremiPostavkeOReounu();
                        }

                        @Override
                        public void onCancelled() {
                        }
                    }
            );
            return true;
        } else if (id == R.id.mnu_BrojStolovaPoReonu) {
            DialogHelper.showInputDialogSaOgrBrZnakova(
                    this,                      // Activity context
                    "Broj stolova po reonu " + GlobalVariables.getInstance().getOsnBrojReona() + ": (1-30):",            // Title
                    "Broj stolova",                       // Hint
                    "",
                    2,                       // Broj znakova
                    false,                   // Brojevi
                    true,
                    false,
                    true, // je li obavezno
                    new DialogHelper.InputDialogCallback() {
                        @Override
                        public void onTextConfirmed(String inputText) {
                            // Input that does not parse keeps 30. Numbers at or below 0, or at or
                            // above 30, become 30, so only 1 to 29 are stored as typed.
                            int value = 30;
                            try {
                                value = Integer.parseInt(inputText);
                            } catch (Exception e) {
                                runOnUiThread(() -> Toast.makeText(Rau10dunNeplau107eniActivity.this,
                                        "Unesite ispravan broj. Postavljeno na 30.",
                                        Toast.LENGTH_SHORT).show());
                            }
                            if (value <= 0 || value >= 30) {
                                value = 30;
                                runOnUiThread(() -> Toast.makeText(Rau10dunNeplau107eniActivity.this,
                                        "Broj stolova po reonu može biti od 0 do 30! Postavljeno na 30.",
                                        Toast.LENGTH_SHORT).show());
                            }
                            // Stored under the key of the current reon, so each reon keeps its own
                            // table count.
                            GlobalVariables.getInstance().setBrojStolovaPoReonu(value);
                            spremiPostavke();
                        }

                        @Override
                        public void onCancelled() {
                        }
                    }
            );
            return true;
        } else if (id == R.id.mnu_UčitajMenije) {
            // force makes all three menu lists reload even when GlobalVariables already holds
            // them.
            učitajMenije(true);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
    //onOptionsItemSelected

    @Override
    public void onPause() {
        super.onPause();
        // Stops the periodic refresh so no queries run while the activity is not in front.
        isključiOsvježavanjeSvakihnSekundi();
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // The menu item fields are assigned only here. spremiPostavke, spremiPostavkeOReounu and
        // učitajPostavke dereference them, so they need this method to have run first.
        mnu_UnosDatuma = menu.findItem(R.id.mnu_prikDatuma);
        mnuPitajZaNačPlNakraju = menu.findItem(R.id.mnuPitajZaNačPlNakraju);
        // This option is found but always hidden on this screen.
        mnuPitajZaNačPlNakraju.setVisible(false);
        mnuRačuniSuNarudžbe = menu.findItem(R.id.mnuRačuniSuNarudžbe);
        mnu_OsnBrojReona = menu.findItem(R.id.mnu_OsnBrojReona);
        mnu_BrojStolovaPoReonu = menu.findItem(R.id.mnu_BrojStolovaPoReonu);
        mnu_vrijemeOsvježavanja = menu.findItem(R.id.mnu_vrijemeOsvježavanja);
        // Reloading settings every time the menu is prepared keeps check marks and titles in step
        // with preferences after each invalidateOptionsMenu.
        učitajPostavke();
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onResume() {
        super.onResume();
        // A fresh runnable is built and posted at once. One refresh runs on the next looper pass,
        // then repeats every vrijemeOsvježavanjaKuh seconds.
        postaviOsvježavanjeSvakihnSekundi();
        handler.post(refreshRunnable);
        // Guards the TextWatchers while clearInputFields rewrites both dates. The explicit refresh
        // below then loads page zero once; currentPage was just reset, so the offset is 0 * 50 =
        // 0.
        ulazakUAktivnost = true;
        currentPage = 0;
        clearInputFields();
        pripremiSqlDatume();
        refreshRecyclerView((currentPage * pageSize), pageSize, dateOdSql, dateDoSql);
        ulazakUAktivnost = false;
        // Triggers onPrepareOptionsMenu, which reloads the settings and applies the date row
        // visibility.
        invalidateOptionsMenu();
    }

    private void IsključiDatume(Boolean zelim) {
        if (zelim) {
        } else {
        }
    }


    /**
     * Builds an empty Račun dated today for the logged-in operator and opens the editor in mode 1.
     * LocalDate.toString gives yyyy-mm-dd, the form Date.valueOf parses. The object travels as an
     * Intent extra, so Račun must be Serializable or Parcelable.
     */
    private void dodajNoviRačun() {
        Račun inv = new Račun();
        inv.setBrojOtprem(0);
        inv.setŠifraKom(0);
        inv.setDatumOtprem(Date.valueOf(LocalDate.now().toString()));
        inv.setOpis("");
        inv.setNarudžba("");
        inv.setKnjižen(false);
        inv.setOperater(GlobalVariables.getInstance().getPrijavljeniOperater());
        Intent intent = new Intent(this, Rau10dunPregledActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("što1Novi2Izmjena3Brisanje", 1);
        intent.putExtra("račun", inv);
        startActivity(intent);
    }

    /**
     * Restores the last saved range from "stariOd" and "stariDo". When "stariOd" is 0, meaning no
     * range was ever saved, both Calendars and both fields are set to the current moment. The
     * fields are formatted as dd.MM.yyyy in the default locale.
     */
    private void clearInputFields() {
        Calendar mCalendar = Calendar.getInstance();
        DateFormat formatter = new SimpleDateFormat("dd.MM.yyyy", Locale.getDefault());

        SharedPreferences prefs = getSharedPreferences("AppPreferences", MODE_PRIVATE);
        long OdTime = prefs.getLong("stariOd", 0);
        long DoTime = prefs.getLong("stariDo", 0);

        if (OdTime == 0) {
            etDoDatuma.setText(formatter.format(Calendar.getInstance().getTime()));
            dateDo.setTime(mCalendar.getTime());
            dateOd.setTime(mCalendar.getTime());
            etOdDatuma.setText(formatter.format(mCalendar.getTime()));

        } else {
            mCalendar.setTimeInMillis(DoTime);
            etDoDatuma.setText(formatter.format(mCalendar.getTime()));
            dateDo.setTime(mCalendar.getTime());

            mCalendar.setTimeInMillis(OdTime);
            dateOd.setTime(mCalendar.getTime());
            etOdDatuma.setText(formatter.format(mCalendar.getTime()));
        }
    }

    /**
     * Writes the check states, reon number, interval and table count, mirrors RačuniSuNarudžbe and
     * the menu titles, then calls učitajPostavke. apply updates the in-memory preferences at once,
     * so that reload already sees the new values.
     */
    private void spremiPostavke() {
        // Open the SharedPreferences
        SharedPreferences prefs = getSharedPreferences("AppPreferences", MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();


        editor.putBoolean("mnu_UnosDatumaNeplRnNepl", mnu_UnosDatuma.isChecked());
        editor.putBoolean("mnuRačuniSuNarudžbe", mnuRačuniSuNarudžbe.isChecked());
        GlobalVariables.getInstance().setRačuniSuNarudžbe(mnuRačuniSuNarudžbe.isChecked());
        editor.putInt("OsnBrojReona", GlobalVariables.getInstance().getOsnBrojReona());
        editor.putInt("vrijemeOsvježavanjaKuh", vrijemeOsvježavanjaKuh);

        mnu_OsnBrojReona.setTitle("Broj reona konobara: " + GlobalVariables.getInstance().getOsnBrojReona());
        // The key carries the reon number as a suffix, so the count is saved for the current reon
        // only.
        editor.putInt("BrojStolovaReona" + GlobalVariables.getInstance().getOsnBrojReona(), GlobalVariables.getInstance().getBrojStolovaPoReonu());
        mnu_BrojStolovaPoReonu.setTitle("Broj stolova po reonu " + GlobalVariables.getInstance().getOsnBrojReona() + ": " + GlobalVariables.getInstance().getBrojStolovaPoReonu());

        // Apply changes
        editor.apply();
        učitajPostavke();
    }

    /**
     * Saves only the reon number. The following učitajPostavke loads the table count stored for
     * that reon, defaulting to 30.
     */
    private void spremiPostavkeOReounu() {
        // Open the SharedPreferences
        SharedPreferences prefs = getSharedPreferences("AppPreferences", MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();


        editor.putInt("OsnBrojReona", GlobalVariables.getInstance().getOsnBrojReona());
        mnu_OsnBrojReona.setTitle("Broj reona: " + GlobalVariables.getInstance().getOsnBrojReona());

        // Apply changes
        editor.apply();
        učitajPostavke();
    }

    /**
     * Defaults when nothing is stored: date row hidden, the RačuniSuNarudžbe option off, reon 1,
     * interval 5 s and 30 tables. It ends in primjeniPostavke, so visibility always matches the
     * loaded check mark.
     */
    private void učitajPostavke() {
        // Open the SharedPreferences
        SharedPreferences prefs = getSharedPreferences("AppPreferences", MODE_PRIVATE);

        // Retrieve the boolean value from SharedPreferences
        // The second parameter is the default value if the key is not found
        mnu_UnosDatuma.setChecked(prefs.getBoolean("mnu_UnosDatumaNeplRnNepl", false));
        mnuRačuniSuNarudžbe.setChecked(prefs.getBoolean("mnuRačuniSuNarudžbe", false));
        GlobalVariables.getInstance().setRačuniSuNarudžbe(mnuRačuniSuNarudžbe.isChecked());
        GlobalVariables.getInstance().setOsnBrojReona(prefs.getInt("OsnBrojReona", 1));

        // Only the menu title is updated here. A changed interval reaches the running timer only
        // when the runnable is rebuilt in onResume or by the interval dialog.
        vrijemeOsvježavanjaKuh = prefs.getInt("vrijemeOsvježavanjaKuh", 5);
        postavimnuMnuvrijemeOsvježavanja();

        mnu_OsnBrojReona.setTitle("Broj reona konobara: " + GlobalVariables.getInstance().getOsnBrojReona());
        // Must come after setOsnBrojReona, because the key includes the reon number just loaded.
        GlobalVariables.getInstance().setBrojStolovaPoReonu(prefs.getInt("BrojStolovaReona" + GlobalVariables.getInstance().getOsnBrojReona(), 30));
        mnu_BrojStolovaPoReonu.setTitle("Broj stolova po reonu " + GlobalVariables.getInstance().getOsnBrojReona() + ": " + GlobalVariables.getInstance().getBrojStolovaPoReonu());

        primjeniPostavke();
    }

    /**
     * The adapter starts empty, so updateUI shows tvNoData until the first query returns.
     */
    private void initRecyclerViewAdapter() {
        adapter = new RačunNeplaćenAdapter(this, new ArrayList<>(), rn -> {
            if (rn != null) {
                // bit 0x40 marks an already paid bill
                if ((rn.getStatus() & 0x40) != 64) {
                    Intent intent = new Intent(Rau10dunNeplau107eniActivity.this, Rau10dunNeplau107eniSaStavkamaActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    intent.putExtra("BrojStola", rn.getBrojStola());
                    intent.putExtra("IznosRn", rn.getIznosRn());
                    intent.putExtra("Neplaćeni", swNeplaćene.isChecked());
                    intent.putExtra("datumOd", etOdDatuma.getText().toString());
                    intent.putExtra("datumDo", etDoDatuma.getText().toString());
                    startActivity(intent);
                } else {
                    Toast.makeText(this, "Račun je već plaćen.!", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(this, "Račun nije pronađen!", Toast.LENGTH_SHORT).show();
            }
        });
        recyclerView.setAdapter(adapter);
        updateUI();
    }

    private void updateUI() {
        // Switches between the list and tvNoData based only on the adapter's current count. It is
        // called after every change to the adapter.
        if (adapter.getItemCount() == 0) {
            recyclerView.setVisibility(View.GONE);
            tvNoData.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            tvNoData.setVisibility(View.GONE);
        }
    }

    /**
     * currentPage is advanced before the query, so the first call after a refresh asks for offset
     * 1 * 50 = 50. A non-empty result is appended, while an empty one sets isLastPage and stops
     * further loads. isLoading is reset in both callbacks so that scrolling can request again.
     */
    private void loadMoreData(Date dateOdSql, Date dateDoSql) {
        if (!isLoading && !isLastPage) {
            isLoading = true;
            currentPage++;
            RačunNeplaćenRepository.getAllRačuniNeplaćeni((currentPage * pageSize), pageSize, dateOdSql, dateDoSql, swNeplaćene.isChecked(), swPriprema.isChecked(), swZavršeno.isChecked(), new DatabaseHelper.DatabaseCallback<List<RačunNeplaćen>>() {
                @Override
                public void onSuccess(List<RačunNeplaćen> result) {
                    if (!result.isEmpty()) {
                        adapter.addAll(result);
                        updateUI();
                    } else {
                        isLastPage = true;
                    }
                    isLoading = false;
                }

                @Override
                public void onError(Exception e) {
                    Toast.makeText(Rau10dunNeplau107eniActivity.this, "Greška pri dohvaćanju podataka o računima!", Toast.LENGTH_SHORT).show();
                    isLoading = false;
                }
            });

        }
    }

    /**
     * Resets paging, then starts two independent queries with the dates passed in.
     * pripremiSqlDatume also renews the dateOdSql and dateDoSql fields, which later loadMoreData
     * calls from the scroll listener read.
     */
    private void refreshRecyclerView(int pageOffset, int pageSize, Date dateOdSql, Date dateDoSql) {
        currentPage = 0;
        isLastPage = false;
        updateUI();
        pripremiSqlDatume();

        // 1. Fetch 'rn' list from repository and update adapter
        RačunNeplaćenRepository.getAllRačuniNeplaćeni(pageOffset, pageSize, dateOdSql, dateDoSql, swNeplaćene.isChecked(), swPriprema.isChecked(), swZavršeno.isChecked(), new DatabaseHelper.DatabaseCallback<List<RačunNeplaćen>>() {
            @Override
            public void onSuccess(List<RačunNeplaćen> result) {
                // The old rows are cleared only when the new page arrives, so they stay visible
                // until they are replaced.
                adapter.clear();
                adapter.addAll(result);
                updateUI();
            }

            @Override
            public void onError(Exception e) {
                Toast.makeText(Rau10dunNeplau107eniActivity.this, "Greška u čitanju pod.o računima!", Toast.LENGTH_LONG).show();
            }
        });

        // 2. Fetch sum by payment method (uz vremenski filter)
        RačunNeplaćenRepository.getSumuRačunaPoNačPlaćanja(dateOdSql, dateDoSql, swNeplaćene.isChecked(), swPriprema.isChecked(), swZavršeno.isChecked(), new DatabaseHelper.DatabaseCallback<SumRačunaPoPlaćanju>() {
            @Override
            public void onSuccess(SumRačunaPoPlaćanju result) {
                // Each total is shown with two decimals through Util.formatDouble.
                tvGotovina.setText(Util.formatDouble(result.getsumaGotovina(), 2));
                tvKartice.setText(Util.formatDouble(result.getSumaKartice(), 2));
                tvŽiralno.setText(Util.formatDouble(result.getSumŽiralno(), 2));
                tvUkupno.setText(Util.formatDouble(result.getSumUkupno(), 2));
            }

            @Override
            public void onError(Exception e) {
                Toast.makeText(Rau10dunNeplau107eniActivity.this, "Greška u čitanju pod. po nač.pl.!", Toast.LENGTH_LONG).show();
            }
        });
    }

    private void showDatePicker(EditText editText, Calendar calendar) {
        // calendar.set must come before setText. The TextWatcher fired by setText refreshes
        // immediately and reads this Calendar through pripremiSqlDatume.
        DatePickerDialog datePickerDialog = new DatePickerDialog(this, (view, year, month, dayOfMonth) -> {
            isDatePickerUpdating = true;
            calendar.set(year, month, dayOfMonth);
            SimpleDateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy", Locale.getDefault());
            editText.setText(dateFormat.format(calendar.getTime()));
            // validateDates then checks the order and saves the range to preferences only when it
            // is valid.
            validateDates();
            isDatePickerUpdating = false;
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        datePickerDialog.show();
    }

    /**
     * Compares the Calendars rather than the texts. If Od falls after Do, for example Od one day
     * later than Do, Do is flagged with an error and nothing is saved, so the stored range stays
     * the last valid one.
     */
    private void validateDates() {
        if (!etOdDatuma.getText().toString().isEmpty() && !etDoDatuma.getText().toString().isEmpty()) {
            if (dateOd.after(dateDo)) {
                Toast.makeText(this, "Datum 'Od' ne može biti nakon datuma 'Do'", Toast.LENGTH_SHORT).show();
                etDoDatuma.setError("Neispravan period");
            } else {
                etDoDatuma.setError(null);
                spremiDatume();
            }
        }
    }

    /**
     * Stored as epoch milliseconds and read back by clearInputFields on the next onResume.
     */
    private void spremiDatume() {
        SharedPreferences prefs = getSharedPreferences("AppPreferences", MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong("stariOd", dateOd.getTimeInMillis());
        editor.putLong("stariDo", dateDo.getTimeInMillis());
        editor.apply();
    }

    /**
     * Only the mnu_UnosDatuma check decides this. GONE also frees the row's space in the layout.
     */
    private void primjeniPostavke() {
        int vidljivo;
        if (mnu_UnosDatuma.isChecked()) {
            vidljivo = View.VISIBLE;
        } else {
            vidljivo = View.GONE;
        }
        tvOd.setVisibility(vidljivo);
        tvDo.setVisibility(vidljivo);
        etOdDatuma.setVisibility(vidljivo);
        etDoDatuma.setVisibility(vidljivo);
    }

    /**
     * The title prefix shows "Nepl." or "Svi " depending on swNeplaćene. Every call reloads from
     * offset 0.
     */
    private void osvježiPrvuStranicuPodataka() {
        setTitle((swNeplaćene.isChecked() ? "Nepl." : "Svi ") + "rn (" + GlobalVariables.getInstance().getPrijavljeniOperater() + ")");
        pripremiSqlDatume();
        refreshRecyclerView(0, pageSize, dateOdSql, dateDoSql);
    }

    /**
     * java.sql.Date keeps the full milliseconds, so the time of day held by each Calendar is
     * passed to the queries as well.
     */
    private void pripremiSqlDatume() {
        dateOdSql = new Date(dateOd.getTimeInMillis());
        dateDoSql = new Date(dateDo.getTimeInMillis());
    }

    /**
     * The runnable schedules itself again after each refresh; an interval of 5 gives postDelayed 5
     * * 1000 = 5000 ms. Building a new one replaces the reference, so any earlier instance must be
     * removed first or removeCallbacks can no longer reach it.
     */
    private void postaviOsvježavanjeSvakihnSekundi() {
        refreshRunnable = new Runnable() {
            @Override
            public void run() {
                osvježiPrvuStranicuPodataka();
                handler.postDelayed(this, vrijemeOsvježavanjaKuh * 1000); // every n seconds
            }
        };
    }

    private void isključiOsvježavanjeSvakihnSekundi() {
        // Removes only the runnable currently referenced by refreshRunnable.
        handler.removeCallbacks(refreshRunnable);
    }

    private void unesiVrijemeOsvježavanja() {
        DialogHelper.showInputDialogSaOgrBrZnakova(
                this,               // Activity context
                "Unesite vrijeme osvježavanja podataka o računima (3-9s):", // Title
                "Vrijeme osvježavanja u sek.", // Hint
                Integer.toString(vrijemeOsvježavanjaKuh),
                1,                        // Maksimalni broj znakova
                false,                    // Brojevi
                true,
                false,
                true, // da li je obavezno
                new DialogHelper.InputDialogCallback() {

                    @Override
                    public void onTextConfirmed(String inputText) {
                        // Empty input counts as 5. Input that does not parse, or a value outside 3
                        // to 9, returns early and leaves the current interval and preferences
                        // unchanged.
                        int value = 5;
                        try {
                            if (inputText.isEmpty()) {
                                inputText = "5";
                            }
                            value = Integer.parseInt(inputText);
                        } catch (Exception e) {
                            runOnUiThread(() -> Toast.makeText(Rau10dunNeplau107eniActivity.this,
                                    "Unesite ispravan broj. Postavljeno na 5s.",
                                    Toast.LENGTH_SHORT).show());
                            return;
                        }
                        if (value < 3 || value > 9) {
                            runOnUiThread(() -> Toast.makeText(Rau10dunNeplau107eniActivity.this,
                                    "Vrijeme osvježavanja može biti od 3 do 9! Postavljeno na 5s.",
                                    Toast.LENGTH_SHORT).show());
                            return;
                        }

                        // Order matters: the old runnable is removed while refreshRunnable still
                        // points at it, then a new one is built and posted. This keeps a single
                        // timer chain running.
                        vrijemeOsvježavanjaKuh = value;
                        isključiOsvježavanjeSvakihnSekundi();
                        postaviOsvježavanjeSvakihnSekundi();
                        handler.post(refreshRunnable);
                        spremiPostavke();
                    }

                    @Override
                    public void onCancelled() {
                    }
                }
        );
    }

    private void  postavimnuMnuvrijemeOsvježavanja() {
        // The title shows the interval in seconds and is refreshed by every učitajPostavke.
        mnu_vrijemeOsvježavanja.setTitle("Vrijeme osvježavanja: " + vrijemeOsvježavanjaKuh + " s");
    }

    /**
     * Each of the three lists is fetched only when its GlobalVariables copy is empty or force is
     * true. Results from getAllMeni(1) go to setMeniji and those from getAllMeni(0) go to
     * setBrziMeniji. An empty result also shows a warning dialog whose answer is ignored.
     */
    private void učitajMenije(boolean force) {
        // MENIJI
        if (GlobalVariables.getInstance().getMeniji().isEmpty() || force) {
            MeniRepository.getAllMeni(1, new DatabaseHelper.DatabaseCallback<List<Meni>>() {
                @Override
                public void onSuccess(List<Meni> result) {
                    GlobalVariables.getInstance().setMeniji(result);
                    if (result.size() == 0) {
                        DialogHelper.showConfirmationDialog(Rau10dunNeplau107eniActivity.this, "Upozorenje!", "Potrebno je unijeti meni u programu POS Restoran!", 2, new DialogHelper.OnDialogResponse() {
                            @Override
                            public void onResponse(boolean confirmed) {
                            }
                        });
                    }
                }

                @Override
                public void onError(Exception e) {
                    Toast.makeText(Rau10dunNeplau107eniActivity.this, "Greška u čitanju menija!", Toast.LENGTH_LONG).show();
                }
            });
        }
        // BRZI MENIJI
        if (GlobalVariables.getInstance().getBrziMeniji().isEmpty() || force) {
            MeniRepository.getAllMeni(0, new DatabaseHelper.DatabaseCallback<List<Meni>>() {
                @Override
                public void onSuccess(List<Meni> result) {
                    GlobalVariables.getInstance().setBrziMeniji(result);
                    if (result.size() == 0) {
                        DialogHelper.showConfirmationDialog(Rau10dunNeplau107eniActivity.this, "Upozorenje!", "Potrebno je unijeti brze menije u programu POS Restoran!", 2, new DialogHelper.OnDialogResponse() {
                            @Override
                            public void onResponse(boolean confirmed) {
                            }
                        });
                    }
                }

                @Override
                public void onError(Exception e) {
                    Toast.makeText(Rau10dunNeplau107eniActivity.this, "Greška u čitanju brzih menija!", Toast.LENGTH_LONG).show();
                }
            });
        }
        // NAZIVI MENIJA
        if (GlobalVariables.getInstance().getMeniNazivi().isEmpty() || force) {
            // The names list is stored as received. An error leaves the previous GlobalVariables
            // list in place and only shows a toast.
            MeniRepository.getAllNaziveMenija(true, new DatabaseHelper.DatabaseCallback<List<MeniNaziv>>() {
                @Override
                public void onSuccess(List<MeniNaziv> result) {
                    GlobalVariables.getInstance().setMeniNazivi(result);
                }

                @Override
                public void onError(Exception e) {
                    Toast.makeText(Rau10dunNeplau107eniActivity.this, "Greška u čitanju naziva menija!", Toast.LENGTH_LONG).show();
                }
            });
        }
    }

    private static final int REQUEST_CODE = 1;

    /**
     * Registered as a field initialiser, which runs before onCreate, as registerForActivityResult
     * requires it to be called before the activity starts. On RESULT_OK with a non-null "result"
     * extra, it shows a toast for the three known values and reloads the first page in every case.
     */
    private ActivityResultLauncher<Intent> editPrijenosnicaLauncher =
            registerForActivityResult(
                    new ActivityResultContracts.StartActivityForResult(),
                    result -> {
                        if (result.getResultCode() == Activity.RESULT_OK) {
                            Intent data = result.getData();
                            if (data != null) {
                                String status = data.getStringExtra("result");
                                if (status != null) {
                                    switch (status) {
                                        case "updated":
                                            Toast.makeText(this, "ažuriran!", Toast.LENGTH_SHORT).show();
                                            break;
                                        case "added":
                                            Toast.makeText(this, "Dodan!", Toast.LENGTH_SHORT).show();
                                            break;
                                        case "deleted":
                                            Toast.makeText(this, "obrisan!", Toast.LENGTH_SHORT).show();
                                            break;
                                    }
                                    pripremiSqlDatume();
                                    // This reload asks for 20 rows instead of pageSize, starting
                                    // at offset 0.
                                    refreshRecyclerView(0, 20, dateOdSql, dateDoSql);
                                }
                            }
                        }
                    }
            );
}
