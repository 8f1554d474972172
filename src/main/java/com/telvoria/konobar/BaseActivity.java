/*
 * Base for the app's activities that colors the window and shows kitchen or bar messages. When
 * GlobalVariables holds no color yet, creation loads the saved primary color from preferences into
 * it. It then applies that color to the theme, status bar, action bar and content background, and
 * calls Util.checkSecurity(). While the activity is started, it observes InAppBus and shows each
 * non-empty order message as a confirmation dialog with a warning tone, clearing the bus
 * afterwards. Private helpers walk the view tree recursively to recolor buttons, floating action
 * buttons, card views, text and image views. updatePrimaryColor stores a new color under
 * primary_dynamic and recreates the activity.
 */
package com.telvoria.konobar;

import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.WindowCompat;
import androidx.lifecycle.Observer;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.telvoria.konobar.postavke.DialogHelper;
import com.telvoria.konobar.postavke.Util;

public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Last color read from GlobalVariables by applyThemeColor; applyDefaultBackground and
     * applyColorToButtons paint with this field, so it must be set before they run.
     */
    public int savedColor;

    // ------------------------------------------------------------
    // Observer za okidanje dialoga
    // ------------------------------------------------------------
    private final Observer<InAppBus.OrderEvent> inAppObserver = event -> {
        // Null events are skipped; the bus is cleared only after a real event, because clear()
        // itself posts the null that would otherwise come back here.
        if (event != null) {
            showOrderSnack(event.poruka);
            InAppBus.clear();
        }
    };

    // ------------------------------------------------------------
    // Postavi boju statusbara i action bara
    // ------------------------------------------------------------
    public void applyThemeColor() {
        // Reads the shared color on every call, so calling this again after GlobalVariables
        // changes repaints with the new value.
        savedColor = GlobalVariables.getInstance().getSavedColor();

        ColorStateList cols = ColorStateList.valueOf(savedColor);

        // applyStyle with force set to true overwrites attributes the theme already defines with
        // those of the returned style.
        getTheme().applyStyle(createTheme(savedColor), true);
        getWindow().setStatusBarColor(savedColor);

        // The status bar is colored in every case, but the support action bar may be absent, so it
        // is recolored only when present.
        if (getSupportActionBar() != null)
            getSupportActionBar().setBackgroundDrawable(new ColorDrawable(savedColor));

        // Runs last so the background gradient uses the savedColor just read.
        applyDefaultBackground();
    }

    // ------------------------------------------------------------
    // Učitaj spremljenu boju, podesi action bar i temu
    // ------------------------------------------------------------
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // ------- provjera boje -------
        if (GlobalVariables.getInstance().getSavedColor() == 0) {
            SharedPreferences prefs = getSharedPreferences("AppPreferences", MODE_PRIVATE);

            // 0xFFFF0000 is opaque red in ARGB, used until a color is saved under primary_dynamic.
            int savedColor = prefs.getInt("primary_dynamic", 0xFFFF0000);
            GlobalVariables.getInstance().setSavedColor(savedColor);

            boolean fade = prefs.getBoolean("iskljuci_prijelaz_boja", false);
            // The transition flag is loaded only in this branch, so once a color is present it
            // keeps whatever GlobalVariables already holds.
            GlobalVariables.getInstance().setIsključiPrijelazBoje(fade);
        }
        // -----------------------------
        WindowCompat.setDecorFitsSystemWindows(getWindow(), true);

        // windowActionBar is read from the current theme; getBoolean returns the default true when
        // the theme does not define it.
        TypedArray a = getTheme().obtainStyledAttributes(new int[]{android.R.attr.windowActionBar});
        boolean hasActionBar = a.getBoolean(0, true);

        // The support action bar is set opposite to the theme flag: false shows it and true hides
        // it.
        if (!hasActionBar) {
            if (getSupportActionBar() != null)
                getSupportActionBar().show();
        } else {
            if (getSupportActionBar() != null)
                getSupportActionBar().hide();
        }

        // Called after super.onCreate and the color check, so GlobalVariables already holds a
        // color here.
        applyThemeColor();

        Util.checkSecurity();
    }

    // ------------------------------------------------------------
    // Pokreni observer
    // ------------------------------------------------------------
    @Override
    public void onStart() {
        super.onStart();

        // The observer is bound to this activity's lifecycle; a subclass returning false from
        // allowInAppNotifications never registers it.
        if (allowInAppNotifications())
            InAppBus.stream().observe(this, inAppObserver);
    }

    // ------------------------------------------------------------
    // Ukloni observer
    // ------------------------------------------------------------
    @Override
    public void onStop() {
        // Removed before super.onStop, so no events reach this activity after it stops; onStart
        // adds the observer again.
        InAppBus.stream().removeObserver(inAppObserver);
        super.onStop();
    }

    // ------------------------------------------------------------
    // Metoda koja prikazuje dijalog/snack
    // ------------------------------------------------------------
    public void showOrderSnack(String message) {
        // An empty message returns before the tone and dialog, so such events are dropped silently
        // while the observer still clears the bus.
        if (message.isEmpty())
            return;

        Util.emitirajTonUpozorenje();

        // The response callback is empty, so the dialog's outcome changes nothing whichever button
        // is pressed.
        DialogHelper.showConfirmationDialog(
                this,
                "Poruke iz kuhinje/šanka:",
                message,
                2,
                new DialogHelper.OnDialogResponse() {
                    @Override
                    public void onResponse(boolean response) {

                    }
                }
        );
    }

    // ------------------------------------------------------------
    // Po želji override — default: uvijek prikazuj
    // ------------------------------------------------------------
    public boolean allowInAppNotifications() {
        return true;
    }

    /**
     * Depth-first walk: a FloatingActionButton gets the tint and its children are not visited,
     * while any other ViewGroup passes csl on to each child.
     */
    private void applyColorToFABs(View view, ColorStateList csl) {
        if (view instanceof FloatingActionButton) {
            ((FloatingActionButton) view).setBackgroundTintList(csl);
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;

            for (int i = 0; i < group.getChildCount(); i++) {
                applyColorToFABs(group.getChildAt(i), csl);
            }
        }
    }

    /**
     * Pushes a copy of the current configuration back into the resources, then returns the
     * AppTheme style id for applyThemeColor to apply.
     */
    private int createTheme(int color) {
        Resources resources = getResources();

        resources.updateConfiguration(
                new Configuration(resources.getConfiguration()),
                resources.getDisplayMetrics()
        );

        return R.style.AppTheme;
    }

    private void applyDefaultBackground() {
        // The content view can be null, in which case no background is applied.
        View contentView = findViewById(android.R.id.content);

        if (contentView != null) {
            com.telvoria.konobar.postavke.UiHelper.applyGradientToBackground(contentView, savedColor);
        }
    }

    private void changeButtonsColor(ColorStateList csl) {
        ViewGroup contentView = findViewById(android.R.id.content);

        if (contentView != null) {
            applyColorToButtons(contentView, csl);
        }
    }

    /**
     * Buttons are filled with the savedColor field as a flat background; ViewGroups are descended
     * into, and other views are left alone.
     */
    private void applyColorToButtons(View view, ColorStateList csl) {
        if (view instanceof Button) {
            Button button = (Button) view;
            button.setBackgroundColor(savedColor);
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;

            for (int i = 0; i < group.getChildCount(); i++) {
                applyColorToButtons(group.getChildAt(i), csl);
            }
        }
    }

    /**
     * Recurses only through child ViewGroups that are not CardViews, so views nested inside a
     * CardView keep their colors.
     */
    private void changeCardViewColor(ViewGroup container, int color) {
        for (int i = 0; i < container.getChildCount(); i++) {
            View child = container.getChildAt(i);

            if (child instanceof androidx.cardview.widget.CardView) {
                androidx.cardview.widget.CardView cardView = (androidx.cardview.widget.CardView) child;
                cardView.setCardBackgroundColor(color);
            } else if (child instanceof ViewGroup) {
                changeCardViewColor((ViewGroup) child, color);  // Rekurzivno
            }
        }
    }

    private void changeFABColor(ColorStateList csl) {
        ViewGroup contentView = findViewById(android.R.id.content);

        if (contentView != null)
            applyColorToFABs(contentView, csl);
    }

    private void updateUIWithPrimaryColor(int color) {
        ViewGroup contentView = findViewById(android.R.id.content);

        if (contentView != null)
            applyPrimaryColorToViews(contentView, color);
    }

    /**
     * TextView is tested first, so a TextView subclass such as Button gets a text color and never
     * a tint; only ImageViews get a tint list, and only ViewGroups are descended into.
     */
    private void applyPrimaryColorToViews(View view, int color) {
        if (view instanceof TextView) {
            ((TextView) view).setTextColor(color);
        } else if (view instanceof ImageView) {
            ImageView imageView = (ImageView) view;
            imageView.setImageTintList(android.content.res.ColorStateList.valueOf(color));
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;

            for (int i = 0; i < group.getChildCount(); i++) {
                applyPrimaryColorToViews(group.getChildAt(i), color);
            }
        }
    }

    private void updatePrimaryColor(int color) {
        SharedPreferences prefs = getSharedPreferences("AppPreferences", MODE_PRIVATE);

        SharedPreferences.Editor editor = prefs.edit();
        // Same key that onCreate reads when GlobalVariables holds no color.
        editor.putInt("primary_dynamic", color);
        editor.apply();

        recreate();
    }
}
