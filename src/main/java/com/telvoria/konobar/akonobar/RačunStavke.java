/*
 * Carries one bill item as a plain bean with no logic. The full constructor sets every data field
 * and clears selection, and each getter or setter reads or writes one field without checks.
 * RačunSAdapter reads these fields to draw rows, filter by nazivMat, total cijena × količina, find
 * the highest redniBroj and track selection. RačunSRepository hands whole items to DatabaseHelper.
 * Boxed fields such as redniBroj, količina and cijena can hold null, while primitives such as
 * rabat, stopaPP and the flags cannot.
 */
package com.telvoria.konobar.akonobar;

import java.io.Serializable;
import java.sql.Date;
import java.sql.Timestamp;

/**
 * One item of a bill. It is Serializable, so every field type must stay serializable. isSelected
 * is not transient and travels with the data.
 */
public class RačunStavke implements Serializable {


    /**
     * Paired with brojOtprem, this is the key the repository's per-bill methods take to reach the
     * items of one bill.
     */
    private Date datumOtprem;
    /**
     * The adapter and the repository each return the largest redniBroj in a list, comparing it
     * after unboxing.
     */
    private Long redniBroj;
    private Integer brojOtprem;
    private String sifraMat;
    private String nazivMat;
    private Double količina;
    private String operater;
    private String jedMjere;
    private double stopaPP;
    /**
     * When true, the adapter hides the plus, minus and delete buttons for this row.
     */
    private boolean proknjizen;
    private Timestamp datumVrijeme;
    private Double jedCijena;
    /**
     * This is a primitive, so the no-argument constructor leaves it at 0.0 rather than null.
     */
    private double rabat;
    /**
     * getUkupanIznos multiplies this by količina, and jedCijena takes no part in that total.
     */
    private Double cijena;
    private String napomena;
    private String uređaj;
    private String tBroj;
    private String tBrojUsl;
    /**
     * imaStavkiZaKuhinjuIliŠank calls equals on this value, comparing it with "D" or "N", so it
     * must be non-null when checked.
     */
    private String ispisNarRest;
    private boolean storniran;


    /**
     * Changed through setSelected and cleared by the full constructor. The adapter's count and
     * delete methods read it, and clearSelection resets it on the rows shown.
     */
    private boolean isSelected;

    /**
     * Leaves every object field null. The adapter calls getNapomena().isEmpty() and
     * getNazivMat().toLowerCase(), so both must be set before the item is bound or filtered.
     */
    public RačunStavke() {
    }

    /**
     * rabat arrives as a Float and is widened to double. A null Float throws here, and 0.1f is
     * stored as 0.10000000149011612.
     */
    public RačunStavke(Integer brojOtprem, Date datumOtprem, Long redniBroj, String sifraMat, String nazivMat, Double količina, Double jedCijena,
                          Float rabat, String operater, String jedMjere, Double cijena, double stopaPP, String napomena, boolean proknjizen, boolean storniran,
                          Timestamp datumVrijeme, String uređaj, String tBroj, String tBrojUsl, String ispisNarRest) {
        // Assignments follow a different order than the parameters, and each parameter still goes
        // to the field of the same name.
        this.brojOtprem = brojOtprem;
        this.uređaj = uređaj;
        this.sifraMat = sifraMat;
        this.napomena = napomena;
        this.nazivMat = nazivMat;
        this.količina = količina;
        this.redniBroj = redniBroj;
        this.operater = operater;
        this.jedMjere = jedMjere;
        this.rabat = rabat;
        this.jedCijena = jedCijena;
        this.cijena = cijena;
        this.stopaPP = stopaPP;
        this.proknjizen = proknjizen;
        this.storniran = storniran;
        this.datumVrijeme = datumVrijeme;
        this.datumOtprem = datumOtprem;
        this.tBroj = tBroj;
        this.tBrojUsl = tBrojUsl;
        this.ispisNarRest = ispisNarRest;

        // Selection is UI state that always starts cleared; it is not a constructor argument.
        this.isSelected = false;
    }

