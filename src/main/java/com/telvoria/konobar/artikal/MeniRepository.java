package com.telvoria.konobar.artikal;

import com.telvoria.konobar.database.DatabaseHelper;

import java.util.List;

/**
 * Static entry points for menu data; each call passes straight to DatabaseHelper.
 */
public class MeniRepository {

    /**
     * Results arrive only through the callback.
     */
    public  static void getAllMeni(int akoNaŠanku,  DatabaseHelper.DatabaseCallback<List<Meni>> callback) {

        DatabaseHelper.getAllMeni(akoNaŠanku, callback);

    }

    public static void getAllNaziveMenija(Boolean akoNaŠanku, DatabaseHelper.DatabaseCallback<List<MeniNaziv>> callback) {
        DatabaseHelper.getAllNaziveMenija (callback);

    }

}
