/*
 * Checks the two paths of SplashActivity, chosen by the "isFirstRun" flag in "AppPrefs". The first
 * run shows the rotating logo, starts MainActivity after a delay and clears the flag; a later run
 * skips the logo and starts MainActivity at once.
 */
package com.telvoria.konobar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Test
    public void firstRunTurnsTheLogoThenOpensMain_aSecondRunSkipsIt() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        RotatingImageView logo = splash.findViewById(R.id.logoImageView);
        assertNotNull(logo.getDrawable());
        // Advancing the main looper by 2100 ms lets the delayed start of MainActivity run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // The default passed is true, so reading false proves the first run wrote the flag.
        assertFalse(RuntimeEnvironment.getApplication().getSharedPreferences("AppPrefs", Context.MODE_PRIVATE)
                .getBoolean("isFirstRun", true));

        SplashActivity again = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // No logo view is found, so the second run shows no splash logo before moving on.
        assertNull(again.findViewById(R.id.logoImageView));
        assertEquals(MainActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
        assertTrue(again.isFinishing());
    }
}
