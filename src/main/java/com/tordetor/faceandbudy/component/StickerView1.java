/*
 * Draws one drawable as a sticker over a view that fills its parent, and handles the sticker's
 * touches itself. place() sets a starting centre and scale once there is both a drawable and a
 * size, and box() turns that centre and scale into the rectangle that both onDraw and onTouchEvent
 * read. A down event picks what the gesture does from where it lands: the delete, top or scale
 * handle when in edit, otherwise the sticker body. Move events then shift the centre or change the
 * scale until up or cancel. The OperationListener hears delete, top and edit requests, and inEdit
 * changes only through setInEdit.
 */
package com.tordetor.faceandbudy.component;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;

/**
 * A sticker laid over the collage. It fills its parent but takes only touches on the sticker,
 * which the user drags. While in edit it is boxed, with handles to delete it (top left), bring it
 * to the top (top right) and scale it (bottom right). Touching a sticker not in edit asks for edit.
 */
public class StickerView1 extends View {

    /**
     * Callbacks to the owner; each one is optional, because every call site checks for a null
     * listener first.
     */
    public interface OperationListener {
        void onDeleteClick();

        void onEdit(StickerView1 stickerView);

        void onTop(StickerView1 stickerView);
    }

    /**
     * NONE between gestures, MOVE while the body is dragged, SCALE while the scale handle is
     * dragged.
     */
    private static final int NONE = 0, MOVE = 1, SCALE = 2;
    private Drawable drawable;
    private OperationListener operationListener;
    private boolean inEdit, placed;
    /**
     * centerX and centerY are in view pixels and scale multiplies the drawable's intrinsic size;
     * lastX and lastY hold the previous touch point for drag steps, and startDistance and
     * startScale are taken when a scale drag starts.
     */
    private float centerX, centerY, scale = 1, lastX, lastY, startDistance, startScale;
    private int mode = NONE;
    private final float handleRadius;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public StickerView1(Context context) {
        super(context);
        // 12 dp in pixels, so 24 px at density 2, which gives a handle text size of 33.6 px.
        handleRadius = 12 * context.getResources().getDisplayMetrics().density;
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(handleRadius * 1.4f);
    }

    public void setImageDrawable(Drawable drawable) {
        this.drawable = drawable;
        // Clearing placed lets the new drawable be centred and sized again; if the view has no
        // size yet, place() returns and onSizeChanged does it later.
        placed = false;
        place();
        invalidate();
    }

    public void setInEdit(boolean inEdit) {
        this.inEdit = inEdit;
        invalidate();
    }

    public void setOperationListener(OperationListener operationListener) {
        this.operationListener = operationListener;
    }

    // a new sticker starts in the middle, a third of the view's smaller side
    private void place() {
        // Runs once per drawable, so later size changes keep the position the user dragged to.
        if (placed || drawable == null || getWidth() == 0 || getHeight() == 0) return;
        centerX = getWidth() / 2f;
        centerY = getHeight() / 2f;
        // A 900x1200 view and a 600x400 drawable give 900 / 3 / 600 = 0.5, so the sticker starts
        // at 300x200; max(1, ...) keeps the division defined for a drawable with no intrinsic
        // size.
        scale = Math.min(getWidth(), getHeight()) / 3f / Math.max(1, Math.max(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight()));
        placed = true;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Places a drawable that was set before the view had its size.
        place();
    }

    /**
     * Callers must check for a null drawable first; onDraw and onTouchEvent both do.
     */
    private RectF box() {
        // An intrinsic size below 1 counts as 1. For example, width 400 at scale 0.5 gives a half
        // width of 100.
        float halfWidth = Math.max(1, drawable.getIntrinsicWidth()) * scale / 2;
        float halfHeight = Math.max(1, drawable.getIntrinsicHeight()) * scale / 2;
        return new RectF(centerX - halfWidth, centerY - halfHeight, centerX + halfWidth, centerY + halfHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (drawable == null) return;
        RectF box = box();
        drawable.setBounds((int) box.left, (int) box.top, (int) box.right, (int) box.bottom);
        drawable.draw(canvas);
        // The frame and handles show only in edit.
        if (!inEdit) return;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(3);
        paint.setColor(Color.WHITE);
        canvas.drawRect(box, paint);
        // The handles sit on the same three corners that onTouchEvent tests, in the same order.
        drawHandle(canvas, box.left, box.top, Color.RED, "\u00d7");
        drawHandle(canvas, box.right, box.top, Color.BLUE, "\u2191");
        drawHandle(canvas, box.right, box.bottom, 0xFF2E7D32, "\u2194");
    }

    private void drawHandle(Canvas canvas, float x, float y, int color, String word) {
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(color);
        canvas.drawCircle(x, y, handleRadius, paint);
        paint.setColor(Color.WHITE);
        // Ascent is negative and descent positive, so this moves the baseline down by half the
        // glyph height: ascent -20 and descent 5 shift it by 7.5.
        canvas.drawText(word, x, y - (paint.descent() + paint.ascent()) / 2, paint);
    }

    private boolean onHandle(float x, float y, float handleX, float handleY) {
        // The touch area is 1.5 times the drawn radius, so a 24 px handle takes touches up to 36
        // px from its centre.
        return Math.hypot(x - handleX, y - handleY) <= handleRadius * 1.5f;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With no drawable, every touch passes to the views beneath.
        if (drawable == null) return false;
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                RectF box = box();
                // Handles are tested as delete, top, scale and only then the body. Where circles
                // overlap on a small sticker the earlier one wins, and a handle tap inside the box
                // is never a drag; delete and top leave mode at NONE.
                if (inEdit && onHandle(x, y, box.left, box.top)) {
                    if (operationListener != null) operationListener.onDeleteClick();
                } else if (inEdit && onHandle(x, y, box.right, box.top)) {
                    bringToFront();
                    if (operationListener != null) operationListener.onTop(this);
                } else if (inEdit && onHandle(x, y, box.right, box.bottom)) {
                    mode = SCALE;
                    // The distance from the centre at the start, at least 1 px, so the division in
                    // the scale step never divides by zero.
                    startDistance = (float) Math.max(1, Math.hypot(x - centerX, y - centerY));
                    startScale = scale;
                } else if (box.contains(x, y)) {
                    mode = MOVE;
                    if (!inEdit && operationListener != null) operationListener.onEdit(this);
                } else {
                    // Returning false for a down outside the sticker lets the views under this
                    // full-size view take the touch.
                    return false;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mode == MOVE) {
                    // The step is measured from the previous event's point, which is saved after
                    // the switch.
                    centerX += x - lastX;
                    centerY += y - lastY;
                } else if (mode == SCALE) {
                    // Keeps the larger side at least one handle diameter: a radius of 24 px and a
                    // 600 px drawable give 48 / 600 = 0.08.
                    float minScale = handleRadius * 2 / Math.max(1, Math.max(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight()));
                    // Scale follows the ratio of distances from the centre: starting at 0.5 with
                    // 200 px, a finger now at 300 px gives 0.75.
                    scale = Math.max(minScale, startScale * (float) Math.hypot(x - centerX, y - centerY) / startDistance);
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mode = NONE;
                break;
        }
        // This is saved for every event, down included, so the first move step is measured from
        // the down point.
        lastX = x;
        lastY = y;
        return true;
    }
}
