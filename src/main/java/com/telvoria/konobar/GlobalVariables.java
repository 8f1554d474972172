/*
 * Holds the app-wide session state in one lazily created instance: connection string and server
 * details, the logged-in operator and password, licence flags and program type, retail and region
 * numbers, and the menu lists. Callers read and write it through plain getters and setters, so
 * every screen and service sees the same values. nulirajSve puts the login and licence part back
 * to defaults, and the constructor runs it too. provjeriLicencu fills the licence flag from stored
 * preferences. getSveJeOkZaRadSaDokumentima combines several fields into a readiness flag.
 * pročitajNazivFirme runs DatabaseHelper.pročitajNazivFirme on a background pool and hands the
 * cursor to the main thread.
 */
package com.telvoria.konobar;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.telvoria.konobar.artikal.Meni;
import com.telvoria.konobar.artikal.MeniNaziv;
import com.telvoria.konobar.database.DatabaseHelper;
import com.telvoria.konobar.postavke.Util;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class GlobalVariables {
    // Ovo je zajednička klasa varijabli za sve druge klase i aktivnosti

    private String connString = "";                   //connection string
    /**
     * Public and set only here; nothing in this class reads or changes it.
     */
    public String vrstaPrograma = "61";               //Mobitel i Tablet tip programa
    private int savedColor = 0;

    List<Meni> meniji;
    private List<Meni> brziMeniji;
    private List<MeniNaziv> meniNazivi;
    private int transferID;                               // Transfer ID

    /**
     * Set to -1 by nulirajSve. licenciranZaKonobara, licenciranZaKuhinju and licenciranZaŠank
     * treat 1, 2 and 3 as single roles and 4 as all three, so -1 or any other value grants no
     * role.
     */
    private int vrstaPrograma1Konobar2Kuhinja3Šank4Sve = -1; // Licenca za aplikaciju i vrsta aplikacije

    /**
     * Becomes true inside getSveJeOkZaRadSaDokumentima once its checks pass, then stays true until
     * setSveJeOkZaRadSaDokumentima changes it; nulirajSve leaves it as is.
     */
    private Boolean sveJeOkZaRadSaDokumentima = false;
    private Boolean postavljenaLic =  false;              // Da li je postavljena licenca ili ne
    private Boolean vremenskaLicenca = false;             // Da li imamo vremensku ili punu licencu
    private Boolean prviPutAnimacija = true;              // Ako je ovo prvi put, uključujemo animaciju
    private Boolean imaPravoRadaSaPrijenosnicama = false;      // Pravo rada s prijenosnicama kod operatera
    private Boolean ImaPravoRadaSaSkladištem = false;

    private String currentUser = "";
    private String prijavljeniOperater = "";               // Sifra kod prijave korisnika s imenom
    private String lozinkaOperatera = "";                  // Lozinka operatera
    private String serverName = "";
    private String databaseName = "";
    private String imeFirme = "";
    private String unesenaLicenca = "";

    private int brojMaloprodaje = 1;                      // Serverski broj maloprodaje
    private int osnBrojReona = 1;                         // Broj reona koji se koriste na serverskoj strani u aplikaciji
    private int brojStolovaPoReonu = 30;

    private boolean računiSuNarudžbe = false;

    private boolean isključiPrijelazBoje = false; // switch za uključiti / isključiti prijelaz boje
    ExecutorService executorService;
    private Handler mainHandler;

    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    private static GlobalVariables instance;

    // Private constructor prevents instantiation from outside
    private GlobalVariables() {
        // The lists start empty rather than null, so the getters return a usable list before any
        // setter runs.
        meniji = new ArrayList<>();
        brziMeniji = new ArrayList<>();
        meniNazivi = new ArrayList<>();
        // Running nulirajSve here gives a fresh instance the same defaults that a later reset
        // produces.
        nulirajSve();
    }

    // Static method to get the singleton instance
    public static synchronized GlobalVariables getInstance() {
        // The method is synchronized on the class, so two threads making the first call at once
        // cannot build two instances.
        if (instance == null) {
            instance = new GlobalVariables();
        }
        return instance;
    }

    public int getBrojMaloprodaje() {
        return brojMaloprodaje;
    }

    public int getBrojStolovaPoReonu() {
        return brojStolovaPoReonu;
    }

    public List<Meni> getBrziMeniji() {
        return brziMeniji;
    }

    public String getConnString() {
        return connString;
    }

    public String getCurrentUser() {
        return currentUser;
    }

    public String getDatabaseName() {
        return databaseName;
    }

    public Boolean getImaPravoRadaSaPrijenosnicama() {
        return imaPravoRadaSaPrijenosnicama;
    }

    public Boolean getImaPravoRadaSaSkladištem() {
        return ImaPravoRadaSaSkladištem;
    }

    public String getImeFirme() {
        return imeFirme;
    }

    public boolean getIsključiPrijelazBoje() { return isključiPrijelazBoje;}

    public String getLozinkaOperatera() {
        return lozinkaOperatera;
    }

    public List<MeniNaziv> getMeniNazivi() {
        return meniNazivi;
    }

    /**
     * Returns the held list itself, so changes made by one caller show up for every other reader.
     */
    public List<Meni> getMeniji() {
        return meniji;
    }

    public int getOsnBrojReona() {
        return osnBrojReona;
    }

    public Boolean getPostavljenaLic() {
        return postavljenaLic;
    }

    public String getPrijavljeniOperater() {
        return prijavljeniOperater;
    }

    public Boolean getPrviPutAnimacija() {
        return prviPutAnimacija;
    }

    public boolean getRačuniSuNarudžbe() {
        return računiSuNarudžbe;
    }
    public int getSavedColor() {
        return savedColor;
    }

    public String getServerName() {
        return serverName;
    }

    public Boolean getSveJeOkZaRadSaDokumentima() {
        // Non-short-circuit & evaluates every operand, and the Boolean postavljenaLic is unboxed.
        // Example: licence set, operator "k1", firm name and connection string filled,
        // brojMaloprodaje 1 sets the flag true. With brojMaloprodaje 0 the flag keeps its earlier
        // value instead of turning false.
        if (postavljenaLic &!prijavljeniOperater.isEmpty()&!imeFirme.isEmpty()&!connString.isEmpty()&brojMaloprodaje!=0)
            sveJeOkZaRadSaDokumentima = true;
        return sveJeOkZaRadSaDokumentima;
    }

    public int getTransferID() {
        return transferID;
    }

    public String getUnesenaLicenca() {
        return unesenaLicenca;
    }

    public Boolean getVremenskaLicenca() {
        return vremenskaLicenca;
    }

    public int getvrstaPrograma1Konobar2Kuhinja3Šank4Sve() {
        return vrstaPrograma1Konobar2Kuhinja3Šank4Sve;
    }

    public boolean licenciranZaKonobara() {
        // Value 4 grants every role. Example: a value of 2 makes only licenciranZaKuhinju return
        // true, while 4 makes all three return true.
        return vrstaPrograma1Konobar2Kuhinja3Šank4Sve == 1 || vrstaPrograma1Konobar2Kuhinja3Šank4Sve == 4;
    }
    public boolean licenciranZaKuhinju() {
        return vrstaPrograma1Konobar2Kuhinja3Šank4Sve == 2 || vrstaPrograma1Konobar2Kuhinja3Šank4Sve == 4;
    }
    public boolean licenciranZaŠank() {
        return vrstaPrograma1Konobar2Kuhinja3Šank4Sve == 3 || vrstaPrograma1Konobar2Kuhinja3Šank4Sve == 4;
    }

    /**
     * Resets only the login, licence and display fields. The connection string, server and
     * database names, brojMaloprodaje, brojStolovaPoReonu, the menus, transferID, currentUser and
     * the other rights flags keep their values.
     */
    public void nulirajSve() {
        prijavljeniOperater = "";
        lozinkaOperatera = "";
        postavljenaLic = false;
        imeFirme = "";
        osnBrojReona = 1;
        vrstaPrograma1Konobar2Kuhinja3Šank4Sve = -1;
        računiSuNarudžbe = false;
        isključiPrijelazBoje = false;
    }

    public void provjeriLicencu(Context context) {
        // Učitavanje enkriptiranog ključa
        SharedPreferences sharedPreferences = context.getSharedPreferences(
                "AppPreferences",
                Context.MODE_PRIVATE);
        // A missing key falls back to an empty string before it is passed through Util.translate.
        String encryptedKey = sharedPreferences.getString("license_key", "");
        encryptedKey = Util.translate(encryptedKey, Util.cDesGreska());
        // Only a non-empty result is checked. Otherwise postavljenaLic keeps whatever it held, so
        // a key that translates to nothing cannot clear it.
        if (!encryptedKey.isEmpty()) {
            Boolean jeLicencaOK = Util.provjeriLic(encryptedKey);
            // getInstance returns this same object, because the constructor is private and
            // getInstance keeps a single instance.
            GlobalVariables.getInstance().setPostavljenaLic(jeLicencaOK);
        }
    }

    public void pročitajNazivFirme(Context context) {
        // Runs only while the firm name is empty. Each call creates a new two-thread pool, shut
        // down once both of its tasks are queued, so its threads end with them.
        if (imeFirme.isEmpty()) {
            executorService = Executors.newFixedThreadPool(2);      // Dva "radnika"
            // The Handler is bound to the main looper, so the posted block runs on the UI thread
            // whichever thread called this method.
            mainHandler = new Handler(Looper.getMainLooper());
            // Zadatak koji se izvodi u pozadini za dohvat kursora
            Callable<Cursor> callable = () -> {
                return DatabaseHelper.pročitajNazivFirme(context); // Dohvaćanje Cursor-a
            };
            // The first task runs the query. The second task, on the other pool thread, blocks in
            // future.get until the query finishes.
            Future<Cursor> future = executorService.submit(callable);
            executorService.execute(() -> {
                try {
                    Cursor cursor = future.get(); // Dohvaćanje kursora
                    // A null or empty result ends here, and the cursor is closed on the worker
                    // thread. The main-thread block below is posted only for a cursor that has
                    // rows.
                    if (cursor == null || cursor.getCount() == 0) {
                        if (cursor != null) cursor.close();
                        return;
                    }
                    // Prenosi rad na glavnu nit
                    mainHandler.post(() -> {
                        if (cursor != null && cursor.getCount() != 0) {
                            cursor.moveToFirst();
                        }
                        // The cursor is closed on the main thread after it is posted. Together
                        // with the early return above, every cursor the query returns is closed on
                        // one of the two paths.
                        cursor.close();
                    });
                } catch (Exception e) {
                    // Catches query failures, which future.get wraps in ExecutionException, and
                    // interruption while waiting. These are logged under the ExecutorError tag and
                    // no state changes.
                    Log.e("ExecutorError", "Greška prilikom dohvaćanja podataka", e);
                }
            });
            executorService.shutdown();
        }
    }

    public void setBrojMaloprodaje(int brojMaloprodaje) {
        this.brojMaloprodaje = brojMaloprodaje;
    }

    public void setBrojStolovaPoReonu(int brojStolovaPoReonu) {
        this.brojStolovaPoReonu = brojStolovaPoReonu;
    }

    public void setBrziMeniji(List<Meni> brziMeniji) {
        // The old list is cleared before the new one is swapped in, so anyone still holding the
        // list from getBrziMeniji sees it emptied. Passing that same list back empties it as well.
        this.brziMeniji.clear();
        this.brziMeniji = brziMeniji;
    }
    public void setConnString(String ipServer, String imeServera, String bazaPodataka, String user, String password) {
        connString = "jdbc:jtds:sqlserver://" + ipServer + ";" + "databaseName=" + bazaPodataka + ";";
        if (!imeServera.isEmpty())
            connString = connString + "instance=" + imeServera;
        connString = connString + ";user=" + user + ";password=" + password + ";";
        // serverName and databaseName are overwritten from the same arguments. imeServera, user
        // and password are kept only inside connString.
        this.serverName = ipServer;
        this.databaseName = bazaPodataka;

    }

    public void setCurrentUser(String currentUser) { this.currentUser = currentUser; }

    public void setDatabaseName(String databaseName) {
        this.databaseName = databaseName;
    }

    public void setImaPravoRadaSaPrijenosnicama(Boolean imaPravoRadaSaPrijenosnicama) {
        this.imaPravoRadaSaPrijenosnicama = imaPravoRadaSaPrijenosnicama;
    }

    public void setImaPravoRadaSaSkladištem(Boolean imaPravoRadaSaSkladištem) {
        ImaPravoRadaSaSkladištem = imaPravoRadaSaSkladištem;
    }

    public void setImeFirme(String imeFirme) {
        this.imeFirme = imeFirme;
    }

    public void setIsključiPrijelazBoje(boolean isključiPrijelazBoje) { this.isključiPrijelazBoje = isključiPrijelazBoje; }

    public void setLozinkaOperatera(String lozinkaOperatera) {
        this.lozinkaOperatera = lozinkaOperatera;
    }

    public void setMeniNazivi(List<MeniNaziv> meniNazivi) {
        this.meniNazivi = meniNazivi;
    }

    public void setMeniji(List<Meni> meniji) {
        this.meniji = meniji;
    }

    public void setOsnBrojReona(int osnBrojReona) {
        this.osnBrojReona = osnBrojReona;
    }

    public void setPostavljenaLic(Boolean postavljenaLic) {
        this.postavljenaLic = postavljenaLic;
    }

    public void setPrijavljeniOperater(String prijavljeniOperater) {
        this.prijavljeniOperater = prijavljeniOperater;
    }

    public void setPrviPutAnimacija(Boolean prviPutAnimacija) {
        this.prviPutAnimacija = prviPutAnimacija;
    }

    public void setRačuniSuNarudžbe(boolean računiSuNarudžbe) {
        this.računiSuNarudžbe = računiSuNarudžbe;
    }

    public void setSavedColor(int savedColor) {
        this.savedColor = savedColor;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public void setSveJeOkZaRadSaDokumentima(Boolean sveJeOkZaRadSaDokumentima) {
        this.sveJeOkZaRadSaDokumentima = sveJeOkZaRadSaDokumentima;
    }

    public void setTransferID(int transferID) {
        this.transferID = transferID;
    }

    public void setUnesenaLicenca(String unesenaLicenca) {
        this.unesenaLicenca = unesenaLicenca;
    }

    public void setVremenskaLicenca(Boolean vremenskaLicenca) {
        this.vremenskaLicenca = vremenskaLicenca;
    }

    public void setvrstaPrograma1Konobar2Kuhinja3Šank4Sve(int vrstaPrograma1Konobar2Kuhinja3Šank4Sve) {
        this.vrstaPrograma1Konobar2Kuhinja3Šank4Sve = vrstaPrograma1Konobar2Kuhinja3Šank4Sve;
    }

}
