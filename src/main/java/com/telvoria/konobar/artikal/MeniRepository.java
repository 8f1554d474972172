/*
 * Static pass-throughs to DatabaseHelper that load menu items or menu names and hand the result to
 * the given callback; akoNaŠanku is not forwarded.
 */
package com.telvoria.konobar.artikal;

import com.telvoria.konobar.database.DatabaseHelper;

import java.util.List;

public class MeniRepository {

    public  static void getAllMeni(int jeLiMeni,  DatabaseHelper.DatabaseCallback<List<Meni>> callback) {

        DatabaseHelper.getAllMeni(jeLiMeni, callback);

    }

    public static void getAllNaziveMenija(Boolean akoNaŠanku, DatabaseHelper.DatabaseCallback<List<MeniNaziv>> callback) {
        DatabaseHelper.getAllNaziveMenija (callback);

    }

}
