/*
 * Every touch event goes to a ScaleGestureDetector, whose onScale passes the scale factor and
 * focus point to zoomBy. At zoom 1 the view draws in FIT_CENTER. Zooming in copies that placement
 * into zoomMatrix and switches to MATRIX, and returning to 1 switches back.
 */
package com.project.sintech.dermasterclinic.utils;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

/**
 * An ImageView that the user zooms by pinching, between its fitted size and setMaxZoom times it.
 */
public class TouchImageView extends AppCompatImageView {

    private final ScaleGestureDetector scaleDetector;
    private final Matrix zoomMatrix = new Matrix();
    private float maxZoom = 3f;
    private float zoom = 1f;

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoomBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
    }

    public void setMaxZoom(float maxZoom) {
        this.maxZoom = maxZoom;
    }

    public float getCurrentZoom() {
        return zoom;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        // Returning true for every event keeps the rest of the gesture coming to this view.
        return true;
    }

    private void zoomBy(float factor, float focusX, float focusY) {
        // At 2.5, a factor of 1.6 asks for 4.0, which is clamped to maxZoom 3; at 1.2, a factor of
        // 0.5 gives 0.6, which is raised to 1.
        float target = Math.max(1f, Math.min(maxZoom, zoom * factor));
        if (target == zoom) {
            return;
        }
        // Seeding with the fitted placement makes postScale grow the image from where FIT_CENTER
        // drew it.
        if (zoom == 1f) {
            zoomMatrix.set(fittedMatrix());
            setScaleType(ScaleType.MATRIX);
        }
        // postScale multiplies the scale already in the matrix, so going from 2 to 3 posts a step
        // of 1.5.
        float step = target / zoom;
        zoom = target;
        zoomMatrix.postScale(step, step, focusX, focusY);
        // FIT_CENTER ignores zoomMatrix, and the next zoom-in seeds it afresh.
        if (zoom == 1f) {
            setScaleType(ScaleType.FIT_CENTER);
        } else {
            setImageMatrix(zoomMatrix);
        }
    }

    private Matrix fittedMatrix() {
        Matrix matrix = new Matrix(getImageMatrix());
        Drawable drawable = getDrawable();
        // Before the drawable is placed the matrix is identity, so the fit is computed here: a
        // 500x1000 image in a 1000x1000 view gets scale min(2, 1) = 1 and shifts right by 250.
        if (drawable != null && getImageMatrix().isIdentity() && drawable.getIntrinsicWidth() > 0) {
            float scale = Math.min((float) getWidth() / drawable.getIntrinsicWidth(), (float) getHeight() / drawable.getIntrinsicHeight());
            matrix.setScale(scale, scale);
            matrix.postTranslate((getWidth() - drawable.getIntrinsicWidth() * scale) / 2f, (getHeight() - drawable.getIntrinsicHeight() * scale) / 2f);
        }
        return matrix;
    }
}
