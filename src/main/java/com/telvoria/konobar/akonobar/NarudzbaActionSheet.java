/*
 * Shows a bottom-sheet dialog with three rows, each reporting one Akcija to the caller and then
 * closing the dialog. Once the dialog is shown, the sheet is forced fully expanded, centred, and
 * narrowed to 90% of the screen width or 520 dp, whichever is smaller.
 */
package com.telvoria.konobar.akonobar;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.telvoria.konobar.R;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

public class NarudzbaActionSheet {

    public enum Akcija { U_PRIPREMI, ZAVRSENO, ODUSTANI }

    public interface OnAkcijaOdabrana {
        void onAkcija(Akcija akcija);
    }

    // Pomoćne konverzije
    private static int dp(Context ctx, int dp) {
        // Rounds to whole pixels, e.g. 520 dp at density 2.75 gives 1430 px.
        return Math.round(dp * ctx.getResources().getDisplayMetrics().density);
    }
    private static int getScreenWidthPx(Context ctx) {
        return ctx.getResources().getDisplayMetrics().widthPixels;
    }

    public static void show(Context ctx, OnAkcijaOdabrana callback) {
        BottomSheetDialog dialog = new BottomSheetDialog(ctx, R.style.CenteredBottomSheetDialog);

        View content = LayoutInflater.from(ctx)
                .inflate(R.layout.sheet_narudzba_akcije, null, false);
        dialog.setContentView(content);

        View rowPriprema = content.findViewById(R.id.rowPriprema);
        View rowZavrseno  = content.findViewById(R.id.rowZavrseno);
        View rowOdustani  = content.findViewById(R.id.rowOdustani);

        rowPriprema.setOnClickListener(v -> {
            // A null callback is allowed; the row then only closes the dialog.
            if (callback != null) callback.onAkcija(Akcija.U_PRIPREMI);
            dialog.dismiss();
        });

        rowZavrseno.setOnClickListener(v -> {
            if (callback != null) callback.onAkcija(Akcija.ZAVRSENO);
            dialog.dismiss();
        });

        rowOdustani.setOnClickListener(v -> {
            if (callback != null) callback.onAkcija(Akcija.ODUSTANI);
            dialog.dismiss();
        });

        // Centriraj i ograniči širinu nakon što se prikaže (kad je sheet u hijerarhiji)
        dialog.setOnShowListener(dlg -> {
            // The sheet container exists only after the dialog is shown, so its layout is adjusted
            // here; if it is not found, the default layout stays.
            FrameLayout sheet = dialog.findViewById(com.google.android.material.R.id.design_bottom_sheet);
            if (sheet == null) return;

            BottomSheetBehavior<FrameLayout> behavior = BottomSheetBehavior.from(sheet);
            behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            // With the collapsed state skipped, a downward drag from expanded goes straight to
            // hidden.
            behavior.setSkipCollapsed(true);

            sheet.setBackgroundResource(android.R.color.transparent);

            CoordinatorLayout.LayoutParams lp =
                    (CoordinatorLayout.LayoutParams) sheet.getLayoutParams();
            lp.gravity = Gravity.CENTER;

            // Example: a 1080 px screen at density 2.75 gives max90 972 and cap 1430, so the width
            // is 972 px; on wide screens the 520 dp cap wins.
            int max90 = (int) (getScreenWidthPx(ctx) * 0.90f);
            int cap   = dp(ctx, 520);
            lp.width  = Math.min(max90, cap);
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;

            sheet.setLayoutParams(lp);
        });

        dialog.show();
    }
}
