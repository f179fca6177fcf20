/*
 * Draws a white outline, 4 dp thick, around one frame over the camera preview. setFrame stores the
 * frame and redraws. onDraw maps the frame from the layout's own units to view pixels, scaling x
 * and y separately, using the layout that chosenLayout fetches from the CameraFrag tagged with its
 * class name. With no frame set, nothing is drawn.
 */
package com.tordetor.faceandbudy.component;

import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.AttributeSet;
import android.view.View;

import com.tordetor.faceandbudy.model.Frame;
import com.tordetor.faceandbudy.model.LayoutDefinitionCamera;
import com.tordetor.faceandbudy.ui.CameraFrag;

/**
 * Outlines, over the camera preview, the frame of the chosen layout that the next shot fills. The
 * layout (CameraFrag's selectedLayoutDef) is stretched over the whole view; a frame of a 0 x 0
 * layout outlines the whole view.
 */
public class FocusView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private Frame frame;

    public FocusView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(4 * getResources().getDisplayMetrics().density);
    }

    public void setFrame(Frame frame) {
        this.frame = frame;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (frame == null) {
            return;
        }
        LayoutDefinitionCamera layout = chosenLayout();
        rect.set(0, 0, getWidth(), getHeight());
        // A 100 x 200 layout on a 1000 x 2000 view scales both axes by 10, so a frame at x 50, y
        // 0, 50 wide and 200 high outlines 500, 0 to 1000, 2000. Without a usable layout, the
        // rectangle stays the whole view.
        if (layout != null && layout.width > 0 && layout.height > 0) {
            float scaleX = getWidth() / layout.width;
            float scaleY = getHeight() / layout.height;
            rect.set(frame.x * scaleX, frame.y * scaleY, (frame.x + frame.width) * scaleX, (frame.y + frame.height) * scaleY);
        }
        // Keeps the whole stroke inside the frame.
        float half = paint.getStrokeWidth() / 2;
        rect.inset(half, half);
        canvas.drawRect(rect, paint);
    }

    private LayoutDefinitionCamera chosenLayout() {
        Context context = getContext();
        // A view's context may be a wrapper such as a theme wrapper. Unwrapping base contexts
        // reaches the activity, and the loop stops once a context is no longer a wrapper.
        while (!(context instanceof FragmentActivity) && context instanceof ContextWrapper) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        if (!(context instanceof FragmentActivity)) {
            return null;
        }
        Fragment fragment = ((FragmentActivity) context).getSupportFragmentManager().findFragmentByTag(CameraFrag.class.getName());
        return fragment instanceof CameraFrag ? ((CameraFrag) fragment).selectedLayoutDef : null;
    }
}
