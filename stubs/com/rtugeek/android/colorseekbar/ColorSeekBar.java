// Small working replacement for ColorSeekBar (com.rtugeek.android.colorseekbar; served by no registry
// we reach): a bar the user slides along a colour gradient to pick a colour. It reports its colour
// once when first laid out, then on every change the user makes. It has no alpha bar.
package com.rtugeek.android.colorseekbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A horizontal bar whose position, from 0 to maxPosition, maps linearly onto an eight-stop
 * gradient from black to white, with the colour blended between the two neighbouring stops. A
 * touch or drag sets the position from the finger's x along the bar, clamped to its ends, then
 * redraws and calls the listener with the position, 0 for the alpha position, and the colour; the
 * first layout also reports once.
 */
public class ColorSeekBar extends View {

    public interface OnColorChangeListener {
        void onColorChangeListener(int colorBarPosition, int alphaBarPosition, int color);
    }

    private static final int[] COLORS = {Color.BLACK, Color.RED, Color.YELLOW, Color.GREEN, Color.CYAN,
            Color.BLUE, Color.MAGENTA, Color.WHITE};

    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bar = new RectF();
    private OnColorChangeListener listener;
    private int maxPosition = 100;
    private int position;
    private boolean laidOut;

    public ColorSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMaxPosition(int maxPosition) {
        this.maxPosition = Math.max(1, maxPosition);
        position = Math.min(position, this.maxPosition);
        invalidate();
    }

    public void setOnColorChangeListener(OnColorChangeListener listener) {
        this.listener = listener;
    }

    /** The colour at the current position, blended between the two gradient colours around it. */
    private int getColor() {
        float f = position * (COLORS.length - 1) / (float) maxPosition;
        int i = Math.min((int) f, COLORS.length - 2);
        float t = f - i;
        int a = COLORS[i], b = COLORS[i + 1];
        return Color.rgb(Math.round(Color.red(a) + (Color.red(b) - Color.red(a)) * t),
                Math.round(Color.green(a) + (Color.green(b) - Color.green(a)) * t),
                Math.round(Color.blue(a) + (Color.blue(b) - Color.blue(a)) * t));
    }

    private void report() {
        if (listener != null) {
            listener.onColorChangeListener(position, 0, getColor());
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = Math.round(32 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        float r = (bottom - top) / 2f;
        bar.set(r, r * 2 / 3, right - left - r, r * 4 / 3);
        barPaint.setShader(new LinearGradient(bar.left, 0, bar.right, 0, COLORS, null, Shader.TileMode.CLAMP));
        if (!laidOut) {
            laidOut = true;
            report();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float r = getHeight() / 2f;
        canvas.drawRoundRect(bar, r / 3, r / 3, barPaint);
        float x = bar.left + bar.width() * position / maxPosition;
        thumbPaint.setStyle(Paint.Style.FILL);
        thumbPaint.setColor(getColor());
        canvas.drawCircle(x, r, r * 0.8f, thumbPaint);
        thumbPaint.setStyle(Paint.Style.STROKE);
        thumbPaint.setStrokeWidth(r / 8);
        thumbPaint.setColor(Color.LTGRAY);
        canvas.drawCircle(x, r, r * 0.8f, thumbPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
            float f = bar.width() > 0 ? (event.getX() - bar.left) / bar.width() : 0;
            int p = Math.round(Math.max(0, Math.min(1, f)) * maxPosition);
            if (p != position) {
                position = p;
                invalidate();
                report();
            }
        }
        return true;
    }
}
