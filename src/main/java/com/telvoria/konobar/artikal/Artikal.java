/*
 * Plain data record for one article: code, name, barcode, unit of measure and two prices. It is
 * Serializable, so an instance can be passed whole where serialization is used.
 */
package com.telvoria.konobar.artikal;

import java.io.Serializable;

public class Artikal implements Serializable {
    private String sifra;
    private String naziv;
    private String barkod;
    private String jedMjere;
    /**
     * The prices are boxed Doubles, so they can be null, for example after the no-argument
     * constructor, and callers that unbox them must allow for that.
     */
    private Double vpc;
    private Double mpc;

    /**
     * Leaves every field null until the setters fill it.
     */
    public Artikal() {}

    /**
     * Fields are stored as passed, with no checks for null or empty.
     */
    public Artikal(String sifra, String naziv, String barkod, String jedMjere,
                   Double vpc, Double mpc) {
        this.sifra = sifra;
        this.naziv = naziv;
        this.barkod = barkod;
        this.jedMjere = jedMjere;
        this.vpc = vpc;
        this.mpc = mpc;
    }

    public String getBarkod() {
        return barkod;
    }

    public String getJedMjere() {
        return jedMjere;
    }

    public Double getMpc() {
        return mpc;
    }

    public String getNaziv() {
        return naziv;
    }

    public String getSifra() {
        return sifra;
    }

    public Double getVpc() {
        return vpc;
    }

    public void setBarkod(String barkod) {
        this.barkod = barkod;
    }

    public void setJedMjere(String jedMjere) {
        this.jedMjere = jedMjere;
    }

    public void setMpc(Double mpc) {
        this.mpc = mpc;
    }

    public void setNaziv(String naziv) {
        this.naziv = naziv;
    }

    public void setSifra(String sifra) {
        this.sifra = sifra;
    }

    public void setVpc(Double vpc) {
        this.vpc = vpc;
    }
}
