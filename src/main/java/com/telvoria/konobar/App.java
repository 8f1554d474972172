/*
 * At process start, registers AppVisibilityObserver on the process-wide lifecycle, so the app's
 * foreground state is tracked from then on.
 */
package com.telvoria.konobar;

import android.app.Application;

import androidx.lifecycle.ProcessLifecycleOwner;

public class App extends Application {
    @Override
    public void onCreate() {
        super.onCreate();

        // Sluša globalni lifecycle procesa
        ProcessLifecycleOwner.get()
                .getLifecycle()
                .addObserver(new AppVisibilityObserver());
    }
}
