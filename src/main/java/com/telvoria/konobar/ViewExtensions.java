/*
 * Static helpers that attach a SafeClickListener to a view, either one passed in directly or one
 * built from a delay that forwards each onSafeClick to an OnSafeClick callback.
 */
package com.telvoria.konobar;

import android.view.View;

public class ViewExtensions {
    public static void setSafeOnClickListener(View view, SafeClickListener listener) {
        view.setOnClickListener(listener);
    }

    public static void setSafeOnClickListener(View view, long delay, OnSafeClick onSafeClick) {
        view.setOnClickListener(new SafeClickListener(delay) {
            @Override
            public void onSafeClick(View v) {
                onSafeClick.onSafeClick(v);
            }
        });
    }

    public interface OnSafeClick {
        void onSafeClick(View v);
    }
}
