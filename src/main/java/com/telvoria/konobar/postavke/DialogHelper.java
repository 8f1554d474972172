/*
 * Builds and immediately shows AlertDialog-based dialogs, each reporting back through its own
 * small callback interface: a yes/no or OK-only confirmation, a date picker, a Material text input
 * with a length limit, and a plain text input. Each method returns as soon as the dialog is shown,
 * and the result arrives later in the callback when a button is pressed. In the length-limited
 * dialog, button styling and the OK enabled state are set in an OnShowListener, because the
 * dialog's buttons exist only after show(). The IME Done action reuses that same OK button, so
 * both paths follow one empty-text rule.
 */
package com.telvoria.konobar.postavke;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import java.util.Calendar;

public class DialogHelper {

    public interface OnDialogResponse {
        void onResponse(boolean confirmed);
    }

    /**
     * Tip 2 gives a single "OK" button, and any other value gives "Da"/"Ne". Tip must not be null,
     * because the comparisons unbox it. callback must not be null, because it is called without a
     * check.
     */
    public static void showConfirmationDialog(Context context, String title, String message, Integer Tip, OnDialogResponse callback) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setCancelable(false); // korisnik mora odabrati jedan od gumba
        builder.setIcon(android.R.drawable.ic_dialog_info);

        builder.setPositiveButton(Tip==2 ? "OK" : "Da",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        callback.onResponse(true);
                    }
                }
        );
        // With Tip 2 there is no negative button and the dialog cannot be cancelled, so the
        // callback can only ever receive true.
        if (Tip!=2) builder.setNegativeButton("Ne" ,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        callback.onResponse(false);
                    }
                }
        );

        builder.create().show();
    }

    public interface OnDateSelected {
        void onDate(int year, int month, int dayOfMonth);
    }

    /**
     * The picker starts on the current date in the device's default time zone. The callback
     * receives a 1-based month: picking March gives monthOfYear 2, which is passed on as 3.
     */
    public static void showDatePicker(Context context, OnDateSelected callback) {
        final Calendar calendar = Calendar.getInstance();
        // Calendar.MONTH is zero-based, which is what DatePickerDialog expects, so it is passed
        // through unchanged.
        int yy = calendar.get(Calendar.YEAR);
        int mm = calendar.get(Calendar.MONTH);
        int dd = calendar.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog datePicker = new DatePickerDialog(context,
                (view, year, monthOfYear, dayOfMonth) ->
                        callback.onDate(year, monthOfYear + 1, dayOfMonth), // mm kreće od 0 → dodaj +1
                yy, mm, dd);

        // No cancel listener is set, so closing the picker without choosing a date calls nothing.
        datePicker.show();
    }

    /**
     * onCancelled is called only from the "Odustani" button. Back press or a touch outside the
     * dialog dismisses it without calling either method.
     */
    public interface InputDialogCallback {
        void onTextConfirmed(String text);

        void onCancelled();
    }

    /**
     * Dijalog za unos teksta s ograničenim brojem znakova.
     *
     * @param context           kontekst
     * @param title             naslov prozora
     * @param hint              naslov ispod prevučene riječi (hint)
     * @param initialText       u polje tekst koji će se inicijalno upisati ako ima nešto
     * @param maxLength         najveći broj znakova
     * @param allowEmptyOk      može li se pritisnuti OK ako je polje prazno?
     * @param keyboardVisible   želimo li da se otvori tastatura uz prozor ovaj
     * @param passwordMode      polje za unos lozinke
     * @param novaLozinka       dodaje numerički unos
     * @param callback          prima potvrđeni tekst ili odustajanje
     */
    public static void showInputDialogSaOgrBrZnakova(
            Context context,
            String title,
            String hint,
            String initialText,
            int maxLength,
            boolean allowEmptyOk,
            boolean keyboardVisible,
            boolean passwordMode,
            boolean novaLozinka,
            InputDialogCallback callback
    ) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);

        // Container za padding
        LinearLayout container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);
        // Converts dp to pixels and truncates. At density 2.75 this gives 16 dp → 44 px and 14 dp
        // → 38 px (from 38.5).
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density); // padding po strani ~16dp
        int padTop = (int) (14 * context.getResources().getDisplayMetrics().density); // gornji padding ~14dp
        container.setPadding(pad, padTop, pad, pad);

        // TIL (Material)
        TextInputLayout til = new TextInputLayout(context);
        til.setHint(hint);
        til.setEndIconMode(TextInputLayout.END_ICON_CLEAR_TEXT); // X za brisanje
        til.setCounterEnabled(true);
        // The counter only displays the count. The LengthFilter below is what actually stops
        // typing and pasting past maxLength. With maxLength 0, nothing can be entered.
        til.setCounterMaxLength(maxLength);
        til.setBoxBackgroundMode(TextInputLayout.BOX_BACKGROUND_OUTLINE);

        // EditText (Material)
        TextInputEditText input = new TextInputEditText(til.getContext());
        // This is the default type. Password mode below replaces it completely, so the
        // sentence-capitalisation flag is dropped in that mode.
        input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
        InputFilter f = new InputFilter.LengthFilter(maxLength);
        input.setFilters(new InputFilter[]{f});
        input.setSingleLine(true);

        // veći font
        input.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
        // Numeric password type: a number keyboard is shown and the field is masked.
        if (passwordMode) input.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        // When passwordMode is also set, the class bits are already TYPE_CLASS_NUMBER, so this OR
        // leaves the type unchanged.
        if (novaLozinka)
            input.setInputType(input.getInputType() | InputType.TYPE_CLASS_NUMBER);
        // Done is handled by the editor action listener set further down, which forwards it to the
        // OK button.
        input.setImeOptions(EditorInfo.IME_ACTION_DONE);

        // Inicijalni tekst + kursor na kraj
        if (initialText == null) initialText = "";
        input.setText(initialText);
        input.setSelection(input.getText() != null ? input.getText().length() : 0);

        // TextInputLayout needs the edit text as its own child to drive the hint, counter and
        // clear icon.
        til.addView(input, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        ));
        container.addView(til);
        builder.setView(container);

        // Gumbovi
        builder.setPositiveButton("OK", (d, w) -> {
            if (callback != null) {
                String txt = input.getText() != null ? input.getText().toString().trim() : "";
                callback.onTextConfirmed(txt);
            }
        });
        builder.setNegativeButton("Odustani", (d, w) -> {
            if (callback != null) {
                callback.onCancelled();
            }
            d.dismiss();
        });

        // The dialog is created but not shown yet, so its show listener and window mode can be set
        // first.
        final AlertDialog dialog = builder.create();

        // Logika aktiviranja gumba + postavke UX-a
        dialog.setOnShowListener(dlg -> {
            final Button okBtn = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
            final Button cancelBtn = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);

            // Ako želimo dozvoliti prazan tekst → OK je uvijek enabled
            okBtn.setEnabled(true);

            // The initial state follows the current trimmed text, and the watcher then keeps it in
            // sync. For example, initialText "  " trims to "", so OK stays disabled until a
            // non-space character is typed.
            if (!allowEmptyOk) {
                String current = input.getText() != null ? input.getText().toString().trim() : "";
                okBtn.setEnabled(current.length() > 0);
                input.addTextChangedListener(new android.text.TextWatcher() {
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        String t = s.toString().trim();
                        okBtn.setEnabled(t.length() > 0);
                    }
                    public void afterTextChanged(Editable s) {}
                });
            }

            // Malo ljepši tekstovi gumba + razmak
            okBtn.setTextSize(18);
            cancelBtn.setTextSize(18);
            // Button padding of 24 dp by 12 dp; at density 2 this is 48 px by 24 px.
            int horizontal = (int) (24 * context.getResources().getDisplayMetrics().density);
            int vertical = (int) (12 * context.getResources().getDisplayMetrics().density);
            okBtn.setPadding(horizontal, vertical, horizontal, vertical);
            cancelBtn.setPadding(horizontal, vertical, horizontal, vertical);

            // Stilizacija
            okBtn.setTypeface(okBtn.getTypeface(), android.graphics.Typeface.BOLD);
            cancelBtn.setTypeface(cancelBtn.getTypeface(), android.graphics.Typeface.BOLD);

            cancelBtn.setTextColor(ContextCompat.getColor(context, android.R.color.holo_red_dark)); // crveni gumb za odustajanje

            // Fokus i tastatura
            input.requestFocus();
            if (keyboardVisible) showKeyboard(input);
        });

        // ENTER u polju - ako allowEmptyOk = false, ENTER neće okinuti OK dok je dugme disabled
        input.setOnEditorActionListener((v, actionId, event) -> {
            // performClick runs the positive listener, which delivers the text and closes the
            // dialog. Returning true consumes Done even when OK is disabled, so the keyboard's own
            // Done handling does not run.
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                // ako je OK aktivan – klikni
                Button okBtn = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
                if (okBtn.isEnabled()) okBtn.performClick();
                return true;
            }
            return false;
        });

        // Prikaži tastaturu i prilagodi veličinu prozora
        dialog.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE |
                        WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);


        dialog.show();

    }

    // Pomoćna metoda
    private static void showKeyboard(final View v) {
        // Posting to the view's queue delays the request until after the current pass, so the view
        // is attached and focused when the keyboard is asked for.
        v.post(() -> {
            android.view.inputmethod.InputMethodManager imm = (android.view.inputmethod.InputMethodManager)
                    v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                v.requestFocus();
                imm.showSoftInput(v, android.view.inputmethod.InputMethodManager.SHOW_IMPLICIT);
            }
        });
    }

    public interface OnTextInput {
        void onInput(String text);
    }

    /**
     * Simpler input dialog that cannot be cancelled by back press or an outside touch. OK passes
     * the trimmed text to the callback, while "Odustani" only dismisses, so the caller hears
     * nothing on cancel.
     */
    public static void showTextInputDialog(Context context, String title, String hint, String defaultText, OnTextInput callback) {
        EditText inputEdit = new EditText(context);
        inputEdit.setHint(hint);
        inputEdit.setText(defaultText);
        inputEdit.setInputType(InputType.TYPE_CLASS_TEXT);
        // The padding is in raw pixels, not dp, so its visual size changes with screen density.
        inputEdit.setPadding(50, 30, 50, 30);

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setView(inputEdit);
        builder.setCancelable(false);

        builder.setPositiveButton("OK",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        callback.onInput(inputEdit.getText().toString().trim());
                    }
                }
        );
        builder.setNegativeButton("Odustani" ,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                }
        );

        builder.create().show();
    }

}
