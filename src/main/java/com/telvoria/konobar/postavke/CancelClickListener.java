/*
 * Click listener for the cancel row, which hands the action sheet's selection listener, the extra
 * click callback and the clicked view to AnchoredActionSheet.onCancelClick.
 */
package com.telvoria.konobar.postavke;

import android.view.View;

/**
 * The "Odustani" row of AnchoredActionSheet: reports ODUSTANI, then dismisses the popup.
 */
public class CancelClickListener implements View.OnClickListener {
    private final AnchoredActionSheet.OnAkcijaOdabrana listener;
    private final View.OnClickListener onClick;

    public CancelClickListener(AnchoredActionSheet.OnAkcijaOdabrana listener, View.OnClickListener onClick) {
        this.listener = listener;
        this.onClick = onClick;
    }

    @Override
    public void onClick(View v) {
        AnchoredActionSheet.onCancelClick(listener, onClick, v);
    }
}
