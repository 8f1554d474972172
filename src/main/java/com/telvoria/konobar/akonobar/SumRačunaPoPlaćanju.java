/*
 * Holds four payment-type totals as plain doubles: cash, card, transfer and an overall total. The
 * overall total is stored as given and is never computed from the other three.
 */
package com.telvoria.konobar.akonobar;

public class SumRačunaPoPlaćanju {
    private double sumaGotovina;
    private double sumaKartice;
    private double sumŽiralno;
    private double sumUkupno;

    /**
     * Arguments come in the order cash, card, transfer, total, which is not the order of the
     * assignments.
     */
    public SumRačunaPoPlaćanju(double gotovina, double kartica, double žiralno, double ukupno) {
        sumaGotovina = gotovina;
        sumUkupno = ukupno;
        sumŽiralno = žiralno;
        sumaKartice = kartica;
    }

    /**
     * Starts every total at zero, for use before any sums are set.
     */
    public SumRačunaPoPlaćanju() {
        sumŽiralno = 0.0;
        sumUkupno = 0.0;
        sumaGotovina = 0.0;
        sumaKartice = 0.0;
    }

    public double getSumUkupno() {
        return sumUkupno;
    }

    public double getSumaKartice() {
        return sumaKartice;
    }
    public double getSumŽiralno() {
        return sumŽiralno;
    }

    public double getsumaGotovina() {
        return sumaGotovina;
    }

    public void setSumUkupno(double sumUkupno) {
        this.sumUkupno = sumUkupno;
    }

    public void setSumaKartica(double sumaKartice) {
        this.sumaKartice = sumaKartice;
    }

    public void setSumŽiralno(double sumŽiralno) {
        this.sumŽiralno = sumŽiralno;
    }

    public void setsumaGotovina(double sumaGotovina) {
        this.sumaGotovina = sumaGotovina;
    }
}
