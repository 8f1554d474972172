/*
 * Derives contrasting shades by blending a colour toward white or toward black by a given
 * fraction.
 */
package com.telvoria.konobar.postavke;

import android.graphics.Color;

import androidx.core.graphics.ColorUtils;

public class ColorHelper {
    public static int getContrastVariant(int color, float ratio) {
        // Colours with luminance above 0.5 count as light and are darkened. White (1.0) blends
        // toward black, while 0xFF808080 (about 0.22) blends toward white.
        if (ColorUtils.calculateLuminance(color) > 0.5) {
            return getDarker(color, ratio);
        } else {
            return getLighter(color, ratio);
        }
    }

    /**
     * ratio is the blend fraction: 0 keeps color and 1 gives white. 0xFF808080 at 0.5 gives
     * 0xFFBFBFBF.
     */
    public static int getLighter(int color, float ratio) {
        return ColorUtils.blendARGB(color, Color.WHITE, ratio);
    }

    /**
     * Uses the same ratio scale as getLighter: 0 keeps the colour and 1 gives black.
     */
    public static int getDarker(int color, float ratio) {
        return ColorUtils.blendARGB(color, Color.BLACK, ratio);
    }
}
