/*
 * Holds one bill as a serializable value object with plain getters and setters, no checks and no
 * derived values. The adapter in this package gives the fields their meaning: it reads status as
 * bit flags, renders stavke as HTML, and selects bills for counting and payment by knjižen and
 * iznosRn.
 */
package com.telvoria.konobar.akonobar;

import java.io.Serializable;
import java.sql.Date;

public class RačunNeplaćen implements Serializable{

    private int brojRačuna;
    /**
     * A bit set rather than a single state: the adapter tests 3, 4, 8, 16, 32 and 64 separately,
     * so several states can hold at once.
     */
    private int status;
    private int šifraKom;
    private boolean knjižen;
    private boolean fiskaliziran;
    private double iznosRn;
    /**
     * Must not be null: the adapter calls isEmpty on it and matches the table filter against it.
     */
    private String brojStola;
    /**
     * Must not be null; the adapter hides the items when this is empty or exactly "Nema", and
     * otherwise shows it as HTML.
     */
    private String stavke;
    private String narudžba;
    private Date datumOtprem;
    /**
     * The adapter marks 2 with a "K " prefix and 3 with a "Ž " prefix on the amount.
     */
    private int načinPlaćanja;
    private String operater;
    private int minuta;

    /**
     * The table number comes first and the bill number second, unlike the field order, so
     * positional callers must follow this signature.
     */
    public RačunNeplaćen(String brojStola, int brojRačuna, int status, boolean knjižen,
                               boolean fiskaliziran, double iznosRn, String stavke, String narudžba,
                               Date datumOtprem, int šifraKom, int načinPlaćanja, String operater, int minuta) {
        this.brojRačuna = brojRačuna;
        this.status = status;
        this.šifraKom = šifraKom;
        this.knjižen = knjižen;
        this.fiskaliziran = fiskaliziran;
        this.iznosRn = iznosRn;
        this.brojStola = brojStola;
        this.stavke = stavke;
        this.narudžba = narudžba;
        this.datumOtprem = datumOtprem;
        this.načinPlaćanja = načinPlaćanja;
        this.operater = operater;
        this.minuta = minuta;
    }

    public int getBrojRačuna() {
        return brojRačuna;
    }

    public String getBrojStola() {
        return brojStola;
    }

    public Date getDatumOtprem() {
        return datumOtprem;
    }

    public boolean getFiskaliziran() {
        return fiskaliziran;
    }

    public double getIznosRn() {
        return iznosRn;
    }

    public boolean getKnjižen() {
        return knjižen;
    }

    public int getMinuta() {
        return minuta;
    }

    public String getNarudžba() {
        return narudžba;
    }

    public int getNačinPlaćanja() {
        return načinPlaćanja;
    }

    public String getOperater() {
        return operater;
    }

    public int getStatus() {
        return status;
    }

    public String getStavke() {
        return stavke;
    }

    public int getŠifraKom() {
        return šifraKom;
    }

    public void setBrojRačuna(int brojRačuna) {
        this.brojRačuna = brojRačuna;
    }

    public void setBrojStola(String brojStola) {
        this.brojStola = brojStola;
    }

    public void setDatumOtprem(Date datumOtprem) {
        this.datumOtprem = datumOtprem;
    }

    public void setFiskaliziran(boolean fiskaliziran) {
        this.fiskaliziran = fiskaliziran;
    }

    public void setIznosRn(double iznosRn) {
        this.iznosRn = iznosRn;
    }

    public void setKnjižen(boolean knjižen) {
        this.knjižen = knjižen;
    }

    public void setMinuta(int minuta) {
        this.minuta = minuta;
    }

    public void setNarudžba(String narudžba) {
        this.narudžba = narudžba;
    }

    public void setNačinPlaćanja(int načinPlaćanja) {
        this.načinPlaćanja = načinPlaćanja;
    }

    public void setOperater(String operater) {
        this.operater = operater;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setStavke(String stavke) {
        this.stavke = stavke;
    }

    public void setŠifraKom(int šifraKom) {
        this.šifraKom = šifraKom;
    }
}
