/*
 * Shows and edits the lines of the record keyed by brojOtprem and datumOtprem, both read from the
 * launching Intent. Lines are loaded through RačunSRepository in pages of pageSize into
 * RačunSAdapter, and updateUI keeps the total label in step with the adapter after every load.
 * Lines can be added from up to 20 quick buttons, changed with each row's plus, minus, note and
 * delete buttons, or removed in bulk through a selection action mode that deletes over a direct
 * JDBC batch. The Meni button copies this record's quantities into the shared GlobalVariables
 * menus and opens MeniFilterActivity, and onResume reloads the lines when the screen returns.
 * Naruči deletes zero-quantity lines, reloads, validates, optionally asks for a payment method,
 * then updates the status, books the record and finishes. The adapter must exist before any
 * refresh or updateUI call, which is why onCreate builds it before onResume's first reload.
 */
package com.telvoria.konobar.akonobar;

import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ActionMode;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.appcompat.widget.PopupMenu;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.google.android.material.textfield.TextInputLayout;
import com.google.zxing.integration.android.IntentIntegrator;
import com.telvoria.konobar.BaseActivity;
import com.telvoria.konobar.GlobalVariables;
import com.telvoria.konobar.R;
import com.telvoria.konobar.ViewExtensions;
import com.telvoria.konobar.artikal.ArtikliCursorAdapter;
import com.telvoria.konobar.artikal.Meni;
import com.telvoria.konobar.artikal.MeniFilterActivity;
import com.telvoria.konobar.database.DatabaseHelper;
import com.telvoria.konobar.postavke.ColorHelper;
import com.telvoria.konobar.postavke.DialogHelper;
import com.telvoria.konobar.postavke.SpaceItemDecoration;
import com.telvoria.konobar.postavke.UiHelper;
import com.telvoria.konobar.postavke.Util;
import com.telvoria.konobar.postavke.CaptureAct;

import java.lang.reflect.Field;
import java.sql.Connection;
import java.sql.Date;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * savedColor, used for every button tint and label colour below, is not declared in this class and
 * comes through BaseActivity.
 */
public class Rau10dunStavkeActivity extends BaseActivity  {

    /**
     * Paging state shared by the scroll listener and loadMoreData: currentPage counts extra pages
     * fetched after the first, isLoading blocks overlapping fetches, and isLastPage is set once a
     * page comes back empty; refreshRecyclerView resets currentPage and isLastPage.
     */
    private int currentPage = 0;
    private final int pageSize = 500;
    private boolean isLoading = false;
    private boolean isLastPage = false;

    MaterialButton btnMeni, btnNaruči, btnNazad;
    MaterialButton btn1, btn2, btn3, btn4, btn5, btn6, btn7, btn8, btn9, btn10, btn11, btn12, btn13, btn14, btn15, btn16, btn17, btn18, btn19, btn20;
    ExtendedFloatingActionButton fabSpremi, fabScan;
    String sBarCode;
    ImageButton ibtFindBC;
    private EditText etKoličina, etBarkod;
    String brojStola;
    int brojOtprem;
    Date datumOtprem;
    private TextView tvUkupanIznos, lblUkupanIznos, tvNoData;
    private RecyclerView rvRačuniS;
    boolean upisatiStavku = false;
    private RačunSAdapter adapter;
    private  ActionMode actionMode;
    private ArtikliCursorAdapter artikliCursorAdapter;

    /**
     * Two threads serve the barcode lookup: one runs the database query while the other waits on
     * its Future and then posts the result to the main thread.
     */
    private ExecutorService executorService;
    /**
     * Bound to the main looper; repository callbacks and the barcode task post through it to
     * re-enable row buttons and to touch the autocomplete view.
     */
    private Handler mainHandler;

    private TextInputLayout textInputLayout;
    private AutoCompleteTextView autoCompleteTextView;
    private AppCompatActivity currentActivity;
    private SharedPreferences sharedPreferences;
    /**
     * Passed to the repository when a line is added and to MeniFilterActivity; persisted under the
     * key "chkSumirajStavke".
     */
    Boolean bSumirajStavke = false;
    /**
     * The TRUE set here is replaced in onCreate by učitajPostavke, whose stored default is false.
     */
    Boolean bPitajZaNačPlNakraju = Boolean.TRUE;
    /**
     * Matched in onRequestPermissionsResult to recognise the camera request made in onCreate.
     */
    private static final int CAMERA_PERMISSION_REQUEST = 101;

    Boolean izSkeniranjaKamerom;
    List<Račun> računi;
    private boolean ulazakUAktivnost = false; // Dodajmo varijablu koja prati poziv onResume
    MenuItem mnuSumirajStavke, mnu_brisanjeSaNulom, mnuPitajZaNačPlNakraju;
    private boolean postavljamJaŠifru = false;



