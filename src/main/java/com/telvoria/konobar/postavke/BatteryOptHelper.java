/*
 * Checks whether this app is exempt from battery optimization and opens the system request to
 * exempt it. Both methods work on the package of the Activity they are given.
 */
package com.telvoria.konobar.postavke;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.PowerManager;
import android.provider.Settings;

public class BatteryOptHelper {

    // Da li je aplikacija izuzeta od optimizacije baterije
    public static boolean isIgnoringBatteryOptimizations(Activity activity) {
        PowerManager pm = (PowerManager) activity.getSystemService(Context.POWER_SERVICE);
        // If the power service is unavailable, the app is reported as not exempt.
        return pm != null && pm.isIgnoringBatteryOptimizations(activity.getPackageName());
    }

    // Otvori sistemski upit za izuzeće
    public static void requestIgnoreBatteryOptimizations(Activity activity) {
        // The package: URI points the system request at this app's own package.
        Intent intent = new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS,
                Uri.parse("package:" + activity.getPackageName()));
        activity.startActivity(intent);
    }
}
