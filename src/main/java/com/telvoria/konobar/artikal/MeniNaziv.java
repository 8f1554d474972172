package com.telvoria.konobar.artikal;

/**
 * One menu name (RMeni.MeniNaziv), offered as a category filter.
 */
public class MeniNaziv {
    private final String naziv;

    public MeniNaziv(String naziv) {
        this.naziv = naziv;
    }

    public String getNaziv() {
        return naziv;
    }
}
