/*
 * Builds styled text for a TextView from a list of range specs. A caller either builds SpanSpec
 * items through the factory methods or has styleAllOccurrences make one for each match of a
 * phrase. It then passes the list to setStyledText, which turns each valid spec into an Android
 * span and sets the result on the view. Specs are plain immutable values and do not depend on the
 * text they were made for, so a range can fall outside another string; setStyledText skips such
 * ranges.
 */
package com.telvoria.konobar.postavke;

import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.widget.TextView;

import androidx.annotation.ColorInt;

import java.util.ArrayList;
import java.util.List;

public class TextStyler {

    public enum StyleType {
        BOLD, ITALIC, COLOR, UNDERLINE, SIZE_REL
    }

    public static class SpanSpec {
        public final int start, end;
        public final StyleType type;
        public final Object value; // npr. @ColorInt Integer za COLOR, Float za SIZE_REL; za ostalo null

        /**
         * Private so that specs come only from the factories below, each of which pairs the type
         * with the value type that setStyledText later casts to.
         */
        private SpanSpec(int start, int end, StyleType type, Object value) {
            this.start = start; this.end = end; this.type = type; this.value = value;
        }

        public static SpanSpec bold(int start, int end) {
            return new SpanSpec(start, end, StyleType.BOLD, null);
        }
        public static SpanSpec italic(int start, int end) {
            return new SpanSpec(start, end, StyleType.ITALIC, null);
        }
        public static SpanSpec underline(int start, int end) {
            return new SpanSpec(start, end, StyleType.UNDERLINE, null);
        }
        /**
         * The int is autoboxed to Integer here, which is what the COLOR branch of setStyledText
         * unboxes.
         */
        public static SpanSpec color(int start, int end, @ColorInt int color) {
            return new SpanSpec(start, end, StyleType.COLOR, color);
        }
        /** rel npr. 1.5f (50% veće), 0.8f (20% manje) */
        public static SpanSpec sizeRel(int start, int end, float rel) {
            return new SpanSpec(start, end, StyleType.SIZE_REL, rel);
        }
    }

    /** Postavi tekst s primijenjenim spanovima dinamički. */
    public static void setStyledText(TextView tv, CharSequence base, List<SpanSpec> specs) {
        SpannableStringBuilder sb = new SpannableStringBuilder(base);
        for (SpanSpec s : specs) {
            // Drops specs that would make setSpan throw or that cover nothing: for base "abc"
            // (length 3), (1,4), (-1,2) and (2,2) are all skipped, while (0,3) is applied.
            if (s.start < 0 || s.end > base.length() || s.start >= s.end) continue; // sigurnost
            switch (s.type) {
                case BOLD:
                    // EXCLUSIVE_EXCLUSIVE keeps text later inserted right before or after the
                    // range from taking on the style.
                    sb.setSpan(new StyleSpan(Typeface.BOLD), s.start, s.end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    break;
                case ITALIC:
                    sb.setSpan(new StyleSpan(Typeface.ITALIC), s.start, s.end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    break;
                case COLOR:
                    // value must be a non-null Integer here, or the cast or unboxing throws; specs
                    // from color() always satisfy this.
                    sb.setSpan(new ForegroundColorSpan((Integer) s.value), s.start, s.end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    break;
                case UNDERLINE:
                    sb.setSpan(new UnderlineSpan(), s.start, s.end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    break;
                case SIZE_REL:
                    sb.setSpan(new RelativeSizeSpan((Float) s.value), s.start, s.end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    break;
            }
        }
        tv.setText(sb);
    }

    /** Kreiraj spanove za SVE pojave riječi/fraze u tekstu (case-sensitive). */
    public static List<SpanSpec> styleAllOccurrences(CharSequence source, String needle, StyleType type, Object value) {
        List<SpanSpec> out = new ArrayList<>();
        // Also guards the loop: indexOf of an empty string returns from itself, so from would
        // never advance and the loop would not end.
        if (needle == null || needle.isEmpty()) return out;
        String s = source.toString();
        int from = 0, idx;
        // Matching is case-sensitive and non-overlapping because the next search starts at the end
        // of the previous match: in "aaaa" the needle "aa" yields [0,2) and [2,4), but in "aaa"
        // only [0,2).
        while ((idx = s.indexOf(needle, from)) != -1) {
            int to = idx + needle.length();
            switch (type) {
                case BOLD: out.add(SpanSpec.bold(idx, to)); break;
                case ITALIC: out.add(SpanSpec.italic(idx, to)); break;
                case UNDERLINE: out.add(SpanSpec.underline(idx, to)); break;
                // value is read only for COLOR (Integer) and SIZE_REL (Float), and it is ignored
                // for the other types; a wrong type throws on the cast.
                case COLOR: out.add(SpanSpec.color(idx, to, (Integer) value)); break;
                case SIZE_REL: out.add(SpanSpec.sizeRel(idx, to, (Float) value)); break;
            }
            from = to;
        }
        return out;
    }

}
