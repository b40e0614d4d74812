/*
 * Once enable is called, sends touches to a pinch detector and a gesture detector that share one
 * Matrix and a running scale. The first zoom copies the fitted image matrix and switches to MATRIX
 * scale type. Later zooms and pans post changes to that matrix, and reset returns to FIT_CENTER.
 * Before enable, touches get ImageView's normal handling.
 */
package net.synero.fjoceaninfo.widget.photoview;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Image view that, once enabled, zooms with two fingers or a double tap and pans while zoomed.
 * A single tap still reaches the click listener.
 */
public class PhotoView extends AppCompatImageView {

    /**
     * Upper bound of scale; the lower bound is 1, the fitted size.
     */
    private static final float MAX_SCALE = 4f;
    private final Matrix matrix = new Matrix();
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;
    private boolean enabled;
    /**
     * Total zoom relative to the fitted image, kept between 1 and MAX_SCALE. zoomBy uses it to
     * turn the clamped target into a relative factor.
     */
    private float scale = 1f;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoomBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // A single tap is confirmed only after the double-tap timeout, so a double tap
                // does not also click.
                return performClick();
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // A double tap toggles the zoom: when zoomed in it returns to fit, and at fit it
                // zooms to 2x around the tap point.
                if (scale > 1f) {
                    reset();
                } else {
                    zoomBy(2f, e.getX(), e.getY());
                }
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                // At fit, drags are consumed but move nothing.
                if (scale > 1f) {
                    matrix.postTranslate(-dx, -dy);
                    setImageMatrix(matrix);
                }
                return true;
            }
        });
    }

    /** Turns on zooming and panning. */
    public void enable() {
        enabled = true;
    }

    private void zoomBy(float factor, float focusX, float focusY) {
        // Example: at scale 3, a pinch factor of 1.5 targets 4.5, which is clamped to 4. The
        // matrix is then scaled by 4/3 around the focus.
        float next = Math.max(1f, Math.min(MAX_SCALE, scale * factor));
        if (getScaleType() != ScaleType.MATRIX) {
            // Start from the fitted image as it is drawn now.
            matrix.set(getImageMatrix());
            setScaleType(ScaleType.MATRIX);
        }
        // Posting next/scale rather than the raw factor keeps the matrix in step with the clamped
        // scale.
        matrix.postScale(next / scale, next / scale, focusX, focusY);
        scale = next;
        setImageMatrix(matrix);
    }

    private void reset() {
        scale = 1f;
        // In FIT_CENTER, ImageView computes its own matrix again. The stored matrix is overwritten
        // on the next first zoom.
        setScaleType(ScaleType.FIT_CENTER);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // A new image is shown fitted rather than at the previous zoom.
        if (scale != 1f) {
            reset();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!enabled) {
            return super.onTouchEvent(event);
        }
        // Both detectors see every event, and returning true keeps the rest of the gesture coming
        // to this view.
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        return true;
    }
}
