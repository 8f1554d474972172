/*
 * Runs the app's home screen: a drawer, a toolbar and a grid of cards tinted from savedColor. The
 * cards lead to billing, kitchen, bar, item and stock screens, each opened only after checks that
 * the server and database are reachable, that the licence is set and, where needed, that an
 * operator is logged in. Shared state lives in the GlobalVariables singleton (operator, password,
 * server, licence, program type), and postaviImeServeraIFirme reads it to rebuild the header and
 * show only the cards the licence allows. Operator login goes either through a BiometricPrompt,
 * whose match is verified against the database on a background executor, or through the manual
 * login screen launched by loginActivityLauncher; either kind of successful login starts
 * OrderPollService. The options menu picks the theme color, toggles biometrics and color
 * transitions, and checks a remote JSON file for a newer build, a check that onStart also runs at
 * most once a day.
 */
package com.telvoria.konobar;

import android.Manifest;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.animation.BounceInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.biometric.BiometricManager;
import androidx.biometric.BiometricPrompt;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.navigation.NavigationView;
import com.telvoria.konobar.akonobar.Rau10dunNeplau107eniActivity;
import com.telvoria.konobar.akonobar.Rau10duniKuhinjaActivity;
import com.telvoria.konobar.artikal.PregledArtikalaActivity;
import com.telvoria.konobar.database.DatabaseHelper;
import com.telvoria.konobar.postavke.BatteryOptPrompt;
import com.telvoria.konobar.postavke.BiometricPrefsManager;
import com.telvoria.konobar.postavke.ColorHelper;
import com.telvoria.konobar.postavke.DeviceInfoActivity;
import com.telvoria.konobar.postavke.PrijavaKorisnikaActivity;
import com.telvoria.konobar.postavke.SQLSettingsActivity;
import com.telvoria.konobar.postavke.UiHelper;
import com.telvoria.konobar.postavke.Util;
import com.telvoria.konobar.stanjeuskl.StanjeArtiklaActivity;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

import yuku.ambilwarna.AmbilWarnaDialog;

/**
 * The activity is its own drawer listener, registered in onCreate, so every drawer tap arrives in
 * onNavigationItemSelected.
 */
public class MainActivity extends BaseActivity implements NavigationView.OnNavigationItemSelectedListener {

	// ====== CONSTS ======
	private static final int REQ_POST_NOTIF = 1234;
	private static final String CHANNEL_ID = "orders_channel";
	private static final int NOTIF_ID_ORDER = 1001;

	private DrawerLayout drawerLayout;
	NavigationView navigationView;
	MenuItem mnuAction_prijelazboje;
	/**
	 * mnuOtisakPrsta is only assigned in onCreateOptionsMenu, yet the biometric dialog handlers
	 * and postaviBiometriju call setChecked on it, so they rely on the options menu having been
	 * created first.
	 */
	MenuItem mnuOtisakPrsta;

	private BiometricPrompt biometricPrompt;
	private androidx.biometric.BiometricPrompt.PromptInfo promptInfo;
	private BiometricPrefsManager prefsManager;

	/**
	 * Counts consecutive failed fingerprint matches; it returns to 0 on success and after the
	 * third failure, so each prompt session allows MAX_ATTEMPTS tries.
	 */
	private int attemptsCount = 0;
	private static final int MAX_ATTEMPTS = 3;
	/**
	 * Copied from GlobalVariables.getSveJeOkZaRadSaDokumentima each time postaviImeServeraIFirme
	 * runs.
	 */
	private Boolean možeSeRaditi = Boolean.FALSE;
	private Boolean prviPut = Boolean.TRUE;

	private CardView cardRačuni, cardKuhinja, cardŠank, cardArtikli, cardStanjePOS, cardStanjeMat;
	private CardView cardLicenciranje, cardPrijavaOperatera, cardPostavkeServera, cardIzlaz;

	private Button btnRačuni, btnArtikli, btnStanjePOS, btnStanjeMat, btnPostavkeServera, btnPrijava, btnLicenca;
	private LottieAnimationView lottieView;
	private TextView tvImeServera, tvNazivFirme;

	/**
	 * Holds the animation order of the eight menu cards and is filled by index in onCreate. The
	 * stock cards cardStanjePOS and cardStanjeMat are not in it, so they are neither faded in nor
	 * moved. Every slot must be set before the animation loop runs, because a null entry would
	 * throw there.
	 */
	private CardView[] cardViews = new CardView[8];
	/**
	 * Holds 0, 1 or 2, picked once per onCreate; setStartPosition and getAnimationForCard both
	 * switch on it, so each card's start offset matches its animator's from-value.
	 */
	private int animationType;
	int tekućaAnimacija = 0;
	/**
	 * A single background thread for the database check after a fingerprint match, which keeps
	 * that network call off the UI thread.
	 */
	private ExecutorService executorService = Executors.newSingleThreadExecutor(); // Dodajemo ExecutorService
	Context context = this;



	// Mobile Launcher pokreni servis i podatke prosljedi servisu
	private void PokreniServisSlanjaPoruka() {
		// Starts OrderPollService in the foreground and passes the current operator name under
		// EXTRA_OPERATER; this runs after a successful manual or biometric login.
		Intent svc1 = new Intent(this, OrderPollService.class);
		svc1.putExtra("EXTRA_OPERATER",
				GlobalVariables.getInstance().getPrijavljeniOperater());
		ContextCompat.startForegroundService(this, svc1);
	}

	// Zaustavi servis
	private void ZaustaviServisSlanjaPoruka() {
		// stopService on the same component ends the service started above; it is used when login
		// is cancelled with no operator and on exit.
		Intent svcStop = new Intent(this, OrderPollService.class);
		stopService(svcStop);
	}

	// --- Lifecycle ---
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before content is added, so this call comes ahead of
		// setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// Created before the options menu is inflated, because onCreateOptionsMenu reads
		// isBiometricEnabled from it.
		prefsManager = new BiometricPrefsManager(this);

		//bojanje headera
		NavigationView nav = findViewById(R.id.nav_view);
		View header = nav.getHeaderView(0); // 0 je prvi header (uglavnom jedini)
		LinearLayout llHeader = header.findViewById(R.id.llHeader);

		// The drawer header, toolbar and cards are all painted from savedColor here, so a color
		// change from updatePrimaryColor takes effect through recreate, which runs this method
		// again.
		llHeader.setBackgroundColor(savedColor);

		// Inicijalizacija kartica i postavljanje gradijenta
		cardRačuni = findViewById(R.id.cardRačuni);
		cardRačuni.setBackgroundColor(savedColor);
		UiHelper.applyGradientToCard(cardRačuni, savedColor);

