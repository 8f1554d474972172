/*
 * Image view that draws its content tilted about the horizontal axis through its centre by
 * rotationXDegrees. A 3D Camera builds the projection matrix on every draw, and
 * setRotationXDegrees stores the angle and forces a redraw, so animating the angle gives a flip
 * effect.
 */
package com.telvoria.konobar;

import android.content.Context;
import android.graphics.Camera;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class RotatingImageView extends AppCompatImageView {
    private float rotationXDegrees = 0f;
    private Camera camera;
    private Matrix matrix;

    public RotatingImageView(Context context) { super(context); init(); }
    public RotatingImageView(Context context, AttributeSet attrs) { super(context, attrs); init(); }
    public RotatingImageView(Context context, AttributeSet attrs, int defStyle) { super(context, attrs, defStyle); init(); }

    private void init() {
        camera = new Camera();
        matrix = new Matrix();
    }

    @Override
    public void onDraw(Canvas canvas) {
        int cx = getWidth() / 2;
        int cy = getHeight() / 2;

        camera.save();
        camera.rotateX(rotationXDegrees);
        camera.getMatrix(matrix);
        camera.restore();

        // Moving the origin to the centre before the rotation and back after it makes the tilt
        // pivot on the middle of the view rather than its top-left corner.
        matrix.preTranslate(-cx, -cy);
        matrix.postTranslate(cx, cy);
        canvas.concat(matrix);

        super.onDraw(canvas);
    }

    public void setRotationXDegrees(float degrees) {
        rotationXDegrees = degrees;
        invalidate();
    }
}
