/*
 * Forwards bill create, delete, list and update calls to DatabaseHelper, passing each caller's
 * callback straight through. knjižiRačun and updateStatusRačunaSaBrojemIDijalogom instead supply
 * their own callback and report to the user: a false result plays the error tone and opens an
 * information dialog, an exception shows a short toast, and success does nothing visible. Neither
 * returns the outcome to its caller.
 */
package com.telvoria.konobar.akonobar;

import android.content.Context;
import android.widget.Toast;

import com.telvoria.konobar.database.DatabaseHelper;
import com.telvoria.konobar.postavke.DialogHelper;
import com.telvoria.konobar.postavke.Util;

import java.sql.Date;
import java.util.List;

public class RačunRepository {

    /**
     * Passes the Račun object and callback straight to DatabaseHelper; no checks are made here.
     */
    public static void addRačun(Račun invoice, DatabaseHelper.DatabaseCallback<Boolean> callback) {
        DatabaseHelper.addRačun(invoice, callback);
    }

    /**
     * A bill is identified by its number together with its date, both passed as given.
     */
    public static void deleteRačun(Integer brojRačuna, Date datum, DatabaseHelper.DatabaseCallback<Boolean> callback) {
        DatabaseHelper.deleteRačun(brojRačuna, datum, callback);
    }

    // Metoda za pretragu svih računa u bazi
    public static void getAllRačuni(int offset, int limit,
                                        Date datumOd, Date datumDo, DatabaseHelper.DatabaseCallback<List<Račun>> callback) {
        DatabaseHelper.getAllRačuni(offset, limit, datumOd, datumDo, callback);
    }

    /**
     * Returns at once; the only trace of a failure is the tone with the dialog, or the toast.
     */
    public static void knjižiRačun(Context context, int brRacuna, Date datumRacuna) {
        DatabaseHelper.knjižiRačun(brRacuna, datumRacuna, new DatabaseHelper.DatabaseCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean result) {
                if (!result) {
                    Util.emitirajTonGreška();
                    DialogHelper.showConfirmationDialog(context, "Desila se greška", "Račun nije proknjižen. Pokušajte ponovo!", 2, new DialogHelper.OnDialogResponse() {
                        @Override
                        public void onResponse(boolean confirmed) {
                        }
                    });

                }
            }

            @Override
            public void onError(Exception e) {
                // Only an exception reaches this toast; a false result takes the dialog path
                // above.
                Toast.makeText(context, "Greška u knjiženju računa!", Toast.LENGTH_SHORT).show();
            }
        });
    }

    public static void updateRačun(Račun invoice, DatabaseHelper.DatabaseCallback<Boolean> callback) {
        DatabaseHelper.updateRačun(invoice, callback);
    }

    /**
     * Same DatabaseHelper call that RačunNeplaćenRepository.računNaplaćen makes with fixed
     * arguments; here the status and all three flags come from the caller.
     */
    public static void updateStatusRačuna(RačunNeplaćen računNeplaćen, int noviStatus, boolean knjižen, boolean fiskaliziran, boolean fiskalni, DatabaseHelper.DatabaseCallback<Boolean> callback) {
        DatabaseHelper.updateStatusRačuna(računNeplaćen, noviStatus, knjižen, fiskaliziran, fiskalni, callback);
    }

    public static void updateStatusRačunaSaBrojem(int brRn, Date datum, int noviStatus, boolean knjižen, boolean fiskaliziran, String operater, boolean uKuhinju, boolean uŠank, int načinPlaćanja, DatabaseHelper.DatabaseCallback<Boolean> callback) {
        DatabaseHelper.updateStatusRačunaSaBrojem(brRn, datum, noviStatus, knjižen, fiskaliziran, operater, uKuhinju, uŠank, načinPlaćanja, callback);
    }

    /**
     * Wraps updateStatusRačunaSaBrojem with the feedback callback; the dialog text is the same for
     * every noviStatus.
     */
    public static void updateStatusRačunaSaBrojemIDijalogom(Context context, int brRn, Date datum, int noviStatus, boolean knjižen, boolean fiskaliziran, String operater, boolean uKuhinju, boolean uŠank, int načinPlaćanja) {
        updateStatusRačunaSaBrojem(brRn, datum, noviStatus, knjižen, fiskaliziran, operater, uKuhinju, uŠank, načinPlaćanja, new DatabaseHelper.DatabaseCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean uspješno) {
                if (!uspješno) {
                    Util.emitirajTonGreška();
                    DialogHelper.showConfirmationDialog(context, "Desila se greška", "Račun nije obilježen kao naručen. Pokušajte ponovo!", 2, new DialogHelper.OnDialogResponse() {
                        @Override
                        public void onResponse(boolean confirmed) {
                        }
                    });
                }
            }

            @Override
            public void onError(Exception e) {
                // Obrada greške ako je potrebna
                Toast.makeText(context, "Greška u ažuriranju statusa računa!", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
