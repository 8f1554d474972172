/*
 * Holds one menu article as read from the database, with prices, two hour windows, a tax rate and
 * the open bill's quantity and note. Most fields are final and set once by the constructor. Only
 * kol, napomena and proknjizen can change, through their setters, so these are the only fields
 * other code can update on an existing object.
 */
package com.telvoria.konobar.artikal;

/**
 * One article of a menu (RMeni joined with SifMat). MeniID 0 is a quick-menu button whose place is
 * MeniIDRbr; kol and napomena hold what the open bill has of this article.
 */
public class Meni {
    private final int meniID;
    private final String meniNaziv;
    private final int meniIDRbr;
    private final String nazivMat;
    private final String tBroj;
    private final String tBrojUsl;
    private final String šifraMat;
    /**
     * Boxed, but always filled from the primitive mpc constructor argument, so getMpc never
     * returns null for an object built here.
     */
    private final Double mpc;
    private final double hhMPC;
    /**
     * The flag and the two Od/Do pairs below are only stored and returned; nothing in this class
     * compares them with a time or chooses between mpc and hhMPC.
     */
    private final boolean koristiHH;
    private final int hh1Od;
    private final int hh1Do;
    private final int hh2Od;
    private final int hh2Do;
    /**
     * Not final: setKol replaces the quantity in place instead of building a new Meni.
     */
    private double kol;
    private final double stopaPP;
    private String napomena;
    /**
     * Not final, so setProknjizen can change it after construction.
     */
    private boolean proknjizen;

    public Meni(int meniID, String meniNaziv, int meniIDRbr, String nazivMat, String tBroj, String tBrojUsl,
                String šifraMat, double mpc, double hhMPC, boolean koristiHH, int hh1Od, int hh1Do,
                int hh2Od, int hh2Do, double kol, double stopaPP, String napomena, boolean proknjizen) {
        this.meniID = meniID;
        this.meniNaziv = meniNaziv;
        this.meniIDRbr = meniIDRbr;
        this.nazivMat = nazivMat;
        this.tBroj = tBroj;
        this.tBrojUsl = tBrojUsl;
        this.šifraMat = šifraMat;
        this.mpc = mpc;
        this.hhMPC = hhMPC;
        this.koristiHH = koristiHH;
        this.hh1Od = hh1Od;
        this.hh1Do = hh1Do;
        this.hh2Od = hh2Od;
        this.hh2Do = hh2Do;
        this.kol = kol;
        this.stopaPP = stopaPP;
        this.napomena = napomena;
        this.proknjizen = proknjizen;
    }

    public String getMeniNaziv() {
        return meniNaziv;
    }

    public int getMeniIDRbr() {
        return meniIDRbr;
    }

    public String getNazivMat() {
        return nazivMat;
    }

    public String gettBroj() {
        return tBroj;
    }

    public String gettBrojUsl() {
        return tBrojUsl;
    }

    public String getŠifraMat() {
        return šifraMat;
    }

    public Double getMpc() {
        return mpc;
    }

    public double getHhMPC() {
        return hhMPC;
    }

    public boolean isKoristiHH() {
        return koristiHH;
    }

    public int getHh1Od() {
        return hh1Od;
    }

    public int getHh1Do() {
        return hh1Do;
    }

    public int getHh2Od() {
        return hh2Od;
    }

    public int getHh2Do() {
        return hh2Do;
    }

    public double getKol() {
        return kol;
    }

    public void setKol(double kol) {
        this.kol = kol;
    }

    public double getStopaPP() {
        return stopaPP;
    }

    public String getNapomena() {
        return napomena;
    }

    public void setNapomena(String napomena) {
        this.napomena = napomena;
    }

    public boolean getProknjizen() {
        return proknjizen;
    }

    public void setProknjizen(boolean proknjizen) {
        this.proknjizen = proknjizen;
    }
}
