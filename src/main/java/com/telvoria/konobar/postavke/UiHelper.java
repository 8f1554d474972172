/*
 * Restyles views with two-colour gradients or state tints derived from one base colour. Each apply
 * method first checks a global flag from GlobalVariables and leaves the view untouched when it is
 * set. Otherwise it derives lighter or darker shades with lightenColor and darkenColor and builds
 * GradientDrawables, scaling dp corner radii by screen density. The create methods are the shared
 * drawable builders, and isDarkModeEnabled reads the night-mode bits of the current configuration.
 */
package com.telvoria.konobar.postavke;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.widget.Button;

import androidx.cardview.widget.CardView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.telvoria.konobar.GlobalVariables;

public class UiHelper {

    /**
     * The top is 95% of the way to white and the bottom 60%: for a red channel of 200, that gives
     * 200+(int)(55*0.95)=252 at the top and 200+(int)(55*0.6)=233 at the bottom.
     */
    public static void applyGradientToBackground(View view, int baseColor) {
        // When getIsključiPrijelazBoje returns true, the view keeps whatever background it already
        // has.
        if (!GlobalVariables.getInstance().getIsključiPrijelazBoje()) {
            int light = lightenColor(baseColor, 0.6f);
            int veryLight = lightenColor(baseColor, 0.95f);
            GradientDrawable gradient = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                    new int[]{veryLight, light});
            view.setBackground(gradient);
        }
    }

    public static void applyGradientToButton(Button button, int baseColor) {

        if (!GlobalVariables.getInstance().getIsključiPrijelazBoje()) {

            int light = lightenColor(baseColor, 0.5f);
            // 12 dp becomes pixels by multiplying by density, so at density 2.0 the corners are 24
            // px.
            float radius = 12 * button.getResources().getDisplayMetrics().density; // dp -> px

            GradientDrawable gradient = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP,
                    new int[]{light, baseColor});
            gradient.setCornerRadius(radius);

            // Ugasi MaterialButton backgroundTint da ne pojede naš gradient
            button.setBackgroundTintList(null);
            button.setBackground(gradient);
        }
    }

    public static void applyGradientToCard(CardView card, int baseColor) {

        if (!GlobalVariables.getInstance().getIsključiPrijelazBoje()) {

            // isLighter=true puts the base colour at the top and a colour 40% closer to white at
            // the bottom, with 16 dp corners.
            GradientDrawable gradient = createGradient(
                    baseColor,
                    lightenColor(baseColor, 0.4f),
                    true,
                    16, // corner radius (dp)
                    card.getResources().getDisplayMetrics().density
            );

            card.setCardBackgroundColor(Color.TRANSPARENT);
            card.setBackground(gradient);
        }
    }

    public static void applyGradientToExtendedFab(ExtendedFloatingActionButton eFab, int baseColor) {
        if (!GlobalVariables.getInstance().getIsključiPrijelazBoje()) {

            // The normal state runs from 50% lighter at the bottom to the base colour at the top;
            // the pressed state runs from base at the bottom to 15% darker at the top.
            int light = lightenColor(baseColor, 0.50f);
            int dark = darkenColor(baseColor, 0.15f);

            float radius = 16 * eFab.getResources().getDisplayMetrics().density; // zaobljenost

            // Normal state
            GradientDrawable normal = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, new int[]{light, baseColor});
            normal.setCornerRadius(radius);

            // Pressed state
            GradientDrawable pressed = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, new int[]{baseColor, dark});
            pressed.setCornerRadius(radius);

            StateListDrawable drawable = new StateListDrawable();
            // A StateListDrawable uses the first state that matches, and the empty set matches
            // every state, so the pressed entry must be added before it or it would never be
            // shown.
            drawable.addState(new int[]{android.R.attr.state_pressed}, pressed);
            drawable.addState(new int[]{}, normal);

            // Ugasi defaultni tint backgrounda
            eFab.setBackgroundTintList(null);
            eFab.setBackground(drawable);

            // Tekst i ikona u bijelom
            eFab.setTextColor(Color.WHITE);
            eFab.setIconTint(ColorStateList.valueOf(Color.WHITE));
        }
    }

    /**
     * Uses a tint list rather than a gradient. For a red channel of 100, normal becomes
     * 100+(int)(155*0.05)=107, and pressed or focused becomes (int)(100*0.85)=85.
     */
    public static void applyGradientToFab(FloatingActionButton fab, int baseColor) {
        if (!GlobalVariables.getInstance().getIsključiPrijelazBoje()) {

            int light = lightenColor(baseColor, 0.05f);
            int dark = darkenColor(baseColor, 0.15f);

            int[] colors = new int[]{
                    dark,   // pressed
                    dark,   // focused
                    light   // normal
            };

            // Rows pair with colors by index, and the empty catch-all row stays last for the same
            // first-match reason as a state list.
            int[][] states = new int[][]{
                    new int[]{android.R.attr.state_pressed},
                    new int[]{android.R.attr.state_focused},
                    new int[]{}
            };

            ColorStateList csl = new ColorStateList(states, colors);

            fab.setBackgroundTintList(csl);
            fab.setImageTintList(ColorStateList.valueOf(Color.WHITE));
        }
    }

    /**
     * Same result as applyGradientToButton, for callers that hold a MaterialButton reference.
     */
    public static void applyGradientToMaterialButton(MaterialButton button, int baseColor) {
        if(!GlobalVariables.getInstance().getIsključiPrijelazBoje()) {

            int light = lightenColor(baseColor, 0.5f);
            float radius = 12 * button.getResources().getDisplayMetrics().density; // dp -> px

            GradientDrawable gradient = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP,
                    new int[]{light, baseColor});
            gradient.setCornerRadius(radius);

            // Ugasi MaterialButton backgroundTint da ne pojede naš gradient
            button.setBackgroundTintList(null);
            button.setBackground(gradient);
        }
    }

    /**
     * Metoda za primjenu gradijenta na bilo koji View.
     * Ide od svijetle boje (dolje) prema osnovnoj boji (gore), BOTTOM_TOP.
     *
     * @param view           View na koji se primjenjuje gradijent
     * @param baseColor      Osnovna boja
     * @param cornerRadiusDp Zaobljenost uglova u dp
     */
    public static void applyGradientToView(View view, int baseColor, float cornerRadiusDp) {

        if (!GlobalVariables.getInstance().getIsključiPrijelazBoje()) {

            // Svijetla boja (dno gradijenta)
            int lightColor = lightenColor(baseColor, 0.7f); // 70% svjetlija

            // DP → px konverzija
            float density = view.getResources().getDisplayMetrics().density;

            // The first colour goes to the start of the orientation, so BOTTOM_TOP puts the
            // 70%-lighter shade at the bottom and the base colour at the top.
            GradientDrawable gradient = createRoundedGradient(
                    lightColor,
                    baseColor,
                    GradientDrawable.Orientation.BOTTOM_TOP,
                    cornerRadiusDp,
                    density
            );

            view.setBackground(gradient);
        }
    }

    /**
     * Kreira gradijent od dvije boje sa zaobljenim uglovima.
     * isLighter odabire smjer: true = TOP_BOTTOM, false = BOTTOM_TOP.
     *
     * @return GradientDrawable
     */
    public static GradientDrawable createGradient(int baseColor, int otherColor, boolean isLighter, float cornerRadius, float density) {
        // isLighter only picks the direction and the colours keep their given order; cornerRadius
        // is in dp and is multiplied by density.
        GradientDrawable.Orientation orientation = isLighter ? GradientDrawable.Orientation.TOP_BOTTOM :
                GradientDrawable.Orientation.BOTTOM_TOP;
        GradientDrawable gd = new GradientDrawable(orientation,
                new int[]{baseColor, otherColor});
        gd.setCornerRadius(density * cornerRadius);
        return gd;
    }

    /**
     * Kreira ovalni gradijent za okrugli content.
     *
     * @return GradientDrawable
     */
    public static GradientDrawable createOvalGradient(int darkColor, int medColor, GradientDrawable.Orientation orientation) {
        GradientDrawable gd = new GradientDrawable(orientation, new int[]{darkColor, medColor});
        // An oval shape follows the view's bounds, so no corner radius is set.
        gd.setShape(GradientDrawable.OVAL);
        return gd;
    }

    /**
     * Kreira zaobljeni gradijent s radijusom zadanim u DP.
     *
     * @return GradientDrawable
     */
    public static GradientDrawable createRoundedGradient(int medColor, int darkColor, GradientDrawable.Orientation orientation, float cornerRadiusDp, float density) {
        GradientDrawable gd = new GradientDrawable(orientation, new int[]{medColor, darkColor});
        gd.setCornerRadius(density * cornerRadiusDp);
        return gd;
    }

