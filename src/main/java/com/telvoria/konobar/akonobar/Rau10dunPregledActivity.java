/*
 * An Android screen for creating or editing one invoice header (or order header when the global
 * orders setting is on): number, customer, date, table, seat, order time and payment method.
 * onCreate builds the view, reads the mode and the passed Račun from the Intent and fills the
 * fields in NapuniPodatke; for a new invoice it fetches the next number from the SQL Server table
 * ROtprem before saving is allowed. saveRačunSaStolicom validates the table, may ask for a seat,
 * encodes the table into the description and inserts or updates through RačunRepository, then
 * opens the item screen. Options-menu toggles, saved in SharedPreferences, control which fields
 * are shown.
 */
package com.telvoria.konobar.akonobar;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.google.android.material.textfield.TextInputLayout;
import com.telvoria.konobar.BaseActivity;
import com.telvoria.konobar.GlobalVariables;
import com.telvoria.konobar.R;
import com.telvoria.konobar.database.DatabaseHelper;
import com.telvoria.konobar.postavke.DialogHelper;
import com.telvoria.konobar.postavke.UiHelper;
import com.telvoria.konobar.postavke.Util;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class Rau10dunPregledActivity extends BaseActivity {
    /**
     * Keypad buttons that edit the table number in etOpis through ažurBrojStola.
     */
    private Button but0, but1, but2, but3, but4, but5, but6, but7, but8, but9, butC, butBackSpace;
    /**
     * Screen mode from the Intent extra: 1 means a new invoice; any other value is treated as
     * editing an existing one.
     */
    private int što1Novi2Izmjena3Brisanje = 1;
    private EditText etBroj, etDatum, etOpis, etNarudžba;
    private MenuItem mnu_Brisanje, mnu_Spremi, mnu_UnosKomit, mnu_UnosNarudžbe, mnu_UnosNačPl, mnu_UnosDatuma, mnu_UnosStolice;
    private Račun račun;
    private RadioGroup rgPlaćanje;
    private RadioButton rbGotovina, rbKartica, rbŽiralno;
    private TextView tvStol, tvObradio, tvBrRn;
    /**
     * Seat number written into the description after 'T'; 0 means no seat, and the seat dialog
     * accepts 0 to 6.
     */
    private int brojStolice = 0;
    /**
     * Holds the invoice date that is actually saved and used for deleting; etDatum only displays
     * it and is never parsed back.
     */
    private Calendar date = Calendar.getInstance();
    /**
     * Two-character reon prefix, such as "R2", taken from a loaded description; saving reuses it
     * so an edited order keeps its reon.
     */
    private String stariReon = "";
    private TextInputLayout textInputLayout;
    private AutoCompleteTextView autoCompleteTextView;
    /**
     * Created on the first customer lookup and given a new cursor on each later lookup.
     */
    private KupciCursorAdapter kupciCursorAdapter;
    /**
     * Two threads, so the customer query and the task that waits for its result can run at the
     * same time.
     */
    private ExecutorService executorService;
    private Handler mainHandler;
    private ExtendedFloatingActionButton btnSpremi, btnObriši;
    private AppCompatActivity currentActivity;
    /**
     * Set once the seat dialog has been answered, so the repeated save call skips the dialog;
     * saveRačun clears it before each new save.
     */
    private boolean unioSamStolicu = false;

    /**
     * Sets up views, colours and listeners, reads the mode and invoice from the Intent, fills the
     * fields and, for a new invoice, starts the lookup of the next number.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_racuni_pregled);
        currentActivity = this;
        // Inicijalizacija UI elemenata
        etBroj = findViewById(R.id.etBroj);
        etDatum = findViewById(R.id.etDatum);
        etOpis = findViewById(R.id.etOpis);
        tvStol = findViewById(R.id.tvStol);
        tvObradio = findViewById(R.id.tvObradio);
        tvBrRn = findViewById(R.id.tvBrRn);
        etNarudžba = findViewById(R.id.etNarudžba);
        Util.addClearButtonToEditText(etNarudžba);
        rgPlaćanje = findViewById(R.id.rgPlaćanje);
        rbGotovina = findViewById(R.id.rbGotovina);
        rbKartica = findViewById(R.id.rbKartica);
        rbŽiralno = findViewById(R.id.rbŽiralno);
        but0 = findViewById(R.id.but0);
        but1 = findViewById(R.id.but1);
        but2 = findViewById(R.id.but2);
        but3 = findViewById(R.id.but3);
        but4 = findViewById(R.id.but4);
        but5 = findViewById(R.id.but5);
        but6 = findViewById(R.id.but6);
        but7 = findViewById(R.id.but7);
        but8 = findViewById(R.id.but8);
        but9 = findViewById(R.id.but9);
        butC = findViewById(R.id.butC);
        butBackSpace = findViewById(R.id.butBackSpace);
        but0.setOnClickListener(view -> ažurBrojStola(but0));
        but1.setOnClickListener(view -> ažurBrojStola(but1));
        but2.setOnClickListener(view -> ažurBrojStola(but2));
        but3.setOnClickListener(view -> ažurBrojStola(but3));
        but4.setOnClickListener(view -> ažurBrojStola(but4));
        but5.setOnClickListener(view -> ažurBrojStola(but5));
        but6.setOnClickListener(view -> ažurBrojStola(but6));
        but7.setOnClickListener(view -> ažurBrojStola(but7));
        but8.setOnClickListener(view -> ažurBrojStola(but8));
        but9.setOnClickListener(view -> ažurBrojStola(but9));
        butC.setOnClickListener(view -> ažurBrojStola(butC));
        butBackSpace.setOnClickListener(view -> ažurBrojStola(butBackSpace));
        // Every keypad button and both action buttons take the shared savedColor from the base
        // activity.
        but0.setBackgroundColor(savedColor);
        but1.setBackgroundColor(savedColor);
        but2.setBackgroundColor(savedColor);
        but3.setBackgroundColor(savedColor);
        but4.setBackgroundColor(savedColor);
        but5.setBackgroundColor(savedColor);
        but6.setBackgroundColor(savedColor);
        but7.setBackgroundColor(savedColor);
        but8.setBackgroundColor(savedColor);
        but9.setBackgroundColor(savedColor);
        butC.setBackgroundColor(savedColor);
        butBackSpace.setBackgroundColor(savedColor);
        UiHelper.applyGradientToButton(but0, savedColor);
        UiHelper.applyGradientToButton(but1, savedColor);
        UiHelper.applyGradientToButton(but2, savedColor);
        UiHelper.applyGradientToButton(but3, savedColor);
        UiHelper.applyGradientToButton(but4, savedColor);
        UiHelper.applyGradientToButton(but5, savedColor);
        UiHelper.applyGradientToButton(but6, savedColor);
        UiHelper.applyGradientToButton(but7, savedColor);
        UiHelper.applyGradientToButton(but8, savedColor);
        UiHelper.applyGradientToButton(but9, savedColor);
        UiHelper.applyGradientToButton(butC, savedColor);
        UiHelper.applyGradientToButton(butBackSpace, savedColor);
        btnSpremi = findViewById(R.id.btnSpremi);
        btnSpremi.setBackgroundTintList(ColorStateList.valueOf(savedColor));
        UiHelper.applyGradientToExtendedFab(btnSpremi, savedColor);
        btnObriši = findViewById(R.id.btnObriši);
        btnObriši.setBackgroundTintList(ColorStateList.valueOf(savedColor));
        UiHelper.applyGradientToExtendedFab(btnObriši, savedColor);
        textInputLayout = findViewById(R.id.textInputLayout);
        autoCompleteTextView = findViewById(R.id.autoCompleteTextView);
        // Pool used only by updateKomitentiList; onDestroy shuts it down.
        executorService = Executors.newFixedThreadPool(2);
        mainHandler = new Handler(Looper.getMainLooper());
        // Matches the two-character minimum in the text watcher below, so suggestions start at the
        // same length that triggers a query.
        autoCompleteTextView.setThreshold(2);
        // The input fields are recoloured only in dark mode and only when colour transitions are
        // not switched off.
        boolean iskljuciPrijelazBoje = GlobalVariables.getInstance().getIsključiPrijelazBoje();
        if (!iskljuciPrijelazBoje) {
            if (UiHelper.isDarkModeEnabled(this)) {
                tvBrRn.setTextColor(savedColor);
                etBroj.setTextColor(savedColor);
                autoCompleteTextView.setTextColor(savedColor);
                etDatum.setTextColor(savedColor);
                tvStol.setTextColor(savedColor);
                etOpis.setTextColor(savedColor);
                etOpis.setHintTextColor(savedColor);
                etNarudžba.setTextColor(savedColor);
                rbGotovina.setTextColor(savedColor);
                rbKartica.setTextColor(savedColor);
                rbŽiralno.setTextColor(savedColor);
                tvObradio.setTextColor(savedColor);
            }
        }
        btnSpremi.setOnClickListener(v -> saveRačun());
        btnSpremi.setEnabled(true);
        btnObriši.setOnClickListener(v -> deleteRačun());
        btnObriši.setEnabled(true);
        Intent intent = getIntent();
        // Without the extra the screen behaves as a new invoice.
        što1Novi2Izmjena3Brisanje = intent.getIntExtra("što1Novi2Izmjena3Brisanje", 1);
        // A new invoice cannot be saved until dohvatiSljedeciBrojRačuni delivers a number, and the
        // delete button turns into a back button that just closes the screen.
        if (što1Novi2Izmjena3Brisanje == 1) {
            btnSpremi.setEnabled(false);
            btnObriši.setText("Povratak");
            setTitle("Novi račun");
        } else {
            setTitle("Izmjena računa");
            btnObriši.setVisibility(View.VISIBLE);
        }
        // In orders mode the labels and title speak of orders instead of invoices.
        if (GlobalVariables.getInstance().getRačuniSuNarudžbe()) {
            tvBrRn.setText("Broj narudžbe:");
            if (što1Novi2Izmjena3Brisanje == 1) {
                setTitle("Nova narudžba");
            } else {
                setTitle("Izmjena narudžbe");
            }
        }
        // Dohvaćanje prosljeđenih podataka
        račun = new Račun();
        // The extra replaces the fresh object, so račun is null here when no invoice was passed.
        račun = (Račun) intent.getSerializableExtra("račun");
        // Runs before the null check below; for a new invoice without an extra it takes the
        // new-invoice branch that does not touch račun.
        NapuniPodatke();
        // Novi račun bez prosljeđenog: prazan račun bez kupca (0), kao što ga pozivatelji šalju
        if (račun == null) {
            račun = new Račun();
            račun.setŠifraKom(0);
        }
        if (što1Novi2Izmjena3Brisanje == 1) {
            // The callback runs on the main thread, so it can write etBroj and then re-enable the
            // save button.
            dohvatiSljedeciBrojRačuni(brRačuna -> {
                etBroj.setText(String.valueOf(brRačuna));
                račun.setBrojOtprem(Integer.valueOf(etBroj.getText().toString()));
                btnSpremi.setEnabled(true);
            });
        }
        // Opens the picker on the shared date field, so a picked date is what saving and deleting
        // use.
        etDatum.setOnClickListener(vview -> showDatePicker(etDatum, date));

        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        // Listener za promjene teksta i prikaz odgovarajućeg adaptera
        autoCompleteTextView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Nepotrebno
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Nepotrebno
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Queries are sent only from two characters on; the hint is cleared as soon as any
                // text is present and restored when the field is emptied.
                if (s.length() >= 2) {
                    updateKomitentiList(s.toString());
                }
                // Ako postoji tekst, ukloni hint
                if (s.length() > 0) {
                    textInputLayout.setHint(null);
                } else {
                    textInputLayout.setHint("Unesite naziv kupca (min.2 znaka)");
                }
            }
        });
    }

    // Interface za callback nakon dohvaćanja broja računa
    public interface OnBrojRačunaDohvacen {
        /**
         * Receives the next number on the main thread, after the database lookup finishes.
         */
        void onDohvacen(int brRačuna);
    }

    /**
     * Keypad handler for the table field: "C" clears it, a button with empty text removes the last
     * character, and any other button appends its label, so "1" then "2" gives "12".
     */
    private void ažurBrojStola(Button butBr) {
        switch (butBr.getText().toString()) {
            case "C":
                etOpis.setText("");
                break;
            case "":
                String currentText = etOpis.getText().toString();
                if (!currentText.isEmpty()) {
                    // Only runs when the text is non-empty, so substring never gets a negative
                    // end.
                    etOpis.setText(currentText.substring(0, currentText.length() - 1)); // Ukloni zadnji znak
                }
                break;
            default:
                etOpis.setText(etOpis.getText().append(butBr.getText()));
                break;
        }
    }

    /**
     * Inflates the menu and keeps its items, because učitajPostavke, spremiPostavke and
     * primjeniPostavke read their checked state; field visibility is applied only once this has
     * run.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.racuni_pregled_menu, menu);
        mnu_Brisanje = menu.findItem(R.id.mnu_brisanje);
        mnu_Spremi = menu.findItem(R.id.mnu_spremi);
        mnu_UnosKomit = menu.findItem(R.id.mnu_UnosKomit);
        mnu_UnosNarudžbe = menu.findItem(R.id.mnu_UnosNarudžbe);
        mnu_UnosNačPl = menu.findItem(R.id.mnu_UnosNačPl);
        mnu_UnosDatuma = menu.findItem(R.id.mnu_UnosDatuma);
        mnu_UnosStolice = menu.findItem(R.id.mnu_UnosStolice);
        učitajPostavke();
        if (što1Novi2Izmjena3Brisanje == 1) {
            // Delete is hidden for a new invoice, which has nothing stored to delete yet.
            if (mnu_Brisanje != null) {
                mnu_Brisanje.setVisible(false);
            }
        }
        return true;
    }

    /**
     * Stops the customer-lookup pool when the screen is destroyed; the single-thread executor of
     * the number lookup shuts itself down.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (executorService != null && !executorService.isShutdown()) {
            executorService.shutdown();
        }
    }

    /**
     * Save and delete run the same methods as the floating buttons; the five field toggles flip
     * their check mark, store it and reapply visibility.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.mnu_spremi) {
            saveRačun();
            return true;
        }
        if (id == R.id.mnu_brisanje) {
            deleteRačun();
            return true;
        }
        // Uses the non-short-circuit operator, which gives the same result here because each
        // operand is a plain comparison.
        if (id == R.id.mnu_UnosKomit | id == R.id.mnu_UnosNarudžbe | id == R.id.mnu_UnosNačPl |
                id == R.id.mnu_UnosDatuma | id == R.id.mnu_UnosStolice) {
            item.setChecked(!item.isChecked());
            spremiPostavke();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Re-enables the delete/back button each time the screen comes back to the front.
     */
    @Override
    public void onResume() {
        super.onResume();
        btnObriši.setEnabled(true);
    }

    /**
     * Writes the five toggle states under "AppPreferences" and applies them at once; it needs all
     * menu items, so it works only after onCreateOptionsMenu.
     */
    private void spremiPostavke() {
        SharedPreferences sharedPreferences = getSharedPreferences("AppPreferences", MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // Spremi sve instance varijable u SharedPreferences
        editor.putBoolean("mnu_UnosKomit", mnu_UnosKomit.isChecked());
        editor.putBoolean("mnu_UnosNarudžbe", mnu_UnosNarudžbe.isChecked());
        editor.putBoolean("mnu_UnosNačPl", mnu_UnosNačPl.isChecked());
        editor.putBoolean("mnu_UnosDatuma", mnu_UnosDatuma.isChecked());
        editor.putBoolean("mnu_UnosStolice", mnu_UnosStolice.isChecked());
        editor.apply();
        primjeniPostavke();
    }

    /**
     * Restores the toggles with false as the default for each missing key, then applies the
     * visibility.
     */
    private void učitajPostavke() {
        SharedPreferences sharedPreferences = getSharedPreferences("AppPreferences", MODE_PRIVATE);
        // Dohvati i postavi vrijednosti
        mnu_UnosKomit.setChecked(sharedPreferences.getBoolean("mnu_UnosKomit", false));
        // The order-time field starts hidden on every opening, whatever was stored for it.
        mnu_UnosNarudžbe.setChecked(false);
        mnu_UnosNačPl.setChecked(sharedPreferences.getBoolean("mnu_UnosNačPl", false));
        mnu_UnosDatuma.setChecked(sharedPreferences.getBoolean("mnu_UnosDatuma", false));
        mnu_UnosStolice.setChecked(sharedPreferences.getBoolean("mnu_UnosStolice", false));
        primjeniPostavke();
    }

    /**
     * Shows or hides the customer, order time, payment and date fields; the seat toggle has no
     * field and is only read when saving.
     */
    private void primjeniPostavke() {
        // Primijeni postavke na UI elemente
        textInputLayout.setVisibility(mnu_UnosKomit.isChecked() ? View.VISIBLE : View.GONE);
        etNarudžba.setVisibility(mnu_UnosNarudžbe.isChecked() ? View.VISIBLE : View.GONE);
        rgPlaćanje.setVisibility(mnu_UnosNačPl.isChecked() ? View.VISIBLE : View.GONE);
        etDatum.setVisibility(mnu_UnosDatuma.isChecked() ? View.VISIBLE : View.GONE);
    }

    /**
     * Returns today as day.month with a four-digit year, for example 05.03.2024 style text.
     */
    private String getCurrentDate() {
        // Defining Date Format Specification
        SimpleDateFormat formatter = new SimpleDateFormat("dd.MM.yyyy", Locale.getDefault());
        // Creating current date
        Calendar cal = Calendar.getInstance();
        // Returning the date
        return formatter.format(cal.getTime());
    }

    /**
     * Fills the fields either with defaults for a new invoice or from račun, including taking
     * apart an encoded table description.
     */
    private void NapuniPodatke() {
        // Defining Date Format Specification
        SimpleDateFormat formatter = new SimpleDateFormat("dd.MM.yy", Locale.getDefault());
        // New invoice: number 0 until the lookup answers, today's date and the current UTC time as
        // the order time.
        if (račun == null && što1Novi2Izmjena3Brisanje == 1) {
            // Novi račun
            etBroj.setText("0");
            etDatum.setText(formatter.format(Calendar.getInstance().getTime()));
            etNarudžba.setText(Util.nowUtcStringTime());
            if (GlobalVariables.getInstance().getRačuniSuNarudžbe()) {
                tvStol.setText("Stol: R" + GlobalVariables.getInstance().getOsnBrojReona());
                brojStolice = 0;
            }
        } else {
            // Postojeći račun
            String tmpSt;
            // Assumes račun is present in this branch; the number, date, description and order
            // time are read without null checks.
            etBroj.setText(račun.getBrojOtprem().toString());
            if (račun.getImeKomit() == null) {
                autoCompleteTextView.setText("");
            } else {
                // The customer is shown as "Name (code)", which is the form saveRačunSaStolicom
                // parses back to get the code.
                autoCompleteTextView.setText(račun.getImeKomit() + " (" + račun.getŠifraKom().toString() + ")");
                textInputLayout.setHint(null);
                Util.hideKeyboard(currentActivity);
            }
            etDatum.setText(formatter.format(račun.getDatumOtprem()));
            // Copies the stored date into the calendar, so saving or deleting without using the
            // picker keeps the invoice's date.
            Date forKalendar = new Date(račun.getDatumOtprem().getTime());
            date.setTime(forKalendar);
            // A description starting with 'R' is an encoded table such as "R2S7T3O": reon after
            // 'R', table after 'S', seat after 'T', ended by 'O' or 'Z'; any other text is shown
            // as it is.
            tmpSt = račun.getOpis().toString();
            stariReon = "";
            if (!tmpSt.isEmpty() && tmpSt.charAt(0) == 'R') {
                String brojStolaDio = "0";
                try {
                    // The reon prefix is always the first two characters, so "R2S7T3O" gives "R2".
                    stariReon = tmpSt.substring(0, 2);
                    int indexOfR = tmpSt.indexOf('R');  // Pozicija "R"
                    int indexOfS = tmpSt.indexOf('S');  // Pozicija "S"
                    int indexOfT = tmpSt.indexOf('T');  // Pozicija "T"
                    int indexOfO = tmpSt.indexOf('O');  // Pozicija "O"
                    int indexOfZ = tmpSt.indexOf('Z');
                    // The end marker is the first 'O', or else a 'Z' past the first character, or
                    // -1 when neither is found.
                    int stopIndex = (indexOfO != -1) ? indexOfO : (indexOfZ > 0) ? indexOfZ : -1;
                    // Izdvajanje reona (dio između 'R' i 'S')
                    String reonDio = tmpSt.substring(indexOfR + 1, indexOfS);
                    String brStoliceDio;
                    // With a seat: for "R2S7T3O" the indices are S=2, T=4, O=6, so the table is
                    // "7" and the seat text "3".
                    if (indexOfT != -1) {
                        // Izdvajanje broja stola (dio između 'S' i 'T')
                        String stolDio = tmpSt.substring(indexOfS + 1, indexOfT);
                        // Izdvajanje broja stolice (dio između 'T' i 'O')
                        brStoliceDio = tmpSt.substring(indexOfT + 1, stopIndex);
                        // An empty or blank seat part, as in "R2S7TO", gives seat 0.
                        if (brStoliceDio.isBlank() || brStoliceDio.isEmpty()) {
                            brojStolice = 0;
                        } else {
                            brojStolice = Integer.parseInt(brStoliceDio.toString());
                        }
                        brojStolaDio = stolDio;
                    } else {
                        // Without a seat: for "R2S7O", S=2 and O=4, so the table is "7"; with no
                        // end marker the table stays "0".
                        if (stopIndex != -1) {
                            brojStolaDio = tmpSt.substring(indexOfS + 1, stopIndex);
                        }
                    }
                } catch (Exception e) {
                    brojStolice = 0;
                }
                // Only the table number goes into the editable field; the reon stays in stariReon
                // and in the label, "R2" becoming "Reon 2 Stol: ".
                etOpis.setText(brojStolaDio);
                tvStol.setText(stariReon.replace("R", "Reon ") + " Stol: ");
            } else {
                etOpis.setText(tmpSt);
                if (GlobalVariables.getInstance().getRačuniSuNarudžbe()) {
                    tvStol.setText("Reon " + GlobalVariables.getInstance().getOsnBrojReona() + " Stol:");
                }
            }
            // Dohvaćanje vremena narudžbe
            if (račun.getNarudžba().isBlank()) {
                // A blank stored order time is replaced with the current UTC time before it is
                // shown.
                račun.setNarudžba(Util.nowUtcStringTime());
            }
            etNarudžba.setText(račun.getNarudžba());
            // Dohvaćanje podataka o operateru
            String operater = račun.getOperater();
            // Checks the radio button whose tag equals the stored payment code.
            selectRadioByValue(rgPlaćanje, račun.getNačinPlaćanja());
        }
    }

    /**
     * Looks up the next free number on a single background thread and hands it to the callback on
     * the main thread; on failure it shows a toast and the callback is never called.
     */
    private void dohvatiSljedeciBrojRačuni(OnBrojRačunaDohvacen callback) {
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(() -> {
            // Closing the connection also closes the statement and result set, on error too.
            try (Connection con = DriverManager.getConnection(GlobalVariables.getInstance().getConnString())) {
                // Takes the highest number for company 1, the configured sales point, the current
                // year and today's date; ISNULL makes an empty day return 0, so the first number
                // is 1. Outside orders mode numbers of 100000 and above are ignored.
                String query = "SELECT ISNULL(MAX(BrojOtprem),0) FROM ROtprem WHERE BrojPoduzeca=1 and GodinaKnj=YEAR(GETDATE()) AND BrojSklad=? AND DatumOtprem=CAST(GETDATE() AS DATE)" +
                        (GlobalVariables.getInstance().getRačuniSuNarudžbe() ? "" : " AND BrojOtprem<100000");
                PreparedStatement stmt = con.prepareStatement(query);
                stmt.setInt(1, GlobalVariables.getInstance().getBrojMaloprodaje()); // Podesi BrojSklad
                ResultSet rs = stmt.executeQuery();
                // Stays 1 only if the query returns no row.
                int brRačuna = 1; // Početna vrijednost
                if (rs.next()) {
                    brRačuna = rs.getInt(1) + 1; // Kalkuliraj sljedeći broj računa
                }
                // Orders are numbered from 100001: a highest number of 57 gives 58, raised to
                // 100001, while 100004 gives 100005.
                if (brRačuna < 100001 && GlobalVariables.getInstance().getRačuniSuNarudžbe()) {
                    brRačuna = 100001;
                }
                // Zatvaranje resursa
                rs.close();
                stmt.close();
                int finalBrRačuna = brRačuna;
                // The callback writes views, so it is posted to the main looper instead of running
                // on the worker thread.
                new Handler(Looper.getMainLooper()).post(() -> {
                    callback.onDohvacen(finalBrRačuna);
                });
            } catch (Exception e) {
                e.printStackTrace();
                // Toast se mora prikazati na glavnoj niti
                new Handler(Looper.getMainLooper()).post(() ->
                        Toast.makeText(this, "Greška u dohvatu zadnjeg broja! " + e.getMessage(), Toast.LENGTH_SHORT).show());
            }
        });
        // Shutting down right after execute lets the submitted task finish and then ends the
        // thread.
        executor.shutdown();
    }

    /**
     * Entry point for both save buttons; clearing the flag makes each new save ask for the seat
     * again when that toggle is on.
     */
    private void saveRačun() {
        unioSamStolicu = false;
        saveRačunSaStolicom();
    }

    /**
     * Validates the input, asks for a seat when needed, builds the description and inserts or
     * updates the invoice; the seat dialog calls this method again once with the seat set.
     */
    private void saveRačunSaStolicom() {
        // The number comes from etBroj, which is "0" until the lookup answers for a new invoice;
        // the save button stays disabled in that time.
        int brRn = Integer.parseInt(etBroj.getText().toString());
        // The customer code is read from the parentheses of the "Name (code)" text set when
        // loading.
        // An invoice opened from the table list comes without the customer's name: it keeps its customer
        int šifraKom = autoCompleteTextView.getText().toString().isEmpty() ? račun.getŠifraKom()
                : Util.dajBrojIzZagrada(autoCompleteTextView.getText().toString());
        // The saved date comes from the calendar field, not from the text in etDatum.
        java.sql.Date datum = new java.sql.Date(date.getTimeInMillis());
        String opis = etOpis.getText().toString().trim();
        // An empty table field stops the save with a red toast, before any database work.
        if (opis.isBlank()) {
            Util.showColorToastAndGravity(this, "Mora se upisati broj stola!", Gravity.BOTTOM, Color.RED, true);
            return;
        }
        if (GlobalVariables.getInstance().getRačuniSuNarudžbe()) {
            // When receipts are orders, the table must be between 1 and the configured tables per
            // reon. 0 and larger values are rejected before anything is saved.
            // A table that is no number (a receipt's "A1") or too long for one counts as 0.
            int brojStola;
            // With 20 tables per reon, "007" becomes 7 and is accepted, while "25" or "0" are
            // rejected with a toast.
            try {
                brojStola = Integer.parseInt(opis);
            } catch (NumberFormatException e) {
                brojStola = 0;
            }
            if (brojStola == 0 || brojStola > GlobalVariables.getInstance().getBrojStolovaPoReonu()) {
                Toast.makeText(this, "Broj stola po reonu " + GlobalVariables.getInstance().getOsnBrojReona()
                        + " može biti od 1 do " + GlobalVariables.getInstance().getBrojStolovaPoReonu() + "! Ispravite.", Toast.LENGTH_SHORT).show();
                return;
            } else {
                // The normalised number is written back, so "007" is shown and stored as "7".
                opis = String.valueOf(brojStola);
                etOpis.setText(opis);
            }
            // The dialog returns at once; the save goes on only through its callback, which calls
            // this method again with unioSamStolicu set.
            if (mnu_UnosStolice.isChecked() && !unioSamStolicu) {
                DialogHelper.showInputDialogSaOgrBrZnakova(
                        this,
                        "Broj stolice (0-6):",
                        "Broj stolice",
                        brojStolice == 0 ? "" : Integer.toString(brojStolice),
                        1,
                        true,
                        true,
                        false,
                        true,
                        new DialogHelper.InputDialogCallback() {
                            @Override
                            public void onTextConfirmed(String inputText) {
                                // An empty answer means seat 0; a non-number or a value outside 0
                                // to 6 shows a toast and keeps the previous seat without saving.
                                int brST = 0;
                                try {
                                    brST = inputText.isEmpty() ? 0 : Integer.parseInt(inputText);
                                } catch (Exception e) {
                                    runOnUiThread(() -> {
                                        Toast.makeText(currentActivity, "Unesite ispravan broj. Postavljeno na " + brojStolice, Toast.LENGTH_SHORT).show();
                                    });
                                    return;
                                }
                                if (brST < 0 || brST > 6) {
                                    runOnUiThread(() -> {
                                        Toast.makeText(currentActivity, "Broj stolice može biti od 0 do 6! Postavljeno na " + brojStolice, Toast.LENGTH_SHORT).show();
                                    });
                                } else {
                                    // The flag must be set before the recursive call, otherwise
                                    // the dialog would open again instead of saving.
                                    brojStolice = brST;
                                    unioSamStolicu = true;
                                    saveRačunSaStolicom();
                                }
                            }

                            @Override
                            public void onCancelled() {
                            }
                        }
                );
                return;
            }
        }
        // Disabled before the asynchronous insert or update so a second tap cannot send the same
        // invoice twice; it is not re-enabled here on failure.
        btnSpremi.setEnabled(false);
        String narTime = etNarudžba.getText().toString();
        račun.setBrojOtprem(brRn);
        račun.setŠifraKom(šifraKom);
        račun.setDatumOtprem(datum);
        // In orders mode the description is rebuilt from reon, table, optional seat and the end
        // marker 'O': stariReon "R2", table 7 and seat 3 give "R2S7T3O", and seat 0 gives "R2S7O".
        // Without a loaded reon the configured base reon is used.
        if (GlobalVariables.getInstance().getRačuniSuNarudžbe()) {
            String reon = stariReon;
            if (reon.isBlank()) {
                reon = "R" + GlobalVariables.getInstance().getOsnBrojReona();
            }
            opis = reon + "S" + opis;
            if (brojStolice != 0) {
                opis += "T" + brojStolice;
            }
            opis += "O";
        }
        račun.setOpis(opis);
        račun.setNarudžba(narTime);
        // Payment codes by the label of the checked button: "Gotovina" gives 0, "Kartica" 2, any
        // other label 3, and no checked button 0.
        int odabranitID = rgPlaćanje.getCheckedRadioButtonId();
        int nP = 0;
        if (odabranitID != -1) {
            RadioButton odabranitRadioButton = findViewById(odabranitID);
            String vrijednost = odabranitRadioButton.getText().toString();
            if (vrijednost.equals("Gotovina")) {
                nP = 0;
            } else if (vrijednost.equals("Kartica")) {
                nP = 2;
            } else {
                nP = 3;
            }
        }
        račun.setNačinPlaćanja(nP);
        // The operator is always overwritten with the one logged in now, also when editing.
        račun.setOperater(GlobalVariables.getInstance().getPrijavljeniOperater());
        // Mode 1 inserts, any other mode updates; both paths on success open the item screen with
        // the number, description and date in milliseconds and close this screen.
        if (što1Novi2Izmjena3Brisanje == 1) {
            // Novi račun - insert operacija
            RačunRepository.addRačun(račun, new DatabaseHelper.DatabaseCallback<Boolean>() {
                @Override
                public void onSuccess(Boolean result) {
                    // A false result only plays the error tone, with no message.
                    if (result) {
                        Intent intent = new Intent(Rau10dunPregledActivity.this, Rau10dunStavkeActivity.class);
                        intent.putExtra("brojOtprem", Rau10dunPregledActivity.this.račun.getBrojOtprem());
                        intent.putExtra("brojStola", Rau10dunPregledActivity.this.račun.getOpis());
                        intent.putExtra("datumOtprem", Rau10dunPregledActivity.this.račun.getDatumOtprem().getTime());
                        startActivity(intent);
                        finish();
                    } else {
                        Util.emitirajTonGreška();
                    }
                }

                @Override
                public void onError(Exception e) {
                    Util.emitirajTonGreška();
                    Toast.makeText(Rau10dunPregledActivity.this, "Greška pri dodavanju računa!", Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            RačunRepository.updateRačun(račun, new DatabaseHelper.DatabaseCallback<Boolean>() {
                @Override
                public void onSuccess(Boolean result) {
                    if (result) {
                        Intent intent = new Intent(Rau10dunPregledActivity.this, Rau10dunStavkeActivity.class);
                        intent.putExtra("brojOtprem", Rau10dunPregledActivity.this.račun.getBrojOtprem());
                        intent.putExtra("brojStola", Rau10dunPregledActivity.this.račun.getOpis());
                        intent.putExtra("datumOtprem", Rau10dunPregledActivity.this.račun.getDatumOtprem().getTime());
                        startActivity(intent);
                        finish();
                    } else {
                        Util.emitirajTonGreška();
                    }
                }

                @Override
                public void onError(Exception e) {
                    Util.emitirajTonGreška();
                    Toast.makeText(Rau10dunPregledActivity.this, "Greška pri ažuriranju računa: " + e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * In new mode this just closes the screen; otherwise it asks for confirmation and deletes the
     * invoice by its number and the date in the calendar field.
     */
    private void deleteRačun() {
        if (što1Novi2Izmjena3Brisanje == 1) {
            finish(); // Zatvara aktivnost bez poruke
        } else if (račun != null) {
            DialogHelper.showConfirmationDialog(this, "Potvrda brisanja",
                    "Da li želite obrisati račun: " + račun.getBrojOtprem() + " ?", 1,
                    new DialogHelper.OnDialogResponse() {
                        @Override
                        public void onResponse(boolean isConfirmed) {
                            if (isConfirmed) {
                                // The date comes from the calendar field, so changing it in the
                                // picker before deleting targets that date instead.
                                java.sql.Date datumR = new java.sql.Date(date.getTimeInMillis());
                                RačunRepository.deleteRačun(Rau10dunPregledActivity.this.račun.getBrojOtprem(), datumR, new DatabaseHelper.DatabaseCallback<Boolean>() {
                                    @Override
                                    public void onSuccess(Boolean result) {
                                        // On success the caller gets RESULT_OK with "result" set
                                        // to "deleted"; a false result keeps the screen open with
                                        // a message that the invoice may still have items.
                                        if (result) {
                                            Intent resultIntent = new Intent();
                                            resultIntent.putExtra("result", "deleted");
                                            setResult(RESULT_OK, resultIntent);
                                            finish();
                                        } else {
                                            runOnUiThread(() ->
                                                    Toast.makeText(Rau10dunPregledActivity.this, "Račun.br. " +
                                                            Rau10dunPregledActivity.this.račun.getBrojOtprem() + " nije obrisan. Možda ima stavke!", Toast.LENGTH_SHORT).show()
                                            );
                                        }
                                    }

                                    @Override
                                    public void onError(Exception e) {
                                        runOnUiThread(() ->
                                                Toast.makeText(Rau10dunPregledActivity.this, "Greška pri brisanju računa!", Toast.LENGTH_SHORT).show()
                                        );
                                    }
                                });
                            } else {
                                // Declining the confirmation also closes the screen, returning
                                // RESULT_CANCELED.
                                setResult(RESULT_CANCELED);
                                finish();
                            }
                        }
                    });
        } else {
            Toast.makeText(this, "Račun nije odabran za brisanje!", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Checks the first radio button whose tag parses to the given value; buttons without a tag or
     * with a non-numeric tag are skipped, and nothing changes when no tag matches.
     */
    private void selectRadioByValue(RadioGroup radioGroup, int value) {
        for (int i = 0; i < radioGroup.getChildCount(); i++) {
            View child = radioGroup.getChildAt(i);
            if (child instanceof RadioButton) {
                Object tag = child.getTag();
                if (tag != null) {
                    try {
                        int tagValue = Integer.parseInt(tag.toString());
                        if (tagValue == value) {
                            ((RadioButton) child).setChecked(true);
                            break;
                        }
                    } catch (NumberFormatException e) {
                        // Tag nije validna vrijednost, ignoriraj
                    }
                }
            }
        }
    }

    /**
     * Opens a date picker starting at the given calendar's date; the chosen day is written into
     * that calendar and shown in the field as day.month.two-digit year.
     */
    private void showDatePicker(EditText etDate, Calendar date) {
        DatePickerDialog datePickerDialog = new DatePickerDialog(this,
                (view, year, monthOfYear, dayOfMonth) -> {
                    // Only year, month and day change; the time of day in the calendar stays as it
                    // was.
                    date.set(year, monthOfYear, dayOfMonth);
                    SimpleDateFormat formatter = new SimpleDateFormat("dd.MM.yy", Locale.getDefault());
                    etDate.setText(formatter.format(date.getTime()));
                },
                date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH));

        // Postavljanje minimalnog datuma (prvi dan u godini)
        Calendar minDate = Calendar.getInstance();
        // The picker is limited to the current year, from 1 January to 31 December; both limits
        // keep the current time of day.
        minDate.set(Calendar.MONTH, Calendar.JANUARY);
        minDate.set(Calendar.DAY_OF_MONTH, 1);
        datePickerDialog.getDatePicker().setMinDate(minDate.getTimeInMillis());

        // Postavljanje maksimalnog datuma (zadnji dan u godini)
        Calendar maxDate = Calendar.getInstance();
        maxDate.set(Calendar.MONTH, Calendar.DECEMBER);
        maxDate.set(Calendar.DAY_OF_MONTH, 31);
        datePickerDialog.getDatePicker().setMaxDate(maxDate.getTimeInMillis());
        datePickerDialog.show();
    }

    /**
     * Runs the customer query on the pool and a second pool task that waits for its cursor, then
     * posts the adapter update to the main thread.
     */
    private void updateKomitentiList(String query) {
        Callable<Cursor> myCallable = () -> {
            return DatabaseHelper.getKomitenti(query);
        };
        // The second task blocks on future.get(), which is why the pool needs two threads to run
        // both at once.
        Future<Cursor> future = executorService.submit(myCallable);
        executorService.execute(() -> {
            try {
                Cursor cursor = future.get();
                // A null cursor ends the task without touching the adapter or the dropdown.
                if (cursor == null) return;
                mainHandler.post(() -> {
                    // The first result creates the adapter and attaches it; the message string is
                    // built but not used anywhere.
                    if (kupciCursorAdapter == null) {
                        // Debugging linija
                        String message = "Cursor count: ";
                        message += (cursor != null) ? cursor.getCount() : "Cursor is null";
                        if (cursor == null) return;
                        kupciCursorAdapter = new KupciCursorAdapter(getApplicationContext(), cursor, 0);
                        autoCompleteTextView.setAdapter(kupciCursorAdapter);
                    } else {
                        // Later results swap in the new cursor through changeCursor, which also
                        // closes the old one.
                        kupciCursorAdapter.changeCursor(cursor);
                    }
                    // The dropdown is opened for every result, so typing more letters refreshes
                    // the open list.
                    autoCompleteTextView.showDropDown();
                });
            } catch (Exception e) {
                Log.e("ExecutorError", "Greška prilikom dohvaćanja podataka", e);
            }
        });
    }

}
