package com.telvoria.konobar.postavke;

import android.text.method.PasswordTransformationMethod;
import android.view.View;

// lozinka se odmah maskira, bez kratkog prikaza zadnjeg upisanog znaka
public class InstantPasswordTransformation extends PasswordTransformationMethod {
    @Override
    public CharSequence getTransformation(CharSequence source, View view) {
        return new PasswordCharSequence(source);
    }

    public static class PasswordCharSequence implements CharSequence {
        private final CharSequence mSource;

        public PasswordCharSequence(CharSequence source) {
            mSource = source;
        }

        @Override
        public char charAt(int i) {
            return '●'; // bez čekanja svaki upisani znak u lozinki se prikaže kao ●
        }

        @Override
        public int length() {
            return mSource.length();
        }

        @Override
        public CharSequence subSequence(int start, int end) {
            return new PasswordCharSequence(mSource.subSequence(start, end));
        }
    }
}
