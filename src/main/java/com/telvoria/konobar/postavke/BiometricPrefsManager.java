/*
 * Stores the operator name, a password string and a biometric on/off flag in the private
 * "UserPrefs" preferences file. Writes use apply, so values are visible in memory at once and
 * reach disk asynchronously. Reads return an empty string or false when nothing has been saved
 * yet.
 */
package com.telvoria.konobar.postavke;

import android.content.Context;
import android.content.SharedPreferences;

public class BiometricPrefsManager {
    private SharedPreferences sharedPreferences;
    private static final String PREFS_NAME = "UserPrefs";
    private static final String KEY_BIOMETRIC = "biometric_enabled";
    private static final String KEY_OPERATOR = "operator_name";
    private static final String KEY_PASSWORD = "password";

    public BiometricPrefsManager(Context context) {
        sharedPreferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * All three values go into one editor, so they are applied together.
     */
    public void saveUser(String operatorName, String password, boolean biometricEnabled) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(KEY_OPERATOR, operatorName);
        editor.putString(KEY_PASSWORD, password);
        editor.putBoolean(KEY_BIOMETRIC, biometricEnabled);
        editor.apply();
    }

    public boolean isBiometricEnabled() {
        return sharedPreferences.getBoolean(KEY_BIOMETRIC, false);
    }

    public void setBiometricEnabled(boolean enabled) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(KEY_BIOMETRIC, enabled);
        editor.apply();
    }

    public String getOperatorName() {
        return sharedPreferences.getString(KEY_OPERATOR, "");
    }

    /**
     * Returns the string saveUser stored under the password key, or an empty string if none was
     * saved.
     */
    public String getKriptPassword() {
        return sharedPreferences.getString(KEY_PASSWORD, "");
    }

    /**
     * clear empties the whole "UserPrefs" file, including the biometric flag, not only the
     * operator and password.
     */
    public void clearUserData() {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.clear();
        editor.apply();
    }
}
