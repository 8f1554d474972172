/*
 * Asks the user to exempt the app from battery optimisation and keeps a "never ask" flag in a
 * private preferences file. maybeShow shows nothing when the app is already exempt or the flag is
 * set. Otherwise it opens a three-button dialog. "Later" only closes it, so the next maybeShow
 * asks again. Both other buttons set the flag.
 */
package com.telvoria.konobar.postavke;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.telvoria.konobar.R;

public class BatteryOptPrompt {

    private static final String PREFS = "battery_opt_prefs";
    private static final String KEY_NEVER_ASK = "never_ask_battery_opt";

    public static boolean isNeverAskAgain(Context ctx) {
        SharedPreferences p = ctx.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        return p.getBoolean(KEY_NEVER_ASK, false);
    }

    public static void setNeverAskAgain(Context ctx, boolean value) {
        SharedPreferences p = ctx.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        p.edit().putBoolean(KEY_NEVER_ASK, value).apply();
    }

    public static void maybeShow(Activity activity) {
        // The exemption check comes first, so an exempt app never shows the dialog whatever the
        // flag holds.
        if (BatteryOptHelper.isIgnoringBatteryOptimizations(activity)) {
            return;
        }
        if (isNeverAskAgain(activity)) {
            return;
        }

        new MaterialAlertDialogBuilder(activity)
                .setTitle(R.string.battery_opt_title)
                .setMessage(R.string.battery_opt_message)
                .setPositiveButton(R.string.battery_opt_enable, (d, w) -> {
                    // The flag is set before the request, so the dialog stays hidden afterwards
                    // even if the user does not grant the exemption.
                    setNeverAskAgain(activity, true);
                    BatteryOptHelper.requestIgnoreBatteryOptimizations(activity);
                })
                .setNeutralButton(R.string.battery_opt_later, (d, w) -> d.dismiss())
                .setNegativeButton(R.string.battery_opt_never, (d, w) -> {
                    setNeverAskAgain(activity, true);
                    d.dismiss();
                })
                .show();
    }
}