    public Rau10dunStavkeActivity() { }
    private static final int REQUEST_CODE =   1;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_racun_stavke_n);
        currentActivity = this;
        ulazakUAktivnost = true;

        //za promjenu boje gumbova
       int  svjetlijaBoja = ColorHelper.getLighter(savedColor, 0.1f);
       int  tamnijaBoja = ColorHelper.getDarker(savedColor, 0.1f);
        int   drugaTamnijaBoja = ColorHelper.getDarker(savedColor, 0.05f);


        tvUkupanIznos = findViewById(R.id.tvUkupanIznos);
        lblUkupanIznos = findViewById(R.id.lblUkupanIznos);
        rvRačuniS = findViewById(R.id.rvRačuni);


        //dodjeljivanje Gumba Meni
        btnMeni = findViewById(R.id.btnMeni);
        btnMeni.setBackgroundColor(tamnijaBoja);
        UiHelper.applyGradientToMaterialButton(btnMeni, tamnijaBoja);

        ViewExtensions.setSafeOnClickListener(btnMeni, 600, view -> {
            // Uzmi globalno stanje menija
            List<Meni> menijiGV = GlobalVariables.getInstance().getMeniji();

            //1. prefiltriraj menije GV u "baseline" da svima imaju kol = 0 i noč =""
            for (Meni meni : menijiGV) {
                // Every shared menu entry is reset first, so quantities, notes and booked flags
                // from another record do not leak into the sums built below.
                meni.setKol(0.0);
                meni.setNapomena("");
                meni.setProknjizen(false);
            }

            //2. prebaci stavke ove narudž u meniji GV
            for (RačunStavke stavka : adapter.računiSs) {
                // Menu entries are matched by šifra. Several lines of one item add up, e.g.
                // quantities 2 and 1 give kol 3. The note comes from the first matching line with
                // a non-blank note, the booked flag from the last matching line, and lines whose
                // šifra has no menu entry are left out.
                for (Meni meni : menijiGV) {
                    if (meni.getŠifraMat().equals(stavka.getSifraMat())) {
                        if (meni.getNapomena().isBlank())
                        {meni.setNapomena(stavka.getNapomena());}
                        meni.setKol(meni.getKol() + stavka.getKoličina());
                        meni.setProknjizen(stavka.getProknjizen());
                        break;
                    }
                }
            }
            // Ažuriraj globalne menije

            GlobalVariables.getInstance().setMeniji(menijiGV);

            // otvori activity
             Intent intent = new Intent(this, MeniFilterActivity.class);
             // SINGLE_TOP reuses an existing MeniFilterActivity if it is already at the top of the
             // task, instead of stacking a second one.
             intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.putExtra("brojOtprem", brojOtprem);
            intent.putExtra("brojStola", brojStola);
            intent.putExtra("datumOtprem", datumOtprem.getTime());  // Pretvaranje `Date` u `long` radi prosljeđivanja
             intent.putExtra("bSUmirajStavke", bSumirajStavke);
             // Passes the adapter's highest RedniBroj, the same base that dodajStavkuIzBtn adds 1
             // to when numbering a new line.
             intent.putExtra("zadnjiRedniBrojStavke", adapter.getZadnjiRedniBroj() );
            startActivity(intent);
        });

        //dodjeljivanje Gumba Nazad
        btnNazad = findViewById(R.id.btnNazad);
        btnNazad.setBackgroundColor(svjetlijaBoja);
        UiHelper.applyGradientToMaterialButton(btnNazad, svjetlijaBoja);
        // Nazad only finishes; nothing is deleted, booked or saved.
        btnNazad.setOnClickListener(view -> finish());


       //dodjeljivanje Gumba Naruči
       btnNaruči =findViewById(R.id.btnNaruči);
        // Starts the closing flow: zero-quantity lines are deleted, the rest is validated, a
        // payment method may be chosen, and the record is booked.
        ViewExtensions.setSafeOnClickListener(btnNaruči, 600, view -> zatvoriRačunINaruči());
        btnNaruči.setBackgroundColor(drugaTamnijaBoja);
        UiHelper.applyGradientToMaterialButton(btnNaruči, drugaTamnijaBoja);

        tvNoData = findViewById(R.id.tvNoData);

        // Labels take savedColor only in dark mode and only while the colour transition is not
        // switched off in GlobalVariables.
        if(!GlobalVariables.getInstance().getIsključiPrijelazBoje() && UiHelper.isDarkModeEnabled(this)) {
            tvUkupanIznos.setTextColor(savedColor);
            lblUkupanIznos.setTextColor(savedColor);
            tvNoData.setTextColor(savedColor);
        }

        // Initialize quick item buttons
        btn1 = findViewById(R.id.btn1);
        btn2 = findViewById(R.id.btn2);
        btn3 = findViewById(R.id.btn3);
        btn4 = findViewById(R.id.btn4);
        btn5 = findViewById(R.id.btn5);
        btn6 = findViewById(R.id.btn6);
        btn7 = findViewById(R.id.btn7);
        btn8 = findViewById(R.id.btn8);
        btn9 = findViewById(R.id.btn9);
        btn10 = findViewById(R.id.btn10);
        btn11 = findViewById(R.id.btn11);
        btn12 = findViewById(R.id.btn12);
        btn13 = findViewById(R.id.btn13);
        btn14 = findViewById(R.id.btn14);
        btn15 = findViewById(R.id.btn15);
        btn16 = findViewById(R.id.btn16);
        btn17 = findViewById(R.id.btn17);
        btn18 = findViewById(R.id.btn18);
        btn19 = findViewById(R.id.btn19);
        btn20 = findViewById(R.id.btn20);

        // make array of 20 buttons
        final int[] buttonIds = {R.id.btn1, R.id.btn2, R.id.btn3, R.id.btn4, R.id.btn5, R.id.btn6,
                R.id.btn7, R.id.btn8, R.id.btn9, R.id.btn10, R.id.btn11, R.id.btn12, R.id.btn13,
                R.id.btn14, R.id.btn15, R.id.btn16, R.id.btn17, R.id.btn18, R.id.btn19, R.id.btn20};

        // All 20 buttons start blank, untagged and GONE, so slots with no quick item take no space
        // in the layout.
        for (int buttonId : buttonIds) {
            MaterialButton button = findViewById(buttonId);
            button.setText("");
            button.setTag("");
            button.setVisibility(View.GONE);  // Set the button to be hidden from layout
        }


        List<Meni> brziMeniji = GlobalVariables.getInstance().getBrziMeniji();

        if (brziMeniji.size() > 0) {
            for (Meni meni : brziMeniji) {
                // getMeniIDRbr is a 1-based slot number: 1 maps to btn1 and 20 to btn20, so it
                // must lie within 1..20 to index buttonIds. When two items share a number, the
                // later one overwrites the button's text, tag and listener.
                MaterialButton btn = findViewById(buttonIds[meni.getMeniIDRbr()-1]); //0-based arj
                btn.setText(meni.getNazivMat());
                btn.setTag(meni.getŠifraMat());
                btn.setVisibility(View.VISIBLE);
                btn.setBackgroundTintList(ColorStateList.valueOf(savedColor));
                UiHelper.applyGradientToMaterialButton(btn, savedColor);

                btn.setEnabled(true);
                // The number is copied into a local so the lambda captures a fixed value; on
                // click, dodajStavkuIzBtn looks the item up again in the current quick-menu list.
                int menuRbr = meni.getMeniIDRbr();
                ViewExtensions.setSafeOnClickListener(btn, 600, view -> dodajStavkuIzBtn(menuRbr));
            }
        }

        // Inicijalizacija Executor servisa i Handler-a
        executorService = Executors.newFixedThreadPool(2); // Maksimalno 2 threada
        mainHandler = new Handler(Looper.getMainLooper());

        Intent intent = getIntent();
        // Falls back to 1 when the extra is missing.
        brojOtprem = intent.getIntExtra("brojOtprem", 1); // 1 je default broj otpremnice
        brojStola = intent.getStringExtra("brojStola");

        // When the extra is missing, -1 gives a Date one millisecond before the epoch.
        Long longValue = getIntent().getLongExtra("datumOtprem", -1);  // Pravilno čitanje `long`
        datumOtprem = new Date(longValue);  // Pretvaranje `long` u `Date`

        // Numbers above 100000 are shown with 100000 removed and the "Nr.:" prefix. For example,
        // 100042 with table "R5X" shows "Nr.: 42 stol: R5", while 42 with table "5" shows "Rn.: 42
        // za stol: 5".
        if(brojOtprem > 100000) {
            String tempBrojStola = brojStola;
            // Ako je prvi znak jednak "R", ukloni zadnji znak
            if (!brojStola.isEmpty() && brojStola.charAt(0) == 'R') {
                tempBrojStola = brojStola.substring(0, brojStola.length() - 1);
            }
            setTitle("Nr.: " + Long.toString(brojOtprem - 100000)+ " stol: " + tempBrojStola);
        } else {
            setTitle("Rn.: " + Long.toString(brojOtprem)+ " za stol: " + brojStola);
        }

        clearInputFields();
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);

        rvRačuniS.setLayoutManager(new LinearLayoutManager(this));
        rvRačuniS.addItemDecoration(new SpaceItemDecoration(4));


        // Check camera permission
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            // Camera permission is requested up front for barcode scanning; the answer only
            // produces a toast in onRequestPermissionsResult.
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.CAMERA},
                    CAMERA_PERMISSION_REQUEST);
        }

        izSkeniranjaKamerom = false;

        rvRačuniS.addOnScrollListener(new RecyclerView.OnScrollListener()  {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();

                // No check runs while a page is still loading or after an empty page has marked
                // the end.
                if (layoutManager != null && !isLoading && !isLastPage) {
                    int visibleItemCount = layoutManager.getChildCount();
                    int totalItemCount = layoutManager.getItemCount();
                    int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();

                    // Check if we need to load more data
                    if ((visibleItemCount + firstVisibleItemPosition) >= totalItemCount - 5 // 5 je prag za učitavanje novih podataka
                            && firstVisibleItemPosition >= 0
                            && totalItemCount >= pageSize) {
                        loadMoreData();
                    }
                }
            }
        });

        
        // Settings are read before the menu and the closing flow use bSumirajStavke and
        // bPitajZaNačPlNakraju.
        učitajPostavke();
        // The adapter is built here, before onResume's first refreshRecyclerView, because
        // refreshRecyclerView and updateUI both dereference it.
        initRecyclerViewAdapter();
        ulazakUAktivnost = false;
        Util.hideKeyboard(this);
    }


    /*
     * Ažurira status računa, knjiži ga i zatvara aktivnost.
     */

    private void ažurirajIProknjižiRn(int nacinPlacanjaRb) {
        // Provjeri ima li stavki za Kuhinju i Šank
        boolean imaKuhinja = adapter.imaStavkiZaKuhinjuIliŠank("D");
        // The adapter is asked once with "D" and once with "N", and both answers are forwarded to
        // the status update. The order of the steps that follow is status update (with the chosen
        // payment code, or -1 when no prompt is shown), then booking, then resetting the dates,
        // then finish.
        boolean imaŠank = adapter.imaStavkiZaKuhinjuIliŠank("N");

        // Ažuriraj status računa
        RačunRepository.updateStatusRačunaSaBrojemIDijalogom(
                this,               // Context
                brojOtprem,
                datumOtprem,
                3,
                false,
                false,
                brojStola,
                imaKuhinja,
                imaŠank,
                nacinPlacanjaRb
        );
        // Knjiži račun
        RačunRepository.knjižiRačun(this, brojOtprem, datumOtprem);

        // Resetiraj datume računa
        Util.resetirajDatumeRačuna(this);

        // Završi aktivnost
        finish();
    }


    /*
    Briše stavke s količinom nula i zatvara račun
     */
    private void zatvoriRačunINaruči() {
        // false means the full path runs after the deletion: reload, validation, payment choice
        // and booking.
        brisanjeStavkiSaKolNula(false);

    }


    /*
    BRISANJE stavki sa kolicinom nula
     */
    private void brisanjeStavkiSaKolNula(boolean samoObriši) {
        // The database delete comes first. Only a true result triggers the reload of the first
        // pageSize lines; a false result leaves the screen unchanged and shows no message.
        RačunSRepository.obrišiStavkeSaKolNula(brojOtprem, datumOtprem,
                new DatabaseHelper.DatabaseCallback<Boolean>() {
                    @Override
                    public void onSuccess(Boolean data) {
                        if (data) {
                            // Nakon uspješnog brisanja, ponovno učitaj sve stavke
                            RačunSRepository.getAllRačuniStavke(0, pageSize, brojOtprem, datumOtprem,
                                    new DatabaseHelper.DatabaseCallback<List<RačunStavke>>() {
                                        @Override
                                        public void onSuccess(List<RačunStavke> data) {
                                            adapter.clear();
                                            adapter.addAll(data);
                                            // The menu action "mnu_brisanjeSaNulom" passes true
                                            // and stops here, after the list has been replaced
                                            // with the reloaded lines.
                                            if(samoObriši) {return;}
                                            // Ažuriraj UI
                                            updateUI();
                                            // Lines with a negative or zero quantity block
                                            // closing; the user gets the error tone and a toast
                                            // and nothing is booked.
                                            if (adapter.imaNegStavkiIsaNulom()) {
                                                Util.emitirajTonGreška();
                                                Toast.makeText(Rau10dunStavkeActivity.this, "Ima stavki sa negativnom kol. ili količinom nula. Obrišite ih!", Toast.LENGTH_SHORT).show();
                                                return;}

                                            // With the payment prompt enabled, the popup is
                                            // anchored at Naruči and booking waits for a choice;
                                            // otherwise the record is booked at once with payment
                                            // code -1.
                                            if (adapter.imaStavkiZaKnjiženje()) {
                                                if(bPitajZaNačPlNakraju) {izaberiNačinPlaćanjaMeniIZatvori(btnNaruči);} else {ažurirajIProknjižiRn(-1);}

                                            }else{
                                                Util.emitirajTonGreška();
                                                Toast.makeText(Rau10dunStavkeActivity.this, "Nema unesenih stavki računa!", Toast.LENGTH_SHORT).show();
                                            }



                                        }

                                        @Override
                                        public void onError(Exception error) {
                                            Toast.makeText(Rau10dunStavkeActivity.this, "Greška pri čitanju stavki!", Toast.LENGTH_SHORT).show();
                                        }
                                    });
                        }
                    }

                    @Override
                    public void onError(Exception error) {
                        Toast.makeText(Rau10dunStavkeActivity.this, "Greška u brisanju stavki sa kol.nula!", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    private ActivityResultLauncher<Intent> editPrijenosnicaLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            result -> {
                // Only a RESULT_OK reply carrying a "result" string causes a refresh. Any non-null
                // code refreshes, including codes with no toast, and the reload uses offset 0 and
                // limit 20.
                if (result.getResultCode() == RESULT_OK) {
                    Intent data = result.getData();
                    if (data != null) {
                        String resultCode = data.getStringExtra("result");
                        if (resultCode != null) {
                            switch (resultCode) {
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
                            // Refresh the RecyclerView after any modification
                            refreshRecyclerView(0, 20);
                        }
                    }
                }
            }
    );



    /**
     * Paging is reset and the total is redrawn from the current contents, then the fetched rows
     * replace the adapter's contents. Because of clear followed by addAll, only the requested
     * window remains: a limit of 20 leaves at most 20 lines even if more were shown before.
     */
    private void refreshRecyclerView( int offset, int limit) {
        // Resetiraj trenutni page i flagove
        currentPage = 0;
        isLastPage = false;

        updateUI();

        // Ponovno učitaj podatke
        RačunSRepository.getAllRačuniStavke(offset, limit, brojOtprem, datumOtprem,
                new DatabaseHelper.DatabaseCallback<List<RačunStavke>>() {
                    @Override
                    public void onSuccess(List<RačunStavke> data) {
                        adapter.clear();
                        adapter.addAll(data);

                        // Update selection count and UI after refresh
                        updateSelectionCount();
                        updateUI();
                    }

                    @Override
                    public void onError(Exception error) {
                        Toast.makeText(Rau10dunStavkeActivity.this, "Greška pri čitanju stavki!", Toast.LENGTH_SHORT).show();
                    }
                });
    }


    /**
     * Postavlja adapter liste stavki s listenerima za gumbe stavke
     */
    private void initRecyclerViewAdapter() {
        // The adapter starts empty; rows are filled by refreshRecyclerView from onResume. Each row
        // callback below re-enables its source button on the main thread after the database reply.
        adapter = new RačunSAdapter(new ArrayList<>(), new RačunSAdapter.OnItemClickListener() {
            @Override
            public void onBrišiStavkuClick(RačunStavke realStavka, View source) {
                // Deletion of a single line happens only after the user confirms; the list is
                // reloaded from the database only when the repository reports true.
                DialogHelper.showConfirmationDialog(Rau10dunStavkeActivity.this,
                        "Potvrda brisanja",
                        "Da li želite obrisati stavku: " + realStavka.getNazivMat() + " x " + Util.formatDouble(realStavka.getKoličina(),0) + "?",
                        1,
                        new DialogHelper.OnDialogResponse() {
                            @Override
                            public void onResponse(boolean result) {
                                if (result) {
                                    RačunSRepository.deleteRačunStavku(realStavka, new DatabaseHelper.DatabaseCallback<Boolean>() {
                                        @Override
                                        public void onSuccess(Boolean data) {
                                            // Ponovno omogući gumb
                                            mainHandler.post(() -> {
                                                // The row view may have left the window by the time
                                                // the reply arrives, so only a still-attached view
                                                // is re-enabled.
                                                if (source.isAttachedToWindow()) {
                                                    source.setEnabled(true);
                                                }
                                            });

                                            if (data) {
                                                // Osvježi UI
                                                refreshRecyclerView(0,pageSize);
                                            } else {
                                                // Prikaži error poruku
                                                Toast.makeText(Rau10dunStavkeActivity.this, "Stavka nije obrisana!", Toast.LENGTH_SHORT).show();
                                            }
                                        }

                                        @Override
                                        public void onError(Exception error) {
                                            // Koristi Looper za sigurno slanje poruka

                                            mainHandler.post(() -> {
                                                if (source.isAttachedToWindow()) {
                                                    source.setEnabled(true);
                                                }
                                            });
                                            Toast.makeText(Rau10dunStavkeActivity.this, "Greška pri brisanju stavke!", Toast.LENGTH_SHORT).show();
                                        }
                                    });
                                }
                            }
                        });
            }



            @Override
            public void onItemClick(RačunStavke realStavka, View source) {
                // Dodaj uvijek novu jedinicu (količina +1)
                RačunSRepository.povećajIliSmanjiKoličinuZa1(realStavka,true, new DatabaseHelper.DatabaseCallback<Boolean>() {

                    @Override
                    public void onSuccess(Boolean data) {
                        // Osvježi UI
                        mainHandler.post(() -> {
                            if (source.isAttachedToWindow()) {
                                source.setEnabled(true);
                            }
                        });

                        if (data) {
                            // Uspješno povećana količina
                            refreshRecyclerView(0, 500);
                            adapter.notifyDataSetChanged();
                        } else {
                            Toast.makeText(Rau10dunStavkeActivity.this, "Stavka nije povećana!", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(Exception error) {
                        // Koristi Looper za sigurno slanje poruka
                        mainHandler.post(() -> {
                            if (source.isAttachedToWindow()) {
                                source.setEnabled(true);
                            }
                        });
                        Toast.makeText(Rau10dunStavkeActivity.this, "Greška u povećanju količine!", Toast.LENGTH_SHORT).show();
                    }
                });
            }




            @Override
            public void onbtnMinusClick(RačunStavke realStavka, View source) {
                // Provjeri ako je količina >= 1
                if (realStavka.getKoličina() >= 1) {
                    RačunSRepository.povećajIliSmanjiKoličinuZa1(realStavka, false, new DatabaseHelper.DatabaseCallback<Boolean>() {
                        @Override
                        public void onSuccess(Boolean data) {
                            // Osvježi UI
                            mainHandler.post(() -> {
                                if (source.isAttachedToWindow()) {
                                    source.setEnabled(true);
                                }
                            });
                            if (data) {
                                // Osvježi RecyclerView
                                refreshRecyclerView(0, 500);
                                adapter.notifyDataSetChanged();
                            } else {
                                Toast.makeText(Rau10dunStavkeActivity.this, "Stavka nije smanjena!", Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onError(Exception error) {
                            // Koristi Looper za sigurno slanje poruka
                            mainHandler.post(() -> {
                                if (source.isAttachedToWindow()) {
                                    source.setEnabled(true);
                                }
                            });
                            Toast.makeText(Rau10dunStavkeActivity.this, "Greška u smanjenju količine!", Toast.LENGTH_SHORT).show();
                        }
                    });

                } else {
                    // Omogući gumb ako je količina manja od 1
                    mainHandler.post(() -> {
                        if (source.isAttachedToWindow()) {
                            source.setEnabled(true);
                        }
                    });

                }
            }




            @Override
            public void onbtnNapomenaClick(RačunStavke realStavka, View source) {

                // Prikazi dijalog
                DialogHelper.showInputDialogSaOgrBrZnakova(
                        Rau10dunStavkeActivity.this,
                        "Napomena za kuhinju/šank (40 zn.)",
                        "",
                        realStavka.getNapomena(),
                        40,
                        true,
                        true,
                        false,
                        false,
                        new DialogHelper.InputDialogCallback() {
                            @Override
                            public void onTextConfirmed(String text) {
                                // Provjera duljine teksta
                                if (text.length() > 40) {
                                    text = text.substring(0, 40); // Skraćujemo na 40 znakova
                                }

                                // The note is set on the line object before the database update,
                                // so the in-memory line holds the new text even when the update
                                // fails.
                                realStavka.setNapomena(text);

                                RačunSRepository.updateNapomenuStavke(realStavka, Rau10dunStavkeActivity.this, new DatabaseHelper.DatabaseCallback<Boolean>() {
                                    @Override
                                    public void onSuccess(Boolean data) {
                                        mainHandler.post(() -> {
                                            if (source.isAttachedToWindow()) {
                                                source.setEnabled(true);
                                            }
                                        });
                                        if (data) {
                                            refreshRecyclerView(0,pageSize);
                                            adapter.notifyDataSetChanged();
                                        } else {
                                            Toast.makeText(Rau10dunStavkeActivity.this, "Napomena nije ažurirana!", Toast.LENGTH_SHORT).show();
                                        }
                                    }

                                    @Override
                                    public void onError(Exception error) {
                                        mainHandler.post(() -> {
                                            if (source.isAttachedToWindow()) {
                                                source.setEnabled(true);
                                            }
                                        });
                                        Toast.makeText(Rau10dunStavkeActivity.this, "Greška u ažuriranju napomene!", Toast.LENGTH_SHORT).show();
                                    }
                                });
                            }

                            @Override
                            public void onCancelled() {
                                // A cancelled dialog changes nothing and only re-enables the note
                                // button.
                                mainHandler.post(() -> {
                                    if (source.isAttachedToWindow()) {
                                        source.setEnabled(true);
                                    }
                                });
                            }
                        });
            }




            @Override
            public void onbtnPlusClick(RačunStavke realStavka, View source) {
                // Same increment as a row tap; success reloads the first pageSize lines.
                RačunSRepository.povećajIliSmanjiKoličinuZa1(realStavka,true, new DatabaseHelper.DatabaseCallback<Boolean>() {
                    @Override
                    public void onSuccess(Boolean data) {
                        // Osvježi UI
                        mainHandler.post(() -> {
                            if (source.isAttachedToWindow()) {
                                source.setEnabled(true);
                            }
                        });
                        if (data) {
                            refreshRecyclerView(0,pageSize);
                            adapter.notifyDataSetChanged();
                        } else {
                            Toast.makeText(Rau10dunStavkeActivity.this, "Stavka nije povećana!", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(Exception error) {
                        mainHandler.post(() -> {
                            if (source.isAttachedToWindow()) {
                                source.setEnabled(true);
                            }
                        });

                        Toast.makeText(Rau10dunStavkeActivity.this, "Greška u povećanju količine!", Toast.LENGTH_SHORT).show();


                    }
                });
            }
        });

        rvRačuniS.setAdapter(adapter);
        updateUI();
    }


    /**
     * Acts as a toggle. If every line is selected, all are cleared; otherwise all are selected,
     * e.g. 3 of 5 selected becomes 5 of 5.
     */
    private void selectAllItems() {
        boolean allSelected = adapter.getSelectedCount() == adapter.getItemCount();
        for (RačunStavke racun : adapter.računiSs) {
            racun.setSelected(!allSelected);
        }
        adapter.notifyDataSetChanged();
        updateSelectionCount();
    }

    private void updateSelectionCount() {
        // Shared by row selection, select-all and refresh; it keeps the action mode in step with
        // the adapter's selection count.
        int selectedCount = adapter.getSelectedCount();
        if (selectedCount > 0) {
            Util.hideKeyboard(this);
            if (actionMode == null) {
                // The action mode is started only on the first selection; later calls just update
                // its title.
                actionMode = startSupportActionMode(actionModeCallback);
            }
            actionMode.setTitle(selectedCount + " selektirano");
            if (actionMode != null) {
                MenuItem selectAllItem = actionMode.getMenu().findItem(com.telvoria.konobar.R.id.menu_select_all);
                if (selectAllItem != null) {
                    // The select-all item's title flips to "Poništi selekciju" when every line is
                    // selected, matching what selectAllItems will do on the next tap.
                    if (selectedCount == adapter.getItemCount()) {
                        selectAllItem.setTitle("Poništi selekciju");
                    } else {
                        selectAllItem.setTitle("Selektiraj sve");
                    }
                }
            }
        } else {
            if (actionMode != null) {
                // Finishing runs onDestroyActionMode, which clears the selection and nulls
                // actionMode, so the next selection starts a fresh mode.
                actionMode.finish();
            }
        }
    }




    private final ActionMode.Callback actionModeCallback = new ActionMode.Callback() {
        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            getMenuInflater().inflate(com.telvoria.konobar.R.menu.context_menu, menu);
            MenuItem deleteItem = menu.findItem(com.telvoria.konobar.R.id.menu_delete);
            MenuItem selectAllItem = menu.findItem(com.telvoria.konobar.R.id.menu_select_all);

            Drawable deleteIcon = deleteItem.getIcon();
            Drawable selectAllIcon = selectAllItem.getIcon();

            // The white tint is applied to both icons only when the delete item has an icon.
            if (deleteIcon != null) {
                deleteIcon.setTint(Color.WHITE);
                deleteItem.setIcon(deleteIcon);
                selectAllIcon.setTint(Color.WHITE);
                selectAllItem.setIcon(selectAllIcon);
            }

            return true;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            // The menu never changes after it is created, so nothing needs redrawing.
            return false;
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            int itemId = item.getItemId();

            if (itemId == com.telvoria.konobar.R.id.menu_delete) {
                // Selected lines are deleted from the database only after the user confirms.
                DialogHelper.showConfirmationDialog(currentActivity, "Potvrda brisanja",
                        "Da li želite obrisati " + adapter.getSelectedCount() + " odabrane stavke?",
                        1, new DialogHelper.OnDialogResponse() {
                            @Override
                            public void onResponse(boolean result) {
                                if (result) {
                                    deleteSelectedItemsFromDatabase();
                                }
                            }
                        });

                return true;
            } else if (itemId == com.telvoria.konobar.R.id.menu_select_all) {
                selectAllItems();

                return true;
            } else {
                return false;
            }
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
            // Closing the mode by any route, including the back gesture, drops the selection.
            adapter.clearSelection();
            actionMode = null;
        }
    };

    private void deleteSelectedItems() {
        // Works only on the in-memory list and touches no database. The selected lines are
        // collected first, so removeAll does not change the list while it is being iterated.
        List<RačunStavke> selectedItems = new ArrayList<>();
        for (RačunStavke item : adapter.računiSs) {
            if (item.isSelected()) {
                selectedItems.add(item);
            }
        }
        adapter.računiSs.removeAll(selectedItems);
        adapter.notifyDataSetChanged();
    }

    private void deleteSelectedItemsFromDatabase() {
        // A new single-thread executor is created for every delete and shut down once the delete
        // is queued, so its thread ends with it.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(() -> {
            Connection con = null;
            PreparedStatement ps = null;
            try {
                // The selection is read from the adapter list on the worker thread, at the moment
                // the task runs.
                List<RačunStavke> selectedItems = new ArrayList<>();
                for (RačunStavke item : adapter.računiSs) {
                    if (item.isSelected()) {
                        selectedItems.add(item);
                    }
                }

                String connString = GlobalVariables.getInstance().getConnString();
                // The connection is opened with DriverManager from the string held in
                // GlobalVariables, separately from RačunSRepository.
                con = DriverManager.getConnection(connString);

                if (con != null) {
                    // The same key as a single line's delete: this receipt's unbooked line RedniBroj
                    String deleteQuery = "DELETE FROM dbo.ROtpremS WHERE BrojPoduzeca=1 AND BrojOtprem=? and Godinaknj=YEAR(GETDATE()) and BrojSklad=? AND DatumOtprem=? AND RedniBroj=? AND Proknjizen=0";
                    ps = con.prepareStatement(deleteQuery);

                    // All selected rows are sent as one batch.
                    for (RačunStavke item : selectedItems) {
                        ps.setInt(1, item.getBrojOtprem());
                        // The store number comes from GlobalVariables, while number, date and
                        // RedniBroj come from each selected line.
                        ps.setInt(2, GlobalVariables.getInstance().getBrojMaloprodaje());
                        ps.setDate(3, item.getDatumOtprem());
                        ps.setLong(4, item.getRedniBroj());
                        ps.addBatch();
                    }

                    ps.executeBatch();
                    ps.close();
                    con.close();
                }

                // The worker thread cannot touch views, so the adapter update, the end of the
                // action mode and the toast go through runOnUiThread.
                runOnUiThread(() -> {
                    adapter.deleteSelectedItems(); // Ukloni stavke iz adaptera
                    if (actionMode != null) {
                        actionMode.finish(); // Gasi ActionMode
                    }
                    Toast.makeText(this, "Obrisane stavke", Toast.LENGTH_SHORT).show();
                });

            } catch (SQLException e) {
                e.printStackTrace();
                runOnUiThread(() -> Toast.makeText(this, "Greška pri brisanju stavki", Toast.LENGTH_SHORT).show());
            } finally {
                // Closed on the error path too; closing again after success does nothing.
                try {
                    if (ps != null) ps.close();
                    if (con != null) con.close();
                } catch (SQLException ignored) {
                }
            }
        });
        // shutdown lets the queued delete finish and accepts no further tasks.
        executor.shutdown();
    }


    private void upišiNovuStavkuRačuni(RačunStavke novaStavka) {
        // Koristimo asinhroni poziv

        RačunSRepository.addRačunStavku(novaStavka, this, bSumirajStavke, new DatabaseHelper.DatabaseCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean data) {
                if (data) {
                    refreshRecyclerView(0,500);
                } else {
                    Util.emitirajTonGreška();
                    Toast.makeText(getApplicationContext(), "Stavka računa nije spremljena!", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Exception error) {
                Toast.makeText(Rau10dunStavkeActivity.this, "Greška pri dodavanju stavke!", Toast.LENGTH_SHORT).show();
                Util.emitirajTonGreška();
            }
        });
    }

    private void skenirajIUpišiNovuStavku() {
        try {
            // Starts a ZXing scan in CaptureAct with unlocked orientation and a beep; the scan
            // result is returned through the activity result that IntentIntegrator uses.
            IntentIntegrator integrator = new IntentIntegrator(this);
            integrator.setCaptureActivity(CaptureAct.class);
            integrator.setPrompt("Skeniraj barkod u okviru");
            integrator.setOrientationLocked(false);  // Allow both orientations in preferred orientation
            integrator.setBeepEnabled(true);
            integrator.initiateScan();
        } catch (Exception e) {
            Log.e("Greška u skenirajIUpišiNovuStavku", e.getMessage());
            e.printStackTrace();
        }
    }


    private void clearInputFields() {
    }


    private void updateUI() {
        // The total is taken from the adapter and shown with two decimals, e.g. 12.5 as 12,50 or
        // 12.50 depending on Util.formatDouble.
        double ukupanIznos = adapter.getUkupanIznos();
        tvUkupanIznos.setText(Util.formatDouble (ukupanIznos, 2));
    }


    private void updateSifmatListIzBarCoda(String barcode) {
        // Definiraj callable koji vraća Cursor iz helpera
        Callable<Cursor> callable = () -> DatabaseHelper.getArtikliPoBarCodu(barcode);

        // Pokretanje zadatka u executoru
        Future<Cursor> future = executorService.submit(callable);

        // Pokreni dodatni task za obradu rezultata u background threadu
        executorService.execute(() -> {
            try {
                // future.get blocks this pool thread until the query task has returned the Cursor.
                Cursor newCursor = future.get(); // Dohvati rezultat iz zadatka

                // An empty result leaves the autocomplete list as it was.
                if (newCursor == null || newCursor.getCount() == 0) {
                    // Ako nema podataka, odmah izađi
                    return;
                }

                // Ažuriraj UI u glavnoj dretvi
                mainHandler.post(() -> {
                    // The cursor adapter is created on the first non-empty result. Later results
                    // go through changeCursor, which as a CursorAdapter closes the previous
                    // cursor.
                    if (artikliCursorAdapter == null) {
                        // Ne treba dodatno provjeravati count, ali zbog sigurnosti...
                        if (newCursor == null || newCursor.getCount() == 0) return;

                        artikliCursorAdapter = new ArtikliCursorAdapter(getApplicationContext(), newCursor, 0);
                        autoCompleteTextView.setAdapter(artikliCursorAdapter);
                    } else {
                        artikliCursorAdapter.changeCursor(newCursor);
                    }

                    autoCompleteTextView.showDropDown();
                });

            } catch (Exception e) {
                // Greška u dohvaćanju podataka
                Log.e("ExecutorError", "Greška prilikom dohvaćanja podataka", e);
            }
        });
    }




    // Dijalog za prikaz opcija načina plaćanja
    private void izaberiNačinPlaćanjaIZatvori(View anchor) {
        // Bottom-sheet variant of the payment choice: the rows map to codes 0, 1 and 3, and the
        // sheet is dismissed after booking starts.
        BottomSheetDialog dialog = new BottomSheetDialog(this, com.google.android.material.R.style.ThemeOverlay_Material3_BottomSheetDialog);
        View v = getLayoutInflater().inflate(com.telvoria.konobar.R.layout.sheet_nacin_placanja, null);
        dialog.setContentView(v);

        View rowGotovina = v.findViewById(com.telvoria.konobar.R.id.rowGotovina);
        View rowKartica  = v.findViewById(com.telvoria.konobar.R.id.rowKartica);
        View rowZiralno  = v.findViewById(com.telvoria.konobar.R.id.rowZiralno);

        View.OnClickListener listener = view -> {
                // rowGotovina gives 0 and rowKartica gives 1; any other clicked row, here
                // rowZiralno, gives 3.
                int načinPlaćanja = (view.getId() == com.telvoria.konobar.R.id.rowGotovina) ? 0
                        : (view.getId() == com.telvoria.konobar.R.id.rowKartica) ? 1 : 3;
                ažurirajIProknjižiRn(načinPlaćanja);
                dialog.dismiss();
            };

        rowGotovina.setOnClickListener(listener);
        rowKartica.setOnClickListener(listener);
        rowZiralno.setOnClickListener(listener);

        dialog.show();
    }


    private void izaberiNačinPlaćanjaMeniIZatvori(View anchor) {
        // 0) Poseban popup tema
        ContextThemeWrapper ctw = new ContextThemeWrapper(this, com.telvoria.konobar.R.style.MyPopupTheme);
        // 1) PopupMenu s temom
        PopupMenu popup = new PopupMenu(ctw, anchor);
        // 2) Napuni iz menu/menu_nacin_placanja.xml
        popup.getMenuInflater().inflate(com.telvoria.konobar.R.menu.menu_nacin_placanja, popup.getMenu());
        // 3) Poveći font teksta (24sp)
        float px = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_SP,
                24,
                getResources().getDisplayMetrics()
        );
        MenuItem it;
        for (int i = 0; i < popup.getMenu().size(); i++) {
            it = popup.getMenu().getItem(i);
            CharSequence title = it.getTitle();
            if (title != null) {
                SpannableString s = new SpannableString(title);
                s.setSpan(new AbsoluteSizeSpan((int) px, false),
                        0, s.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                it.setTitle(s);
            }
        }
        // 4) Prikaži ikone u izborniku
        try {
            // If setForceShowIcon throws, the menu helper's setForceShowIcon is invoked through
            // reflection on the mPopup field; if that fails as well, the popup shows without
            // forced icons.
            popup.setForceShowIcon(true);
        } catch (Throwable ignore) {
            // Fallback: reflektivno forsiraj ikone
            try {
                Field f = PopupMenu.class.getDeclaredField("mPopup");
                f.setAccessible(true);
                Object menuHelper = f.get(popup);
                java.lang.reflect.Method m = menuHelper.getClass().getDeclaredMethod("setForceShowIcon", boolean.class);
                m.invoke(menuHelper, true);
            } catch (Throwable ignored) { }
        }

        // 5) Klik listener
        popup.setOnMenuItemClickListener(item -> {
            int id = item.getItemId();
            int načinPlaćanja;
            // mi_gotovina gives 0 and mi_kartica gives 2; every other item gives 3.
            if (id == com.telvoria.konobar.R.id.mi_gotovina) {
                načinPlaćanja = 0;
            } else if (id == com.telvoria.konobar.R.id.mi_kartica)   {
                načinPlaćanja = 2;
            } else {
                načinPlaćanja = 3;
            }
            // Choosing an item books the record and finishes the activity straight away.
            ažurirajIProknjižiRn(načinPlaćanja);
            return true;
        });
        // 6) Prikaži popup ispod “anchor” view-a
        popup.show();
    }


    private int dp(int dp) {
        // Converts dp to pixels with rounding, e.g. 8 dp at density 2.75 gives 22 px.
        return Math.round(dp * getResources().getDisplayMetrics().density);
    }


    private void dodajStavkuIzBtn(int btnIDRb) {

        // Dohvati globalni meni za brzi meni
        List<Meni> brziMeniji = GlobalVariables.getInstance().getBrziMeniji();
        // The item is found by its menu number; of two with one number, the later, as its button shows.
        Meni odabraniMeni = brziMeniji.stream().filter(m -> m.getMeniIDRbr() == btnIDRb).reduce((prvi, zadnji) -> zadnji).get();

        // A price of exactly 0.0 stops the add with an info dialog, and no line is written.
        if(odabraniMeni.getMpc().equals(0.0))   {
            DialogHelper.showConfirmationDialog(Rau10dunStavkeActivity.this,
                    "Greška. Cijena nula!",
                    "Cijena za " + odabraniMeni.getNazivMat() + " nije unesena!",
                    2,
                    new DialogHelper.OnDialogResponse() {
                        @Override
                        public void onResponse(boolean result) { }
                    });
            return;
        }
        // 1. Generiraj red broj (zadnji red broj + 1)
        long noviRedBroj = adapter.getZadnjiRedniBroj() + 1;

        // 2. Provjeri vrijeme
        int trenutnoVrijeme = Util.getCurrentHour();
        double cijena;

        //provjeri je li stavka u happy hour i uzmi HH cijenu
        if (odabraniMeni.isKoristiHH() &&
                ((trenutnoVrijeme >= odabraniMeni.getHh1Od() && trenutnoVrijeme <= odabraniMeni.getHh1Do()) ||
                        (trenutnoVrijeme >= odabraniMeni.getHh2Od() && trenutnoVrijeme <= odabraniMeni.getHh2Do())) &&
                odabraniMeni.getHhMPC() != 0) {
            cijena = odabraniMeni.getHhMPC();
        } else {
            cijena = odabraniMeni.getMpc();
        }

        // 3. Kreiraj novu RealStavku
        RačunStavke novaStavkaRn = new RačunStavke();
        novaStavkaRn.setBrojOtprem(brojOtprem);
        novaStavkaRn.setDatumOtprem(datumOtprem);
        novaStavkaRn.setRedniBroj(noviRedBroj);
        novaStavkaRn.setSifraMat(odabraniMeni.getŠifraMat());
        novaStavkaRn.setNazivMat(odabraniMeni.getNazivMat());
        // Each button press writes one unit as a new line; merging of equal lines is left to the
        // repository through bSumirajStavke.
        novaStavkaRn.setKoličina(1.0); //uvijek 1

        // Unit price and line price start equal because the quantity is 1 and the discount is 0.
        novaStavkaRn.setJedCijena(cijena);
        novaStavkaRn.setCijena(cijena);
        novaStavkaRn.setRabat(0.0);
        novaStavkaRn.setOperater(GlobalVariables.getInstance().getPrijavljeniOperater());
        novaStavkaRn.setStopaPP(odabraniMeni.getStopaPP());
        novaStavkaRn.settBroj(odabraniMeni.gettBroj());
        novaStavkaRn.settBrojUsl(odabraniMeni.gettBrojUsl());
        novaStavkaRn.setNapomena("");

        // 5. Upiši stavku
        upišiNovuStavkuRačuni(novaStavkaRn);
    }


    @Override
    public void onResume() {
        super.onResume();
        ulazakUAktivnost = true;
        // Resetiraj paging varijable i učitaj podatke od početka
        currentPage = 0;
        // Every return to the screen, including the return from MeniFilterActivity started by
        // btnMeni, reloads the first pageSize lines from the database.
        refreshRecyclerView(0, pageSize);

        ulazakUAktivnost = false;
    }

    /**
     * Called by the scroll listener; it fetches the page after the last one loaded and appends it
     * rather than replacing the list.
     */
    private void loadMoreData() {
        if (isLoading || isLastPage) return;

        isLoading = true;
        currentPage++;

        // Page 1 requests offset 500 with limit 500, page 2 requests offset 1000, and so on.
        RačunSRepository.getAllRačuniStavke(currentPage * pageSize, pageSize, brojOtprem, datumOtprem,
                new DatabaseHelper.DatabaseCallback<List<RačunStavke>>() {
                    @Override
                    public void onSuccess(List<RačunStavke> data) {
                        // An empty page marks the end, so the scroll listener stops asking.
                        if (data.isEmpty()) {
                            isLastPage = true;
                        } else {
                            adapter.addAll(data);
                            updateUI();
                        }
                        // isLoading is cleared on success and on error alike, so a failed page can
                        // be retried on the next scroll.
                        isLoading = false;
                    }

                    @Override
                    public void onError(Exception error) {
                        Toast.makeText(Rau10dunStavkeActivity.this, "Greška pri čitanju stavki računa!", Toast.LENGTH_SHORT).show();
                        isLoading = false;
                    }
                });
    }


    //UČITAVANJE i SPREMANJE POSTAVKI
    private void učitajPostavke() {
        // Both switches live in "AppPreferences" under the same keys that spremiPostavke writes.
        SharedPreferences sharedPref = getSharedPreferences("AppPreferences", MODE_PRIVATE);

        //checkboxovi
        bSumirajStavke = sharedPref.getBoolean("chkSumirajStavke", false);
        // A missing key gives false, so the payment prompt is off until the user turns it on.
        bPitajZaNačPlNakraju = sharedPref.getBoolean("mnuPitajZaNačPlNakraju", false);
    }

    private void spremiPostavke() {
        SharedPreferences prefs = getSharedPreferences("AppPreferences", MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("chkSumirajStavke", bSumirajStavke);
        editor.putBoolean("mnuPitajZaNačPlNakraju", bPitajZaNačPlNakraju);
        // apply writes asynchronously; the new values already sit in the fields.
        editor.apply();
        // The offset is computed from currentPage before refreshRecyclerView resets it to 0.
        refreshRecyclerView(currentPage * pageSize, pageSize);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Inflate the menu
        getMenuInflater().inflate(com.telvoria.konobar.R.menu.racuni_stavke_menu, menu);

        mnuSumirajStavke = menu.findItem(com.telvoria.konobar.R.id.mnuSumirajStavke);
        mnu_brisanjeSaNulom= menu.findItem(com.telvoria.konobar.R.id.mnu_brisanjeSaNulom);
        mnuPitajZaNačPlNakraju = menu.findItem(com.telvoria.konobar.R.id.mnuPitajZaNačPlNakraju);
        // The check marks reflect the values učitajPostavke loaded in onCreate.
        mnuSumirajStavke.setChecked(bSumirajStavke);
        mnuPitajZaNačPlNakraju.setChecked(bPitajZaNačPlNakraju);
        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();

        // mnu_spremi is consumed without any action.
        if (itemId == com.telvoria.konobar.R.id.mnu_spremi) {
            return true;
        }else if (itemId ==  com.telvoria.konobar.R.id.mnu_brisanjeSaNulom) {
                // Deletes zero-quantity lines and reloads the list, without going on to validation
                // or booking.
                brisanjeStavkiSaKolNula(true);
            return true;
        }else if (itemId == R.id.mnuSumirajStavke) {
            // Invertirajte vrijednost
            item.setChecked(!item.isChecked());
            // Dohvat trenutnog stanja
            bSumirajStavke = item.isChecked();

            // Ažuriranje i spremanje
            spremiPostavke();
            return true;
        }else if (itemId == R.id.mnuPitajZaNačPlNakraju) {
            // Invertirajte vrijednost
            item.setChecked(!item.isChecked());
            bPitajZaNačPlNakraju = item.isChecked();

            // Ažuriranje i spremanje
            spremiPostavke();
            return true;
        }else {
            return super.onOptionsItemSelected(item);
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Check if permission was granted
        if (requestCode == CAMERA_PERMISSION_REQUEST) {
            // A denied or empty result only shows a toast and does not block the screen.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(this, "Camera permission granted",
                        Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, "Camera permission denied",
                        Toast.LENGTH_SHORT).show();
            }
        }
    }

}
