/*
 * Serializable data holder for one Račun record: number, partner code and name, warehouse, date,
 * amount, order text, flags, payment mode, operator and status, with plain getters and setters.
 */
package com.telvoria.konobar.akonobar;

import java.io.Serializable;
import java.sql.Date;

public class Račun implements Serializable {
    private Integer brojOtprem;
    private Integer šifraKom;
    /**
     * Uses java.sql.Date, a java.util.Date subclass.
     */
    private Date datumOtprem;
    private String adresaOt;
    private String imeKomit;
    private String imeSkladišta;
    private double iznosOtprem;
    private String napomena;
    /**
     * This is a boxed Boolean, so it may be null; unboxing a null from getFiskaliziran or
     * getKnjižen into a boolean throws NullPointerException.
     */
    private Boolean fiskaliziran;
    private Boolean knjižen;
    private String narudžba;
    private String opis;
    /**
     * načinPlaćanja and status are plain ints whose codes are not interpreted here; they default
     * to 0.
     */
    private int načinPlaćanja;
    private String operater;
    private int status;

    /**
     * Sets every field except napomena, which stays null until setNapomena is called; operater is
     * stored as given, so, unlike with setOperater, a null is kept.
     */
    public Račun(Integer brojOtprem, Integer šifraKom, String imeKomit, String imeSkladišta,
                   Date datumOtprem, double iznosOtprem, String opis, String narudžba,
                   String adresaOt, Boolean knjižen, Boolean fiskaliziran, int načinPlaćanja,
                   String operater, int status) {
        this.brojOtprem = brojOtprem;
        this.šifraKom = šifraKom;
        this.imeKomit = imeKomit;
        this.imeSkladišta = imeSkladišta;
        this.datumOtprem = datumOtprem;
        this.iznosOtprem = iznosOtprem;
        this.opis = opis;
        this.narudžba = narudžba;
        this.adresaOt = adresaOt;
        this.knjižen = knjižen;
        this.fiskaliziran = fiskaliziran;
        this.načinPlaćanja = načinPlaćanja;
        this.status = status;

        this.operater = operater;
    }

    /**
     * Leaves all reference fields null and iznosOtprem, načinPlaćanja and status at 0, to be
     * filled through the setters.
     */
    public Račun() {
    }

    public String getAdresaOt() {
        return adresaOt;
    }

    public Integer getBrojOtprem() {
        return brojOtprem;
    }

    public Date getDatumOtprem() {
        return datumOtprem;
    }

    public Boolean getFiskaliziran() {
        return fiskaliziran;
    }

    public String getImeKomit() {
        return imeKomit;
    }

    public String getImeSkladišta() {
        return imeSkladišta;
    }

    /**
     * The amount is a double, so sums of decimal values may carry binary rounding error.
     */
    public double getIznosOtprem() {
        return iznosOtprem;
    }

    public Boolean getKnjižen() {
        return knjižen;
    }

    public String getNapomena() {
        return napomena;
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

    public String getOpis() {
        return opis;
    }

    public int getStatus() {
        return status;
    }

    public Integer getŠifraKom() {
        return šifraKom;
    }

    public void setAdresaOt(String adresaOt) {
        this.adresaOt = adresaOt;
    }

    public void setBrojOtprem(Integer brojOtprem) {
        this.brojOtprem = brojOtprem;
    }

    public void setDatumOtprem(Date datumOtprem) {
        this.datumOtprem = datumOtprem;
    }

    public void setFiskaliziran(Boolean fiskaliziran) {
        this.fiskaliziran = fiskaliziran;
    }

    public void setImeKomit(String imeKomit) {
        this.imeKomit = imeKomit;
    }

    public void setImeSkladišta(String imeSkladišta) {
        this.imeSkladišta = imeSkladišta;
    }

    public void setIznosOtprem(double iznosOtprem) {
        this.iznosOtprem = iznosOtprem;
    }

    public void setKnjižen(Boolean knjižen) {
        this.knjižen = knjižen;
    }

    public void setNapomena(String napomena) {
        this.napomena = napomena;
    }

    public void setNarudžba(String narudžba) {
        this.narudžba = narudžba;
    }

    public void setNačinPlaćanja(int načinPlaćanja) {
        this.načinPlaćanja = načinPlaćanja;
    }

    /**
     * Normalizes null to an empty string, so getOperater returns non-null after this setter,
     * though not after the full constructor.
     */
    public void setOperater(String operater) {
        this.operater = operater;
        if(operater==null) this.operater = "";
    }

    public void setOpis(String opis) {
        this.opis = opis;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Accepts null, since šifraKom is an Integer.
     */
    public void setŠifraKom(Integer šifraKom) {
        this.šifraKom = šifraKom;
    }
}
