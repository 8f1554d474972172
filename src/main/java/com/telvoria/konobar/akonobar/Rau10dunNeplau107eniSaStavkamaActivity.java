/*
 * Lists the bills, with their items, for one table passed in the launching intent. It reads them
 * through RačunNeplaćenRepository into a RačunNeplaćenAdapter and shows the table and a total,
 * both taken from the intent. The pay button either marks every listed bill paid, optionally after
 * a payment-method popup, and closes, or it just closes when all bills were requested. Tapping a
 * bill or the add button hands a Račun to Rau10dunPregledActivity and finishes this screen. While
 * the screen is resumed, a Handler reruns the first-page reload every few seconds, and the date
 * fields, sync icon and menu also lead to refreshRecyclerView. Menu settings live in the
 * "AppPreferences" SharedPreferences and are mirrored into GlobalVariables, and the menu item
 * fields they use are assigned only in onPrepareOptionsMenu.
 */
package com.telvoria.konobar.akonobar;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.appcompat.widget.PopupMenu;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.telvoria.konobar.BaseActivity;
import com.telvoria.konobar.GlobalVariables;
import com.telvoria.konobar.R;
import com.telvoria.konobar.database.DatabaseHelper;
import com.telvoria.konobar.postavke.DialogHelper;
import com.telvoria.konobar.postavke.SpaceItemDecoration;
import com.telvoria.konobar.postavke.UiHelper;
import com.telvoria.konobar.postavke.Util;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.sql.Date;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Extends BaseActivity, which supplies the savedColor value used below to tint the buttons and the
 * accent bar and, in dark mode, the text; nothing in this class assigns it.
 */
public class Rau10dunNeplau107eniSaStavkamaActivity extends BaseActivity{

    // Deklaracija MenuItem
    private MenuItem mnu_vrijemeOsvježavanja;
    /**
     * Each of these menu item fields stays null until onPrepareOptionsMenu looks it up.
     * učitajPostavke, spremiPostavke, spremiPostavkeOReounu and NaplatiRačuneIZatvori dereference
     * them, so those paths need the options menu to have been prepared first.
     */
    private MenuItem mnu_OsnBrojReona;
    private MenuItem mnu_BrojStolovaPoReonu;
    private MenuItem mnuPitajZaNačPlNakraju;
    private MenuItem mnuRačuniSuNarudžbe;
    private MenuItem mnu_UnosDatuma;
    private static final int REQUEST_CODE = 1; // Kod zahtjeva
    /**
     * Registered in the constructor because activity result launchers must be registered before
     * the activity reaches the started state; its callback shows a toast for the returned "result"
     * string and reloads the list.
     */
    private ActivityResultLauncher<Intent> editPrijenosnicaLauncher;
    private EditText etOdDatuma, etDoDatuma;
    private TextView tvOd, tvDo;
    private RecyclerView recyclerView;
    private TextView tvNoData;
    private SwitchCompat swNeplaćene, swPriprema, swZavršeno;
    /**
     * SQL-date copies of dateOd and dateDo, null until pripremiSqlDatume first runs; they keep the
     * calendars' time of day, not only the date.
     */
    private Date dateOdSql, dateDoSql;
    /**
     * True lists only unpaid bills and makes the pay button mark them paid; false lists all bills
     * and the pay button only closes the screen. onCreate overwrites it from the "Neplaćeni"
     * intent extra.
     */
    private boolean neplaćeni=true;
    private String brojStola;
    private Double iznosRn;
    private Button butNaplati;
    private TextView tvBrojStolaNapl, tvUkupanIznos;
    private ImageView ivSync;
    /**
     * Both start at the current instant; the date picker mutates these same instances in place, so
     * showDatePicker and pripremiSqlDatume share them.
     */
    private Calendar dateOd = Calendar.getInstance();
    private Calendar dateDo = Calendar.getInstance();
    private RačunNeplaćenAdapter adapter;
    /**
     * Paging state read by the scroll listener and loadMoreData: isLoading blocks overlapping
     * loads, and isLastPage blocks any further load once set.
     */
    private int currentPage=0;
    private final int pageSize = 50;
    private boolean isLoading = false;
    private boolean isLastPage = false;
    /**
     * Multiplied by 1000 on every reschedule, so a change takes effect from the next tick; it is
     * loaded from preferences with a default of 5 and accepted only in the range 3-9 when typed
     * in.
     */
    private int vrijemeOsvježavanjaKuh=5; //5 sekundi
    /**
     * While true, the two date TextWatchers skip their refresh; onCreate and onResume set it
     * around their own setup so work there does not start extra loads.
     */
    private boolean ulazakUAktivnost=false;
    /**
     * The no-argument Handler binds to the Looper of the thread that constructs the activity,
     * which is the main thread, so refreshRunnable and its reloads run on the UI thread.
     */
    private Handler handler = new Handler();
    /**
     * postaviOsvježavanjeSvakihnSekundi replaces this runnable, and removeCallbacks cancels only
     * the instance held here at that moment, so the old one must be removed before a new one is
     * created.
     */
    private Runnable refreshRunnable;
    private boolean isDatePickerUpdating = false;
    private View leftAccentView;
    private View leftAccentTotalView;
    List<Račun> računi;
    MaterialCardView cardUkupno;
    ExtendedFloatingActionButton  btnNazad, btnNoviFloating;

