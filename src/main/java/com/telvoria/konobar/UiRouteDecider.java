/*
 * Answers whether UI may be shown inside the app: the app must be in the foreground per
 * AppVisibilityObserver, and the device must be unlocked with the screen on.
 */
package com.telvoria.konobar;

import android.app.KeyguardManager;
import android.content.Context;
import android.os.PowerManager;

public class UiRouteDecider {
    public static boolean isDeviceLockedOrScreenOff(Context ctx){
        KeyguardManager km = (KeyguardManager) ctx.getSystemService(Context.KEYGUARD_SERVICE);
        boolean keyguardLocked = km != null && km.isKeyguardLocked();
        PowerManager pm = (PowerManager) ctx.getSystemService(Context.POWER_SERVICE);
        // A missing PowerManager counts as screen off, so isDeviceLockedOrScreenOff then returns
        // true.
        boolean screenOn = pm != null && pm.isInteractive();
        return keyguardLocked || !screenOn;
    }
    public static boolean shouldShowInApp(Context ctx){
        if (!AppVisibilityObserver.isInForeground()) return false;
        return !isDeviceLockedOrScreenOff(ctx);
    }
}
