/*
 * Static pass-throughs from article operations to DatabaseHelper, each giving its result through
 * the callback supplied by the caller. No state is kept, and nothing is checked or changed here.
 */
package com.telvoria.konobar.artikal;

import com.telvoria.konobar.database.DatabaseHelper;

import java.util.List;

public class ArtikalRepository {

    /**
     * The Boolean result arrives through the callback, whenever DatabaseHelper calls it.
     */
    public static void addArtikal(Artikal artikal, DatabaseHelper.DatabaseCallback<Boolean> callback) {
        DatabaseHelper.addArtikal(artikal, callback);
    }

    /**
     * The article to delete is identified only by its code, not by the whole object.
     */
    public static void deleteArtikal(String sifra, DatabaseHelper.DatabaseCallback<Boolean> callback) {
        DatabaseHelper.deleteArtikal(sifra, callback);
    }

    /**
     * Paging, search and sort arguments are handed on unchanged.
     */
    public static void getAllArtikli(int offset, int limit, String naziv, String sifra, String barCode, Boolean poNazivu, DatabaseHelper.DatabaseCallback<List<Artikal>> callback) {
        DatabaseHelper.getAllArtikli(offset, limit, naziv, sifra, barCode, poNazivu, callback);
    }

    /**
     * Sends the whole article to DatabaseHelper, which reports the outcome through the callback.
     */
    public static void updateArtikal(Artikal artikal, DatabaseHelper.DatabaseCallback<Boolean> callback) {
        DatabaseHelper.updateArtikal(artikal, callback);
    }
}
