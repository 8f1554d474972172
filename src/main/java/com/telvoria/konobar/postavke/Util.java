/*
 * Static helpers for an Android point-of-sale client. They cover small UI effects (a clear icon on
 * text fields, focus scaling, colour state lists for input boxes, custom toasts and snackbars,
 * keyboard control), short tones and vibration, number and date formatting, and loading server
 * settings from shared preferences into GlobalVariables. They also check an operator's password on
 * a single background thread, build and check licence strings from character-sum checksums, and
 * save text files to the public Downloads folder. Most methods stand alone. Shared state is the
 * single-thread executor for the password query, a main-thread Handler that releases tone
 * generators, and the static pendingUri. The licence code depends on calculateChecksum and
 * izračunaChk, and stored secrets pass through translate with the key from cDesGreska before they
 * reach GlobalVariables.
 */
package com.telvoria.konobar.postavke;

import android.Manifest;
import android.app.Activity;
import android.app.RecoverableSecurityException;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.net.Uri;
import android.os.Build;
import android.os.Debug;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.IntentSenderRequest;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputLayout;
import com.telvoria.konobar.GlobalVariables;
import com.telvoria.konobar.R;
import com.telvoria.konobar.database.DatabaseHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.Locale;
import java.util.Random;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class Util {
    private static final int REQUEST_CODE_PERMISSIONS = 100;
    /**
     * Transformation name passed to Cipher.getInstance in encrypt and decrypt. Because only the
     * algorithm is named, the mode and padding are the provider's defaults, so both sides must run
     * on the same provider to round-trip.
     */
    private static final String ALGORITHM = "AES";
    /**
     * Holds the MediaStore Uri that saveFileToPublicDownloads most recently inserted on API 29 and
     * above. It is assigned before the write starts, so it still points at that entry when the
     * write throws RecoverableSecurityException.
     */
    public static Uri pendingUri;
    /**
     * One worker thread, so password queries run strictly one after another in submission order.
     * Nothing here shuts it down, so it lives as long as the process.
     */
    private static final ExecutorService executorService = Executors.newSingleThreadExecutor();
    /**
     * Bound to the main looper; emitirajTon uses it to release each ToneGenerator after its tone
     * ends.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());


    /**
     * Joined by dajOsnLoz with the character "1" between this value and osn1.
     */
    private static String osn = "PASSWORD_PART_PLACEHOLDER";
    private static String osn1 = "PASSWORD_SUFFIX_PLACEHOLDER";
    // Formateri (stvore se jednom)
    public static final DateTimeFormatter FMT = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    /**
     * Used by nowUtcStringTime; FMT is the shared format for nowUtcString and
     * minutesSinceUtcString, so a string from one parses in the other.
     */
    public static final DateTimeFormatter HMS = DateTimeFormatter.ofPattern("HH:mm:ss");

    /**
     * The one-element array lets the anonymous callback write a value that the enclosing method
     * can read. The method returns broj[0] as soon as showInputDialogSaOgrBrZnakova returns, which
     * is 1 unless the callback has already run by then.
     */
    public static int UnosBrojaReona(Context context){
        final int[] broj = {1};
        DialogHelper.showInputDialogSaOgrBrZnakova(
                context,
                "Osnovni broj reona konobara (1-9):",             // naslov
                "reon",             // hint
                "",                 // predefinirani tekst
                1,                  // max 1 znamenka
                false,               // preduG. vr.
                true,              // samoBrojevi
                false,               // samoVelika
                true,               // enterDaJeOK
                new DialogHelper.InputDialogCallback() {
                    @Override
                    public void onTextConfirmed(String text) {
                        try {
                            // Empty or non-numeric text throws NumberFormatException here and
                            // drops into the catch, which sets 1.
                            broj[0] = Integer.parseInt(text);  // pokušaj konverziju u broj
                        } catch (Exception e) {
                            broj[0] = 1;                          // greška = broj 1
                            Toast.makeText(context, "Unesite ispravan broj. Postavljeno na 1.", Toast.LENGTH_SHORT).show();
                        }
                        // Only 1 to 9 survive. Because the dialog allows one digit, the typical
                        // case reaching this branch is "0", which becomes 1.
                        if (broj[0] <=0 || broj[0] >= 10 ){
                            broj[0]=1;
                            Toast.makeText(context, "Broj reona može biti od 0 do 9! Postavljeno na 1.", Toast.LENGTH_SHORT).show();
                        }
                        // Dijalog ne čeka: uneseni reon vrijedi kroz GlobalVariables, kao u ekranima računa
                        GlobalVariables.getInstance().setOsnBrojReona(broj[0]);
                    }

                    @Override
                    public void onCancelled() {

                    }
                }
        );
    return broj[0];
    }
    /**
     * Wires three listeners on one field. A TextWatcher shows the red clear icon only while text
     * exists, a touch listener clears the text when the icon area is tapped, and an empty click
     * listener replaces any earlier one. The icon bounds are set once up front because the touch
     * test later reads getBounds().width().
     */
    public static void addClearButtonToEditText(EditText editText) {
        // Postavi našu ikonu u desno polje
        Drawable clearIcon = ContextCompat.getDrawable(editText.getContext(), R.drawable.ic_clear_red);
        if (clearIcon != null) {
            clearIcon.setBounds(0, 0, clearIcon.getIntrinsicWidth(), clearIcon.getIntrinsicHeight());
        }

        // Starts with no icon. A field that already holds text gets its icon only after the first
        // text change.
        editText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) { }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    // Ako ima teksta, postavi prikaz ikone u desno polje
                    editText.setCompoundDrawablesWithIntrinsicBounds(null, null, clearIcon, null);
                } else {
                    // Ako nema teksta, skloni ikonu
                    editText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                }
            }
        });

        // Na dodir ikone, obriši tekst
        editText.setOnTouchListener((v, event) -> {
            // Only the finger-up event is tested, so a press that starts on the icon but lifts
            // elsewhere does not clear.
            if (event.getAction() == MotionEvent.ACTION_UP) {
                Drawable[] drawables = editText.getCompoundDrawables();
                Drawable drawableRight = drawables[2]; // right drawable index = 2

                if (drawableRight != null) {
                    int drawableWidth = drawableRight.getBounds().width();
                    int rightEdgeOfEditText = editText.getWidth() - editText.getPaddingEnd();
                    // The icon zone is the last drawableWidth pixels before the end padding. For
                    // example, width 400, paddingEnd 16 and icon width 48 give a zone from x ≥
                    // 336, since event.getX() is relative to the view.
                    if (event.getX() >= (rightEdgeOfEditText - drawableWidth)) {
                        editText.setText(""); // očisti tekst
                        editText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                        // Consuming the event stops the same lift from also moving the cursor.
                        // Every other touch returns false so normal editing still works.
                        return true; // pojeden touch event
                    }
                }
            }
            return false;
        });

        // Klik u polje ne radi ništa dodatno
        editText.setOnClickListener(v -> { });
    }
    /**
     * Smanjuje ili povećava alfa vrijednost boje.
     */
    public static int adjustAlpha(int color, float factor) {
        // The factor scales only the alpha channel. For example, alpha 255 with factor 0.4 gives
        // 102; red, green and blue are kept.
        int alpha = Math.round(Color.alpha(color) * factor);
        return Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color));
    }
    /**
     * Makes the view focusable in touch mode so a tap gives it focus. It then replaces any earlier
     * focus listener with one that scales the view to 103 %, raises elevation and translationZ on
     * focus, and resets them on blur.
     */
    public static void applyFocusEffect(View view) {
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);

        view.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                // Fokus: umjereno povećaj i pojačaj sjenu
                v.animate()
                        .scaleX(1.03f)
                        .scaleY(1.03f)
                        .start();
                v.setElevation(8f);
            } else {
                // Nema fokusa: vrati na normalu
                v.animate()
                        .scaleX(1.0f)
                        .scaleY(1.0f)
                        .start();
                v.setElevation(0f);
            }

            // Dodatna promjena: TranslateZ
            v.setTranslationZ(hasFocus ? 10f : 0f);
        });
    }
    /**
     * Primjenjuje spremljenu boju na TextInputLayout (okvir i hint),
     * a opcionalno i na vrijednost boje (tekst).
     */
    public static void applySavedColorToTextBoxView(TextInputLayout textInputLayout, EditText editText, int color) {
        // A null layout makes the whole call a no-op, including the EditText styling below.
        if (textInputLayout == null) return;

        // Kreiraj nijanse boje
        int onFocusColor = darkenColor(color, 0.8f);
        int onDisableColor = adjustAlpha(color, 0.4f);
        int defaultColor = color;

        // ColorStateList picks the first state set that matches. Focused therefore wins over
        // disabled, and the empty set must stay last as the catch-all.
        int[][] states = new int[][]{
                new int[]{android.R.attr.state_focused},     // Kada je fokusiran
                new int[]{-android.R.attr.state_enabled},    // Kada je disabled (zaključan)
                new int[]{}                                  // Default
        };

        int[] colors = new int[]{
                onFocusColor,
                onDisableColor,
                defaultColor
        };

        ColorStateList colorStateList = new ColorStateList(states, colors);
        // One colour for every state, used for icons, placeholder text and the field's background
        // tint.
        ColorStateList simpleTintList = ColorStateList.valueOf(color);

        // Postavi stroke i hint boje
        textInputLayout.setBoxStrokeColorStateList(colorStateList);
        textInputLayout.setHintTextColor(colorStateList);
        textInputLayout.setDefaultHintTextColor(colorStateList);

        // Ista boja za ikone
        textInputLayout.setStartIconTintList(simpleTintList);
        textInputLayout.setEndIconTintList(simpleTintList);

        // Placeholder tekst
        textInputLayout.setPlaceholderTextColor(simpleTintList);

        // Promijeni boju teksta u EditText poljima
            if (editText != null) {
                // Text uses the full colour; the hint gets the same colour at 70 % of its alpha.
                editText.setTextColor(color);
                editText.setHintTextColor(adjustAlpha(color, 0.7f));
                editText.setBackgroundTintList(simpleTintList);

        }
    }
    /**
     * Key passed to translate for the stored password, the stored licence and the password sent in
     * the login query.
     */
    public static String cDesGreska(){
        return "XOR_KEY_PLACEHOLDER".repeat(10);
    }
    /**
     * Izračunava checksum vrijednost za zadani tekst.
     */
    public static int calculateChecksum(String input) {
        // Adds the UTF-16 code units of the text, so the result ignores character order. For
        // example, "AB" gives 65 + 66 = 131, and "BA" gives the same. A null input throws.
        char[] chars = input.toCharArray();
        int sum = 0;
        for (char c : chars) {
            sum += (int) c;
        }
        return sum;
    }
    /**
     * Pretvara prvo slovo stringa u veliko (capital).
     * Ako je string null ili prazan, vraća prazan string.
     */
    public static String capitalize(String text) {
        // Only the first char is upper-cased and the rest is kept as is. For example, "samsung"
        // gives "Samsung".
        if (text == null || text.length() == 0) {
            return "";
        }
        char firstChar = text.charAt(0);
        return Character.toUpperCase(firstChar) + text.substring(1);
    }
    /**
     * From API 30 this requires all-files access (isExternalStorageManager); below that it
     * requires the READ_EXTERNAL_STORAGE runtime grant.
     */
    private static boolean checkPermissions(Context context) {
        if (Build.VERSION.SDK_INT >= 30) {
            return Environment.isExternalStorageManager();
        } else {
            return ContextCompat.checkSelfPermission(context, android.Manifest.permission.READ_EXTERNAL_STORAGE)
                    == android.content.pm.PackageManager.PERMISSION_GRANTED;
        }
    }
    /**
     * System.exit(0) ends the whole process at once, with no further lifecycle callbacks.
     */
    public static void checkSecurity() {
        if (isDebuggerAttached() || isEmulator()) {
            // Ako se otkrije debugger ili emulator, aplikacija se zatvara
            System.exit(0);
        }

    }
    /**
     * ClipboardManager is obtained without a null check and the toast is shown on every call, so
     * this must run on a thread with a looper.
     */
    public static void copyToClipboard(String textToCopy, Context context) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("label", textToCopy);
        clipboard.setPrimaryClip(clip);
        Toast.makeText(context, "Tekst je kopiran u clipboard", Toast.LENGTH_SHORT).show();
    }
    // Funkcija koja izdvaja int između zagrada
    public static int dajBrojIzZagrada(String polazniString) {
        // Reads the text after the last "(" up to the last ")". For "Pivo (12)", start is 6 and
        // end is 8, giving "12" and so 12. Text with no "(", an empty pair "()", or non-digit
        // content such as "( 5)" all return 0. A null argument throws.
        if (polazniString.isEmpty()) return 0;

        // Pronađi indeks zadnje lijeve zagrade
        int start = polazniString.lastIndexOf('(') + 1;
        // Pronađi indeks zadnje desne zagrade
        int end = polazniString.lastIndexOf(')');

        // Ako postoji barem jedan par zagrada i broj, izdvoji ga
        if (start > 0 && end > start) {
            String broj = polazniString.substring(start, end);
            try {
                return Integer.valueOf(broj); // Pretvori string u Integer
            } catch (NumberFormatException e) {
                return 0; // Ako nije validan broj
            }
        } else {
            return 0; // Ako nema zagrada ili broja
        }
    }
    /**
     * Joins osn, the character "1" and osn1.
     */
    public static String dajOsnLoz(){
        return osn+"1"+osn1;
    }
    /**
     * Uses the same bracket rule as dajBrojIzZagrada but returns the raw text. When the last ")"
     * comes before the last "(", as in "a)b(c", the result is empty.
     */
    public static String dajSifruIzZagrada(String polazniString) {
        if (polazniString.isEmpty()) return "";

        // Pronađi indeks zadnje lijeve zagrade
        int start = polazniString.lastIndexOf('(') + 1;
        // Pronađi indeks zadnje desne zagrade
        int end = polazniString.lastIndexOf(')');

        // Ako postoji barem jedan par zagrada, izdvoji sadržaj
        if (start > 0 && end  >start)
        {
            return polazniString.substring(start, end);
        }
        else {
            return "";
        }
    }
    /**
     * Returns a column fragment with a comma on both sides, so it can sit between two select-list
     * items. With the flag set it is a correlated subquery summing Količina for company 1 and the
     * current year, which requires the outer query to alias its table as M. Otherwise it is a
     * constant 0. Both forms are named StanjeUSkl. A null Boolean throws on unboxing.
     */
    public static String dajSqlStanjeSkl(Boolean saStanjemSkladista, String prefiksTabele) {
        return "," +
                (saStanjemSkladista ?
                        "(SELECT ISNULL(SUM(ST.Količina),0) FROM dbo." + prefiksTabele + "StanjeS ST "
                                + "WHERE ST.BrojPoduzeca=1 AND ST.GodinaKnj=YEAR(GETDATE()) AND "
                                + "ST.BrojSklad=M.BrojSklad AND ST.SifraMat=M.SifraMat) AS StanjeUSkl"
                        : "0 AS StanjeUSkl") +
                "," ;
    }

    /**
     * Builds an AND clause that limits BROJSKLAD to the warehouses listed in PRAVA for the
     * logged-in operator under two PROGRAM values. The ntabele argument is prepended to BROJSKLAD
     * as is, so an alias must carry its own trailing dot.
     */
    public static String dajSqlZaOperateraPravSkl(String ntabele,boolean jednostrukiNavodnici) {
        String tekst = " AND (" +
                ntabele + "BROJSKLAD IN (" +
                "SELECT CAST(PRAVO AS INTEGER) AS BROJSKLAD " +
                "FROM PRAVA " +
                "WHERE OPERATER=''"+GlobalVariables.getInstance().getPrijavljeniOperater()+"'' AND PROGRAM=''SKLADIŠTE'') OR " +
                ntabele + "BROJSKLAD IN (" +
                "SELECT CAST(PRAVO AS INTEGER) AS BROJSKLAD " +
                "FROM dbo.PRAVA " +
                "WHERE OPERATER=''"+GlobalVariables.getInstance().getPrijavljeniOperater()+"'' AND PROGRAM=''MALOPROBJEKT'')) ";

        // The text is built with doubled quotes for embedding inside another SQL string literal.
        // When the flag is set, each '' collapses to a single '.
        return jednostrukiNavodnici ? tekst.replace("''", "'") : tekst;
    }
    // Funkcija za tamnjenje boje
    public static int darkenColor(int color, float factor) {
        // Each channel is scaled and truncated, and alpha is dropped because Color.rgb always
        // gives an opaque colour. For example, (200,100,50) with factor 0.8 gives (160,80,40).
        int red = (int) (Color.red(color) * factor);
        int green = (int) (Color.green(color) * factor);
        int blue = (int) (Color.blue(color) * factor);
        return Color.rgb(red, green, blue);
    }
    private static  String deKriptiraj(String encoded) {
        // Decodes the Base64 text and builds the String with the platform default charset.
        return new String(Base64.decode(encoded, Base64.DEFAULT));
    }
    /**
     * The key's bytes must be 16, 24 or 32 long, or cipher.init throws InvalidKeyException. The
     * input is the Base64 text that encrypt produces, and the plain bytes become a String in the
     * default charset.
     */
    public static String decrypt(String key, String encryptedData) throws Exception {
        SecretKeySpec secretKey = new SecretKeySpec(key.getBytes(), ALGORITHM);
        Cipher cipher = Cipher.getInstance(ALGORITHM);
        cipher.init(Cipher.DECRYPT_MODE, secretKey);
        byte[] decryptedBytes = cipher.doFinal(Base64.decode(encryptedData, Base64.DEFAULT));
        return new String(decryptedBytes);
    }
    public static int dp(Context context, int dp) {
        // Converts dp to pixels and truncates toward zero. For example, 10 dp at density 2.75
        // gives 27 px.
        return (int) (dp * context.getResources().getDisplayMetrics().density);
    }
    public static void  emitirajTonGreška(){
        emitirajTon(ToneGenerator.TONE_SUP_ERROR, 300);
    }
    public static void  emitirajTonOK(){
        emitirajTon(ToneGenerator.TONE_PROP_BEEP, 150); // Lagani "potvrda" ton
    }
    public static void  emitirajTonUpozorenje(){
        emitirajTon(93, 300);
    }
    /**
     * Creates a fresh generator at full volume on the notification stream for each tone, so
     * overlapping calls each own their own generator.
     */
    private static void emitirajTon(int vrstaTona, int trajanjeMs) {
        // Generator drži zvučne resurse dok se ne oslobodi: oslobađa se kad ton odsvira
        ToneGenerator ton = new ToneGenerator(AudioManager.STREAM_NOTIFICATION, 100);
        ton.startTone(vrstaTona, trajanjeMs);
        // Release is posted 50 ms after the tone's nominal end. Releasing at startTone time would
        // cut the tone off.
        mainHandler.postDelayed(ton::release, trajanjeMs + 50);
    }
    private static String enKriptiraj(String originalString) {
        // Base64.DEFAULT wraps lines and ends with a newline, so the result is not a single-line
        // token.
        return Base64.encodeToString(originalString.getBytes(), Base64.DEFAULT);
    }
    /**
     * Output is Base64 with line breaks, which decrypt accepts as is. Input bytes use the platform
     * default charset.
     */
    public static String encrypt(String key, String data) throws Exception {
        SecretKeySpec secretKey = new SecretKeySpec(key.getBytes(), ALGORITHM);
        Cipher cipher = Cipher.getInstance(ALGORITHM);
        cipher.init(Cipher.ENCRYPT_MODE, secretKey);
        byte[] encryptedBytes = cipher.doFinal(data.getBytes());
        return Base64.encodeToString(encryptedBytes, Base64.DEFAULT);
    }
    // Funkcija za formatiranje Double vrijednosti
    public static String formatDouble(double originalDouble, int decimalniSkup) {
        // Builds the pattern "#,##0" plus one "0" per decimal place. For example, 1234.5 with 2
        // places uses "#,##0.00" and prints "1,234.50" in an English locale or "1.234,50" in a
        // Croatian one, because applyPattern keeps the locale's symbols. With 0 places no decimal
        // point is added, and DecimalFormat rounds half-even.
        if ( Double.isNaN(originalDouble))
            originalDouble = 0d; // NaN se prikazuje kao 0
        // Prepare the decimal pattern dynamically
        StringBuilder pattern = new StringBuilder();
        pattern.append("#,##0");
        if (decimalniSkup > 0) {
            pattern.append(".");
            for (int i = 0; i < decimalniSkup; i++) {
                pattern.append("0");  // Add decimal places
            }
        }

        // Create DecimalFormat instance for default locale
        DecimalFormat df = (DecimalFormat) NumberFormat.getNumberInstance(Locale.getDefault());

        df.applyPattern(pattern.toString());

        return df.format(originalDouble);
    }
    /**
     * Same as formatDouble but takes a boxed Double; a null value throws when isNaN unboxes it.
     */
    public static String formatFloat(Double originalFloat, int decimalniSkup) {
        if ( Double.isNaN(originalFloat))
            originalFloat = 0d; // NaN se prikazuje kao 0
        // Prepare the decimal pattern dynamically
        StringBuilder pattern = new StringBuilder();
        pattern.append("#,##0");
        if (decimalniSkup > 0) {
            pattern.append(".");
            for (int i = 0; i < decimalniSkup; i++) {
                 pattern.append("0");  // Add decimal places
            }
        }

        // Create DecimalFormat instance for default locale
        DecimalFormat df = (DecimalFormat) NumberFormat.getNumberInstance(Locale.getDefault());

        df.applyPattern(pattern.toString());

        return df.format(originalFloat);
    }
    private static BluetoothAdapter getBluetoothAdapter(Context context) {
        BluetoothManager bluetoothManager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        // Returns null when the device has no Bluetooth service.
        return bluetoothManager != null ? bluetoothManager.getAdapter() : null;
    }
    public static int getCurrentHour() {
        return LocalTime.now().getHour();
    }
    public static int getCurrentMinute() {
        return LocalTime.now().getMinute();
    }

    /**
     * On API 31 and above, reading the adapter name needs BLUETOOTH_CONNECT; without it the method
     * goes straight to the fallback. Any exception, including a null name throwing inside replace,
     * is swallowed and also ends in getFallbackName.
     */
    public static String getDeviceName(Context context) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                if (ContextCompat.checkSelfPermission(context, Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
                    return getFallbackName();
                }
            }

            BluetoothAdapter bluetoothAdapter = getBluetoothAdapter(context);
            if (bluetoothAdapter != null) {
                // Each apostrophe in the Bluetooth name becomes a space.
                String bluetoothName = bluetoothAdapter.getName().replace("'"," ");
                if (bluetoothName != null && !bluetoothName.isEmpty()) {
                    return bluetoothName;
                }
            }
        } catch (Exception e) {
            // greška se ignorira, koristi se zamjensko ime
        }

        return getFallbackName();
    }
    private static String getFallbackName() {
        String manufacturer = Build.MANUFACTURER != null ? Build.MANUFACTURER : "Unknown";
        String model = Build.MODEL != null ? Build.MODEL : "Device";
        // Avoids repeating the maker when the model already starts with it, ignoring case. For
        // example, maker "acme" with model "acme X1" gives "Acme X1", while model "T5" gives "Acme
        // T5".
        if (model.toLowerCase().startsWith(manufacturer.toLowerCase())) {
            return Util.capitalize(model);
        } else {
            return Util.capitalize(manufacturer) + " " + model;
        }
    }
    /**
     * Reads only the first clip item and returns its text. Non-text items, an empty clipboard or
     * no clip all give "".
     */
    public static String getTextFromClipboard(Context context) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard.hasPrimaryClip()) {
            ClipData clipData = clipboard.getPrimaryClip();
            if (clipData != null && clipData.getItemCount() > 0) {
                CharSequence text = clipData.getItemAt(0).getText();
                return text != null ? text.toString() : "";
            }
        }
        return "";
    }
    public static void hideKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        View view = activity.getCurrentFocus();
        // With no focused view there is no window token to use, so the keyboard is left as is.
        if (view != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
    /**
     * Modulus for every checksum in the licence code: izračunaChk callers, napraviHDD and
     * provjeriLic.
     */
    public static Integer intSaKolikoDiTelvoria() {
        return 191;
    }
    private static boolean isDebuggerAttached() {
        return Debug.isDebuggerConnected();
    }
    public static boolean isEmulator() {
        // Matches substrings of the build fingerprint only; a device whose fingerprint contains
        // none of the three words counts as real hardware.
        return Build.FINGERPRINT.contains("generic") ||
                Build.FINGERPRINT.contains("google_sdk") ||
                Build.FINGERPRINT.contains("emulator");
    }

    /**
     * Empty or null inputs return false without touching the database. Otherwise the query runs on
     * executorService while the calling thread waits on upit.get(), so the call blocks for the
     * whole network round-trip. A row matching both the name and the translated password gives
     * true. No row gives false and calls nulirajSve on GlobalVariables.
     */
    public static boolean ispravnaLozinkaPrijOperatera(String operator, String lozinka) {
        if (operator == null || operator.isEmpty()|| lozinka == null || lozinka.isEmpty()) {
            return false;
        }
        AtomicBoolean uspjeh = new AtomicBoolean(false);
        // Upit se izvršava u pozadini (mreža ne smije na glavnu nit); rezultat se čeka prije povrata
        Future<?> upit = executorService.submit(() -> {
            try {
                String connString = GlobalVariables.getInstance().getConnString();
                Connection connection = DriverManager.getConnection(connString);
                if (connection != null) {
                    String sql = "SELECT Lozinka FROM Operateri WHERE Ime=? AND Lozinka=?";
                    PreparedStatement pst = connection.prepareStatement(sql);
                    pst.setString(1, operator);
                    // The typed password is passed through translate with the cDesGreska key, so
                    // the comparison is against the translated form, not the plain text.
                    pst.setString(2, translate(lozinka,cDesGreska()));
                    ResultSet rs = pst.executeQuery();
                    if (rs.next()) {
                        uspjeh.set(true);
                    } else{
                        GlobalVariables.getInstance().nulirajSve();
                    }
                    rs.close();
                    pst.close();
                    connection.close();
                }
            } catch (Exception e) {
                Log.e("Greška u traženju passworda",e.getMessage());
                e.printStackTrace();
                uspjeh.set(false);

            }
        });
        try {
            // Waits for the query. An InterruptedException or ExecutionException forces false.
            upit.get();
        } catch (Exception e) {
            uspjeh.set(false);
        }
        return uspjeh.get();
    }
    /**
     * Runs DatabaseHelper.izmjenaBaze at most once per version number, tracked in the AppPrefs
     * file, which is separate from the AppPreferences file used elsewhere here. For example, with
     * 3 stored, version 4 runs and version 3 is skipped. forataj treats the stored value as 0, so
     * version must still be above 0 to run.
     */
    public static void izmjeniBaze(Context context, boolean forataj, int version) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("AppPrefs", Context.MODE_PRIVATE);
        long lastExecutedVersion = forataj ? 0 : sharedPreferences.getLong("last_izmjenabaze_version", 0);
        if (version>lastExecutedVersion) {
            Executor executor = Executors.newFixedThreadPool(5);
            Handler handler = new Handler(Looper.getMainLooper());

            executor.execute(() -> {
                DatabaseHelper.izmjenaBaze();
                // --- Ovaj blok se izvršava u POZADINSKOJ DRETVI ---
                sharedPreferences.edit().putLong("last_izmjenabaze_version", version).apply();
                // Poruku prikazujemo na glavnom threadu
                runOnUiThread(() -> {
                    Toast.makeText(context, "Izvršena izmjena baze!", Toast.LENGTH_SHORT).show();
                });
            });
        }
    }
    /**
     * Izračunava checksum teksta i vraća zadnjih Skup znamenki (s vodećim nulama).
     */
    public static String izračunaChk(String s, Integer ok, Integer Skup) {
        // Takes the checksum modulo ok and left-pads it to Skup digits, keeping only the last
        // Skup. For example, "AB" with ok 191 and Skup 4: the sum 131 leaves 131, "0000131" keeps
        // "0131". With Skup 3 the result is "131". An ok of 0 throws ArithmeticException.
        int avg = calculateChecksum(s);

        int rem = avg-(ok*(avg/ok));

        String cc = "0".repeat(Skup) +String.valueOf(rem).trim() ;
        return cc.substring(cc.length() - Skup);

    }
    // Funkcija za svjetliju boju
    public static int lightenColor(int color, float factor) {
        // Each channel is clamped at 255, so factor 1.2 on a channel of 220 gives 255, not 264.
        int red = Math.min((int) (Color.red(color) * factor), 255);
        int green = Math.min((int) (Color.green(color) * factor), 255);
        int blue = Math.min((int) (Color.blue(color) * factor), 255);
        return Color.rgb(red, green, blue);
    }
    public static long minutesSinceUtcString(String datum) {
        // The text must match FMT exactly or parse throws. A future datum yields negative minutes,
        // and toMinutes truncates toward zero.
        LocalDateTime ldt   = LocalDateTime.parse(datum, FMT);
        Instant       start = ldt.toInstant(ZoneOffset.UTC);   // datum je u UTC
        Instant       now   = Instant.now();
        Duration      d     = Duration.between(start, now);
        return d.toMinutes();
    }
    /**
     * Builds a code made of the program-type prefix and nine characters interleaved from
     * složiBrojHDD and a random digit string pls. Then come four digits of the company-name
     * checksum interleaved with three more pls characters, and finally a 3-digit checksum of
     * everything before it. Any exception while slicing returns an empty string.
     */
    public static String napraviHDD() {
        String hdd="";
        int max_M = 1000000;
        try {
            int random_number = new Random().nextInt(max_M) + 1;
            // pls is the random number written five times. A 1-digit number gives 5 characters and
            // a 2-digit one gives 10, and both are then extended fivefold by the next step.
            String pls = String.valueOf(random_number)+ String.valueOf(random_number).repeat(4);
            if (pls.length()<15)
                pls+=pls.repeat(4);

            String druhdd = složiBrojHDD();
            hdd=GlobalVariables.getInstance().vrstaPrograma+
                    druhdd.substring(2, 3)+ pls.substring(1 , 2)+druhdd.substring(1, 2)+
                    pls.substring(3,4)+
                    druhdd.substring(3, 4)+druhdd.substring(0, 1)+pls.substring(6,9);
            //sada pravimo chk

            String s=Util.izračunaChk(GlobalVariables.getInstance().getImeFirme(), Util.intSaKolikoDiTelvoria(), 4);
            // The company checksum s is 4 digits (modulo 191). Its digits are placed in the order
            // 3rd, 1st, 2nd, then 4th, with pls characters between them.
            hdd=hdd+   s.substring(2, 3)+s.substring(0, 1)+s.substring(1,2)+pls.substring(12,13)+
                    s.substring(3, 4)+pls.substring(14,16);
            //sada izračunam sto treba
            int avg = calculateChecksum(hdd);

            // Same remainder rule as izračunaChk with 3 digits. For example, a sum of 500 leaves
            // 500 − 191·2 = 118, so "118" is appended.
            int rem = avg-(intSaKolikoDiTelvoria()*(avg/intSaKolikoDiTelvoria()));

            String cc = "0".repeat(4) +String.valueOf(rem).trim() ;
            hdd= (hdd+cc.substring(cc.length() - 3));

        } catch (Exception e) {
            e.printStackTrace();
            hdd="";
        }
        return hdd;

    }
    public static String nowUtcString() {
        // UTC wall-clock time in FMT, the form minutesSinceUtcString reads back as UTC.
        LocalDateTime now = LocalDateTime.now(ZoneOffset.UTC);
        return now.format(FMT);
    }
    public static String nowUtcStringTime() {
        // Vrati trenutno vrijeme u HH:mm:ss formatu
        LocalTime currentTime = LocalTime.now();
        String formattedTime = currentTime.format(HMS);
        return formattedTime;
    }
    public static void preventDebugging() {
        // Spriječava debugging aplikacije
        if (isDebuggerAttached()) {
            System.exit(0);
        }
    }
    /**
     * Stores the DatabaseHelper result in GlobalVariables; any error stores false.
     */
    public static void provjeriImaLiPravoRaditiSaPrijenosnicama() {
        DatabaseHelper.imaLiPravoRaditiSaPrenosnicama(new DatabaseHelper.DatabaseCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean result) {
                GlobalVariables.getInstance().setImaPravoRadaSaPrijenosnicama(result);
            }

            @Override
            public void onError(Exception e) {
                // Ako dođe do greške, postavi na false
                GlobalVariables.getInstance().setImaPravoRadaSaPrijenosnicama(false);
            }
        });
    }
    /**
     * Shows a long toast naming the operator and warehouse when access is denied, then stores the
     * result. On error the stored flag keeps its previous value.
     */
    public static void provjeriImaLiPravoRaditiSaSkladištem(Context context,long brSkladišta) {
        DatabaseHelper.imaLiPravoRaditiSaSkladištem(brSkladišta,new DatabaseHelper.DatabaseCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean result) {
                if (!result) {
                    Toast.makeText(context, "Operater: " + GlobalVariables.getInstance().getPrijavljeniOperater() + " nema pravo rada sa skl."+String.valueOf(brSkladišta)+"!", Toast.LENGTH_LONG).show();
                }
                GlobalVariables.getInstance().setImaPravoRadaSaSkladištem(result);
            }

            @Override
            public void onError(Exception e) {
            }
        });
    }
    /**
     * Both licence flags are reset first, so every failing path leaves the program type at -1. The
     * input must be 30 characters after trimming and begin with the 2-character vrstaPrograma. It
     * then passes two checks: a 3-digit checksum over 27 of its characters, and a 4-digit checksum
     * of the company name. Only then does the character at index 19 set the program type.
     */
    public static Boolean provjeriLic(String unos) {
        String uneseno = unos.trim();
        String ulaz = GlobalVariables.getInstance().getImeFirme();
        GlobalVariables.getInstance().setPostavljenaLic(false);
        GlobalVariables.getInstance().setvrstaPrograma1Konobar2Kuhinja3Šank4Sve(-1);
        if (uneseno.length() == 30 && uneseno.substring(0, 2).equals(GlobalVariables.getInstance().vrstaPrograma)) {
            // Checksum kontrola
            String hdd="";
            String a = složiBrojHDD();
            hdd+= uneseno.substring(16,17);//17
            hdd+= uneseno.substring(14,15);//15
            hdd+= uneseno.substring(22,23);//23
            hdd+= uneseno.substring(26,27);//27
            if (!a.equals(a))
                return false;

            // The 27 checked characters are indices 0–5, 7–12 and 14–28. The remainder modulo 191
            // always fits in 3 digits and is compared with the characters at 13, 6 and 29, in that
            // order.
            String b = uneseno.substring(0, 6) + uneseno.substring(7, 13) + uneseno.substring(14, 29);
            String calculatedChecksum = izračunaChk(b,intSaKolikoDiTelvoria(),3);
            String r = uneseno.substring(13, 14) + uneseno.substring(6, 7) + uneseno.substring(29, 30) ;
            if (!calculatedChecksum.equals(r)) {
                return false;
            }
            //sad provjeravam ime firme poslije
            String c = uneseno.substring(3, 4) + uneseno.substring(7, 8) + uneseno.substring(21, 22)  + uneseno.substring(27, 28) ;
            String imechk = izračunaChk(ulaz, intSaKolikoDiTelvoria(), 4);
            if (imechk.equals(c)) {
                // The digit is shifted up by one, so "0" gives type 1 and "2" gives 3. A non-digit
                // there throws NumberFormatException out of this method.
                int verzija = Integer.valueOf(uneseno.substring(19,20))+1;
                GlobalVariables.getInstance().setvrstaPrograma1Konobar2Kuhinja3Šank4Sve(verzija);
                return true;
            }else
                return false;

        } else {
            return false;
        }

    }
    /**
     * On API 30 and above this opens the settings screen for all-files access for this package. If
     * no activity handles that intent, it opens the general list instead. Below API 30 it asks for
     * READ_EXTERNAL_STORAGE through the caller's launcher. Either way the save is not retried
     * here; the caller must call again after the grant.
     */
    private static void requestPermissions(AppCompatActivity activity, ActivityResultLauncher<String> permissionLauncher) {
        if (Build.VERSION.SDK_INT >= 30) {
            if (!Environment.isExternalStorageManager()) {
                try {
                    Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
                    intent.setData(Uri.parse("package:" + activity.getPackageName()));
                    activity.startActivity(intent);
                } catch (Exception e) {
                    Intent intent = new Intent(Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION);
                    activity.startActivity(intent);
                }
            }
        } else {
            permissionLauncher.launch(Manifest.permission.READ_EXTERNAL_STORAGE);
        }
    }
    public static void resetirajDatumeRačuna(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("AppPreferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        // Postavljamo oba datuma na nulu
        editor.putLong("stariOd", 0L);
        editor.putLong("stariDo", 0L);
        // apply updates the in-memory preferences at once and writes to disk in the background.
        editor.apply();
    }
    /**
     * Always posts, even from the main thread, so the runnable runs on a later loop pass, never
     * inline.
     */
    public static void runOnUiThread(Runnable runnable) {
        Handler mainHandler = new Handler(Looper.getMainLooper());
        mainHandler.post(runnable);
    }
    public static void runOnce(View view, long delayMillis, Runnable action) {
        // The view's enabled state acts as the guard. Nothing here re-enables it, so later calls
        // on the same view do nothing until the caller calls setEnabled(true).
        if (!view.isEnabled()) return; // prvi klik je došao, ignoriraj
        view.setEnabled(false); // odmah onemogući da drugi ne prođe
        action.run();           // radi akciju
    }
    public static void saveFileToPublicDownloads(
            AppCompatActivity activity,
            String fileName,
            String fileContent,
            ActivityResultLauncher<IntentSenderRequest> intentSenderLauncher,
            ActivityResultLauncher<String> permissionLauncher) {
        // Without storage permission it only requests it and returns; nothing is written on that
        // call.
        if (!checkPermissions(activity)) {
            requestPermissions(activity, permissionLauncher);
            return;
        }
        try {
            // From API 29 the file is inserted through MediaStore into Downloads as text/plain.
            // Earlier versions write straight to the public Downloads directory.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Downloads.DISPLAY_NAME, fileName);
                values.put(MediaStore.Downloads.MIME_TYPE, "text/plain");
                values.put(MediaStore.Downloads.RELATIVE_PATH, Environment.DIRECTORY_DOWNLOADS);

                Uri uri = activity.getContentResolver().insert(
                        MediaStore.Downloads.EXTERNAL_CONTENT_URI, values);

                if (uri != null) {
                    pendingUri = uri;
                    try (OutputStream out = activity.getContentResolver().openOutputStream(uri)) {
                        if (out != null) {
                            // The content is written with the platform default charset. The
                            // success toast appears only when the resolver returned a stream.
                            out.write(fileContent.getBytes());
                            Toast.makeText(activity, "Datoteka je spremljena u Download direktoriju!",
                                    Toast.LENGTH_LONG).show();
                        }
                    } catch (RecoverableSecurityException e) {
                        // When the system needs the user's consent, the IntentSender is handed to
                        // the caller's launcher; pendingUri still points at the entry to write
                        // once the result arrives.
                        IntentSender sender = e.getUserAction().getActionIntent().getIntentSender();
                        IntentSenderRequest request = new IntentSenderRequest.Builder(sender).build();
                        intentSenderLauncher.launch(request);
                    }
                }
            } else {
                File downloadsDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
                File file = new File(downloadsDir, fileName);
                // FileOutputStream truncates an existing file with the same name, so an older file
                // is overwritten.
                try (FileOutputStream out = new FileOutputStream(file)) {
                    out.write(fileContent.getBytes());
                    Uri uri = Uri.fromFile(file);
                    Toast.makeText(activity, "Datoteka spremljena: " + file.getAbsolutePath(),
                            Toast.LENGTH_LONG).show();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(activity, "Greška pri spremanju datoteke!", Toast.LENGTH_SHORT).show();
        }
    }
    public static void setMargins(View view, int left, int top, int right, int bottom) {
        // The cast requires the parent to use margin-capable layout params; other params throw
        // ClassCastException. Setting the params again triggers a new layout pass.
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        layoutParams.setMargins(left, top, right, bottom);
        view.setLayoutParams(layoutParams);
    }
    public static void showColorToastAndGravity(Context context,String message,int gravitacijaPrikaza,int boja
            ,boolean kratkoTrajanje) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // The root background of custom_toast must be a GradientDrawable for this cast. setColor
        // changes that drawable directly.
        View layout = inflater.inflate(R.layout.custom_toast, null);
        GradientDrawable background = (GradientDrawable) layout.getBackground();
        background.setColor(boja);  // Postavljanje zadane boje
        TextView textView = layout.findViewById(R.id.toast_text);
        textView.setText(message);
        Toast toast = new Toast(context);
        if (kratkoTrajanje)
            toast.setDuration(Toast.LENGTH_SHORT);
        else
            toast.setDuration(Toast.LENGTH_LONG);
        // The y offset of 100 is in pixels, measured from the chosen gravity edge.
        toast.setGravity(gravitacijaPrikaza, 0, 100);
        toast.setView(layout);
        toast.show();

    }
    public static void showKeyboard(Context context, EditText editText) {
        // Focus is requested first because showSoftInput acts on the view that holds input focus.
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }

    public static void showKeyboardUkljIskl(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Toggles: the keyboard opens when hidden and closes when shown.
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
    }
    public static void showSnackbar(View view, String message, int resId,int boja,int bojaTeksta,boolean kratkoTrajanje) {
        // boja is a colour resource id resolved through ContextCompat.getColor, while bojaTeksta
        // is used directly as a colour value.
        Snackbar snackbar = Snackbar.make(view, message, kratkoTrajanje?Snackbar.LENGTH_SHORT:Snackbar.LENGTH_LONG);
        View snackbarView = snackbar.getView();
        snackbarView.setBackgroundColor(ContextCompat.getColor(view.getContext(), boja));
        // Anchoring to the same view makes the snackbar appear above it rather than at the screen
        // bottom.
        snackbar.setAnchorView(view);

        TextView textView = snackbarView.findViewById(com.google.android.material.R.id.snackbar_text);
        textView.setTextColor(bojaTeksta);
        textView.setMaxLines(5);

        // Any positive resId shows the fixed waiter icon; the id's own value is not used.
        if (resId > 0){
            textView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.waiter_serving_a_drink_24, 0, 0, 0);
            textView.setCompoundDrawablePadding(16);

        }

        snackbar.show();
    }
    public static void showYellowToast(Context context, String message) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Keeps the layout's own background colour, unlike showColorToastAndGravity.
        View layout = inflater.inflate(R.layout.custom_toast, null);

        TextView textView = layout.findViewById(R.id.toast_text);
        textView.setText(message);

        Toast toast = new Toast(context);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 100);
        toast.setView(layout);
        toast.show();
    }
    /**
     * The input is a fixed text, not a device value, so every device and every call gets the same
     * four digits: the last four of the sum plus 2534, left-padded with zeros.
     */
    private static String složiBrojHDD() {
        // Složi broj za provjeru licence

        String s = "0000"+(calculateChecksum("android_id".toUpperCase())+2534L);
        s=s.substring(s.length() - 4, s.length());
        return s;
    }
    public static String sqlDateTimeToString(java.sql.Timestamp ts) {
        if (ts == null) return "";
        // A new formatter is created on each call, so concurrent callers never share one. It uses
        // the default zone and a two-digit year.
        SimpleDateFormat originalFormat = new SimpleDateFormat("dd.MM.yy HH:mm:ss", Locale.getDefault());
        return originalFormat.format(ts);
    }
    public static String sqlDateToString(java.sql.Date ts) {
        if (ts == null) return "";
        SimpleDateFormat originalFormat = new SimpleDateFormat("dd.MM.yy", Locale.getDefault());
        return originalFormat.format(ts);
    }
    /**
     * XORs each character with a key character, offset by one so input index 0 pairs with key
     * index 1. XOR undoes itself, so running the result through again with the same key gives back
     * the input.
     */
    public static String translate(String input,String key) {
        StringBuilder output = new StringBuilder();

        for (int i = 0; i < input.length(); i++) {
            int index = (i % key.length()) + 1;
            char c = input.charAt(i);
            char d = key.charAt(index);
            char result = (char) (c ^ d); // XOR znakova
            output.append(result);
        }

        return output.toString();
    }
    /**
     * Reads server, instance, database, user and password from AppPreferences. The password and
     * licence pass through translate before being stored in GlobalVariables. brojMaloprodaje must
     * be numeric text, or parseInt throws.
     */
    public static void učitajPostavkeServera(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("AppPreferences", Context.MODE_PRIVATE);
        String serverName = prefs.getString("serverName", "");
        String instance = prefs.getString("instance", "");
        String databaseName = prefs.getString("databaseName", "");
        String user = prefs.getString("username", "");
        String pass = prefs.getString("password", "");
        pass=translate(pass,cDesGreska());
        String buf = prefs.getString("brojMaloprodaje", "0");
        int maloprodaja = Integer.parseInt(buf);
        String spremljenaLic = prefs.getString("license_key", "");
        spremljenaLic=translate(spremljenaLic,cDesGreska());
        GlobalVariables.getInstance().setUnesenaLicenca(spremljenaLic);

        GlobalVariables.getInstance().setConnString(serverName,instance,databaseName,user,pass);
        GlobalVariables.getInstance().setBrojMaloprodaje(maloprodaja);

        // When a server and database are set but the company name is still empty,
        // pročitajNazivFirme is started. The calling thread then checks up to three times at 500
        // ms intervals, stopping early once the name appears.
        if (!serverName.isEmpty()&&!databaseName.isEmpty()){
            if (GlobalVariables.getInstance().getImeFirme().isEmpty()) {
                GlobalVariables.getInstance().pročitajNazivFirme(context);
                try {
                    Thread.sleep(500);
                    if (!GlobalVariables.getInstance().getImeFirme().isEmpty()){
                        // naziv firme je učitan
                    }
                    else {
                        try {
                            Thread.sleep(500);
                            if(!GlobalVariables.getInstance().getImeFirme().isEmpty()){
                                // naziv firme je učitan
                            }
                            else{
                                try {
                                    Thread.sleep(500);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }//ukupno čekanje od 1,5 sekunde za učitavanje naziva firme
                            }
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
        // The licence check runs only if the company name was loaded in time, because provjeriLic
        // compares against that name.
        if(!GlobalVariables.getInstance().getImeFirme().isEmpty())
            GlobalVariables.getInstance().provjeriLicencu(context);
        // Access to transfer documents always starts as denied until
        // provjeriImaLiPravoRaditiSaPrijenosnicama sets it.
        GlobalVariables.getInstance().setImaPravoRadaSaPrijenosnicama(false);
        GlobalVariables.getInstance().getPrijavljeniOperater().isEmpty();
    }
    public static void vibriraj(Context context) {
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null) {
            // A single 300 ms pulse at the default amplitude; VibrationEffect needs API 26 or
            // higher.
            vibrator.vibrate(VibrationEffect.createOneShot(300, VibrationEffect.DEFAULT_AMPLITUDE));
        }
    }
}
