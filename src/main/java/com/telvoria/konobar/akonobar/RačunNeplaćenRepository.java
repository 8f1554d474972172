/*
 * Forwards bill queries and the paid-status update to DatabaseHelper unchanged, handing results
 * back only through the caller's callback. Two methods also fetch messages through DatabaseHelper
 * and present them: one as a dialog for the logged-in operator, the other as a yellow toast with
 * warning tones and a vibration for "Kuhinja" or "Šank". Both run only when GlobalVariables
 * reports a non-blank logged-in operator, and both drop errors silently.
 */
package com.telvoria.konobar.akonobar;

import android.content.Context;
import android.view.View;

import com.telvoria.konobar.GlobalVariables;
import com.telvoria.konobar.database.DatabaseHelper;
import com.telvoria.konobar.postavke.DialogHelper;
import com.telvoria.konobar.postavke.Util;

import java.sql.Date;
import java.util.List;

public class RačunNeplaćenRepository {

    /**
     * Paging, dates and the three flags go to DatabaseHelper unchanged; what they select is
     * decided there.
     */
    public static void getAllRačuniNeplaćeni(int offset, int limit, Date datumOd, Date datumDo, boolean samoNeplaćeni,
                                             boolean uPripremi, boolean završeni,
                                             DatabaseHelper.DatabaseCallback<List<RačunNeplaćen>> callback) {
        DatabaseHelper.getAllRačuniNeplaćeni(offset, limit, datumOd, datumDo, samoNeplaćeni, uPripremi, završeni, callback);
    }

    public static void getAllRačuniNeplaćeniSaStavkama(Date datumOd, Date datumDo, String brojStola,
                                                   boolean samoNeplaćeni,
                                                   boolean kuhinja,
                                                   boolean global,
                                                   DatabaseHelper.DatabaseCallback<List<RačunNeplaćen>> callback) {
        DatabaseHelper.getAllRačuniNeplaćeniSaStavkama(datumOd, datumDo, brojStola, samoNeplaćeni, kuhinja, global, callback);
    }

    public static void getAllRačuniSuma(Date datumOd,
                                         Date datumDo,
                                         boolean samoNeplaćeni,
                                         boolean uPripremi,
                                         boolean završeni,
                                         DatabaseHelper.DatabaseCallback<Double> callback) {
        DatabaseHelper.getAllRačuniSuma(datumOd, datumDo, samoNeplaćeni, uPripremi, završeni, callback);
    }

    /**
     * Same pass-through as the sum query above, with the result grouped per payment method in
     * SumRačunaPoPlaćanju.
     */
    public static void getSumuRačunaPoNačPlaćanja(Date datumOd, Date datumDo, boolean samoNeplaćeni, boolean uPripremi, boolean završeni, DatabaseHelper.DatabaseCallback<SumRačunaPoPlaćanju> callback) {
        DatabaseHelper.getSumuRačunaPoNačPlaćanja(datumOd, datumDo, samoNeplaćeni, uPripremi, završeni, callback);
    }

    // Metoda za prikazivanje poruka
    public static void prikažiPoruke(Context context) {
        // getPrijavljeniOperater must not return null, since isBlank is called on it.
        if (!GlobalVariables.getInstance().getPrijavljeniOperater().isBlank()) {
            String prijavljenKorisnik = GlobalVariables.getInstance().getPrijavljeniOperater();
            DatabaseHelper.dajPorukeiOznačiPročitano(prijavljenKorisnik, new DatabaseHelper.DatabaseCallback<>() {
                @Override
                public void onSuccess(String poruke) {
                    // An empty result shows nothing and plays no tone.
                    if (!poruke.isEmpty()) {
                        Util.emitirajTonUpozorenje();
                        // The response handler is empty, so the dialog only informs; a failed
                        // fetch reaches onError and shows nothing.
                        DialogHelper.showConfirmationDialog(context, "Poruke:", poruke, 2, new DialogHelper.OnDialogResponse() {
                            @Override
                            public void onResponse(boolean confirmed) {
                            }
                        });
                    }
                }

                @Override
                public void onError(Exception e) {
                }

            });
        }
    }

    public static void prikažiPorukeZaKuhinjuŠank(Context context, View pogled, String kuhinjaŠank) {
        if (!GlobalVariables.getInstance().getPrijavljeniOperater().isBlank()) {
            String prijavljenoMjesto;
            // Only "K" selects "Kuhinja"; any other string selects "Šank", and a null one throws.
            if (kuhinjaŠank.equals("K")) {
                prijavljenoMjesto = "Kuhinja";
            } else {
                prijavljenoMjesto = "Šank";
            }

            DatabaseHelper.dajPorukeiOznačiPročitanoZaKuhinjuŠank(prijavljenoMjesto, new DatabaseHelper.DatabaseCallback<>() {
                @Override
                public void onSuccess(String poruke) {
                    if (!poruke.isEmpty()) {
                        // Counts commas plus one as the number of messages: "a,b,c,d" has three
                        // commas, gives 4 and is capped to 3 tones.
                        int brPoruka = poruke.length() - poruke.replace(",", "").length() + 1;
                        if (brPoruka > 3) {    // ograničen broj poruka na tri
                            brPoruka = 3;
                        }
                        Util.showYellowToast(context, poruke);
                        for (int i=0;i<brPoruka;i++) {
                            Util.emitirajTonUpozorenje();
                            try {
                                // The pause runs on whatever thread invokes onSuccess, blocking it
                                // for about 900 ms at the cap of three tones.
                                Thread.sleep(300);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }

                        // One vibration follows the tones, whatever the count.
                        Util.vibriraj(context);
                    }
                }

                @Override
                public void onError(Exception e) {
                }
            });
        }
    }

    /**
     * Passes 64, the bit the adapter treats as paid, for a booked bill only (Knjižen set,
     * Fiskaliziran and fiskalni cleared, so the bit is OR-ed in).
     */
    public static void računNaplaćen(RačunNeplaćen računNeplaćen, DatabaseHelper.DatabaseCallback<Boolean> callback) {
        DatabaseHelper.updateStatusRačuna(računNeplaćen, 64, true, false, false, callback);
    }

}