//***** POMOĆNE METODE ZA MANIPULACIJU BOJAMA *****
    public static int lightenColor(int color, float factor) {
        int alpha = Color.alpha(color);
        int r = Color.red(color);
        int g = Color.green(color);
        int b = Color.blue(color);
        r = r + (int) ((255 - r) * factor);
        g = g + (int) ((255 - g) * factor);
        b = b + (int) ((255 - b) * factor);
        // The clamp only matters for factors above 1, which would push channels past 255.
        return Color.argb(alpha, Math.min(r, 255), Math.min(g, 255), Math.min(b, 255));
    }

    public static int darkenColor(int color, float factor) {
        int alpha = Color.alpha(color);
        int r = Color.red(color);
        int g = Color.green(color);
        int b = Color.blue(color);
        // Each channel is scaled by (1-factor), so 200 with factor 0.15 becomes (int)170.0=170;
        // the later max keeps factors above 1 from producing negative channels.
        r = (int) (r * (1 - factor));
        g = (int) (g * (1 - factor));
        b = (int) (b * (1 - factor));
        return Color.argb(alpha, Math.max(r, 0), Math.max(g, 0), Math.max(b, 0));
    }

    public static boolean isDarkModeEnabled(Context context) {
        // Masking isolates the night bits, and only UI_MODE_NIGHT_YES returns true, so an
        // undefined night mode counts as light.
        int nightModeFlags = context.getResources().getConfiguration().uiMode &
                android.content.res.Configuration.UI_MODE_NIGHT_MASK;
        return nightModeFlags == android.content.res.Configuration.UI_MODE_NIGHT_YES;
    }
}
