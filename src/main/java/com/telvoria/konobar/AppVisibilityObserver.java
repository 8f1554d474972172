/*
 * Holds a process-wide foreground flag that the process lifecycle sets on start and clears on
 * stop; volatile lets any thread read the latest value through isInForeground().
 */
package com.telvoria.konobar;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

public class AppVisibilityObserver implements DefaultLifecycleObserver {

    static volatile boolean inForeground = false;

    public static boolean isInForeground() {
        return inForeground;
    }

    @Override
    public void onStart(LifecycleOwner owner) {
        inForeground = true;
    }

    @Override
    public void onStop(LifecycleOwner owner) {
        inForeground = false;
    }
}