		cardKuhinja = findViewById(R.id.cardKuhinja);
		// The kitchen and bar cards use the variant returned by ColorHelper.getLighter with 0.1f,
		// which sets them apart from the cards painted with plain savedColor.
		cardKuhinja.setBackgroundColor(ColorHelper.getLighter(savedColor, 0.1f));
		UiHelper.applyGradientToCard(cardKuhinja, ColorHelper.getLighter(savedColor, 0.1f));

		cardŠank = findViewById(R.id.cardŠank);
		cardŠank.setBackgroundColor(ColorHelper.getLighter(savedColor, 0.1f));
		UiHelper.applyGradientToCard(cardŠank, ColorHelper.getLighter(savedColor, 0.1f));

		cardArtikli = findViewById(R.id.cardArtikli);
		cardArtikli.setBackgroundColor(savedColor);
		UiHelper.applyGradientToCard(cardArtikli, savedColor);

		cardStanjePOS = findViewById(R.id.cardStanjePOS);
		cardStanjePOS.setBackgroundColor(savedColor);
		UiHelper.applyGradientToCard(cardStanjePOS, savedColor);

		cardStanjeMat = findViewById(R.id.cardStanjeMat);
		cardStanjeMat.setBackgroundColor(savedColor);
		UiHelper.applyGradientToCard(cardStanjeMat, savedColor);

		cardLicenciranje = findViewById(R.id.cardLicenciranje);
		cardLicenciranje.setBackgroundColor(savedColor);
		UiHelper.applyGradientToCard(cardLicenciranje, savedColor);

		cardPrijavaOperatera = findViewById(R.id.cardPrijavaOperatera);
		cardPrijavaOperatera.setBackgroundColor(savedColor);
		UiHelper.applyGradientToCard(cardPrijavaOperatera, savedColor);

		cardPostavkeServera = findViewById(R.id.cardPostavkeServera);
		cardPostavkeServera.setBackgroundColor(savedColor);
		UiHelper.applyGradientToCard(cardPostavkeServera, savedColor);

		cardIzlaz = findViewById(R.id.cardIzlaz);
		cardIzlaz.setBackgroundColor(savedColor);
		UiHelper.applyGradientToCard(cardIzlaz, savedColor);


		// On a TV, as reported by isTVDevice, the eight menu cards get Util.applyFocusEffect; the
		// two stock cards are left out.
		if (isTVDevice()){
			Util.applyFocusEffect(cardRačuni);
			Util.applyFocusEffect(cardKuhinja);
			Util.applyFocusEffect(cardŠank);
			Util.applyFocusEffect(cardArtikli);
			Util.applyFocusEffect(cardLicenciranje);
			Util.applyFocusEffect(cardPrijavaOperatera);
			Util.applyFocusEffect(cardPostavkeServera);
			Util.applyFocusEffect(cardIzlaz);
		}



		// The indices set the stagger order of startAnimations: index 0 starts first and each
		// later index starts 150 ms after the one before. cardKuhinja and cardŠank therefore
		// animate third and fourth, even though they are assigned last.
		cardViews[0] = findViewById(R.id.cardRačuni);
		cardViews[1] = findViewById(R.id.cardArtikli);
		cardViews[4] = findViewById(R.id.cardLicenciranje);
		cardViews[5] = findViewById(R.id.cardPrijavaOperatera);
		cardViews[6] = findViewById(R.id.cardPostavkeServera);
		cardViews[7] = findViewById(R.id.cardIzlaz);
		cardViews[2] = findViewById(R.id.cardKuhinja);
		cardViews[3] = findViewById(R.id.cardŠank);

		// The prompt and promptInfo are built once here; biometricLogin and the retry in
		// onAuthenticationFailed both reuse them.
		initBiometricPrompt();

		// Toolbar i drawer
		MaterialToolbar toolbar = findViewById(R.id.toolbar);
		// The toolbar must be installed as the support action bar before the title is set through
		// getSupportActionBar on the next line.
		setSupportActionBar(toolbar);
		// This title is provisional; uključiKarticeZaLicencirano replaces it with the licensed
		// program name once the licence is confirmed.
		getSupportActionBar().setTitle("Konobar V" + BuildConfig.VERSION_NAME);
		toolbar.setBackgroundColor(savedColor);
		toolbar.setTitleTextColor(Color.WHITE);
		toolbar.setSubtitleTextColor(Color.WHITE);
		ColorStateList colorState = ColorStateList.valueOf(savedColor);
		toolbar.setForegroundTintList(colorState);

		drawerLayout = findViewById(R.id.drawer_layout);
		navigationView = findViewById(R.id.nav_view);
		navigationView.setNavigationItemSelectedListener(this);

