/*
 * Clips its children to a rounded rectangle the size of the view in dispatchDraw, then strokes a 6
 * px accent border on top while the view is selected. RADIUS_IN_PIXELS is read at each draw, so
 * callers set it before the view draws, and at 0 the corners are square.
 */
package com.tordetor.faceandbudy.component;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.support.v4.content.ContextCompat;
import android.widget.FrameLayout;

import com.tordetor.faceandbudy.R;
import com.tordetor.faceandbudy.model.Frame;

/**
 * Holds one collage frame's picture, clipped to a rectangle whose corners are rounded by
 * RADIUS_IN_PIXELS. The selected frame gets an accent border.
 */
public class CustomClipView extends FrameLayout {
    public int RADIUS_IN_PIXELS;
    private final Path clipPath = new Path();
    private final RectF rect = new RectF();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CustomClipView(Frame frame, Context context) {
        super(context);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(6);
        borderPaint.setColor(ContextCompat.getColor(context, R.color.colorAccent));
    }

    public void isSelected(boolean selected) {
        setSelected(selected);
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        rect.set(0, 0, getWidth(), getHeight());
        clipPath.reset();
        clipPath.addRoundRect(rect, RADIUS_IN_PIXELS, RADIUS_IN_PIXELS, Path.Direction.CW);
        // The canvas is restored before the border is drawn, so only the children are clipped.
        int save = canvas.save();
        canvas.clipPath(clipPath);
        super.dispatchDraw(canvas);
        canvas.restoreToCount(save);
        if (isSelected()) {
            // Insetting by 3, half of the 6 px stroke width, keeps the whole border inside the
            // view.
            rect.inset(3, 3);
            canvas.drawRoundRect(rect, RADIUS_IN_PIXELS, RADIUS_IN_PIXELS, borderPaint);
        }
    }
}