    public  Rau10dunNeplau107eniSaStavkamaActivity() {

        // Registracija ActivityResultLauncher
        editPrijenosnicaLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                result -> {
                    // Only RESULT_OK with a non-null "result" extra leads to a reload; an unknown
                    // string skips the toast but still reloads. The SQL dates are re-derived first
                    // because the calendars may have changed since the last load.
                    if (result.getResultCode() == RESULT_OK) {
                        Intent data = result.getData();
                        if (data != null) {
                            String rezultat = data.getStringExtra("result");
                            if (rezultat != null) {
                                switch (rezultat) {
                                    case "updated": Toast.makeText(this, "ažuriran!", Toast.LENGTH_SHORT).show(); break;
                                    case "added": Toast.makeText(this, "Dodan!",Toast.LENGTH_SHORT).show(); break;
                                    case "deleted": Toast.makeText(this, "obrisan!",Toast.LENGTH_SHORT).show(); break;
                                    default:
                                        break;
                                }
                                pripremiSqlDatume();
                                refreshRecyclerView(0, 20, dateOdSql, dateDoSql);
                            }
                        }
                    }
                }
        );
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_racuni_neplaceni);

        ulazakUAktivnost=true;

        // Initialize UI components
        etOdDatuma = findViewById(R.id.etOdDatuma);
        etDoDatuma = findViewById(R.id.etDoDatuma);
        tvOd = findViewById(R.id.tvOd);
        tvDo = findViewById(R.id.tvDo);
        swNeplaćene = findViewById(R.id.swNeplaćene);
        swNeplaćene.setVisibility(View.GONE);// Inicijalno je NEVIDLJIV
        swPriprema = findViewById(R.id.swPriprema);
        swPriprema.setVisibility(View.GONE);// Inicijalno je NEVIDLJIV
        swZavršeno = findViewById(R.id.swZavršeno);
        swZavršeno.setVisibility(View.GONE);// Inicijalno je NEVIDLJIV
        recyclerView = findViewById(R.id.rvRačuni);

        // Postavi ponašanje za ikonu osvježavanja
        ivSync=findViewById(R.id.ivSync);
        // Tapping the sync icon reloads with the current date range, the same as the refresh menu
        // item.
        ivSync.setOnClickListener(v -> {
            osvježiPrvuStranicuPodataka();
        });

        btnNoviFloating = findViewById(R.id.btnNovi);

        // A flat tint is set first, then UiHelper applies a gradient built from the same colour.
        btnNoviFloating.setBackgroundTintList(ColorStateList.valueOf(savedColor));
        // Primijeni gradijent
        UiHelper.applyGradientToExtendedFab(btnNoviFloating, savedColor);
        btnNoviFloating.setOnClickListener(v -> {
            dodajNoviRačun();
        });

        btnNazad = findViewById(R.id.btnNazad);

        btnNazad.setBackgroundTintList(ColorStateList.valueOf(savedColor));
        // Primijeni gradijent
        UiHelper.applyGradientToExtendedFab(btnNazad, savedColor);
        btnNazad.setOnClickListener(v -> {
            finish();
        });

        leftAccentView = findViewById(R.id.rectangle_at_the_left);
        leftAccentView.setBackgroundColor(savedColor);

        tvUkupanIznos = findViewById(R.id.tvUkupanIznos);
        tvBrojStolaNapl = findViewById(R.id.tvBrojStolaNapl);

        butNaplati = findViewById(R.id.butNaplati);
        butNaplati.setBackgroundColor(savedColor);
        UiHelper.applyGradientToButton(butNaplati, savedColor);
        butNaplati.setOnClickListener(v -> {
            NaplatiRačuneIZatvori();
        });

        cardUkupno = findViewById(R.id.cardUkupno);
        cardUkupno.setVisibility(View.GONE);

        // Inicijalizacija tvNoData (mora biti u XML layoutu)
        tvNoData = findViewById(R.id.tvNoData);

        // Update UI based on dark mode
        if((!GlobalVariables.getInstance().getIsključiPrijelazBoje()) && UiHelper.isDarkModeEnabled(this)) {
            // Update selection headers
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

        // Dohvaćanje broja stola i iznosa iz Intenta
        Intent intent = getIntent();
        // brojStola is whatever the "BrojStola" extra holds. It is concatenated into the title,
        // passed to the repository, and NaplatiRačuneIZatvori reads its first character. IznosRn
        // defaults to 0.0 and is shown with two decimals.
        brojStola = intent.getStringExtra("BrojStola");
        iznosRn = intent.getDoubleExtra("IznosRn", 0.0);

        tvUkupanIznos.setText("Ukupno: " + Util.formatDouble(iznosRn, 2));

        tvBrojStolaNapl.setText("Stol: " + brojStola);
        neplaćeni = intent.getBooleanExtra("Neplaćeni", true);

        // Dohvati datumOd i datumDo iz Intenta
        String datumOd = "";
        String datumDo = "";

        // Formatter za pretvaranje stringova u Date objekte
        SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yyyy", Locale.getDefault());

        // Postavi datumOd
        datumOd = intent.getStringExtra("datumOd");
        // A missing or empty extra leaves dateOd at the current instant from its initializer and
        // the field text as the layout has it; an unparsable extra sets both to today. A parsed
        // date has midnight as its time of day, since the pattern carries no time.
        if (datumOd != null && !datumOd.isEmpty()) {
            etOdDatuma.setText(datumOd);
            try {
                java.util.Date date = sdf.parse(datumOd);
                dateOd = Calendar.getInstance();
                dateOd.setTime(date);
            } catch (ParseException e) {
                e.printStackTrace();
                // Handle the error if the string cannot be parsed
                etOdDatuma.setText(sdf.format(Calendar.getInstance().getTime())); // Set to current date as fallback
                dateOd.setTime(Calendar.getInstance().getTime());
            }
        }

        // Postavi datumDo
        datumDo = intent.getStringExtra("datumDo");
        // Same handling as for datumOd, applied to the upper bound of the range.
        if (datumDo != null && !datumDo.isEmpty()) {
            etDoDatuma.setText(datumDo);
            try {
                java.util.Date date = sdf.parse(datumDo);
                dateDo = Calendar.getInstance();
                dateDo.setTime(date);
            } catch (ParseException e) {
                e.printStackTrace();
                // Handle the error if the string cannot be parsed
                etDoDatuma.setText(sdf.format(Calendar.getInstance().getTime())); // Set to current date as fallback
                dateDo.setTime(Calendar.getInstance().getTime());
            }
        }

        // For an unpaid list the title starts "Nepl.rn", otherwise "Svi rn", followed by the
        // logged-in operator in parentheses; a later setTitle call appends " S: " and the table
        // number.
        setTitle((neplaćeni?"Nepl.":"Svi ") + "rn" + " (" +GlobalVariables.getInstance().getPrijavljeniOperater()+")");

        if (!neplaćeni) {
            butNaplati.setText("Zatvori/povratak");
        }

        // All four date views are hidden, so the picker listeners set just below cannot be reached
        // by touch and the range comes only from the intent extras.
        tvOd.setVisibility(View.GONE);
        tvDo.setVisibility(View.GONE);
        etOdDatuma.setVisibility(View.GONE);
        etDoDatuma.setVisibility(View.GONE);
        setTitle(getTitle()+ " " +"S: "+brojStola);

        // Set click listeners for EditTexts
        etOdDatuma.setOnClickListener(v -> showDatePicker(etOdDatuma, dateOd));
        etDoDatuma.setOnClickListener(v -> showDatePicker(etDoDatuma, dateDo));

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new SpaceItemDecoration(4));
        // The adapter must exist before the watchers and scroll listener are attached, because
        // both paths end in refreshRecyclerView or loadMoreData, which use it.
        initRecyclerViewAdapter();

        // Postavi TextWatcher-e
        etOdDatuma.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {
                // A refresh fires only when both fields hold text and no setup is running; a date
                // chosen in the picker therefore reloads before validateDates checks the range.
                if (!(etOdDatuma.getText().toString().isEmpty()) &&
                        !(etDoDatuma.getText().toString().isEmpty()) &&
                        !(ulazakUAktivnost)) {
                    osvježiPrvuStranicuPodataka();
                }
            }
        });

        etDoDatuma.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {
                // Mirrors the Od watcher, so a change to either bound reloads the first page.
                if (!(etOdDatuma.getText().toString().isEmpty()) &&
                        !(etDoDatuma.getText().toString().isEmpty()) &&
                        !(ulazakUAktivnost)) {
                    osvježiPrvuStranicuPodataka();
                }
            }
        });

        // Dodajemo OnScrollListener na RecyclerView
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Provjeravaj svaku promjenu skrolanja
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                // Loading more needs all of these: no load in flight, no last page, the last
                // visible row at or past the end, a valid first position, and at least pageSize
                // rows. With 50 rows, 8 visible and the first at 42, 8 + 42 = 50 reaches 50 and 50
                // >= 50, so loadMoreData runs; with 30 rows nothing loads. Each
                // refreshRecyclerView sets isLastPage, so after a reload this check stops here.
                if (layoutManager != null && !isLoading && !isLastPage) {
                    // Provjera da li je korisnik došao do kraja liste
                    int visibleItemCount = layoutManager.getChildCount();  // Broj vidljivih stavki
                    int totalItemCount = layoutManager.getItemCount();     // Ukupan broj stavki
                    int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition(); // Prva vidljiva stavka

                    // Ako je korisnik skrolao do kraja liste
                    if ((visibleItemCount + firstVisibleItemPosition >= totalItemCount) && (firstVisibleItemPosition >= 0) && (totalItemCount >= pageSize)) {
                        loadMoreData(dateOdSql, dateDoSql);
                    }
                }
            }
        });
        ulazakUAktivnost=false;
    }

    // Metoda za ažuriranje računa da su plaćeni
    private void ažurirajRnDaSuPlaćeni(int načinPlaćanja) {
        // Poziva metodu iz adaptera da ažurira sve račune da su plaćeni
        boolean success = adapter.AžurirajRnDaSuPlaćeni(this, načinPlaćanja);

        if (success) {
            finish();  // Zatvara aktivnost tek nakon uspjeha
        } else {
            Util.emitirajTonGreška();
            Toast.makeText(this, "Računi nisu ažurirani da su plaćeni!", Toast.LENGTH_SHORT).show();
        }
    }

    private void NaplatiRačuneIZatvori() {
        // Claim all invoices as paid before navigating back
        if (neplaćeni) {
            // With an empty list nothing happens and the screen stays open.
            if (adapter.getItemCount()>0) {
                // The popup asks for a method only when the preference is checked and the table
                // number does not start with 'R'; otherwise -1 is passed as the method. charAt(0)
                // is evaluated only when the preference is checked, and then brojStola must be
                // non-null and non-empty.
                if((mnuPitajZaNačPlNakraju.isChecked()) && (brojStola.charAt(0) != 'R')) {
                    izaberiNačinPlaćanjaMeniIZatvori(butNaplati);
                } else {
                   ažurirajRnDaSuPlaćeni(-1);
                }
            }
        } else {
            finish();
        }
    }

    // Metoda za uključivanje osvježavanja nakon željenog broja sekundi
    private void postaviOsvježavanjeSvakihnSekundi() {
        // Only builds the runnable; callers post it. Each run reloads the first page and
        // reschedules itself, reading vrijemeOsvježavanjaKuh again each time, so 5 gives a 5000 ms
        // delay. The loop ends only through removeCallbacks in isključiOsvježavanjeSvakihnSekundi.
        refreshRunnable = new Runnable() {
            @Override
            public void run() {
                osvježiPrvuStranicuPodataka();
                // Pozovi ovu metodu ponovno nakon izračunatih milisekundi
                handler.postDelayed(this, vrijemeOsvježavanjaKuh * 1000L);
            }
        };
    }

