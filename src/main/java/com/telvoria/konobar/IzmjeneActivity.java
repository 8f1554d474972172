/*
 * Shows the app's list of program changes as formatted text and records that the current build's
 * list has been seen. When the screen is created, it inflates its layout, renders the
 * CHANGELOG_HTML constant into a text view, and may switch the text colour for dark mode depending
 * on a global setting. It then writes the build's version code to the "AppPrefs" shared
 * preferences under "ZadnjiPrikazIzmjena". That stored integer is the only state the screen leaves
 * behind. It reads the global colour-transition flag from the GlobalVariables singleton and never
 * changes it.
 */
package com.telvoria.konobar;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Html;
import android.widget.TextView;

import com.telvoria.konobar.postavke.UiHelper;

/**
 * The screen inherits savedColor from its superclass chain, since the field is not declared in
 * this class. It is used only as the dark-mode text colour.
 */
public class IzmjeneActivity extends BaseActivity {

    /**
     * The newest version comes first, and each release is its own <ul> block with a bold heading
     * paragraph followed by <li> items. New releases go at the top so the first heading is the
     * current one. Because the value is built only from string literals joined with +, the
     * compiler folds it into one compile-time constant, so the concatenation costs nothing at run
     * time.
     */
    private static final String CHANGELOG_HTML =
            "<h4>Izmjene u programu Androd Konobar/Šank/Kuhinja</h4>" +
                    "<ul><p><b>Verzija 26.4.8</b><br></p>" +
                    "<li>Dodana tipka <b>Povratak</b> pri unosu zaglavlja novog računa, ako se želi odustati.</li>" +
                    "</ul><ul><p><b>Verzija 26.4.7</b><br></p>" +
                    "<li>Prilagođenje boja kada je uključen prikaz u tamnom načinu na mobitelu/android uređaju radi bolje čitljivosti.</li>" +
                    "</ul><ul><p><b>Verzija 26.4.6</b><br></p>" +
                    "<li>U meniju <b>Postavke</b> glavne aplikacije dodana je nova opcija <b>Isključi prijelaz boje</b> kojom je moguće definirati da li će se prikazivati prijelaz boje u pozadini i tipkama, kao i zaobljenost tipki. Ako ne odgova novi način prikaza prijelaza boja, uključenjem ove opcije se vraća na stari način prikaza.</li>" +
                    "</ul><ul><p><b>Verzija 26.4.5</b><br></p>" +
                    "<li>Prilikom prijave korisnika, pored prostora za unos lozinke, dodana je tipka <b>Scan</b> kojom je moguće pokrenuti skener barkoda da se učita lozinka ispisana crtičnim barkodom, ako se koristi složena lozinka za prijavu korisnika.<br>" +
                    "Ako se učita lozinka sa skenerom barkoda, zabrani se tipka za pregled lozinke, nego se pojavi samo tipka za brisanje lozinke. Kada se obriše unesena lozinka, pojavi se tipka za pregled lozinke, i ona ostaje aktivna sve dok se ručno unosi lozinka." +
                    "<li>U prikazu <b>neplaćenih računa za konobara i stol sa stavkama računa</b>, ako se radi o narudžbi onda se ispred broja narudžbe prikazuje slovo <b>N</b> da se zna da se radi o narudžbi, a ne o računu.</li>" +
                    "</ul><ul><p><b>Verzija 26.4.4</b><br></p>" +
                    "<li>Malo uljepšan UI sa prelazima boja, kako pozadine aplikacije tako i tipki, kao i zaobljeni oblik tipki umjesto kockastog.</li>" +
                    "</ul><ul><p><b>Verzija 26.4.2</b><br></p>" +
                    "<li>U prikazu grupiranih <b>neplaćenih računa</b> po broju stola u meniju <b>Postavke</b> dodana opcija <b>Vrijeme osvježavanja</b> koja omogućava unos vremena osvježavanja podataka o računima u sekundama.Vrijeme osvježavanja može biti od 3 do 9 sekundi. Ako je sporiji server i ima puno računa, predlaže se unos većeg broja (rijeđe učitavanje), a ako je brz server i manje računa, može se unijeti manji broj (češće učitavanje). Preporuka i osnovna postavka je 5 sekundi." +
                    "<li>U prikazu grupiranih <b>neplaćenih računa</b> po broju stola sada se vrši periodičko osvježavanje podataka svakih n sekundi kako je postavljeno u meniju vremena osvježavanja, opisanom iznad.<br>" +
                    "Ovo je potrebno zato što se može račun zatvoriti ili naplatiti putem POS restoran aplikacije.</li>" +
                    "<li>U prikazu <b>neplaćenih računa za konobara i stol sa stavkama računa</b> u meniju <b>Postavke</b> dodana opcija <b>Vrijeme osvježavanja</b> koja omogućava unos vremena osvježavanja podataka o računima u sekundama.Vrijeme osvježavanja može biti od 3 do 9 sekundi. Ako je sporiji server i ima puno računa, predlaže se unos većeg broja (rijeđe učitavanje), a ako je brz server i manje računa, može se unijeti manji broj (češće učitavanje). Preporuka i osnovna postavka je 5 sekundi.<br>" +
                    "U meniju se prikaže i postavljeno vrijeme osvježavanja u sekundama.</li>" +
                    "<li>U prikazu <b>neplaćenih računa za konobara i stol sa stavkama računa</b> po broju stola sada se vrši periodičko osvježavanje podataka svakih n sekundi kako je postavljeno u meniju vremena osvježavanja, opisanom iznad.<br>" +
                    "Ovo je potrebno zato što se može račun zatvoriti ili naplatiti putem POS restoran aplikacije.</li>" +
                    "<li>U prikazu računa u kuhinji i šanku, u meniju <b>Vrijeme osvježavanja</b> sada se prikazuje i postavljeno vrijeme osvježavanja u sekundama.</li>" +
                    "</ul><ul><p><b>Verzija 26.4.1</b><br></p>" +
                    "<li>Izvršena sva prilagođavanja sa programom POS Restoran oko korištenja rasporeda stolova.</li>" +
                    "<li>U prikazu grupiranih <b>neplaćenih računa</b> u meniju <b>Postavke</b> dodana opcija <b>Račune tretirati kao narudžbe</b> koja omogućava unos računa kao narudžbi, tj. sa brojem računa većim od <b>100.000</b> " +
                    "<br><br>Kada uključena ova opcija onda se opis računa unosi oznaka Reona, Broja stola i po želji i broj stolice, po kojima se grupiraju računi. Format je <b>R</b>r<b>S</b>ss<b>T</b>tt. Broj reona može ići od 1 do 9, broj stola od 1 do 30, a broj stolice od 1 do 6. Broj stolice nije obvezno unositi. " +
                    "Narudžbe se ne mogu fiskalizirati i samo služe kao privremeni računi dok se ne napravi zbirni račun ili pojedinačno prebace u račune u programu POS restoran. Za kreirane narudžbe ispisuju se pojedinačne narudžbe za kuhinju ili šank na POS printer ako je tako postaljeno u programu POS restoran, a također se prikazuju i u narudžbama za kuhinju i šank u Android programu, kao i za račune do sada.<br>" +
                    "Rad sa narudžbama je identičan kao i sa računima.<br><br>" +
                    "Kada ova opcija nije uključena, radi se o normalnom radu sa računima, gdje se koristi samo broj stola, bez rasporeda stolova po reonima, kao i u dosadašnjim verzijama. U tom slučaju se radi o računima i oni se fiskaliziraju automatski poslije naručivanja i zatvaranja računa, ako je uključena fiskalizacija u POS restoranu.</li>" +
                    "<li>U prikazu grupiranih <b>neplaćenih računa</b> po broju stola u meniju <b>Postavke</b> dodana opcija <b>Broj reona konobara</b> koja omogućava unos osnovnog broja reona konobara koji se dodaje za svaku novu narudžbu. Ako konobar radi sa više reona, ovom opcijom se jednostavno postavi novi radni reon." +
                    "Broj reona može biti od 1 do 9 i mora se unijeti ispravan podatak o tekućem radnom reonu.<br>" +
                    "Ovaj podatak o reonu se koristi samo ako je uključena prethodna opcija da su uneseni računi narudžbe.</li>" +
                    "<li>U prikazu grupiranih <b>neplaćenih računa</b> po broju stola u meniju <b>Postavke</b> dodana opcija <b>Broj stolova po reonu</b> koja omogućava unos broja stolova po tekućem radnom reonu, da se ne može unijeti pogrešan podatak." +
                    "Broj stolova po jednom reonu može biti od 1 do 30 i mora se unijeti ispravan podatak o tekućem radnom reonu. Ovaj broj se koristi u ograničenju unosa broja stola za tekući postavljeni reon. Program pamti postavljeni broj stolova za svaki reon i samo ga je jednom potrebno unijeti.<br>" +
                    "Ovaj podatak o reonu se koristi samo ako je uključena prethodna opcija da su uneseni računi narudžbe.</li>" +
                    "<li>U prikazu <b>neplaćenih računa za konobara i stol</b> u meniju <b>Postavke</b> dodana opcija <b>Račune tretirati kao narudžbe</b> koja je identična istoj opciji pri prikazu grupiranih neplaćenih računa po stolovima. Ovdje je dodata da je konobar može i ovdje je koristiti.</li>" +
                    "<li>U prikazu grupiranih <b>neplaćenih računa za konobara i stol sa stavkama računa</b> po broju stola u meniju <b>Postavke</b> dodana opcija <b>Broj reona konobara</b> koja je identična istoj opciji pri prikazu grupiranih neplaćenih računa po stolovima. Ovdje je dodata da je konobar može i ovdje je koristiti.</li>" +
                    "<li>U prikazu grupiranih <b>neplaćenih računa za konobara i stol sa stavkama računa</b> po broju stola u meniju <b>Postavke</b> dodana opcija <b>Broj stolova po reonu</b> koja je identična istoj opciji pri prikazu grupiranih neplaćenih računa po stolovima. Ovdje je dodata da je konobar može i ovdje je koristiti.</li>" +
                    "<li>Kada se pritisne tipka <b>Naplati i zatvori račune</b> u prikazu grupiranih <b>neplaćenih računa za konobara i stol</b> ako su u pitanju narudžbe ne unosi se vrsta plaćnja, bez obzira na postavku unosa načina plaćanja, jer oni ne predstavljau račune.</li>" +
                    "<li>Pri prikazu nezatvorenih računa u oba načina, malo je smanjen prostor za iznos računa, a proširio se prostor za broj stola i broj računa.</li>" +
                    "<li>Pri unosu <b>zaglavlja računa</b> u meniju <b>Postavke</b> dodana je opcija <b>Unos stolice u računu</b> kojom se može uključiti unos broja stolice po tapu na tipku <b>Spremi</b> za spremanje zaglavlja, a vrijedi samo ako je uključena prije opisana opcija <b>Račune tretirati kao narudžbe</b>. Broj stolice može biti od 0 do 6. Ako se radi o izmjeni računa, ponudi se prije uneseni broj stolice.<br>" +
                    "Ako se unese broj stolice 0, onda račun nije vezan ni za jednu stolicu. Tada je format broja stola <b>R</b>r<b>S</b>ss, znači bez T.</li>" +
                    "<li>Pri unosu <b>zaglavlja računa</b> u naslovu ekrana se prikazuje opis da li se radi o unosu novog računa/narudžbe ili izmjeni zaglavlja računa/narudžbe.</li>" +
                    "<li>Malo uređen raspored tipki 0-9 i C i backspace, sada su sve identične i lijepo poravnate.</li>" +
                    "<li>U svim prikazima za narudžbe, prije broja računa se prikazuje <b>Nr.</b>, a za račune <b>Rn.</b></li>" +
                    "<li>U prikazu računa u kuhinji i šanku, ako je riječ o narudžbama ispred broja računa se prikazuju <b>Nr.</b>, a ako je riječ o računu onda <b>Rn.</b></li>" +
                    "<li>U prikazu računa u kuhinji i šanku, dodan je meni <b>Vrijeme osvježavanja</b>, kojim je moguće podesiti vrijeme osvježavanja - vremenski interval učitavanja računa/narudžbi u kihinji/šanku. " +
                    "Vrijeme osvježavanja može biti od 3 do 9 sekundi. Ako je sporiji server i ima puno računa, predlaže se unos većeg broja (rijeđe učitavanje), a ako je brz server i manje računa, može se unijeti manji broj (češće učitavanje). Preporuka i osnovna postavka je 5 sekundi.</li>" +
                    "<li>Ako je instalirana nova verzija programa, automatski se prikažu urađene izmjene u programu, tj. ova uputstva. Upute se samo jednom prikažu za novu verziju.</li>" +
                    "</ul><ul><p><b>Verzija 26.3.9</b><br></p>" +
                    "<li>Ako je licenca za kuhinju, sada više nema potrebe za prijavljivanjem operatera. Automatski je prijavljen operater KUHINJA%.</li>" +
                    "<li>Ako je licenca za šank, sada više nema potrebe za prijavljivanjem operatera. Automatski je prijavljen operater ŠANK%.</li>" +
                    "</ul><ul><p><b>Verzija 26.3.7</b><br></p>" +
                    "<li>Dodana mogućnost prikaza spiska urađenih <b>izmjena</b> u programu u meniju glavne aplikacije tj. ova opcija.</li>" +
                    "<li>Automatska <b>izmjena baze podataka</b> ako je instalirana novija verzija aplikacije.</li>" +
                    "</ul><ul><p><b>Verzija 26.3.6</b><br></p>" +
                    "<li>Automatska provjera ima li novih verzija aplikacije i mogućnost pokretanja download-a i instalacije aplikacije.</li>" +
                    "<li>U glavnom ekranu aplikacije, u meniju <b>Postavke</b> dodana je opcija <b>Provjera ažuriranja</b>, kojom je moguće pokrenuti opciju provjere da li na primjer-soft web serveru postoje nove verzije aplikacije.<br>" +
                    "Ukoliko postoje nove verzije, korisniku se postavlja pitanje da li želi ažurirati aplikaciju, te ako želi, pokreće se automatski download i instalacija aplikacije.</li>" +
                    "</ul><ul><p><b>Verzija 26.3.5</b><br></p>" +
                    "<li>U prikazu otvorenih narudžbi u šanku i kuhinji, poslije operatera prikazuje se <b>broj minuta</b> (ili <b>broj sati</b>) koliko je proteklo od kreiranja narudžbe.<br>Ako je proteklo više od 60 minuta, prikazuje se u formatu >broj sati  (više od broja sati).</li>" +
                    "</ul>";

