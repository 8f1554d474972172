/*
 * Immutable record of one stock row. All six fields are set once in the constructor and read
 * through getters. brojSklad has no getter, so only the constructor ever sees it.
 */
package com.telvoria.konobar.stanjeuskl;

/**
 * Stock of one article in one store ([prefix]StanjeS joined with SifMat).
 */
public class StanjeArtikla {
    private final float količina;
    private final float cijena;
    private final String nazivMat;
    private final int brojSklad;
    private final String sifraMat;
    private final String jedMjere;

    /**
     * The arguments come in the order quantity, price, name, store number, code, unit. Swapping
     * the two floats or the three strings would still compile but would mislabel the row.
     */
    public StanjeArtikla(float količina, float cijena, String nazivMat, int brojSklad, String sifraMat, String jedMjere) {
        this.količina = količina;
        this.cijena = cijena;
        this.nazivMat = nazivMat;
        this.brojSklad = brojSklad;
        this.sifraMat = sifraMat;
        this.jedMjere = jedMjere;
    }

    public float getKoličina() {
        return količina;
    }

    public float getCijena() {
        return cijena;
    }

    public String getNazivMat() {
        return nazivMat;
    }

    public String getSifraMat() {
        return sifraMat;
    }

    public String getJedMjere() {
        return jedMjere;
    }
}
