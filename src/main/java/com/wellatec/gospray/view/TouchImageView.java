package com.wellatec.gospray.view;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * Image view that zooms with a pinch or a double tap and pans while zoomed, through its image
 * matrix. A single tap still clicks the view. Unzoomed, the image is drawn with the scale type
 * the layout gave it.
 */
public class TouchImageView extends ImageView {

    private static final float MAX_SCALE = 4f;
    private static final float DOUBLE_TAP_SCALE = 2f;

    private final Matrix zoomMatrix = new Matrix();
    /**
     * Zoom relative to the unzoomed image; 1 means not zoomed.
     */
    private float scale = 1f;
    private final ScaleType fitScaleType;
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        fitScaleType = getScaleType();
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoomBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        // A double tap toggles the zoom below, so it must not also start a one-finger scale.
        scaleDetector.setQuickScaleEnabled(false);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                return performClick();
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (isZoomed()) {
                    resetZoom();
                } else {
                    zoomBy(DOUBLE_TAP_SCALE, e.getX(), e.getY());
                }
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (isZoomed()) {
                    zoomMatrix.postTranslate(-distanceX, -distanceY);
                    applyZoom();
                }
                return true;
            }
        });
    }

    public boolean isZoomed() {
        return scale > 1f;
    }

    /**
     * Returns to the unzoomed image, fitted as the layout's scale type fits it.
     */
    public void resetZoom() {
        scale = 1f;
        setScaleType(fitScaleType);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        // A pinch in progress is not also taken as a pan or a tap.
        if (!scaleDetector.isInProgress()) {
            gestureDetector.onTouchEvent(event);
        }
        return true;
    }

    /**
     * Scales about the focus point, between unzoomed and MAX_SCALE. The first zoom starts from the
     * matrix the unzoomed image was drawn with.
     */
    private void zoomBy(float factor, float focusX, float focusY) {
        if (getDrawable() == null) {
            return;
        }
        if (!isZoomed()) {
            zoomMatrix.set(getImageMatrix());
            setScaleType(ScaleType.MATRIX);
        }
        float newScale = Math.max(1f, Math.min(scale * factor, MAX_SCALE));
        zoomMatrix.postScale(newScale / scale, newScale / scale, focusX, focusY);
        scale = newScale;
        if (isZoomed()) {
            applyZoom();
        } else {
            resetZoom();
        }
    }

    /**
     * Keeps the zoomed image covering the view on each axis where it is larger than the view, and
     * centred where it is smaller.
     */
    private void applyZoom() {
        RectF bounds = new RectF(0, 0, getDrawable().getIntrinsicWidth(), getDrawable().getIntrinsicHeight());
        zoomMatrix.mapRect(bounds);
        zoomMatrix.postTranslate(shiftInto(bounds.left, bounds.right, getWidth()),
                shiftInto(bounds.top, bounds.bottom, getHeight()));
        setImageMatrix(zoomMatrix);
    }

    private static float shiftInto(float start, float end, int size) {
        if (end - start <= size) {
            return (size - start - end) / 2;
        } else if (start > 0) {
            return -start;
        } else if (end < size) {
            return size - end;
        }
        return 0;
    }
}
