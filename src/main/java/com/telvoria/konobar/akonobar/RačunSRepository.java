/*
 * Gives static entry points for storing and changing RačunStavke rows, each of which passes its
 * arguments and callback unchanged to the DatabaseHelper method of the same name. No work is done
 * here, so the results, their threading and any errors all come through the DatabaseCallback as
 * DatabaseHelper reports them. Some methods address a row by its RačunStavke object. Others
 * address rows by document number, java.sql.Date and šifra. The single instance method finds the
 * highest redni broj in a list held in memory.
 */
package com.telvoria.konobar.akonobar;

import android.content.Context;

import com.telvoria.konobar.database.DatabaseHelper;

import java.util.List;

public class RačunSRepository {

    public static void addRačunStavku(RačunStavke računiStavke, Context context, Boolean dodavanje, DatabaseHelper.DatabaseCallback<Boolean> callback) {
        DatabaseHelper.addRačunStavku(računiStavke, context, dodavanje, callback);
    }

    /**
     * All seven query flags go through in the same order as declared, so callers must match
     * DatabaseHelper's parameter order exactly.
     */
    public static void getAllRačuniS(int offset, int limit, long brojDok, boolean orderDate, boolean onlyNotProknjizen,
                                     boolean nabavnaCijena, boolean datum, DatabaseHelper.DatabaseCallback<List<RačunStavke>> callback) {
        DatabaseHelper.getAllRačuniS(offset, limit, brojDok, orderDate, onlyNotProknjizen, nabavnaCijena, datum, callback);
    }

    public static void updateRačunStavku(RačunStavke računiStavke, Context context, DatabaseHelper.DatabaseCallback<Boolean> callback) {
        DatabaseHelper.updateRačunStavku(računiStavke, context, callback);
    }

    public static void deleteRačunStavku(RačunStavke računiStavke, DatabaseHelper.DatabaseCallback<Boolean> callback) {
        DatabaseHelper.deleteRačunStavku(računiStavke, callback);
    }

    public static void povećajIliSmanjiKoličinuZa1(RačunStavke računiStavka, boolean povecaj, DatabaseHelper.DatabaseCallback<Boolean> callback) {
        DatabaseHelper.povećajIliSmanjiKoličinuZa1(računiStavka, povecaj, callback);
    }

    public static void updateNapomenuStavke(RačunStavke računiStavka, Context context, DatabaseHelper.DatabaseCallback<Boolean> callback) {
        DatabaseHelper.updateNapomenuStavke(računiStavka, context, callback);
    }

    /**
     * From here on, rows are addressed by brojOtprem and datumOtprem, plus šifra where given,
     * rather than by an item instance.
     */
    public static void getAllRačuniStavke(int offset, int limit, long brojOtprem, java.sql.Date datumOtprem, DatabaseHelper.DatabaseCallback<List<RačunStavke>> callback) {
        DatabaseHelper.getAllRačuniStavke(offset, limit, brojOtprem, datumOtprem, callback);
    }

    public static void postaviKoličinuNaŠifru(int brojOtprem, java.sql.Date datumOtprem, String šifra, Double količina, DatabaseHelper.DatabaseCallback<Boolean> callback) {
        DatabaseHelper.postaviKoličinuNaŠifru(brojOtprem, datumOtprem, šifra, količina, callback);
    }

    public static void povećajIliSmanjiKoličinuZa1ZaSifru(int brojOtprem, java.sql.Date datumOtprem, String šifra, boolean povećaj, DatabaseHelper.DatabaseCallback<Boolean> callback) {
        DatabaseHelper.povećajIliSmanjiKoličinuZa1ZaSifru(brojOtprem, datumOtprem, šifra, povećaj, callback);
    }

    public static void updateNapomenuStavkeZaŠifru(int brojOtprem, java.sql.Date datumOtprem, String šifra, String novaNapomena, Context context, DatabaseHelper.DatabaseCallback<Boolean> callback) {
        DatabaseHelper.updateNapomenuStavkeZaŠifru(brojOtprem, datumOtprem, šifra, novaNapomena, context, callback);
    }

    public static void obrišiStavkeSaKolNula(int brojOtprem, java.sql.Date datumOtprem, DatabaseHelper.DatabaseCallback<Boolean> callback) {
        DatabaseHelper.obrišiStavkeSaKolNula(brojOtprem, datumOtprem, callback);
    }

    /**
     * Works the same way as the adapter's getZadnjiRedniBroj but on any list passed in; an empty
     * list gives 0. It is an instance method, unlike the rest of the class, so it needs a
     * RačunSRepository object.
     */
    public long getZadnjiRedniBroj(List<RačunStavke> računiStavke) {
        long maxRedniBroj = 0;
        for (RačunStavke stavka : računiStavke) {
            if (stavka.getRedniBroj() > maxRedniBroj) {
                maxRedniBroj = stavka.getRedniBroj();
            }
        }
        return maxRedniBroj;
    }
}
