/*
 * Builds a rounded-rectangle MaterialShapeDrawable with a triangular arrow on either its top or
 * its bottom edge, filled with one colour and drawn with a shadow. The corner, arrow and elevation
 * sizes arrive in dp and are scaled by display density. The arrow offset arrives already in pixels
 * and is used unscaled.
 */
package com.telvoria.konobar.postavke;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;

import androidx.annotation.ColorInt;

import com.google.android.material.shape.CornerFamily;
import com.google.android.material.shape.MaterialShapeDrawable;
import com.google.android.material.shape.OffsetEdgeTreatment;
import com.google.android.material.shape.ShapeAppearanceModel;
import com.google.android.material.shape.TriangleEdgeTreatment;

public class BubbleBackground {

    public static Drawable create(Context ctx,
                                  @ColorInt int fillColor,
                                  boolean arrowOnTop,
                                  float cornerRadiusDp,
                                  float arrowSizeDp,
                                  float elevationDp,
                                  float arrowOffsetPx) {

        float d = ctx.getResources().getDisplayMetrics().density;
        float corner = cornerRadiusDp * d;
        float arrowSize = arrowSizeDp * d;
        float elevation = elevationDp * d;

        // false makes the triangle point outward from the edge, so it forms an arrow rather than a
        // notch.
        TriangleEdgeTreatment triangle = new TriangleEdgeTreatment(arrowSize, false);
        // Moves the triangle along its edge away from the edge's centre by arrowOffsetPx pixels.
        // Zero leaves it centred.
        OffsetEdgeTreatment offsetTriangle = new OffsetEdgeTreatment(triangle, arrowOffsetPx);

        ShapeAppearanceModel.Builder builder = ShapeAppearanceModel.builder().setAllCorners(CornerFamily.ROUNDED, corner);
        if (arrowOnTop) {
            builder.setTopEdge(offsetTriangle);
        } else {
            builder.setBottomEdge(offsetTriangle);
        }

        ShapeAppearanceModel shape = builder.build();

        MaterialShapeDrawable drawable = new MaterialShapeDrawable(shape);
        drawable.setTint(fillColor);
        drawable.setElevation(elevation);
        // The compatibility shadow is drawn on every API level, so the elevation shadow follows
        // the custom outline with its arrow.
        drawable.setShadowCompatibilityMode(MaterialShapeDrawable.SHADOW_COMPAT_MODE_ALWAYS);
        drawable.setPaintStyle(Paint.Style.FILL);

        return drawable;
    }
}