private void postavimnuMnuvrijemeOsvježavanja()
{
    mnu_vrijemeOsvježavanja.setTitle("Vrijeme osvježavanja: " + vrijemeOsvježavanjaKuh + " s");
}

     /**
      * Writes both checkboxes, the region, the refresh time and the table count, and mirrors the
      * orders flag into GlobalVariables. It then reloads through učitajPostavke, which rewrites
      * the menu titles set here. The table count key ends with the region number: region 3 stores
      * it under "BrojStolovaReona3", so each region keeps its own count.
      */
     private void spremiPostavke() {
        SharedPreferences sharedPref = getSharedPreferences("AppPreferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putBoolean("mnuPitajZaNačPlNakrajuNepl", mnuPitajZaNačPlNakraju.isChecked());
        editor.putBoolean("mnuRačuniSuNarudžbe", mnuRačuniSuNarudžbe.isChecked());

        GlobalVariables.getInstance().setRačuniSuNarudžbe(mnuRačuniSuNarudžbe.isChecked());
        editor.putInt("OsnBrojReona", GlobalVariables.getInstance().getOsnBrojReona());
        editor.putInt("vrijemeOsvježavanjaKuh", vrijemeOsvježavanjaKuh);
        mnu_OsnBrojReona.setTitle("Broj reona: " + GlobalVariables.getInstance().getOsnBrojReona());
        editor.putInt("BrojStolovaReona"+GlobalVariables.getInstance().getOsnBrojReona(), GlobalVariables.getInstance().getBrojStolovaPoReonu());
        mnu_BrojStolovaPoReonu.setTitle("Broj stolova po reonu " + GlobalVariables.getInstance().getOsnBrojReona() + ": " + GlobalVariables.getInstance().getBrojStolovaPoReonu());

        // apply writes to disk in the background but updates the in-memory preferences at once, so
        // the učitajPostavke call right after reads the new values.
        editor.apply();
        učitajPostavke();
    }

/**
 * Saves only the region, then reloads. učitajPostavke then reads the table count under the new
 * region's key, so switching region switches to that region's saved count, or to 30 if none is
 * saved.
 */
private void spremiPostavkeOReounu() {
    SharedPreferences sharedPref = getSharedPreferences("AppPreferences", Context.MODE_PRIVATE);
    SharedPreferences.Editor editor = sharedPref.edit();
    editor.putInt("OsnBrojReona", GlobalVariables.getInstance().getOsnBrojReona());
    mnu_OsnBrojReona.setTitle("Broj reona: " + GlobalVariables.getInstance().getOsnBrojReona());
    editor.apply();

    učitajPostavke();
}

    /**
     * When a key is absent the defaults are: ask for the payment method true, orders mode false,
     * refresh 5 s, region 1, tables per region 30. The region must be loaded before the table
     * count, because the count's key is built from it.
     */
    private void učitajPostavke() {
        SharedPreferences sharedPref = getSharedPreferences("AppPreferences", Context.MODE_PRIVATE);

        mnuPitajZaNačPlNakraju.setChecked(sharedPref.getBoolean("mnuPitajZaNačPlNakrajuNepl", true));

        mnuRačuniSuNarudžbe.setChecked(sharedPref.getBoolean("mnuRačuniSuNarudžbe", false));
        GlobalVariables.getInstance().setRačuniSuNarudžbe(mnuRačuniSuNarudžbe.isChecked());

        // Učitaj spremljenu vrijednost (zadana vrijednost je 5)
        vrijemeOsvježavanjaKuh = sharedPref.getInt("vrijemeOsvježavanjaKuh", 5);

        postavimnuMnuvrijemeOsvježavanja();

        //Reon
        GlobalVariables.getInstance().setOsnBrojReona(sharedPref.getInt("OsnBrojReona", 1));
        mnu_OsnBrojReona.setTitle("Broj reona konobara: " + GlobalVariables.getInstance().getOsnBrojReona());

        GlobalVariables.getInstance().setBrojStolovaPoReonu(sharedPref.getInt("BrojStolovaReona"+GlobalVariables.getInstance().getOsnBrojReona(), 30));
        mnu_BrojStolovaPoReonu.setTitle("Broj stolova po reonu " + GlobalVariables.getInstance().getOsnBrojReona() + ": " + GlobalVariables.getInstance().getBrojStolovaPoReonu());
    }

    /**
     * Stores the millisecond timestamps under "stariOd" and "stariDo"; validateDates calls it only
     * after the range passes its check.
     */
    private void spremiDatume() {
        // Save selected dates to SharedPreferences
        SharedPreferences sharedPref = getSharedPreferences("AppPreferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putLong("stariOd", dateOd.getTimeInMillis());
        editor.putLong("stariDo", dateDo.getTimeInMillis());
        editor.apply();
    }

    /**
     * Receives the toggled checked state of the date-display item and changes no field or view;
     * onPrepareOptionsMenu hides the item that calls it.
     */
    private void IsključiDatume(Boolean zaIsključiti){
        // Polja datuma ostaju skrivena, vrijednost se samo očitava
        zaIsključiti.booleanValue();
    }

    /**
     * Empty fields skip the check entirely. An Od date after the Do date puts an error on the Do
     * field and saves nothing; a valid range clears the error and persists both calendars. Equal
     * dates pass because after() is strict.
     */
    private void validateDates() {
        if (etOdDatuma.getText().toString().isEmpty() || etDoDatuma.getText().toString().isEmpty()) {
            return;
        }

        if (dateOd.after(dateDo)) {
            Toast.makeText(this, "Datum 'Od' ne može biti nakon datuma 'Do'", Toast.LENGTH_SHORT).show();
            etDoDatuma.setError("Neispravan period");
        } else {
            etDoDatuma.setError(null);
            spremiDatume();
        }
    }

    // Pozivanje metode refreshRecyclerView s novim parametrima
    private void refreshRecyclerView(int page, int pageSize, Date dateOd, Date dateDo) {
        // The query is not paged: a reload brings every bill of the table, so there is no further
        // page for scrolling to load.
        currentPage = 0;
        isLastPage = true;
        // Postavi tvNoData prije nego što je ažuriranje adaptera spremno
        updateUI();

        // The SQL fields are refreshed here for later scroll loads, while this query uses the
        // dateOd and dateDo parameters, which shadow the Calendar fields of the same name.
        pripremiSqlDatume();

        // Dohvati račune koristeći repository
        RačunNeplaćenRepository.getAllRačuniNeplaćeniSaStavkama(dateOd, dateDo, brojStola, neplaćeni,false, false, new DatabaseHelper.DatabaseCallback<List<RačunNeplaćen>>() {
            @Override
            public void onSuccess(List<RačunNeplaćen> finalRačuni) {
                adapter.clear();
                adapter.addAll(finalRačuni);
                // Tek nakon ažuriranja adaptera, provjeri prikaz liste
                updateUI();
            }

            @Override
            public void onError(Exception e) {
                Toast.makeText(Rau10dunNeplau107eniSaStavkamaActivity.this, "Greška u čitanju pod.o računima!", Toast.LENGTH_LONG).show();
            }
        });

    }

    private void showDatePicker(EditText dateInput, Calendar dateCalendar) {
        DatePickerDialog datePickerDialog = new DatePickerDialog(
                this,
                (view, year, month, dayOfMonth) -> {
                    isDatePickerUpdating = true;
                    dateCalendar.set(year, month, dayOfMonth);
                    String dateFormat = "dd.MM.yyyy";
                    SimpleDateFormat sdf = new SimpleDateFormat(dateFormat, Locale.getDefault());
                    dateInput.setText(sdf.format(dateCalendar.getTime()));
                    validateDates();
                    isDatePickerUpdating = false;
                },
                dateCalendar.get(Calendar.YEAR),
                dateCalendar.get(Calendar.MONTH),
                dateCalendar.get(Calendar.DAY_OF_MONTH)
        );
        datePickerDialog.show();
    }

    private void izaberiNačinPlaćanjaMeniIZatvori(View anchor) {
        // 1) Inflate sa stiliranim wrapperom
        //2) Poveži popup s wrapper kontekstom
        Context wrapper = new ContextThemeWrapper(this, R.style.MyPopupTheme);
        PopupMenu popup = new PopupMenu(wrapper, anchor);

        popup.getMenuInflater().inflate(R.menu.menu_nacin_placanja, popup.getMenu());
        //4) Podesi veličinu fonta (sp -> px)
        float desiredSp = 24f;
        // Converts 24 sp with the device display metrics: where one sp maps to 2 px, the result is
        // 48 px, truncated to int. AbsoluteSizeSpan treats it as pixels because its second
        // argument is false, and the span covers each whole title.
        float px = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_SP,
                desiredSp,
                getResources().getDisplayMetrics());
        int sizePx = (int) px;
        for (int i = 0; i < popup.getMenu().size(); i++) {
            MenuItem mi = popup.getMenu().getItem(i);
            CharSequence title = mi.getTitle();
            if (title != null) {
                SpannableString sp = new SpannableString(title);
                sp.setSpan(new AbsoluteSizeSpan(sizePx, false), 0, sp.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                mi.setTitle(sp);
            }
        }

        // 5) Prikaz ikonica – koristi reflection kao fallback
        try {
            popup.setForceShowIcon(true);
        } catch (Throwable t) {
            try {
                Field f = PopupMenu.class.getDeclaredField("mPopup");
                f.setAccessible(true);
                Object mPopupHelper = f.get(popup);
                Class<?> popupHelperClass = mPopupHelper.getClass();
                Method setForceIcons = popupHelperClass.getDeclaredMethod("setForceShowIcon", boolean.class);
                setForceIcons.invoke(mPopupHelper, true);
            } catch (Throwable ignored) { }
        }

        popup.setOnMenuItemClickListener(item -> {
            int itemId = item.getItemId();
            int načinPlaćanja;
            // Any item other than cash or card maps to 3; whichever method is chosen, the screen
            // closes only if the update succeeds.
            if (itemId ==R.id.mi_gotovina) {
                    načinPlaćanja = 0;
            } else if (itemId == R.id.mi_kartica) {
                    načinPlaćanja = 2;
            } else {
                načinPlaćanja = 3;
            }
            ažurirajRnDaSuPlaćeni(načinPlaćanja);   // 0 kad je plaćeno u gotovini, 2 kad je plaćeno karticom
            return true;
        });

        popup.show();
    }

    private void pripremiSqlDatume() {
        // Konverzija dateOd i dateDo iz Calendar u Date za SQL parametre
        dateOdSql = new Date(dateOd.getTimeInMillis());
        dateDoSql = new Date(dateDo.getTimeInMillis());
    }

    // Funkcija za učitavanje prve stranice računa
    private void osvježiPrvuStranicuPodataka() {
        // Every call recomputes the SQL dates from the calendars, so the sync icon, menu item,
        // date watchers and timer all load with the current range.
        pripremiSqlDatume();

        refreshRecyclerView(0, pageSize, dateOdSql, dateDoSql);
    }

    // Poveži recyclerViewAdapter
    private void initRecyclerViewAdapter() {
        adapter = new RačunNeplaćenAdapter(this, new ArrayList<>(), račun -> {
            if (račun != null) {
                if (!račun.getFiskaliziran()) {
                    // Null and fiscalised bills are rejected before this point. A status with both
                    // lowest bits set is blocked: 3 or 7 (7 & 3 = 3) stop here, while 5 (5 & 3 =
                    // 1) passes on.
                    if ((račun.getStatus() & 3) != 3) { // Provjera statusa
                        // Provjera pravila rada sa narudžbama
                        if (račun.getBrojRačuna() < 100000 && GlobalVariables.getInstance().getRačuniSuNarudžbe()) {
                            Toast.makeText(this, "Samo narudžbe se mogu mijenjati, ako je uključena opcija rada sa Narudžbama!", Toast.LENGTH_SHORT).show();
                        } else if (račun.getBrojRačuna() > 100000 && !GlobalVariables.getInstance().getRačuniSuNarudžbe()) {
                            Toast.makeText(this, "Samo računi se mogu mijenjati, ako je isključena opcija rada sa Narudžbama!", Toast.LENGTH_SHORT).show();
                        } else {
                            // Priprema podataka za računa koji mijenjamo
                            Račun invoice = new Račun();
                            invoice.setBrojOtprem(račun.getBrojRačuna());
                            invoice.setŠifraKom(račun.getŠifraKom());
                            invoice.setDatumOtprem(račun.getDatumOtprem());
                            invoice.setOpis(račun.getBrojStola());
                            invoice.setNarudžba(račun.getNarudžba());
                            invoice.setKnjižen(račun.getKnjižen());
                            invoice.setOperater(GlobalVariables.getInstance().getPrijavljeniOperater());
                            invoice.setNačinPlaćanja(račun.getNačinPlaćanja());
                            // Započni Rau10dunPregledActivity za mijenjanje računa
                            Intent intent = new Intent(this, Rau10dunPregledActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            intent.putExtra("što1Novi2Izmjena3Brisanje", 2); //Izmjena
                            intent.putExtra("račun", invoice);
                            startActivity(intent);
                            finish();
                        }
                    } else {
                        Toast.makeText(this, "Račun je već zatvoren i naručen!", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(this, "Račun je već fiskaliziran!", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(this, "Račun nije pronađen!", Toast.LENGTH_SHORT).show();
            }
        });


        // Poveži adapter sa RecyclerView
        recyclerView.setAdapter(adapter);
        // Ažuriraj UI (prikaz ili sakrivanje tvNoData)
        updateUI();
    }

    /**
     * Called before and after each load; an empty adapter hides the list and shows tvNoData
     * instead.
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

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu
        getMenuInflater().inflate(R.menu.racuni_neplaceni_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if(id == R.id.mnu_dodaj)
        {
            dodajNoviRačun();
            return true;
        } else
        if (id == R.id.mnu_osvježi) {
            osvježiPrvuStranicuPodataka();
            // Return true to indicate the item click has been handled
            return true;

        } else if (id == R.id.mnu_prikDatuma) {
            // The framework does not toggle checkable menu items itself, so the checked state is
            // flipped here by hand.
            item.setChecked(!item.isChecked());
            IsključiDatume(item.isChecked());
            return true;

        } else if (id == R.id.mnu_vrijemeOsvježavanja) {
            unesiVrijemeOsvježavanja();
            return true;
        } else if (id == R.id.mnuRačuniSuNarudžbe) {
            item.setChecked(!item.isChecked());
            spremiPostavke();
            return true;

        } else if (id == R.id.mnu_OsnBrojReona) {
            // Region input is parsed as an int. A failed parse or any value outside 1-9 becomes 1,
            // so "0" gives 1. The value is set in GlobalVariables before spremiPostavkeOReounu
            // stores it.
            DialogHelper.showInputDialogSaOgrBrZnakova(
                    this,
                    "Osnovni broj reona konobara (1-9):",
                    "Reon",
                    "",
                    1,
                    false,
                    true,
                    false,
                    true, // Omogući fokus
                    new DialogHelper.InputDialogCallback() {
                        @Override
                        public void onTextConfirmed(String text) {
                            int vrijednost;
                            try {
                                // Pokušaj parsirati tekst u int
                                vrijednost = Integer.parseInt(text);
                            } catch (Exception e) {
                                // runOnUiThread shows the toast directly when already on the UI
                                // thread and posts it otherwise.
                                runOnUiThread(() -> Toast.makeText(Rau10dunNeplau107eniSaStavkamaActivity.this, "Unesite ispravan broj. Postavljeno na 1.", Toast.LENGTH_SHORT).show());
                                vrijednost = 1;
                            }
                            if (vrijednost <= 0 || vrijednost >= 10) {
                                // Osiguraj da je broj u dozvoljenom rasponu
                                vrijednost = 1;
                                runOnUiThread(() -> Toast.makeText(Rau10dunNeplau107eniSaStavkamaActivity.this, "Broj reona može biti od 0 do 9! Postavljeno na 1.", Toast.LENGTH_SHORT).show());
                            }
                            // Postavi vrijednost globalno
                            GlobalVariables.getInstance().setOsnBrojReona(vrijednost);
                            // Spremi nove postavke
                            spremiPostavkeOReounu();
                        }

                        @Override
                        public void onCancelled() {
                            // Ništa se ne poduzima pri otkazivanju
                        }
                    }
            );
            return true;

        } else if (id == R.id.mnu_BrojStolovaPoReonu) {
            // Accepted values are 1-29. A failed parse, 0, negatives or 30 and above all become
            // 30, so "45" gives 30 and "12" stays 12. spremiPostavke then stores the count under
            // the current region's key.
            DialogHelper.showInputDialogSaOgrBrZnakova(
                    this,
                    "Broj stolova po reonu "+ GlobalVariables.getInstance().getOsnBrojReona() +": (1-30):",
                    "Broj stolova",
                    "",
                    2,
                    false,
                    true,
                    false,
                    true, // Omogući fokus
                    new DialogHelper.InputDialogCallback() {
                        @Override
                        public void onTextConfirmed(String text) {
                            int vrijednost;
                            try {
                                // Pokušaj parsirati tekst u int
                                vrijednost = Integer.parseInt(text);
                            } catch (Exception e) {
                                runOnUiThread(() -> Toast.makeText(Rau10dunNeplau107eniSaStavkamaActivity.this, "Unesite ispravan broj. Postavljeno na 30.", Toast.LENGTH_SHORT).show());
                                vrijednost = 30;
                            }
                            if (vrijednost <= 0 || vrijednost >= 30) {
                                // Osiguraj da je broj u dozvoljenom rasponu
                                vrijednost = 30;
                                runOnUiThread(() -> Toast.makeText(Rau10dunNeplau107eniSaStavkamaActivity.this, "Broj stolova po reonu može biti od 0 do 30! Postavljeno na 30.", Toast.LENGTH_SHORT).show());
                            }
                            // Postavi vrijednost globalno
                            GlobalVariables.getInstance().setBrojStolovaPoReonu(vrijednost);
                            // Spremi nove postavke
                            spremiPostavke();
                        }

                        @Override
                        public void onCancelled() {
                            // Ništa se ne poduzima pri otkazivanju
                        }
                    }
            );
            return true;

        } else if (id == R.id.mnuPitajZaNačPlNakraju) {
            // Toggles the ask-for-payment-method preference and saves it together with the other
            // settings.
            item.setChecked(!item.isChecked());
            spremiPostavke();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void unesiVrijemeOsvježavanja() {
        // The dialog is pre-filled with the current refresh time in seconds.
        DialogHelper.showInputDialogSaOgrBrZnakova(
                this,
                "Unesite vrijeme osvježavanja podataka o računima (3-9s):",
                "Vrijeme osvježavanja u sek.",
                Integer.toString(vrijemeOsvježavanjaKuh),
                1,
                false,
                true,
                false,
                true, // Omogući fokus
                new DialogHelper.InputDialogCallback() {
                    @Override
                    public void onTextConfirmed(String text) {
                        int vrijednost;
                        try {
                            // Pokušaj parsirati tekst u int
                            if (text.isEmpty()) {
                                vrijednost = 5;
                            }
                            else {
                                vrijednost = Integer.parseInt(text);
                            }
                        } catch (Exception e) {
                            runOnUiThread(() -> Toast.makeText(Rau10dunNeplau107eniSaStavkamaActivity.this, "Unesite ispravan broj. Postavljeno na 5s.", Toast.LENGTH_SHORT).show());
                            return;
                        }
                        if (vrijednost < 3 || vrijednost > 9) {
                            // Broj izvan dozvoljenog raspona se ne prihvaća
                            runOnUiThread(() -> Toast.makeText(Rau10dunNeplau107eniSaStavkamaActivity.this, "Vrijeme osvježavanja može biti od 3 do 9! Postavljeno na 5s.", Toast.LENGTH_SHORT).show());
                            return;
                        }

                        // Postavi novo vrijeme osvježavanja
                        vrijemeOsvježavanjaKuh = vrijednost;

                        // Zaustavi trenutno osvježavanje
                        isključiOsvježavanjeSvakihnSekundi();
                        // Restartanje osvježavanja s novim vremenom
                        postaviOsvježavanjeSvakihnSekundi();
                        handler.post(refreshRunnable);
                        // Spremi nove postavke
                        spremiPostavke();
                    }

                    @Override
                    public void onCancelled() {
                        // Ništa se ne poduzima pri otkazivanju
                    }
                }
        );
    }

    private void dodajNoviRačun() {

        // The new bill template has number and code 0, today's date built from LocalDate's ISO
        // yyyy-MM-dd text (which Date.valueOf accepts), the table as opis, an empty order, not
        // booked, and the current operator. The editor opens in mode 1 and this screen finishes.
        Račun invoice = new Račun();
        invoice.setBrojOtprem(0);
        invoice.setŠifraKom(0);
        invoice.setDatumOtprem(Date.valueOf(LocalDate.now().toString()));
        invoice.setOpis(brojStola);
        invoice.setNarudžba("");
        invoice.setKnjižen(false);
        invoice.setOperater(GlobalVariables.getInstance().getPrijavljeniOperater());
        // Započni Rau10dunPregledActivity za dodavanje računa
        Intent intent = new Intent(this, Rau10dunPregledActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("što1Novi2Izmjena3Brisanje", 1); //Novi
        intent.putExtra("račun", invoice);
        startActivity(intent);
        finish();
    }

    private void isključiOsvježavanjeSvakihnSekundi() {
        handler.removeCallbacks(refreshRunnable);
    }

    @Override
    public void onPause() {
        // Pairs with onResume, so the refresh timer runs only between resume and pause.
        super.onPause();
        // Kada je aktivnost u pauzi, zaustavi osvježavanje
        isključiOsvježavanjeSvakihnSekundi();
    }

    private void loadMoreData(Date dateOd, Date dateDo) {
        // Guards against overlapping and finished loads. currentPage is advanced but not passed to
        // the repository, which gets the same arguments as in refreshRecyclerView.
        if (isLoading || isLastPage) return;

        isLoading = true;
        currentPage++;

        // Dohvati račune preko repository-ja
        RačunNeplaćenRepository.getAllRačuniNeplaćeniSaStavkama(dateOd, dateDo, brojStola, neplaćeni,false, false, new DatabaseHelper.DatabaseCallback<List<RačunNeplaćen>>() {
            @Override
            public void onSuccess(List<RačunNeplaćen> noviPodaci) {
                // An empty result marks the last page and stops further scroll-triggered loads.
                if (!noviPodaci.isEmpty()) {
                    adapter.addAll(noviPodaci);
                    updateUI();
                } else {
                    isLastPage = true;
                }
                isLoading = false;
            }

            @Override
            public void onError(Exception e) {
                Toast.makeText(Rau10dunNeplau107eniSaStavkamaActivity.this, "Greška pri dohvaćanju podataka o računima!", Toast.LENGTH_SHORT).show();
                // Clearing isLoading on error lets a later scroll try again, while isLastPage
                // stays as it was.
                isLoading = false;
            }
        });
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Hides the date-display item every time the menu is prepared.
        MenuItem mnuPrikazi = menu.findItem(R.id.mnu_prikDatuma);
        // Pronađi MenuItem
        mnuPrikazi.setVisible(false);  // Izravno postavi vidljivost na false

        // The lookups repeat on each preparation. učitajPostavke then reloads the settings,
        // replacing in-memory values such as the refresh time with the stored ones.
        mnuPitajZaNačPlNakraju = menu.findItem(R.id.mnuPitajZaNačPlNakraju);
        mnuRačuniSuNarudžbe = menu.findItem(R.id.mnuRačuniSuNarudžbe);
        mnu_OsnBrojReona = menu.findItem(R.id.mnu_OsnBrojReona);
        mnu_BrojStolovaPoReonu =menu.findItem(R.id.mnu_BrojStolovaPoReonu);
        mnu_vrijemeOsvježavanja = menu.findItem(R.id.mnu_vrijemeOsvježavanja);

        // Učitaj postavke
        učitajPostavke();
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onResume() {
        super.onResume();

        // A fresh runnable is created and posted right away, so its first run reloads immediately;
        // the direct refresh below loads as well. onPause has already removed the previous
        // instance.
        postaviOsvježavanjeSvakihnSekundi();
        // Pokreni novi ciklus osvježavanja
        handler.post(refreshRunnable);

        ulazakUAktivnost = true;

        // Resetiraj parametre
        currentPage = 0;

        clearInputFields();
        // Pripremi i dohvati podatke
        pripremiSqlDatume();
        // currentPage * pageSize is 0 here, so this is a first-page reload.
        refreshRecyclerView(currentPage * pageSize, pageSize, dateOdSql, dateDoSql);

        ulazakUAktivnost = false;
    }

    /**
     * Changes neither the date fields nor the calendars, so resuming keeps the range chosen
     * earlier.
     */
    private void clearInputFields() {
        Calendar.getInstance();

        String dateFormat = "dd.MM.yyyy";
        SimpleDateFormat sdf = new SimpleDateFormat(dateFormat, Locale.getDefault());

    }
}