    /**
     * Stores the marker of the last shown change list. The value is BuildConfig.VERSION_CODE, which
     * packs the top heading, version 26.4.8, using two decimal digits for each part after the
     * first: 26*10000 + 4*100 + 8 = 260408. It must move with the top entry of CHANGELOG_HTML, or
     * the stored marker will name an older version than the one on screen.
     */
    private void spremiPostavke() {
        // MODE_PRIVATE keeps the file readable only by this app. The file name "AppPrefs" must
        // match exactly wherever the marker is read back, or a different, empty preferences file
        // is opened.
        SharedPreferences prefs = getSharedPreferences("AppPrefs", MODE_PRIVATE);
        // The editor only collects changes. Nothing reaches the preferences until apply or commit
        // is called on it.
        SharedPreferences.Editor editor = prefs.edit();
        // The key must be spelled exactly as the reader spells it. Each call overwrites the
        // previous value, so writing the same version code again changes nothing.
        editor.putInt("ZadnjiPrikazIzmjena", BuildConfig.VERSION_CODE);
        // apply updates the in-memory preferences at once and writes to disk in the background. A
        // later read in the same process already sees it.
        editor.apply();
    }

    /**
     * Android calls this each time the activity is created, including after a configuration change
     * such as rotation. The text is therefore rebuilt and the marker rewritten each time, which is
     * harmless because the same value is stored.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The superclass runs its setup first, before any view work. Android also requires the
        // super call here and throws if it is skipped.
        super.onCreate(savedInstanceState);
        // The layout must be set before findViewById. Without it the lookup below returns null,
        // and setText would throw a NullPointerException.
        setContentView(R.layout.activity_izmjene);
        // A title set in code replaces the label that would otherwise come from the manifest for
        // this screen.
        this.setTitle("Izmjene u programu");

        // The id txtChangeLog must exist in activity_izmjene. Otherwise textView is null and the
        // next line fails.
        TextView textView = findViewById(R.id.txtChangeLog);
        // Html.fromHtml turns the tags into styled spans: <b> becomes bold and <h4> becomes a
        // heading. In FROM_HTML_MODE_LEGACY, block elements such as <p>, <ul> and <li> are
        // separated by blank lines. This two-argument form of fromHtml exists only from API level
        // 24.
        textView.setText(Html.fromHtml(CHANGELOG_HTML, Html.FROM_HTML_MODE_LEGACY));
        // When the colour transition is switched off, this block is skipped, so the layout's own
        // text colour stays in both light and dark themes.
        if (!GlobalVariables.getInstance().getIsključiPrijelazBoje()) {
            // The helper's answer alone decides whether the colour override below is applied.
            boolean isDarkMode = UiHelper.isDarkModeEnabled(this);
            if (isDarkMode) {
                // For example, with the transition on and dark mode on, the text takes savedColor.
                // With the transition on and light mode, or with the transition off in any mode,
                // the text keeps the colour defined in the layout.
                textView.setTextColor(savedColor);
            }
        }
        // Spremi postavku da je prikazana verzija
        spremiPostavke();
    }
}