		// Links the toolbar's navigation icon to the drawer; syncState then aligns the icon with
		// the drawer's current open or closed state.
		ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar,R.string.navigation_drawer_open, R.string.navigation_drawer_close);
		drawerLayout.addDrawerListener(toggle);
		toggle.syncState();

		tvImeServera = findViewById(R.id.tvImeServera);
		tvNazivFirme = findViewById(R.id.tvNazivFirme);


		// The header texts take savedColor only when color transitions are not switched off and
		// the device is in dark mode; otherwise they keep the layout's color.
		if (!GlobalVariables.getInstance().getIsključiPrijelazBoje())
		{
			//MIJENJANJE BOJA tvImeServera & tvNazivFirme - samo u Dark modu
			if (UiHelper.isDarkModeEnabled(MainActivity.this)) {
				tvImeServera.setTextColor(savedColor);
				tvNazivFirme.setTextColor(savedColor);
			}
		}


		// Must run after tvImeServera, tvNazivFirme, the cards and navigationView have been found,
		// since it writes to all of them.
		postaviImeServeraIFirme();

		// Animacije, samo za telefon
		if (! isTVDevice())
		{
			// Odaberi nasumičnu animaciju (0, 1 ili 2)
			animationType = new Random().nextInt(3);

			// Postavi početne pozicije i alfa vrijednosti za animacije
			for (CardView card : cardViews) {
				// Cards start invisible and displaced, so the first frame shown already matches
				// the animators' starting values.
				card.setAlpha(0f);
				setStartPosition(card);
			}

			// Pokreni animacije s malim odgodom
			cardViews[0].postDelayed(() -> startAnimations(), 500); // Odgoda od
			// 500ms prije pokretanja animacija

			// Prikaz dobrodošlice - samo jednom
			if (GlobalVariables.getInstance().getPrviPutAnimacija()) {
				Util.showColorToastAndGravity(this, "Dobro došli u Android Demo Konobar!", Gravity.BOTTOM, Util.lightenColor(Color.RED,2f),false);
			}
			GlobalVariables.getInstance().setPrviPutAnimacija(Boolean.FALSE);
		}
		else
		{//ako je tv - samo prikaži toast
			Util.showColorToastAndGravity(this, "Dobro došli u Android Demo Konobar!", Gravity.BOTTOM, Util.lightenColor(Color.RED,2f),false);
		}

		// Traži notifikacijsku dozvolu na Android 13+
		if (Build.VERSION.SDK_INT >=
				Build.VERSION_CODES.TIRAMISU) {
			// On Android 13 and later the notification permission is requested at runtime with
			// REQ_POST_NOTIF; the result only passes through onRequestPermissionsResult to super.
			if (checkSelfPermission(Manifest.permission.POST_NOTIFICATIONS)
					!= PackageManager.PERMISSION_GRANTED) {
				requestPermissions(new String[]{
						Manifest.permission.POST_NOTIFICATIONS}, REQ_POST_NOTIF);
			}
		}


		// 1) Ensure both channels exist
		NotificationFactory.ensureOrderChannel(this);
		// Both notification channels are ensured on every onCreate, before any login starts the
		// poll service.
		NotificationFactory.ensureFgChannel(this);
		// 2) Ask permission on Android 13+
		NotifUtils.requestIfNeeded(this);
		// 3) Battery optimisation prompt
		BatteryOptPrompt.maybeShow(this);


	}


	// Glavni launcher za MainActivity - intent koji se mora obraditi sa intent
	// extraa
	private final ActivityResultLauncher<Intent> loginActivityLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
			new ActivityResultCallback<ActivityResult>(){
				// Registered as a field initializer, during construction, which meets the AndroidX
				// rule that launchers be registered before the activity reaches STARTED.
				@Override
				public void onActivityResult(ActivityResult r){
					// One launcher serves both the licence screen (DeviceInfoActivity) and the
					// login screen (PrijavaKorisnikaActivity). A result carrying licenceOK only
					// refreshes the header, while one with a non-empty imeOperatera logs that
					// operator in.
					if (r.getResultCode() == RESULT_OK && r.getData() != null)
					{
						Intent data = r.getData();
						if (data != null) {
							String licenceOK = data.getStringExtra("licenceOK");
							String imeOperatera = data.getStringExtra("imeOperatera");
							String lozinka = data.getStringExtra("lozinka");

							// When licenceOK is present it takes precedence over any operator
							// extras, and only the server, firm and licence state are reloaded.
							if (licenceOK != null){
								postaviImeServeraIFirme();
							}
							else {
								if (imeOperatera != null && !imeOperatera.isEmpty()) {
									GlobalVariables.getInstance().setPrijavljeniOperater(imeOperatera);
									GlobalVariables.getInstance().setLozinkaOperatera(lozinka);
									// Every fresh login, manual or biometric, resets the
									// transfer-document right to FALSE.
									GlobalVariables.getInstance().setImaPravoRadaSaPrijenosnicama(Boolean.FALSE);

									postaviImeServeraIFirme();
									// Offers to link biometrics for the operator just stored, then
									// requests notification permission and starts the poll
									// service.
									connectBiometric();
									// Useri se prijavili, sada pokrenemo servis za prijenos RACUNA
									NotifUtils.requestIfNeeded(MainActivity.this);
									startOrderPollService(MainActivity.this);
								}
							}
						}
					}
					else if (r.getResultCode() == RESULT_CANCELED && GlobalVariables.getInstance().getPrijavljeniOperater().isEmpty()) {
						// Korisnik odustao od prijave i nije prijavljen — zaustavi servis
						stopOrderPollService(MainActivity.this);
					}
				}
			});

	//obradi event za povezivanje biometrije nakon ručne prijave
	private void connectBiometric() {
		// A thin wrapper used by the launcher callback; all of the logic is in povežiBiometriju.
		povežiBiometriju();
	}

	//provjerava mogućnost korištenja biometrije i ako je operater prijavljen
	private void povežiBiometriju(){
		// Reads the operator and password that a login has just placed in GlobalVariables. The
		// copy saved to BiometricPrefsManager below is the one a later fingerprint match reuses.
		String prijavljeniOperater = GlobalVariables.getInstance().getPrijavljeniOperater();
		String lozink              = GlobalVariables.getInstance().getLozinkaOperatera();

		boolean imaOperatera = (prijavljeniOperater != null);
		if (!prijavljeniOperater.isEmpty() & imaOperatera) {
			// Only devices that report BIOMETRIC_SUCCESS for strong biometrics get the dialog. On
			// other devices the user is still saved, with biometrics off, and the menu check is
			// cleared.
			if (BiometricManager.from(context)
					.canAuthenticate(BiometricManager.Authenticators.BIOMETRIC_STRONG) == BiometricManager.BIOMETRIC_SUCCESS) {
				// Both answers save the operator and the Util.translate form of the password; they
				// differ only in the biometric flag and the menu check.
				new AlertDialog.Builder(context)
						.setTitle("Omogućiti biometriju?")
						.setMessage("Želite li koristiti biometriju za lakšu prijavu?")
						.setPositiveButton("Da", (dialog, which) -> {
							// Spremi korisničke podatke za buduću prijavu
							prefsManager.saveUser(
									prijavljeniOperater, //ovdje pazi mijenjaj, jer je operator koji se upravo prijavio!!!
									Util.translate(lozink, Util.cDesGreska()),
									true);
							// uključi biometriju u postavkama
							mnuOtisakPrsta.setChecked(true);
							Toast.makeText(context, "Biometrija omogućena!", Toast.LENGTH_SHORT).show();
						})
						.setNegativeButton("Ne", (dialog, which) -> {
							// Spremi podatke bez biometrije
							prefsManager.saveUser(
									prijavljeniOperater, //ovdje pazi mijenjaj, jer je operator koji se upravo prijavio!!!
									Util.translate(lozink, Util.cDesGreska()),
									false);
							// isključi biometriju u postavkama
							mnuOtisakPrsta.setChecked(false);			})
						.show();
			} else {
				// Biometrija nije podržana
				prefsManager.saveUser(
						prijavljeniOperater,
						Util.translate(lozink, Util.cDesGreska()),
						false);
				mnuOtisakPrsta.setChecked(false);
			}
		}
		else {Toast.makeText(context, "Biometrija nije omogućena, jer operater nije prijavljen!", Toast.LENGTH_SHORT).show();}
	}

	// callback za otiske - biometric prompt
	private void initBiometricPrompt() {
		// The callbacks run on the main executor, so runOnUiThread inside them runs its block
		// straight away on the main thread.
		biometricPrompt = new androidx.biometric.BiometricPrompt(
				this,
				ContextCompat.getMainExecutor(this),
				new androidx.biometric.BiometricPrompt.AuthenticationCallback() {
					@Override
					public void onAuthenticationError(int errorCode, @NonNull CharSequence errString) {
						// Any error, including a tap on the Odustani negative button, falls back
						// to the manual login screen.
						runOnUiThread(() -> {
							callManualLogin();
						});
					}

					@Override
					public void onAuthenticationFailed() {
						// Trace with MAX_ATTEMPTS at 3: the first and second failures show Pokušaj
						// 1/3 and 2/3 and start a new prompt, and the third resets the count to 0
						// and opens manual login.
						attemptsCount++;
						runOnUiThread(() -> {
							if (attemptsCount < MAX_ATTEMPTS) {
								Toast.makeText(getApplicationContext(),"Pokušaj " + attemptsCount + "/" + MAX_ATTEMPTS +": Biometrija neuspješna. Ponovite.", Toast.LENGTH_SHORT).show();
								// Ponovni pokušaj biometrijske prijave
								biometricPrompt.authenticate(promptInfo);
							} else {
								// Dostignut maksimalan broj pokušaja
								Toast.makeText(getApplicationContext(),"Previše pokušaja. Prijavite se ručno.", Toast.LENGTH_SHORT).show();
								attemptsCount = 0; // Resetiraj brojač
								// Preusmjeri na ručnu prijavu
								callManualLogin();
							}
						});

					}

					@Override
					public void onAuthenticationSucceeded(@NonNull androidx.biometric.BiometricPrompt.AuthenticationResult result) {
						// Dohvati korisničke podatke
						String operatorName = getPrefsManager().getOperatorName();
						// The credentials come from the user that povežiBiometriju saved in
						// BiometricPrefsManager.
						String crpPassword = getPrefsManager().getKriptPassword();
						// Resetiraj brojač pokušaja
						attemptsCount = 0;

						// The fingerprint only unlocks the stored credentials;
						// DatabaseHelper.authenticateUser still checks them against the server on
						// executorService before the operator is accepted.
						executorService.execute(() -> {
							boolean isAuthenticated = DatabaseHelper.authenticateUser(operatorName, crpPassword);
							// Vraćaj se na glavni UI thread
							runOnUiThread(() -> {
								// On rejection the saved biometric user is cleared and manual
								// login opens instead.
								if (isAuthenticated) {
									Util.showColorToastAndGravity(getApplicationContext(), "Dobrodošao, " + operatorName, Gravity.BOTTOM, savedColor,true);

									GlobalVariables.getInstance().setPrijavljeniOperater(operatorName);
									// The stored password passes through Util.translate with
									// Util.cDesGreska() before it goes into GlobalVariables, the
									// same call povežiBiometriju applied when saving it.
									GlobalVariables.getInstance().setLozinkaOperatera(Util.translate(crpPassword, Util.cDesGreska()));
									GlobalVariables.getInstance().setImaPravoRadaSaPrijenosnicama(Boolean.FALSE);

									postaviImeServeraIFirme();
									// Useri se prijavili, sada pokrenemo servis za prijenos RACUNA
									NotifUtils.requestIfNeeded(MainActivity.this);
									startOrderPollService(MainActivity.this);
								} else {
									// Očisti podatke i treba ručno unijeti
									getPrefsManager().clearUserData();
									// Preusmjeri na ručnu prijavu
									callManualLogin();
								}
							});
						});
					}
				});

		// Built once. BiometricPrompt requires the negative button text when device credentials
		// are not allowed, and a tap on that button arrives in onAuthenticationError.
		promptInfo = new androidx.biometric.BiometricPrompt.PromptInfo.Builder()
				.setTitle("Prijava otiskom prsta")
				.setSubtitle("Autorizirajte se pomoću otiska prsta")
				.setNegativeButtonText("Odustani")
				.build();
	}

	// iz fingerprint pokreni manuallogin   - u callbacku
	private void callManualLogin() {manualLogin();}

	/**
	 * Launches the login screen through loginActivityLauncher, so its result (imeOperatera,
	 * lozinka) comes back to the callback above; SINGLE_TOP avoids stacking a second copy when the
	 * screen is already on top.
	 */
	private void manualLogin() {
		// Ručna prijava korisničkog imena i lozinke
		Intent prijavaIntent = new Intent(MainActivity.this, PrijavaKorisnikaActivity.class);
		prijavaIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		loginActivityLauncher.launch(prijavaIntent);
	}

	//Pokreni animacije kartica
	private void startAnimations() {
		// All card animators play together, and only their start delays (0, 150, up to 1050 ms)
		// spread them out. The total length is the last delay plus the longest card animation, for
		// example 1050 + 1000 ms for type 0.
		AnimatorSet animatorSet = new AnimatorSet();
		// Sized 8 to match cardViews; the loop below indexes both arrays with the same i.
		AnimatorSet[] cardAnimations = new AnimatorSet[8];

		for (int i = 0; i < cardViews.length; i++) {
			cardAnimations[i] = getAnimationForCard(cardViews[i]);
			cardAnimations[i].setStartDelay(i * 150); // Dodaj odgodu za svaku karticu
		}

		animatorSet.playTogether(cardAnimations);
		animatorSet.start();
	}

	private AnimatorSet getAnimationForCard(CardView card) {
		// Every type fades alpha from 0 to 1 over 800 ms alongside its movement.
		ObjectAnimator alpha = ObjectAnimator.ofFloat(card, "alpha", 0f, 1f);
		alpha.setDuration(800);

		ObjectAnimator translation;
		switch (animationType) {
			case 0:
				translation = ObjectAnimator.ofFloat(card, "translationY", -500f, 0f);
				translation.setInterpolator(new BounceInterpolator()); // Dodaj poskakujući efekt
				translation.setDuration(1000);
				break;
			case 1:
				translation = ObjectAnimator.ofFloat(card, "translationX", -500f, 0f);
				translation.setInterpolator(new OvershootInterpolator()); // Dodaj overshoot efekt
				translation.setDuration(800);
				break;
			// The scale type returns its own set with alpha included and skips the shared
			// combination at the end.
			case 2:
				ObjectAnimator scaleX = ObjectAnimator.ofFloat(card, "scaleX", 0f, 1f);
				ObjectAnimator scaleY = ObjectAnimator.ofFloat(card, "scaleY", 0f, 1f);
				scaleX.setInterpolator(new OvershootInterpolator()); // Dodaj overshoot efekt
				scaleY.setInterpolator(new OvershootInterpolator()); // Dodaj overshoot efekt
				scaleX.setDuration(800);
				scaleY.setDuration(800);
				AnimatorSet scaleAnimatorSet = new AnimatorSet();
				scaleAnimatorSet.playTogether(scaleX, scaleY, alpha);
				return scaleAnimatorSet;
			// Mirrors type 0, so translation is assigned for any other value as well.
			default:
				translation = ObjectAnimator.ofFloat(card, "translationY", -500f, 0f);
				translation.setInterpolator(new BounceInterpolator()); // Dodaj poskakujući efekt
				translation.setDuration(1000);
		}

		AnimatorSet combinedAnimatorSet = new AnimatorSet();
		combinedAnimatorSet.playTogether(translation, alpha);
		return combinedAnimatorSet;
	}


	/**
	 * Places a card at its animator's from-value: -500 px up for type 0, -500 px left for type 1,
	 * zero scale for type 2. Any other value leaves the card where it is.
	 */
	private void setStartPosition(CardView card) {
		switch (animationType) {
			case 0:
				card.setTranslationY(-500f); // Pomakni izvan ekrana sa gornje strane
				break;
			case 1:
				card.setTranslationX(-500f); // Pomakni izvan ekrana sa lijeve strane
				break;
			case 2:
				card.setScaleX(0f); // Smanji veličinu na početku
				card.setScaleY(0f);
				break;
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main_menu, menu);
		// Get a reference to the fingerprint menu item
		mnuOtisakPrsta = menu.findItem(R.id.action_fingerprint);
		// The menu checks are restored from persisted state: the fingerprint item from
		// BiometricPrefsManager, the color-transition item from GlobalVariables.
		mnuOtisakPrsta.setChecked(prefsManager.isBiometricEnabled());
		mnuAction_prijelazboje = menu.findItem(R.id.action_prijelazboje);
		mnuAction_prijelazboje.setChecked(GlobalVariables.getInstance().getIsključiPrijelazBoje());
		return true;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		// Stores isFirstRun as true in AppPrefs every time the activity is destroyed, and that
		// includes the recreate after a color or transition change.
		SharedPreferences sharedPreferences = getSharedPreferences("AppPrefs", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putBoolean("isFirstRun", true);
		editor.apply();
	}//onDestroy

	@Override
	public boolean onNavigationItemSelected(@NonNull MenuItem item) {
		// Each drawer entry calls the same handler as its card. The view argument passed,
		// tvNazivFirme or the item's action view, is not read by those handlers.
		int id = item.getItemId();

		if (id == R.id.nav_racuni) {
			prikažiRačuni(tvNazivFirme);
		} else if (id == R.id.nav_kuhinja) {
			prikažiKuhinju(tvNazivFirme);
		} else if (id == R.id.nav_šank) {
			prikažiŠank(tvNazivFirme);
		} else if (id == R.id.nav_stanje_mat) {
			prikažiStanjeMat(tvNazivFirme);
		} else if (id == R.id.nav_stanje_pos) {
			prikažiStanjePOS(tvNazivFirme);
		} else if (id == R.id.nav_artikli) {
			prikažiArtikle(tvNazivFirme);
		} else if (id == R.id.nav_prijava) {
			prikažiPrijavuOperatera(tvNazivFirme);
		} else if (id == R.id.nav_unos_servera) {
			prikažiServerBazu(tvNazivFirme);
		} else if (id == R.id.nav_licenciranje) {
			prikažiLicenciranje(tvNazivFirme);
		} else if (id == R.id.nav_izlaz) {
			izlaz(item.getActionView());
		}


		// The drawer closes for every item, including items that only opened a dialog or launched
		// nothing.
		drawerLayout.closeDrawer(GravityCompat.START);
		return true;
	}


	public boolean isTVDevice()
	{
		PackageManager pm = getPackageManager();
		// True when the device declares either the leanback feature or the television type
		// feature; onCreate uses this to skip card animations and add focus effects.
		return pm.hasSystemFeature(PackageManager.FEATURE_LEANBACK) || pm.hasSystemFeature("android.hardware.type.television");
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		// The color items store the choice and recreate the activity; green and the last swatch
		// use fixed hex values instead of Color constants.
		if (id == R.id.action_server_settings) {
			prikažiServerBazu(tvNazivFirme);
		} else if (id == R.id.action_licenciranje) {
			prikažiLicenciranje(tvNazivFirme);
		} else if (id == R.id.color_red) {
			updatePrimaryColor(Color.RED);
		} else if (id == R.id.color_green) {
			updatePrimaryColor(Color.parseColor("#1C5D02"));
		} else if (id == R.id.color_blue) {
			updatePrimaryColor(Color.BLUE);
		} else if (id == R.id.color_black) {
			updatePrimaryColor(Color.parseColor("#A9BEBD"));
		} else if (id == R.id.color_custom) {
			showColorPicker();
		} else if (id == R.id.action_fingerprint) {
			// Checkable action-bar items do not toggle themselves, so the check state is flipped
			// here before it is acted on; postaviBiometriju may set it back.
			item.setChecked(!item.isChecked());
			postaviBiometriju(item.isChecked());
			return true;
		} else if (id == R.id.action_prijelazboje) {
			item.setChecked(!item.isChecked());
			updatePrijelazBoja(item.isChecked());
		} else if (id == R.id.action_azuriranje) {
			checkAppVersion(true);
		} else if (id == R.id.action_izmjene) {
			prikazIzmjenaUProgramu();
		}

		return true;
	}

	/**
	 * Turning biometrics off clears the saved user and re-reads the enabled flag for the check.
	 * Turning them on needs a logged-in operator; without one, the check just reverts to the
	 * stored flag.
	 */
	private void postaviBiometriju(Boolean uključeno) {
		if (! uključeno) {
			// Sigurno isključi biometriju korisnika
			prefsManager.clearUserData();
			Toast.makeText(this, "Biometrija isključena i obrisani povezani podaci!", Toast.LENGTH_SHORT).show();
			mnuOtisakPrsta.setChecked(prefsManager.isBiometricEnabled());
		} else {
			if (!GlobalVariables.getInstance().getPrijavljeniOperater().isEmpty()) {
				povežiBiometriju();
			} else {
				// Ako operater nije prijavljen - okini dugme
				mnuOtisakPrsta.setChecked(prefsManager.isBiometricEnabled());
			}
		}
	}


	@Override
	public void onStart() {
		super.onStart();

		SharedPreferences prefs = getSharedPreferences("AppPrefs", MODE_PRIVATE);
		// Provjera da li je zadnja verzija
		long lastCheck = prefs.getLong("last_version_check", 0);
		long now = System.currentTimeMillis();
		// 24 * 60 * 60 * 1000 = 86,400,000 ms, one day. With the default of 0 the first start
		// always checks, and the timestamp is saved right after the check is started, whether or
		// not the check succeeds.
		if (now - lastCheck > 24 * 60 * 60 * 1000)
		{checkAppVersion(false);
			prefs.edit().putLong("last_version_check", now).apply();}

		// Provjera za zadnje izmjene u programu
		int lastAppVersion = BuildConfig.VERSION_CODE;
		// With the default of 0, every start opens IzmjeneActivity until ZadnjiPrikazIzmjena in
		// AppPrefs reaches the current version code.
		int lastPrikazIzmjena = prefs.getInt("ZadnjiPrikazIzmjena", 0);
		if (lastAppVersion > lastPrikazIzmjena) {prikazIzmjenaUProgramu();}
	}

	public void postaviImeServeraIFirme() {
		// Reloads the server settings into GlobalVariables before anything is read from it.
		Util.učitajPostavkeServera(MainActivity.this);
		String prijavljeniOperater = GlobalVariables.getInstance().getPrijavljeniOperater();
		String prijava = "Prijavite se!";
		if (!prijavljeniOperater.isEmpty()) {prijava = "Operater: " + prijavljeniOperater;}
		// Example: server srv:1433, database POS, store number 2 and operator ADMIN give srv/POS -
		// 2 on the first line and Operater: ADMIN on the second; only the literal :1433 suffix is
		// removed.
		tvImeServera.setText(GlobalVariables.getInstance().getServerName().replace(":1433", "") + "/"
				+ GlobalVariables.getInstance().getDatabaseName() + " - " + GlobalVariables.getInstance().getBrojMaloprodaje() + "\n" + prijava);
		tvNazivFirme.setText(GlobalVariables.getInstance().getImeFirme());
		možeSeRaditi = GlobalVariables.getInstance().getSveJeOkZaRadSaDokumentima();

		boolean nemaBaze = GlobalVariables.getInstance().getServerName().isEmpty() || GlobalVariables.getInstance().getDatabaseName().isEmpty();
		// Without a server or database name the licence is not checked, and the cards keep
		// whatever visibility they had.
		if (nemaBaze) {
			Toast.makeText(MainActivity.this, "Potrebno je upisati ime servera/baze!", Toast.LENGTH_LONG).show();
		} else {
			// provjeriLicencu updates getPostavljenaLic, which decides between the warning text
			// and showing the licensed cards.
			GlobalVariables.getInstance().provjeriLicencu(MainActivity.this);
			if (!GlobalVariables.getInstance().getPostavljenaLic()) {

				Toast.makeText(MainActivity.this, "\nPotrebno je licencirati program!", Toast.LENGTH_LONG).show();
				tvImeServera.setText(tvImeServera.getText() + "\nPotrebno je licencirati program!");
			} else {
				// With a valid licence the licensing card is removed. For program types 2 and 3
				// the login card becomes INVISIBLE, which keeps its grid slot; for other types it
				// stays visible.
				cardLicenciranje.setVisibility(View.GONE);


				// ukoliko je konobar prikaži karticu za prijavu - inače sakrij jer šank i kuhinja nemaju obračunske dokumente
				if (GlobalVariables.getInstance().getvrstaPrograma1Konobar2Kuhinja3Šank4Sve() == 2 |
						GlobalVariables.getInstance().getvrstaPrograma1Konobar2Kuhinja3Šank4Sve() == 3) {
					cardPrijavaOperatera.setVisibility(View.INVISIBLE);
				} else {
					cardPrijavaOperatera.setVisibility(View.VISIBLE);
				}
				uključiKarticeZaLicencirano();

			}//ifNijepostavljenalic
		}//dabaze nema
	}//-------------------------------------------------- kraj postavi ime servera i firme


	// Prikaži kartice i stavke menija prema licenciranoj vrsti programa
	private void uključiKarticeZaLicencirano() {
		//1 konobar, 2 kuhinja, 3 šank, 4 sve
		int sifra = GlobalVariables.getInstance().getvrstaPrograma1Konobar2Kuhinja3Šank4Sve();

		// The drawer items and cards for billing, kitchen and bar are hidden first and then shown
		// again per licensed type, so a card from an earlier licence type does not stay visible.
		Menu navMenu = navigationView.getMenu();
		MenuItem nav_racuni = navMenu.findItem(R.id.nav_racuni);
		MenuItem nav_kuhinja = navMenu.findItem(R.id.nav_kuhinja);
		MenuItem nav_šank = navMenu.findItem(R.id.nav_šank);


		// Sakrij sve kartice najprije
		nav_racuni.setVisible(false);
		nav_kuhinja.setVisible(false);
		nav_šank.setVisible(false);
		cardRačuni.setVisibility(View.GONE);
		cardKuhinja.setVisibility(View.GONE);
		cardŠank.setVisibility(View.GONE);

		// Title trace: type 1 gives Konobar, 2 gives Kuhinja, 3 gives Šank, and 4 passes all three
		// ifs before being replaced by Kon/Kuh/Šank. Any other value keeps the initial string and
		// hides all three cards.
		String sNaslov = "Konobar V";
		if (sifra == 1 || sifra == 4) {
			cardRačuni.setVisibility(View.VISIBLE);
			nav_racuni.setVisible(true);
			sNaslov = "Konobar";
		}
		if (sifra == 2 || sifra == 4) {
			cardKuhinja.setVisibility(View.VISIBLE);
			nav_kuhinja.setVisible(true);
			sNaslov = "Kuhinja";
		}
		if (sifra == 3 || sifra == 4) {
			cardŠank.setVisibility(View.VISIBLE);
			nav_šank.setVisible(true);
			sNaslov = "Šank";
		}
		if (sifra == 4) {sNaslov = " Kon/Kuh/Šank";}
		getSupportActionBar().setTitle(sNaslov + " V" + BuildConfig.VERSION_NAME);
	}






	@Override
	public void onRestart() {
		super.onRestart();
		// Coming back from the settings or licensing screens reloads the header and cards; any
		// exception is printed rather than stopping the restart.
		try {
			//Ponovno učitaj server i ostale podatke
			postaviImeServeraIFirme();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	public void prikažiArtikle(View view) {
		// Items, stock and billing each need a reachable server and a passing
		// provjeriPrijavljenostOperateraiLicencu before their screen starts.
		if (DatabaseHelper.daLiJeLiDostupanServerBaza(this))
		{
			// Provjeri prijavu operatera i licencu
			if (provjeriPrijavljenostOperateraiLicencu(true,false))
			{
				Intent intent = new Intent(this, PregledArtikalaActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				startActivity(intent);
			}
		}
	}

	public void prikažiKuhinju(View view) {
		if (DatabaseHelper.daLiJeLiDostupanServerBaza(this))
		{
			// Kuhinja ne traži prijavu operatera
			if (provjeriPrijavljenostOperateraiLicencu(false, true))
			{
				// The kitchen runs without a real operator: the placeholder KUHINJA% is stored as
				// the operator, and prikažiRačuni clears it again before its own login check.
				if (GlobalVariables.getInstance().licenciranZaKuhinju())
				{
					// privremeno postavi operatera za kuhinju
					String imeFejkOperatera = "KUHINJA%";
					GlobalVariables.getInstance().setPrijavljeniOperater(imeFejkOperatera);
					// Only the kitchen path calls brišiPorukeStarijeOd7Dana; both the kitchen and
					// bar paths reset the bill dates.
					DatabaseHelper.brišiPorukeStarijeOd7Dana();
					Util.resetirajDatumeRačuna(MainActivity.this);
					// Pokreni glavni panel
					Intent intent = new Intent(this, Rau10duniKuhinjaActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
					intent.putExtra("BrojStola", "XX");
					// The kitchen and bar start the same activity and differ only in the Kuhinja
					// extra: K here, Š for the bar.
					intent.putExtra("Kuhinja", "K");
					startActivity(intent);
				}
			}
		}
	}

	public void prikažiLicenciranje(View view) {
		if (DatabaseHelper.daLiJeLiDostupanServerBaza(this)) {
			// samo ako je poznato ime firme
			boolean nemaBaze = !GlobalVariables.getInstance().getImeFirme().isEmpty() ;
			if (nemaBaze) {
					Intent intent = new Intent(this, DeviceInfoActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
					loginActivityLauncher.launch(intent);
			}
		}
	}

	public void prikažiPrijavuOperatera(View view) {
		if (DatabaseHelper.daLiJeLiDostupanServerBaza(this)) {
			//ako nije upisan server ili baza ili nije licencirano
			boolean nemaBaze = GlobalVariables.getInstance().getServerName().isEmpty() | GlobalVariables.getInstance().getDatabaseName().isEmpty();
			// Login opens only when both the server and database names are set and a licence is in
			// place.
			if (!nemaBaze & GlobalVariables.getInstance().getPostavljenaLic()) {
				biometricLogin();
			}
		}
	}

	public void prikažiRačuni(View view) {
		// Uvijek provjeri serversku postavku
		if (DatabaseHelper.daLiJeLiDostupanServerBaza(this)) {
			// Placeholders left by the kitchen or bar screens are cleared, so
			// provjeriPrijavljenostOperateraiLicencu sees no operator and asks for a real login.
			if (GlobalVariables.getInstance().getPrijavljeniOperater().toString().equals("KUHINJA%")
					|| GlobalVariables.getInstance().getPrijavljeniOperater().toString().equals("ŠANK%")) {
				GlobalVariables.getInstance().setPrijavljeniOperater("");
			}
			//Provjera da li je korisnik prijavljen
			if (provjeriPrijavljenostOperateraiLicencu(false, false)) {

				if (GlobalVariables.getInstance().licenciranZaKonobara()) {
					Util.resetirajDatumeRačuna(MainActivity.this);
					// provjeri licencu i pokreni glavnu aktivnost
					Intent intent = new Intent(this, Rau10dunNeplau107eniActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
					intent.putExtra("BrojStola", "XX");
					startActivity(intent);
				}
			}
		}
	}

	public void prikažiServerBazu(View view) {
		Intent intent = new Intent(this, SQLSettingsActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivity(intent);
	}

	public void prikažiStanjeMat(View view) {
		if (DatabaseHelper.daLiJeLiDostupanServerBaza(this)) {
			if (provjeriPrijavljenostOperateraiLicencu(true, false ) ) {
				Intent intent = new Intent(this, StanjeArtiklaActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				// Both stock screens share StanjeArtiklaActivity and are told apart by
				// prefixStanja: M here, R for the POS variant.
				intent.putExtra("prefixStanja", "M");
				startActivity(intent);
			} else {
				Toast.makeText(this, "Operater:" + GlobalVariables.getInstance().getPrijavljeniOperater() + " nije prijavljen!", Toast.LENGTH_SHORT).show();
			}
		}
	}

	public void prikažiStanjePOS(View view) {
		if (DatabaseHelper.daLiJeLiDostupanServerBaza(this)) {
			if (provjeriPrijavljenostOperateraiLicencu(true, false)) {
				Intent intent = new Intent(this, StanjeArtiklaActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				intent.putExtra("prefixStanja", "R");
				startActivity(intent);
			} else {
				Toast.makeText(this, "Operater:" + GlobalVariables.getInstance().getPrijavljeniOperater() + " nije prijavljen ili nema licence!", Toast.LENGTH_SHORT).show();
			}
		}
	}

	public void prikažiŠank(View view) {
		if (DatabaseHelper.daLiJeLiDostupanServerBaza(this))
		{
			// Šank ne traži prijavu operatera
			if (provjeriPrijavljenostOperateraiLicencu(false, true))
			{
				if (GlobalVariables.getInstance().licenciranZaŠank())
				{
					// privremeno postavi operatera za šank
					GlobalVariables.getInstance().setPrijavljeniOperater("ŠANK%");
					Util.resetirajDatumeRačuna(MainActivity.this);
					Intent intent = new Intent(this, Rau10duniKuhinjaActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
					intent.putExtra("BrojStola", "XX");
					intent.putExtra("Kuhinja", "Š");
					startActivity(intent);
				}
			}
		}
	}

	// Provjerava licencu i, ako treba, traži prijavu operatera
	public Boolean provjeriPrijavljenostOperateraiLicencu(boolean samoKad_MatPOS_KaoŠtoJeArtikliIliPrijelazMjeseca1132026, boolean jeKonobarilišank) {
		// Result: false without a licence. With a licence, the result is false only when no
		// operator is logged in and jeKonobarilišank is false, after the login flow has been
		// opened; every other case returns true, so the first parameter does not change the
		// outcome.
		if (GlobalVariables.getInstance().getPostavljenaLic())
		{
			// The inner if is the only body of this one, so an empty operator with
			// jeKonobarilišank true falls through to return true.
			if (GlobalVariables.getInstance().getPrijavljeniOperater().isEmpty() )

				if (!jeKonobarilišank)
				{prikažiPrijavuOperatera(tvNazivFirme);
					return false;}
			if (jeKonobarilišank == false && samoKad_MatPOS_KaoŠtoJeArtikliIliPrijelazMjeseca1132026 == true)
				return true;
			else
				if (jeKonobarilišank == true)
				{return true;}
			return true;
		} else {
			return false;
		}
	}

	private void showColorPicker() {
		// Opens the picker at the current global color; only OK applies a new color, and cancel
		// does nothing.
		AmbilWarnaDialog dialog = new AmbilWarnaDialog(this, GlobalVariables.getInstance().getSavedColor(), new AmbilWarnaDialog.OnAmbilWarnaListener() {
			@Override
			public void onCancel(AmbilWarnaDialog dialog) {
			}

			@Override
			public void onOk(AmbilWarnaDialog dialog, int color) {
				// Ovdje radite s odabranom bojom
				updatePrimaryColor(color);
			}
		});
		dialog.show();
	}

	// Update primary color and apply changes
	private void updatePrimaryColor(int color) {

		// Sačuvaj novu boju u SharedPreferences
		SharedPreferences prefs = getSharedPreferences("AppPreferences", MODE_PRIVATE);
		// The color is saved to AppPreferences under primary_dynamic and to GlobalVariables;
		// recreate then runs onCreate again so the views are repainted.
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt("primary_dynamic", color);
		editor.apply();

		GlobalVariables.getInstance().setSavedColor(color);

		recreate(); // Potrebno za primjenu promjena
	}

	public void izlaz(View view) {
		// Pitaj operatera za zatvaranje aktivnosti
		new AlertDialog.Builder(this)
				.setTitle("Izlazak")
				.setMessage("Da li ste sigurni da želite zatvoriti Android Konobar?")
				.setPositiveButton("Da", (dialog, which) -> {
					// The poll service is stopped before finishAffinity closes every activity in
					// this task.
					ZaustaviServisSlanjaPoruka();
					finishAffinity();
				})
				.setNegativeButton("Ne", null)
				.show();
	}

	private void prikazIzmjenaUProgramu() {
		// Shows the change list; onStart opens it whenever ZadnjiPrikazIzmjena is below the
		// build's version code.
		Intent toast = new Intent(this, IzmjeneActivity.class);
		startActivity(toast);



	}

	private void updatePrijelazBoja(boolean value) {
		// Sačuvaj stanje u SharedPreferences
		SharedPreferences preferences = getSharedPreferences("AppPreferences", Context.MODE_PRIVATE);
		// Saves the transition switch in AppPreferences and GlobalVariables, then recreates,
		// because onCreate applies the switch to the header text colors.
		SharedPreferences.Editor editor = preferences.edit();
		editor.putBoolean("iskljuci_prijelaz_boja", value);
		editor.apply();

		//Okini u globalneVariable
		GlobalVariables.getInstance().setIsključiPrijelazBoje(value);
		// Ponovno kreiraj aktivnost da se primijene promjene
		recreate();
	}

	private void pročitajPrijelazBoja() {
		// Učitaj stanje iz SharedPreferences
		SharedPreferences preferences = getSharedPreferences("AppPreferences", Context.MODE_PRIVATE);
		// Defaults to false, meaning transitions are enabled, when nothing has been saved.
		boolean iskljuciPrijelazBoja = preferences.getBoolean("iskljuci_prijelaz_boja", false);

		// Postavi stanje prekidača u GlobalVariables
		GlobalVariables.getInstance().setIsključiPrijelazBoje(iskljuciPrijelazBoja);
	}

	// Implementacija callback metode
	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		// Results for REQ_POST_NOTIF get only the default handling; the app carries on whether or
		// not the permission was granted.
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}


	@Override
	public void onBackPressed() {
		// Back first closes an open drawer and leaves the activity only when the drawer is closed.
		if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
			drawerLayout.closeDrawer(GravityCompat.START);
		} else {
			super.onBackPressed();
		}
	}

	// logika biometrije
	private void biometricLogin() {
		// Pročitaj postavku otiska prsta iz postavki
		if (!prefsManager.isBiometricEnabled())
		{
			// When biometrics are disabled in BiometricPrefsManager, login goes straight to the
			// manual screen. Otherwise the prompt's callbacks decide, falling back to manual login
			// on an error or after three failures.
			manualLogin();
			return;}
		biometricPrompt.authenticate(promptInfo);
	}

	// Dohvati instancu BiometricPrefsManager
	public BiometricPrefsManager getPrefsManager() {
		return prefsManager;
	}

	/**
	 * Static entry points that take the activity; the launcher and biometric callbacks use them to
	 * start or stop the poll service.
	 */
	public static void startOrderPollService(MainActivity activity) {
		activity.PokreniServisSlanjaPoruka();
	}

	public static void stopOrderPollService(MainActivity activity) {
		activity.ZaustaviServisSlanjaPoruka();
	}

	private boolean hasInternetConnection() {
		ConnectivityManager cm = (ConnectivityManager)
				getSystemService(Context.CONNECTIVITY_SERVICE);
		// getNetworkCapabilities returns null when there is no active network, which gives false;
		// a network without the INTERNET capability also counts as offline.
		NetworkCapabilities nw = cm.getNetworkCapabilities(cm.getActiveNetwork());
		return nw != null && nw.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
	}

	//dohvati verziju aplikacije
	private void checkAppVersion(boolean showMessages) {
		if (!hasInternetConnection()) {
			if (showMessages)
			{Toast.makeText(this, "Nema internet veze!", Toast.LENGTH_SHORT).show();}
			return;
		}
		// Each check gets a fresh single-thread executor. Calling shutdown right after execute
		// still lets the submitted task finish, and the thread ends after it.
		ExecutorService provjera = Executors.newSingleThreadExecutor();
		provjera.execute(() -> {
			try {
				URL url = new URL("https://updates.example/download/Android/konobar_version.json");
				HttpURLConnection conn = (HttpURLConnection) url.openConnection();
				// The 4 s connect and read timeouts bound the check; a timeout lands in the catch
				// below.
				conn.setConnectTimeout(4000);
				conn.setReadTimeout(4000);
				StringBuilder sb = new StringBuilder();
				String line;
				try (BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream()))) {
					while ((line = reader.readLine()) != null) sb.append(line);
				} finally {
					conn.disconnect();
				}
				JSONObject obj = new JSONObject(sb.toString());
				// The JSON must contain versionCode and versionName, plus apk when the build is
				// newer. A missing key throws a JSONException, which is handled like a lost
				// connection.
				int latestVersion = obj.getInt("versionCode");
				String versionName = obj.getString("versionName");
				// An update is offered only for a strictly higher versionCode; an equal or lower
				// code counts as current.
				if (latestVersion > BuildConfig.VERSION_CODE)
				{String apkUrl = obj.getString("apk");runOnUiThread(() -> showUpdateDialog(apkUrl, versionName));}
				else
				{if (showMessages) runOnUiThread(() ->
						Toast.makeText(this, "Aplikacija je ažurna", Toast.LENGTH_SHORT).show());}
			} catch (Exception e) {
				e.printStackTrace();
				// Automatic checks (showMessages false) show nothing on failure; manual checks
				// from the menu report it.
				if (showMessages)
				{runOnUiThread(() -> Toast.makeText(this, "Nema interneta...", Toast.LENGTH_SHORT).show());}
			}
		});
		provjera.shutdown();
	}

	private void showUpdateDialog(String apkUrl, String version) {
		new AlertDialog.Builder(this)
				.setTitle("Nova verzija aplikacije")
				.setMessage("Dostupna je nova verzija " + version + ". Želite li je instalirati?")
				.setPositiveButton("Ažuriraj", (dialog, which) -> {
					// Hands the apk URL to whatever app handles ACTION_VIEW for it.
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setData(Uri.parse(apkUrl));
					startActivity(intent);
				})
				.setNegativeButton("Kasnije", null)
				.show();
	}

}
