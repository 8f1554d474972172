package com.telvoria.konobar;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class SplashActivity extends AppCompatActivity {

    private ObjectAnimator animator;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 1. Prvo provjeravamo je li aplikacija već pokrenuta prije
        SharedPreferences prefs = getSharedPreferences("AppPrefs", Context.MODE_PRIVATE);
        // The key is missing on a fresh install or after app data is cleared, so the default of
        // true makes those launches show the animation.
        boolean isFirstRun = prefs.getBoolean("isFirstRun", true);

        if (!isFirstRun) {
            // 2. Ako nije prvo pokretanje, preskačemo animaciju i idemo odmah na MainActivity
            startActivity(new Intent(SplashActivity.this, MainActivity.class));
            // finish() removes the splash from the back stack, so Back from MainActivity does not
            // return here.
            finish();
            // Returning before setContentView means a repeat launch never inflates the splash
            // layout.
            return;
        }

        // 3. Ako je prvo pokretanje, prikazujemo animaciju
        setContentView(R.layout.activity_splash);

        RotatingImageView logoImageView = findViewById(R.id.logoImageView);
        logoImageView.setImageResource(R.drawable.telvoria_knjigovodstveni_programi_transparent);

        // ObjectAnimator finds the property by name, so RotatingImageView must keep a
        // setRotationXDegrees(float) setter. The value goes from 0 to -360, one full turn.
        animator = ObjectAnimator.ofFloat(logoImageView, "rotationXDegrees", 0f, -360f);
        animator.setDuration(2000); // 2 sekunde
        animator.start();

        // The listener is added after start() but still gets the end event, because the animation
        // ends 2 s later.
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // 4. Nakon animacije, postavljamo zastavicu na false
                SharedPreferences.Editor editor = prefs.edit();
                // The flag is written only at the end of the animation. If the user leaves
                // earlier, the next launch shows the animation again.
                editor.putBoolean("isFirstRun", false);
                editor.apply();

                // Pokreni glavnu aktivnost
                startActivity(new Intent(SplashActivity.this, MainActivity.class));
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Back prije kraja animacije: animacija staje i glavni ekran se više ne pokreće
        if (animator != null) {
            animator.removeAllListeners();
            animator.cancel();
        }
        super.onDestroy();
    }
}