    public Integer getBrojOtprem() {
        return brojOtprem;
    }
    public Date getDatumOtprem() {
        return datumOtprem;
    }
    public Long getRedniBroj() {
        return redniBroj;
    }
    public String getSifraMat() {
        return sifraMat;
    }
    public String getNazivMat() {
        return nazivMat;
    }
    /**
     * Boxed, so it can be null. The adapter's sums and comparisons unbox it and would throw.
     */
    public Double getKoličina() {
        return količina;
    }
    public String getNapomena() {return napomena;}
    public String getOperater() {
        return operater;
    }
    public String getJedMjere() {
        return jedMjere;
    }
    public double getStopaPP() {
        return stopaPP;
    }
    /**
     * Boolean flags use get names here, and only the selection flag uses isSelected.
     */
    public boolean getProknjizen() {
        return proknjizen;
    }
    public Timestamp getDatumVrijeme() {
        return datumVrijeme;
    }
    /**
     * The accessor keeps the field's lowercase t, giving gettBroj and settBroj.
     */
    public String gettBroj() {
        return tBroj;
    }
    public String gettBrojUsl() {
        return tBrojUsl;
    }
    public Double getJedCijena() {
        return jedCijena;
    }
    public double getRabat() {
        return rabat;
    }
    public Double getCijena() {
        return cijena;
    }
    public String getUređaj() {
        return uređaj;
    }
    public String getIspisNarRest() {
        return ispisNarRest;
    }
    public boolean getStorniran() {
        return storniran;
    }


    public boolean isSelected() { return isSelected; }
    public void setSelected(boolean selected) { isSelected = selected; }
    public void setBrojOtprem(Integer brojOtprem) {
        this.brojOtprem = brojOtprem;
    }
    /**
     * Despite the parameter name, this sets datumOtprem.
     */
    public void setDatumOtprem(Date obracunsko_razdoblje) {
        this.datumOtprem = obracunsko_razdoblje;
    }
    public void setRedniBroj(Long redniBroj) {
        this.redniBroj = redniBroj;
    }
    public void setSifraMat(String sifraMat) {
        this.sifraMat = sifraMat;
    }
    public void setNazivMat(String nazivMat) {
        this.nazivMat = nazivMat;
    }
    /**
     * There is no check here, so null, zero and negative values are all stored, and
     * imaNegStavkiIsaNulom reports zero or below.
     */
    public void setKoličina(Double količina) {
        this.količina = količina;
    }
    public void setNapomena(String napomena) {
        this.napomena = napomena;
    }
    public void setOperater(String operater) {
        this.operater = operater;
    }
    public void setJedMjere(String jedMjere) {
        this.jedMjere = jedMjere;
    }
    public void setStopaPP(double stopaPP) {
        this.stopaPP = stopaPP;
    }
    /**
     * The adapter reads this flag only while binding, so a change shows once the row is bound
     * again.
     */
    public void setProknjizen(boolean proknjizen) {
        this.proknjizen = proknjizen;
    }
    public void setDatumVrijeme(Timestamp datumvrijeme) {
        this.datumVrijeme = datumvrijeme;
    }
    public void settBroj(String tBroj) {
        this.tBroj = tBroj;
    }
    public void settBrojUsl(String tBrojUsl) {
        this.tBrojUsl = tBrojUsl;
    }
    public void setJedCijena(Double jedCijena) {
        this.jedCijena = jedCijena;
    }
    /**
     * Takes a double directly, so it avoids the float widening the full constructor applies.
     */
    public void setRabat(double rabat) {
        this.rabat = rabat;
    }
    public void setCijena(Double cijena) {
        this.cijena = cijena;
    }
    public void setUređaj(String uređaj) {
        this.uređaj = uređaj;
    }
    public void setIspisNarRest(String ispisNarRest) {
        this.ispisNarRest = ispisNarRest;
    }
    public void setStorniran(boolean storniran) {
        this.storniran = storniran;
    }

}
