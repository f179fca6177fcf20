/*
 * Shows a drawable through an image matrix. fitImage resets that matrix to a centre crop whenever
 * the drawable or the size changes. Pinches, through the ScaleGestureDetector, and one-finger
 * drags then post scales and translations onto the matrix, and keepCovered pulls it back after
 * each change. zoom tracks the pinch scale relative to the crop. moved records any drag or zoom in
 * the current gesture, and an up without it calls performClick.
 */
package com.tordetor.faceandbudy.component;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.ViewConfiguration;
import android.widget.ImageView;

/**
 * A picture that fills its view (centre crop) and that the user drags and pinch-zooms, never
 * leaving part of the view uncovered. A touch that neither drags nor zooms is a click.
 */
public class TouchImageView extends ImageView {
    /**
     * The upper zoom limit, relative to the centre-crop scale.
     */
    private static final float MAX_ZOOM = 4;
    private final Matrix matrix = new Matrix();
    private final ScaleGestureDetector scaleDetector;
    private final int touchSlop;
    /**
     * zoom 1 means plain centre crop; downX and downY mark where the gesture began, for the slop
     * test.
     */
    private float zoom = 1, downX, downY, lastX, lastY;
    private boolean moved;

    public TouchImageView(Context context) {
        super(context);
        setScaleType(ScaleType.MATRIX);
        // How far a finger may stray before a touch counts as a drag.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // zoom stays between the centre-crop size and MAX_ZOOM times it
                float factor = Math.max(1 / zoom, Math.min(detector.getScaleFactor(), MAX_ZOOM / zoom));
                // At zoom 3.5, a requested factor of 1.5 is capped at 4 / 3.5 ≈ 1.143, so zoom
                // lands on 4. At zoom 1, a factor of 0.8 is raised to 1.
                zoom *= factor;
                // Scaling about the focus point keeps the spot between the fingers still.
                matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                // A pinch stops the final up from counting as a click.
                moved = true;
                keepCovered();
                return true;
            }
        });
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // A new drawable drops any earlier zoom and pan.
        fitImage();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fitImage();
    }

    // centre-crops the picture in the view and resets the zoom
    private void fitImage() {
        Drawable d = getDrawable();
        // Returns early before layout (width 0) or for a drawable with no intrinsic size;
        // onSizeChanged runs it again once there is a size.
        if (d == null || getWidth() == 0 || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0) return;
        // The larger ratio makes both sides cover the view. A 1080x1920 view and a 3000x2000 image
        // give max(0.36, 0.96) = 0.96, so the image is 2880x1920 and shifts (1080 - 2880) / 2 =
        // -900 in x.
        float scale = Math.max((float) getWidth() / d.getIntrinsicWidth(), (float) getHeight() / d.getIntrinsicHeight());
        matrix.setScale(scale, scale);
        matrix.postTranslate((getWidth() - d.getIntrinsicWidth() * scale) / 2, (getHeight() - d.getIntrinsicHeight() * scale) / 2);
        zoom = 1;
        setImageMatrix(matrix);
    }

    // moves the picture back so that it covers the whole view
    private void keepCovered() {
        Drawable d = getDrawable();
        if (d == null || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0) return;
        RectF r = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        // The picture's bounds, mapped into view pixels.
        matrix.mapRect(r);
        // zoom never drops below the crop, so the picture is at least as large as the view and at
        // most one side per axis can show a gap. A left edge at 40 gives dx = -40.
        float dx = r.left > 0 ? -r.left : r.right < getWidth() ? getWidth() - r.right : 0;
        float dy = r.top > 0 ? -r.top : r.bottom < getHeight() ? getHeight() - r.bottom : 0;
        matrix.postTranslate(dx, dy);
        setImageMatrix(matrix);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector sees every event first, so isInProgress already reflects this one.
        scaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = event.getX();
                downY = lastY = event.getY();
                moved = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Drags need exactly one finger, no pinch in progress, and travel beyond the slop;
                // once moved is set, the drag continues even back inside the slop.
                if (!scaleDetector.isInProgress() && event.getPointerCount() == 1
                        && (moved || Math.hypot(event.getX() - downX, event.getY() - downY) > touchSlop)) {
                    moved = true;
                    matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
                    keepCovered();
                }
                // Saved on every move, dragging or not, so the first drag step is one event's
                // motion rather than the whole slop distance.
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // the finger left on the picture goes on dragging from where it is
                int other = event.getActionIndex() == 0 ? 1 : 0;
                // If pointer 0 lifted, pointer 1 remains; otherwise pointer 0 does.
                lastX = event.getX(other);
                lastY = event.getY(other);
                break;
            case MotionEvent.ACTION_UP:
                // A touch with no drag or zoom becomes a click.
                if (!moved) performClick();
                break;
        }
        // Always consumed, so the whole gesture keeps arriving here.
        return true;
    }
}
