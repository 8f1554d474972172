package com.telvoria.konobar.stanjeuskl;

/**
 * Totals of the stock rows that match the filters: quantity and value (quantity times price).
 */
public class SumResult {
    private float sumaKolicine;
    private float sumaVrijednosti;

    public float getSumaKolicine() {
        return sumaKolicine;
    }

    public void setSumaKolicine(float sumaKolicine) {
        this.sumaKolicine = sumaKolicine;
    }

    public float getSumaVrijednosti() {
        return sumaVrijednosti;
    }

    public void setSumaVrijednosti(float sumaVrijednosti) {
        this.sumaVrijednosti = sumaVrijednosti;
    }
}
