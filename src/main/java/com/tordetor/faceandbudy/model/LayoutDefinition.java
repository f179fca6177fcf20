package com.tordetor.faceandbudy.model;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.tordetor.faceandbudy.R;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One collage layout: its frames in layout units on a width x height canvas. framesCount is the
 * number of pictures it holds; a blur frame reuses a picture and is not counted.
 */
public class LayoutDefinition implements Serializable {
    public ArrayList<Frame> frames;
    public int framesCount;
    public float width, height;
    public boolean isSelected;

    public LayoutDefinition(ArrayList<Frame> frames, float width, float height) {
        this.frames = frames;
        this.width = width;
        this.height = height;
        for (Frame frame : frames) {
            if (!frame.isBlur) framesCount++;
        }
    }

    /**
     * The largest size of the layout's proportions that fits the screen width and the screen
     * height less the room of the bars around the collage.
     */
    public Point getWidthHeight(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        float freeHeight = metrics.heightPixels - context.getResources().getDimension(R.dimen.collage_reserved_height);
        float scale = Math.min(metrics.widthPixels / width, freeHeight / height);
        return new Point((int) (width * scale), (int) (height * scale));
    }

    /**
     * Centres the collage in the space above the bottom bars.
     */
    public void setMargin(Context context, RelativeLayout.LayoutParams params) {
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
    }

    /**
     * The overlay drawn over the frames. The default layouts have none.
     */
    public Drawable getForegroundDrawable(Resources resources) {
        return null;
    }

    /**
     * Draws the layout's preview, size pixels square: the frames as dark cells, a blur frame light.
     */
    public void setImage(ImageView imageView, Context context, int size) {
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        float scale = size / Math.max(width, height);
        float left = (size - width * scale) / 2, top = (size - height * scale) / 2;
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        for (Frame frame : frames) {
            paint.setColor(frame.isBlur ? Color.LTGRAY : Color.DKGRAY);
            float inset = frame.isBlur ? 0 : 2;
            canvas.drawRect(left + frame.x * scale + inset, top + frame.y * scale + inset,
                    left + (frame.x + frame.width) * scale - inset, top + (frame.y + frame.height) * scale - inset, paint);
        }
        imageView.setImageBitmap(bitmap);
    }

    /**
     * Stops the frames' pending loads and frees their bitmaps.
     */
    public void destroyItems() {
        for (Frame frame : frames) {
            if (frame.asyncTask != null) frame.asyncTask.cancel(true);
            if (frame.bitmap != null && !frame.bitmap.isRecycled()) frame.bitmap.recycle();
            frame.asyncTask = null;
            frame.bitmap = null;
        }
    }
}
